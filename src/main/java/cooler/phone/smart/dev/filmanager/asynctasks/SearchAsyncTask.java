package cooler.phone.smart.dev.filmanager.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import cooler.phone.smart.dev.filmanager.interfaces.SearchCallbacks;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;

import java.io.File;

/**
 * Search by name under a folder. Declared for MangerFileFragment's search mode; issue 8 writes
 * the search.
 */
public class SearchAsyncTask extends AsyncTask<String, FileWithDetail, Void> {

    public SearchAsyncTask(Context context, String query, File root, SearchCallbacks callbacks) {
        throw new UnsupportedOperationException("search comes with issue 8");
    }

    @Override
    protected Void doInBackground(String... query) {
        throw new UnsupportedOperationException("search comes with issue 8");
    }
}
