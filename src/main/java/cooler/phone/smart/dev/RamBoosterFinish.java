package cooler.phone.smart.dev;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import cooler.phone.smart.dev.filmanager.utils.StorageSpaceUtils;
import cooler.phone.smart.dev.utils.Pref;

/**
 * The RAM booster's result: the RAM in use now and the share of RAM freed since the home last
 * showed it. It records the boost where the battery services read it: LASTTIME_BOOST, and
 * PHANTRAMRAM, which they reset to 0 thirty minutes later.
 */
public class RamBoosterFinish extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ram_booster_finish);
        Pref.init(this);
        long total = StorageSpaceUtils.getTotalMemory(this);
        long used = total - StorageSpaceUtils.getAvailMemory(this);
        int percent = (int) (used * 100.0 / total);
        int freed = Math.max(0, MainActivity.sRamPercent - percent);
        Pref.putLong("LASTTIME_BOOST", System.currentTimeMillis());
        Pref.putInt("PHANTRAMRAM", freed);
        ((TextView) findViewById(R.id.tv_ram)).setText(
                getString(R.string.ram_in_use, percent, StorageSpaceUtils.convertStorage(used)));
        ((TextView) findViewById(R.id.tv_freed)).setText(getString(R.string.ram_freed, freed));
    }
}
