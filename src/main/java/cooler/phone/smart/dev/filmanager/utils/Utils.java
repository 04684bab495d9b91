package cooler.phone.smart.dev.filmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import cooler.phone.smart.dev.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers shared by the app's screens: sizes, colours and dates of the file lists, the system's
 * app details, and APK backups.
 */
public class Utils {

    /**
     * Splits a byte count into a number and its unit: the result holds the bytes in total, and
     * Constants.value and Constants.suffix (static, so shared by every result) hold, for example,
     * 1.5 and "MB" for 1,572,864 bytes.
     */
    public static Constants convertContain(long size) {
        Constants contain = new Constants();
        contain.total = size;
        String[] units = {"B", "KB", "MB", "GB"};
        float value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        Constants.value = value;
        Constants.suffix = units[unit];
        return contain;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The date of a file as the lists show it, e.g. "Mar 05, 2019 14:30"; the year is left out
     * when it is the current one.
     */
    public static String getDate(long millis, String currentYear) {
        String date = new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date(millis));
        return date.replace(", " + currentYear, "");
    }

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern, e.g. "dd - MM- yyyy".
     */
    public static String convertLongToStringWithFormat(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The system's details screen of an installed package.
     */
    public static Intent newAppDetailsIntent(Context context, String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /**
     * Copies the package's installed APK to destPath, reporting the percentage copied. A finished
     * copy always ends with exactly 100, after the file is closed; an unknown package or a failed
     * copy returns false without reaching 100.
     */
    public static boolean backupAPK(Context context, String packageName, String destPath, OnProgressListener listener) {
        try {
            File apk = new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
            long total = apk.length();
            long done = 0;
            int last = -1;
            try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100 / total);
                    if (progress != last && progress < 100) {
                        last = progress;
                        listener.onProgress(progress);
                    }
                }
            }
            listener.onProgress(100);
            return true;
        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnProgressListener {
        void onProgress(int progress);
    }
}
