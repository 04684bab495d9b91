/*
 * Callback that delivers a complete list of FileWithDetail rows as one ArrayList.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.util.ArrayList;

public interface OnAsyncTaskFinished {

    void onAsyncTaskFinished(ArrayList<FileWithDetail> files);
}
