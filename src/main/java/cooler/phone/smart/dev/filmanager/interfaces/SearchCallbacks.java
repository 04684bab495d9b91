/*
 * Search callbacks: the pre- and post-execute calls take the query, and each progress update
 * carries one FileWithDetail.
 */
package cooler.phone.smart.dev.filmanager.interfaces;

import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

public interface SearchCallbacks {

    void onPreExecute(String query);

    void onProgressUpdate(FileWithDetail simpleFile);

    void onCancelled();

    void onPostExecute(String query);

}
