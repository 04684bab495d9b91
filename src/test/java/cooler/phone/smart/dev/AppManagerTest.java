/*
 * Robolectric test of the app manager screen. It installs a package whose APK is 100000 random
 * bytes and opens the screen from the home menu. It then checks the package's row, the uninstall
 * request, and the details dialog with its settings, share and uninstall actions. Finally it
 * checks a backup that copies the APK to external storage. Random has a fixed seed, so the bytes
 * and the backup compared with them are the same on every run.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest extends AppTestCase {

    @Test
    public void listsAppsShowsDetailsBacksUpAndUninstalls() throws Exception {
        // 100000 bytes are shown as 97.7 KB, since 100000 / 1024 = 97.66, rounded to one decimal.
        byte[] bytes = new byte[100000];
        new Random(7).nextBytes(bytes);
        File apk = new File(app.getFilesDir(), "demo.apk");
        Files.write(apk.toPath(), bytes);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.demo";
        info.versionName = "2.1 beta";
        info.lastUpdateTime = 1709640000000L; // 5 March 2024, 12:00 UTC
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Demo App";
        info.applicationInfo.sourceDir = apk.getPath();
        // Registered with the shadow package manager, so the screen lists it among the installed
        // apps.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Granted so the backup can write to external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppManagerActivity apps = openFromHome((MainActivity) startLauncher(), R.string.app_manager);
        // The package's place in the list is not fixed, so it is looked up by package name.
        int position = 0;
        while (!apps.mApps.get(position).getPackname().equals("com.example.demo")) position++;
        View row = apps.rv_apps.findViewHolderForAdapterPosition(position).itemView;
        assertEquals("Demo App", text(row, R.id.app_name));
        assertEquals("97.7 KB", text(row, R.id.app_size));

        // The row's uninstall button and the dialog's positive button both send the same delete
        // request for the package.
        row.findViewById(R.id.tvUnInstall).performClick();
        assertUninstall(shadowOf(apps).getNextStartedActivity());

        row.findViewById(R.id.vRoot).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Demo App", text(details.getWindow().getDecorView(), R.id.tvAppName));
        assertEquals("Package: com.example.demo", text(details.getWindow().getDecorView(), R.id.tvPackage));
        // The description puts the version, the last-update date and the size each on its own
        // line.
        assertEquals("Version: 2.1 beta\nUpdated: 05 - 03- 2024\nSize: 97.7 KB",
                text(details.getWindow().getDecorView(), R.id.tvDescription));
        details.findViewById(R.id.tvDetail).performClick();
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.example.demo", intent.getDataString());
        details.findViewById(R.id.tvShare).performClick();
        // The share goes through a chooser, and the text to share is in the intent the chooser
        // wraps.
        Intent shared = shadowOf(apps).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.example.demo",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        details.findViewById(R.id.tvPositive).performClick();
        assertUninstall(shadowOf(apps).getNextStartedActivity());

        row.findViewById(R.id.vRoot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBackup).performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        // The copy does not finish within one idle, so the test waits in rounds of 10 ms, up to
        // 3000 rounds (about 30 s), running the main thread each time until the dialog's positive
        // button shows.
        for (int i = 0; i < 3000 && backup.findViewById(R.id.tvPositive).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        // The backup name is the label and the version with spaces removed, joined by an
        // underscore, in the BackupClean folder.
        File copy = new File(Environment.getExternalStorageDirectory(), "BackupClean/DemoApp_2.1beta.apk");
        assertEquals("100 %", text(backup.getWindow().getDecorView(), R.id.tvPercent));
        assertEquals("Path: " + copy.getPath(), text(backup.getWindow().getDecorView(), R.id.tvInfo));
        // The copy must match the APK byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void assertUninstall(Intent intent) {
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.demo", intent.getDataString());
    }
}
