/*
 * Checks that the home screen shows a stored reading, RAM use and data-partition use from figures
 * fixed before launch. Available RAM is a quarter of the total and the data directory has 250 of
 * 1000 blocks free, so both bars are expected at 75.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    @Test
    public void homeShowsRamStorageAndTemperature() {
        // The stored 412 is expected as "41.2℃", so the screen shows the value in tenths.
        Pref.putInt("NhietDoS_V3", 412);
        long totalRam = StorageSpaceUtils.getTotalMemory(app);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // With a quarter available, three quarters are used: progress 75, and the text is used
        // over total.
        memoryInfo.availMem = totalRam / 4;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);
        // 1000 blocks with 250 free and 250 available; the expected text fits 4096-byte blocks:
        // 4,096,000 bytes ≈ 3.9 MB total and 750 blocks, 3,072,000 bytes ≈ 2.9 MB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);

        // Launched only after memory and storage figures are set, since the assertions follow
        // straight after start.
        MainActivity home = (MainActivity) startLauncher();

        assertEquals("41.2\u2103", home.tv_nhietdo.getText().toString());
        assertEquals(75, home.SeekBar_RAM.getProgress());
        assertEquals(StorageSpaceUtils.convertStorage(totalRam - totalRam / 4) + "/"
                + StorageSpaceUtils.convertStorage(totalRam), home.title_ram.getText().toString());
        assertEquals(75, home.SeekBar_ROM.getProgress());
        assertEquals("2.9 MB/3.9 MB", home.title_rom.getText().toString());
    }
}
