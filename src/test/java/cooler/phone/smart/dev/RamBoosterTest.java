/*
 * Drives the RAM booster end to end under Robolectric. Fake packages and a fake memory reading are
 * set up through shadows, and the home screen's booster button is clicked. The booster's queued
 * work then runs on the main looper until it hands over to the finish screen. That screen's text
 * and the saved preferences are checked.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RamBoosterTest extends AppTestCase {

    /**
     * Registers a package with the shadow package manager under the given ApplicationInfo flags,
     * so the booster sees it as installed: FLAG_SYSTEM marks a system app, 0 a user app.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
    }

    /**
     * Only availMem is set, as total minus used; total memory comes from StorageSpaceUtils, so
     * callers pass that same total in to get a known percent in use.
     */
    private void useRam(long total, long used) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        memoryInfo.availMem = total - used;
        activityManager().setMemoryInfo(memoryInfo);
    }

    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    @Test
    public void boostClosesTheAppsAndRecordsWhatItFreed() {
        install("com.example.maps", 0);
        install("org.example.system", ApplicationInfo.FLAG_SYSTEM);
        long total = StorageSpaceUtils.getTotalMemory(app);
        // Three quarters in use before launch: 75% is the reading the booster starts from.
        useRam(total, total * 3 / 4);
        MainActivity home = (MainActivity) startLauncher();

        home.ll_ram_booster.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RamBooster.class.getName(), next.getComponent().getClassName());
        RamBooster booster = Robolectric.buildActivity(RamBooster.class, next).setup().get();
        // Use drops to half after the booster is set up but before its queued work runs, so the
        // figures checked below compare 75% before with 50% after.
        useRam(total, total / 2);
        long start = System.currentTimeMillis();
        // Runs the posted and delayed tasks up to ten seconds of looper time, long enough for the
        // booster to close apps and start the finish screen.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // The last app asked is the last user app in the list: neither the system app nor this one.
        assertEquals("com.example.maps", activityManager().getBackgroundPackage());
        assertTrue(booster.isFinishing());
        next = shadowOf(booster).getNextStartedActivity();
        assertEquals(RamBoosterFinish.class.getName(), next.getComponent().getClassName());
        RamBoosterFinish finish = Robolectric.buildActivity(RamBoosterFinish.class, next).setup().get();
        // 25 is 75% in use before minus 50% after, stored as whole percent points.
        assertEquals(25, Pref.getInt("PHANTRAMRAM", -1));
        assertEquals(app.getString(R.string.ram_freed, 25), ((TextView) finish.findViewById(R.id.tv_freed)).getText());
        assertEquals(app.getString(R.string.ram_in_use, 50, StorageSpaceUtils.convertStorage(total / 2)),
                ((TextView) finish.findViewById(R.id.tv_ram)).getText());
        // The boost time must lie between the moment before idling and now, so it is stamped in
        // System.currentTimeMillis terms during the booster's work.
        long boost = Pref.getLong("LASTTIME_BOOST", 0);
        assertTrue(boost >= start && boost <= System.currentTimeMillis());
    }
}
