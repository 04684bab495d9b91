package cooler.phone.smart.dev.filmanager.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import cooler.phone.smart.dev.filmanager.helper.RootHelper;
import cooler.phone.smart.dev.filmanager.interfaces.SearchCallbacks;
import cooler.phone.smart.dev.filmanager.model.FileWithDetail;
import cooler.phone.smart.dev.filmanager.model.HybridFileParcelable;
import cooler.phone.smart.dev.filmanager.model.OpenMode;

import java.io.File;

/**
 * Search by name under a folder: walks it and the folders in it (hidden ones left out) and reports
 * each file or folder whose name holds the query, in any case, as a row of the folder listing.
 */
public class SearchAsyncTask extends AsyncTask<String, FileWithDetail, Void> {
    private final String query;
    private final File root;
    private final SearchCallbacks callbacks;
    // builds the rows as the folder listing does
    private final LoadFilesListTask rows;

    public SearchAsyncTask(Context context, String query, File root, SearchCallbacks callbacks) {
        this.query = query;
        this.root = root;
        this.callbacks = callbacks;
        rows = new LoadFilesListTask(context, root.getPath(), OpenMode.FILE, null);
    }

    @Override
    protected void onPreExecute() {
        callbacks.onPreExecute(query);
    }

    @Override
    protected Void doInBackground(String... query) {
        search(root, query[0].toLowerCase());
        return null;
    }

    private void search(File folder, String query) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (isCancelled()) return;
            HybridFileParcelable baseFile = RootHelper.generateBaseFile(file, false);
            if (baseFile == null) continue;
            if (file.getName().toLowerCase().contains(query)) publishProgress(rows.createListParcelables(baseFile));
            if (file.isDirectory()) search(file, query);
        }
    }

    @Override
    protected void onProgressUpdate(FileWithDetail... hits) {
        for (FileWithDetail hit : hits) callbacks.onProgressUpdate(hit);
    }

    @Override
    protected void onPostExecute(Void result) {
        callbacks.onPostExecute(query);
    }

    @Override
    protected void onCancelled() {
        callbacks.onCancelled();
    }
}
