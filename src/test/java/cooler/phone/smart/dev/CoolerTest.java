/*
 * Tests the phone cooler flow. PhoneCoolerScan asks the bound CleanerService1 to scan app caches,
 * lists each app with its cache size and cleans them; PhoneCoolerClean lowers the stored
 * temperature and hands off to FinishCooler. setUp empties the static list of scan results and
 * binds the real service so the activity talks to it. installWithCache installs fake packages with
 * cache files under external storage. idleWhile polls the service's flags while running the main
 * looper, so results sent from background work reach the screen.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import cooler.phone.smart.dev.adapters.AdapterCooler8;
import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.services.CleanerService1;
import cooler.phone.smart.dev.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CoolerTest extends AppTestCase {
    /**
     * The one service instance both bound by the activities and polled by idleWhile.
     */
    private CleanerService1 service;

    @Before
    public void setUp() {
        // The list is static, so without this one test's scan results would carry over into the
        // next.
        PhoneCoolerScan.mCacheListItem.clear();
        // Robolectric connects a bound service only to a binder it is given: the real service's.
        service = Robolectric.setupService(CleanerService1.class);
        // onBind(null) supplies the service's own binder for bindService to return.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanerService1.class), service.onBind(null));
    }

    /** Installs an app and writes cache files of the given sizes, one in a sub-folder; returns their sum. */
    private File installWithCache(String pkg, int... sizes) throws IOException {
        // The label "App " + pkg is what the list rows show as the name.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "App " + pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Cache files go in Android/data/<pkg>/cache. The first size becomes a.tmp, the rest
        // sub/<i>.tmp; sizes 3000 and 2000 give a.tmp and sub/1.tmp, 5000 bytes in all. With no
        // sizes nothing is written and no folder is made.
        File cache = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache");
        for (int i = 0; i < sizes.length; i++) {
            File f = new File(cache, i == 0 ? "a.tmp" : "sub/" + i + ".tmp");
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[sizes[i]]);
            }
        }
        return cache;
    }

    private PhoneCoolerScan openCooler() {
        // Starts from the launcher screen and clicks its phone_cooler entry, so the intent that
        // opens the scan is the one the app itself builds.
        MainActivity home = (MainActivity) startLauncher();
        shadowOf(home.softlist).clickFirstItemContainingText(app.getString(R.string.phone_cooler));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PhoneCoolerScan.class.getName(), next.getComponent().getClassName());
        PhoneCoolerScan scan = Robolectric.buildActivity(PhoneCoolerScan.class, next).setup().get();
        idle();
        return scan;
    }

    /** Lets the service's background work run and report back on the main thread. */
    private void idleWhile(boolean cleaningToo) throws InterruptedException {
        // At most 3000 rounds of 10 ms, about 30 seconds. && binds tighter than ||, so cleaning is
        // waited for only when cleaningToo is true.
        for (int i = 0; i < 3000 && (service.isScanning() || cleaningToo && service.isCleaning()); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private String row(Adapter adapter, int position, int id) {
        // With no convertView and no parent, each call inflates a fresh row.
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsTheCachesAndCleanDeletesThem() throws Exception {
        File games = installWithCache("com.example.games", 3000, 2000);
        File maps = installWithCache("com.example.maps", 700);
        installWithCache("com.example.empty");

        PhoneCoolerScan scan = openCooler();
        idleWhile(true);

        Adapter list = scan.softlist.getAdapter();
        // Two rows: com.example.empty has no cache folder, so it is not listed.
        assertEquals(2, list.getCount());
        assertEquals("App com.example.games", row(list, 0, R.id.tv_name));
        // 3000 + 2000 bytes for games, formatted the same way the row formats its size.
        assertEquals(StorageSpaceUtils.convertStorage(5000), row(list, 0, R.id.tv_size));
        assertEquals("App com.example.maps", row(list, 1, R.id.tv_name));
        assertEquals(StorageSpaceUtils.convertStorage(700), row(list, 1, R.id.tv_size));
        // The scan cleans what it found at once, and the screen closes when the clean reports.
        assertEquals(5700, scan.mContain.total);
        assertEquals(0, games.list().length);
        assertEquals(0, maps.list().length);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void coolingStoresTheCoolDownAndEndsOnFinishCooler() throws Exception {
        installWithCache("com.example.games", 1000);
        installWithCache("com.example.maps", 1000);
        // The stored temperature is in tenths of a degree: 412 is shown as 41.2.
        Pref.putInt("NhietDoS_V3", 412);
        PhoneCoolerScan scan = openCooler();
        // Waits for the scan only, so the clean button is pressed by hand below.
        idleWhile(false);

        scan.findViewById(R.id.btnClean).performClick();
        Intent cooling = shadowOf(scan).getNextStartedActivity();
        assertEquals(PhoneCoolerClean.class.getName(), cooling.getComponent().getClassName());
        PhoneCoolerClean clean = Robolectric.buildActivity(PhoneCoolerClean.class, cooling).setup().get();

        // Robolectric records the last package whose background processes were killed; maps was
        // installed second.
        assertEquals("com.example.maps", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .getBackgroundPackage());
        assertTrue(Pref.getBoolean("COOL_DOWNS_V2", false));
        int random = Pref.getInt("RANDOMS_V2", 0);
        assertTrue(random > 0);
        // The cool-down amount is subtracted from the stored temperature: with a random amount of
        // 15, 412 becomes 397.
        assertEquals(412 - random, Pref.getInt("NhietDoS_V3", 0));

        // Advances the clock by the cooling time so the clean screen starts FinishCooler.
        ShadowLooper.idleMainLooper(PhoneCoolerClean.COOLING_MS, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(clean).getNextStartedActivity();
        assertEquals(FinishCooler.class.getName(), next.getComponent().getClassName());
        FinishCooler finish = Robolectric.buildActivity(FinishCooler.class, next).setup().get();
        // Tenths are turned into degrees with one decimal: 397 is shown as "39.7℃".
        assertEquals(String.format("%.1f\u2103", (412 - random) / 10.0), finish.tv_Temp.getText().toString());
        // Two apps were installed, so two are reported as closed.
        assertEquals(app.getString(R.string.apps_closed, 2), finish.tv_kill.getText().toString());

        // A second cool-down within the half hour takes only its own amount off the stored temperature.
        clean = Robolectric.buildActivity(PhoneCoolerClean.class, cooling).setup().get();
        int second = Pref.getInt("RANDOMS_V2", 0);
        ShadowLooper.idleMainLooper(PhoneCoolerClean.COOLING_MS, TimeUnit.MILLISECONDS);
        finish = next(clean);
        // The second amount is taken from 412, not from the already-lowered value: amounts of 15
        // and then 20 show 39.2, not 37.7.
        assertEquals(String.format("%.1f\u2103", (412 - second) / 10.0), finish.tv_Temp.getText().toString());
    }

    @Test
    public void anEmptyScanListsTheLauncherApps() throws Exception {
        // With no apps installed with caches, the scan finds nothing to list.
        PhoneCoolerScan scan = openCooler();
        idleWhile(true);
        // Polls for up to about 30 seconds until the list switches to the launcher-apps adapter.
        for (int i = 0; i < 3000 && !(scan.softlist.getAdapter() instanceof AdapterCooler8); i++) {
            Thread.sleep(10);
            idle();
        }

        // The first row is this app itself, which has a launcher entry.
        assertEquals(app.getString(R.string.app_name), row(scan.softlist.getAdapter(), 0, R.id.tv_name));
        assertFalse(scan.isFinishing());
        // After 5 seconds the list pane is shown and the scan pane is hidden.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, scan.lnListView.getVisibility());
        assertEquals(View.GONE, scan.lnScan.getVisibility());
    }
}
