/*
 * Scans every installed app's external cache folder on a background task, keeps the apps whose
 * cache is not empty along with their total size, and can later delete those folders. A client
 * binds to the service, takes it from the binder, sets a listener and calls scanCache before
 * cleanCache, because cleaning works only on the item list that the last finished scan stored.
 * Each task sets its busy flag when called and clears it in onPostExecute on the main thread.
 * mItems and mCacheSize are also written there, so the listener and the getters read them on that
 * thread.
 */
package cooler.phone.smart.dev.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import cooler.phone.smart.dev.model.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that measures and empties the caches installed apps keep on external storage, in
 * Android/data/&lt;package&gt;/cache. The work runs off the main thread; the listener hears of it on
 * the main thread.
 */
public class CleanerService1 extends Service {

    /**
     * Each callback runs on the main thread, from the AsyncTask's pre, progress or post step, and
     * the service passes itself as the context.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        /**
         * current counts the apps checked so far, from 1 up to max, which is the number of
         * installed apps.
         */
        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<Item> apps);

        void onCleanStarted(Context context);

        /**
         * cacheSize here is the number of bytes the clean actually deleted, not the total the scan
         * found.
         */
        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * onBind hands this out so a client in the same process can call the service's methods
     * directly.
     */
    public class CleanerService1Binder extends Binder {
        public CleanerService1 getService() {
            return CleanerService1.this;
        }
    }

    private final IBinder mBinder = new CleanerService1Binder();
    /**
     * Holds one listener; a later set replaces the earlier one, and null means no one is told of
     * progress.
     */
    private OnActionListener mOnActionListener;
    /**
     * True from the call to scanCache until its task's onPostExecute runs.
     */
    private boolean mIsScanning;
    private boolean mIsCleaning;
    /**
     * Bytes of cache found by the last scan and not cleaned since.
     */
    private long mCacheSize;
    /**
     * Apps the last completed scan found with cache. It stays empty until a scan finishes, so a
     * clean before any scan deletes nothing.
     */
    private List<Item> mItems = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * For package a.b this gives <external root>/Android/data/a.b/cache. The folder may not exist.
     */
    static File cacheDir(String packageName) {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache");
    }

    /**
     * Bytes in the files under f; with delete, the files and folders under f are removed as they
     * are counted, and only what was removed is counted.
     */
    static long size(File f, boolean delete) {
        // listFiles gives null when f is missing, is not a folder or cannot be read, so such a
        // cache counts as 0 bytes.
        File[] children = f.listFiles();
        if (children == null) {
            return 0;
        }
        long total = 0;
        for (File child : children) {
            // A folder's length is the sum of its contents, found by recursion. When deleting, the
            // contents go first so that the emptied folder can then be removed.
            long length = child.isDirectory() ? size(child, delete) : child.length();
            // With delete, anything that cannot be removed adds nothing. For example, files of 300
            // and 200 bytes where only the first is deleted give 300. A folder that still holds a
            // file is not removed, so the bytes freed inside it are not added either.
            if (!delete || child.delete()) {
                total += length;
            }
        }
        return total;
    }

    public void scanCache() {
        // Set before the task starts, so isScanning is already true when this method returns.
        mIsScanning = true;
        new AsyncTask<Void, Integer, List<Item>>() {
            @Override
            protected void onPreExecute() {
                if (mOnActionListener != null) mOnActionListener.onScanStarted(CleanerService1.this);
            }

            @Override
            protected List<Item> doInBackground(Void... params) {
                PackageManager pm = getPackageManager();
                // Flags 0 ask for the basic info of every installed package.
                List<ApplicationInfo> apps = pm.getInstalledApplications(0);
                List<Item> items = new ArrayList<>();
                for (int i = 0; i < apps.size(); i++) {
                    ApplicationInfo app = apps.get(i);
                    // Only measures; false means nothing is deleted.
                    long size = size(cacheDir(app.packageName), false);
                    if (size > 0) {
                        items.add(new Item(pm.getApplicationLabel(app).toString(), app.packageName,
                                pm.getApplicationIcon(app), size));
                    }
                    // Reported after every app, with or without cache, so progress reaches max
                    // even when few apps have a cache.
                    publishProgress(i + 1, apps.size());
                }
                return items;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                if (mOnActionListener != null)
                    mOnActionListener.onScanProgressUpdated(CleanerService1.this, values[0], values[1]);
            }

            @Override
            protected void onPostExecute(List<Item> items) {
                // Replaced only when the scan completes; a clean started during the scan still
                // uses the previous list.
                mItems = items;
                // The total is recomputed from the items: caches of 1200 and 800 bytes give 2000.
                mCacheSize = 0;
                for (Item item : items) {
                    mCacheSize += item.getCacheSize();
                }
                mIsScanning = false;
                if (mOnActionListener != null) mOnActionListener.onScanCompleted(CleanerService1.this, items);
            }
        }.execute();
    }

    /**
     * Deletes the caches of the apps the last scan found, and reports the bytes freed.
     */
    public void cleanCache() {
        mIsCleaning = true;
        // Captured now, so this clean works on the list as it is at this moment even if a scan
        // finishes later and replaces mItems.
        final List<Item> items = mItems;
        new AsyncTask<Void, Void, Long>() {
            @Override
            protected void onPreExecute() {
                if (mOnActionListener != null) mOnActionListener.onCleanStarted(CleanerService1.this);
            }

            @Override
            protected Long doInBackground(Void... params) {
                long freed = 0;
                for (Item item : items) {
                    // size deletes only what is inside the cache folder, so the folder itself
                    // remains.
                    freed += size(cacheDir(item.getPackageName()), true);
                }
                return freed;
            }

            @Override
            protected void onPostExecute(Long freed) {
                // Kept at or above 0 because the folders may have grown since the scan: 2000 found
                // and 2500 freed gives 0, not -500.
                mCacheSize = Math.max(0, mCacheSize - freed);
                mIsCleaning = false;
                if (mOnActionListener != null) mOnActionListener.onCleanCompleted(CleanerService1.this, freed);
            }
        }.execute();
    }
}
