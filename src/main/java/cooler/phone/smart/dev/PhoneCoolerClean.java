package cooler.phone.smart.dev;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import cooler.phone.smart.dev.model.Item;
import cooler.phone.smart.dev.utils.Pref;

import java.util.Random;

/**
 * The cooling screen. It closes the background processes of the apps the last scan found and
 * starts the cool-down that the battery services apply: COOL_DOWNS_V2, with RANDOMS_V2 tenths of a
 * degree taken off the temperature until they clear it. Then it opens the finished screen.
 */
public class PhoneCoolerClean extends AppCompatActivity {
    static final int COOLING_MS = 3000;
    private final Handler mHandler = new Handler();
    private final Runnable mFinished = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(PhoneCoolerClean.this, FinishCooler.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_cooler_clean);
        Pref.init(this);
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (Item item : PhoneCoolerScan.mCacheListItem) {
            activityManager.killBackgroundProcesses(item.getPackageName());
        }
        int random = 20 + new Random().nextInt(30);
        // During a running cool-down the stored temperature already lacks the old amount.
        int measured = Pref.getInt("NhietDoS_V3", 300) + (Pref.getBoolean("COOL_DOWNS_V2", false) ? Pref.getInt("RANDOMS_V2", 0) : 0);
        Pref.putInt("RANDOMS_V2", random);
        Pref.putBoolean("COOL_DOWNS_V2", true);
        Pref.putInt("NhietDoS_V3", measured - random);
        mHandler.postDelayed(mFinished, COOLING_MS);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinished);
        super.onDestroy();
    }
}
