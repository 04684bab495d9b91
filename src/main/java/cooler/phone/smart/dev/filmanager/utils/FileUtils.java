package cooler.phone.smart.dev.filmanager.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.filmanager.interfaces.OnExtractSuccessCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Hands files to other apps: open, open with and share, by file URI (the app lifts the VM policy
 * that would refuse them, see MyApplication), and reads the icon of an APK file.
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

    // Declared for the file lists' "extract" item; issue 8 writes the extraction.
    public static void unzip(Context context, String archive, String destDir, OnExtractSuccessCallBack callBack) throws IOException {
        throw new UnsupportedOperationException("extraction comes with issue 8");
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
