/*
 * Single-method callback that delivers one OpenMode value to its implementer.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.OpenMode;

public interface GetModeCallBack {
    void getMode(OpenMode mode);
}
