/*
 * Shows a waiting screen for 3200 ms while an interstitial ad loads, then opens SacPin, shows the
 * ad if it has loaded and finishes. onCreate initializes the ads SDK with the app id, starts the
 * load and posts a delayed runnable on mHandler; onDestroy clears that handler.
 */
package cooler.phone.smart.dev;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SacDuocCamActivity extends Activity {

    InterstitialAd mInterstitialAd;
    /**
     * Created while the activity is built on the main thread, so the posted runnable runs there
     * too.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac_duoc_cam);
        MobileAds.initialize(this, getString(R.string.appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);

        // The 3200 ms delay gives the ad time to load. If the screen is destroyed earlier, also when
        // it is rotated and created again, the runnable is dropped in onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SacDuocCamActivity.this, SacPin.class);
                startActivity(intent);
                showInterstitial();
                finish();
            }
        }, 3200);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showInterstitial() {
        // If loading has not finished within the delay, SacPin opens without the ad.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
