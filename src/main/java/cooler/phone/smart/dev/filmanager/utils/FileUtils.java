package cooler.phone.smart.dev.filmanager.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.interfaces.OnExtractSuccessCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Hands files to other apps: open, open with and share, by file URI (the app lifts the VM policy
 * that would refuse them, see MyApplication), reads the icon of an APK file, and zips, extracts
 * and deletes files.
 */
public class FileUtils {

    /**
     * Opens the file in the app the system picks for its MIME type.
     */
    public static void openFile(File file, Context context) {
        start(context, viewIntent(file));
    }

    /**
     * Lets the user choose the app that opens the file.
     */
    public static void openWith(File file, Context context) {
        start(context, Intent.createChooser(viewIntent(file), context.getString(R.string.open_with)));
    }

    /**
     * Shares one file, or several, through the apps the user chooses.
     */
    public static void shareFiles(ArrayList<File> files, Context context) {
        Intent share = new Intent(files.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        String type = MimeTypes.getMimeType(files.get(0).getPath());
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
            if (!MimeTypes.getMimeType(file.getPath()).equals(type)) type = "*/*";
        }
        share.setType(type);
        if (files.size() == 1) {
            share.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        start(context, Intent.createChooser(share, context.getString(R.string.share)));
    }

    /**
     * The icon of the app in an APK file, or null when the file is no readable APK.
     */
    public static Bitmap getAppDrawable(String apkPath, Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, 0);
        if (info == null || info.applicationInfo == null) return null;
        ApplicationInfo applicationInfo = info.applicationInfo;
        applicationInfo.sourceDir = apkPath;
        applicationInfo.publicSourceDir = apkPath;
        Drawable icon = applicationInfo.loadIcon(packageManager);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Extracts a zip archive (also a .jar or .apk) into a folder of destDir named after the
     * archive without its extension, off the UI thread; then reports that folder on the UI thread.
     * A file that is no zip archive is toasted and throws at once; nothing is extracted.
     */
    public static void unzip(Context context, String archive, String destDir, final OnExtractSuccessCallBack callBack) throws IOException {
        final ZipFile zip;
        try {
            zip = new ZipFile(archive);
        } catch (IOException e) {
            Toast.makeText(context, R.string.extract_failed, Toast.LENGTH_LONG).show();
            throw e;
        }
        String name = new File(archive).getName();
        final File folder = new File(destDir, name.substring(0, Math.max(0, name.lastIndexOf('.'))));
        new Operation(context, R.string.extract_failed) {
            @Override
            void work() throws IOException {
                try {
                    Enumeration<? extends ZipEntry> entries = zip.entries();
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        File out = new File(folder, entry.getName());
                        if (entry.isDirectory()) {
                            out.mkdirs();
                        } else {
                            out.getParentFile().mkdirs();
                            try (InputStream in = zip.getInputStream(entry); OutputStream to = new FileOutputStream(out)) {
                                copy(in, to);
                            }
                        }
                    }
                } finally {
                    zip.close();
                }
            }

            @Override
            void onDone() {
                callBack.onSuccess(folder.getPath());
            }
        }.start();
    }

    /**
     * Writes the files, folders with all they hold, into a new zip archive off the UI thread, each
     * entry named from the folder that holds the file; then runs onZipped on the UI thread.
     */
    public static void zip(Context context, final List<File> files, final File archive, final Runnable onZipped) {
        new Operation(context, R.string.compress_failed) {
            @Override
            void work() throws IOException {
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
                    for (File file : files) addToZip(out, file, file.getName());
                }
            }

            @Override
            void onDone() {
                onZipped.run();
            }
        }.start();
    }

    /**
     * Deletes the files, folders with all they hold, and their media store rows off the UI thread;
     * then runs onDeleted on the UI thread when all are gone, or toasts the failure.
     */
    public static void delete(final Context context, final List<File> files, final Runnable onDeleted) {
        new Operation(context, R.string.delete_failed) {
            @Override
            void work() throws IOException {
                for (File file : files) delete(file, context.getContentResolver());
            }

            @Override
            void onDone() {
                onDeleted.run();
            }
        }.start();
    }

    private static void delete(File file, ContentResolver media) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child, media);
        }
        if (!file.delete()) throw new IOException("could not delete " + file);
        media.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getPath()});
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            out.putNextEntry(new ZipEntry(name + "/"));
            out.closeEntry();
            for (File child : children) addToZip(out, child, name + "/" + child.getName());
        } else {
            out.putNextEntry(new ZipEntry(name));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            out.closeEntry();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    /**
     * A file operation: the work runs off the UI thread; back on it, onDone runs when the work
     * succeeded, else the failure message is toasted.
     */
    private abstract static class Operation extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final int failureMessage;

        Operation(Context context, int failureMessage) {
            this.context = context;
            this.failureMessage = failureMessage;
        }

        abstract void work() throws IOException;

        abstract void onDone();

        void start() {
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                work();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (success) {
                onDone();
            } else {
                Toast.makeText(context, failureMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    private static Intent viewIntent(File file) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), MimeTypes.getMimeType(file.getPath()));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }
}
