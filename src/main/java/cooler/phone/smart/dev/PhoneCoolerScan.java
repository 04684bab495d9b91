/*
 * Shows a scan screen while a bound CleanerService1 scans for cache, then lists what it found. The
 * activity binds the service in onCreate and registers itself as its listener, so scan and clean
 * results come back through the OnActionListener callbacks. When the scan returns items,
 * onScanCompleted fills the shared mCacheListItem, starts a clean and swaps the scan panel for the
 * list. When it returns none, a background task loads the launcher apps into the same ListView and
 * the panels swap after five seconds. Pressing the clean button or finishing a clean leaves this
 * screen.
 */
package cooler.phone.smart.dev;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import cooler.phone.smart.dev.adapters.AdapterCooler;
import cooler.phone.smart.dev.adapters.AdapterCooler8;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.model.Item;
import cooler.phone.smart.dev.services.CleanerService1;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PhoneCoolerScan extends AppCompatActivity implements View.OnClickListener, CleanerService1.OnActionListener {
    /**
     * Static and shared: onScanCompleted clears and refills this same list, and the AdapterCooler
     * built in onCreate holds it, so notifyDataSetChanged shows the new contents without a new
     * adapter.
     */
    public static List<Item> mCacheListItem = new ArrayList<>();
    AdapterCooler cleanAdapter;
    Constants mContain;
    @BindView(R.id.lnScan)
    LinearLayout lnScan;
    @BindView(R.id.lnListView)
    LinearLayout lnListView;
    @BindView(R.id.listview)
    ListView softlist;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.btnClean)
    Button btnClean;
    @BindView(R.id.img_menu)
    ImageView img_menu;
    @BindView(R.id.tv_nhietdo)
    TextView tv_nhietdo;
    @BindView(R.id.shimmer)
    ShimmerFrameLayout shimmer;
    @BindView(R.id.imageView)
    ImageView imageView;
    Intent intent;
    @BindView(R.id.ln_dungluong)
    LinearLayout ln_dungluong;
    AsyncTask<Void, Integer, List<ResolveInfo>> task;
    String TAG = "CleanActivity";
    private PackageManager mPackageManager;
    private List<ResolveInfo> mAllApps;
    private CleanerService1 mCleanerService1;
    /**
     * Starts at -1 so the first call to scanning(0) gets past its guard.
     */
    private int mCurrentPreset = -1;

    List<ResolveInfo> appInfoList = new ArrayList<>();
    private List<ApplicationInfo> applicationInfo;
    private boolean mAlreadyScanned = false;
    private boolean mAlreadyCleaned = false;
    /**
     * Runs when bindService in onCreate connects; from then on the service reports scan and clean
     * events to this activity.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Getting the binder from cleaner service
            mCleanerService1 = ((CleanerService1.CleanerService1Binder) service).getService();
            // Use this activity as a listener for scanning and cleaning events
            mCleanerService1.setOnActionListener(PhoneCoolerScan.this);

            // If it's not currently scanning, initiate scanning automatically
            if (!mCleanerService1.isScanning() && !mAlreadyScanned) {
                mCleanerService1.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches this activity as listener before the reference is dropped, so later
            // callbacks can't reach a dead service handle.
            mCleanerService1.setOnActionListener(null);
            mCleanerService1 = null;
        }
    };

    public PhoneCoolerScan() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_scaner);
        // Must come after setContentView, because binding looks up every @BindView field in the
        // inflated layout.
        ButterKnife.bind(this);
        // Pref must be initialised here, before onScanCompleted reads from it.
        Pref.init(this);
        Glide.with(this)
                .load(R.drawable.img_cpu)
                .into(imageView);
        // Binding the cleaner service
        bindService(new Intent(getApplicationContext(), CleanerService1.class),
                mServiceConnection, Context.BIND_AUTO_CREATE);
        // Sets the shimmer parameters first, so the animation started next uses them.
        scanning(0);
        shimmer.startShimmerAnimation();
        btnClean.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_menu.setOnClickListener(this);
        // show list sub app
        cleanAdapter = new AdapterCooler(getApplicationContext(), mCacheListItem);
        softlist.setAdapter(cleanAdapter);
        // The same adapter also handles item taps.
        softlist.setOnItemClickListener(cleanAdapter);
    }

    /**
     * Does nothing when asked for the preset already applied. Otherwise it resets the shimmer to
     * defaults and applies a 3 s sweep at a 270° mask angle. It reads whether the animation was
     * running before the reset and restarts it only in that case.
     */
    private void scanning(int actionPosition) {
        if (mCurrentPreset == actionPosition) return;

        mCurrentPreset = actionPosition;

        final boolean started = shimmer.isAnimationStarted();
        shimmer.useDefaults();
        shimmer.setDuration(3000);
        shimmer.setDropoff(0.1f);
        shimmer.setTilt(0);
        shimmer.setIntensity(0.75f);
        shimmer.setAngle(ShimmerFrameLayout.MaskAngle.CW_270);
        if (started) {
            shimmer.startShimmerAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClean:
                // A clean starts only when the service is bound, idle and reports cache above
                // zero. The switch to PhoneCoolerClean below happens either way.
                if (mCleanerService1 != null && !mCleanerService1.isScanning() && !mCleanerService1.isCleaning()
                        && mCleanerService1.getCacheSize() > 0) {
                    mAlreadyCleaned = false;
                    mCleanerService1.cleanCache();
                }
                intent = new Intent(this, PhoneCoolerClean.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_back:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_menu:
                intent = new Intent(this, SettingApps.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onScanStarted(Context context) {
        // Scanning has been started
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // Scanning is in progress
    }

    @Override
    public void onScanCompleted(Context context, List<Item> apps) {
        // Formats with one decimal place.
        DecimalFormat df = new DecimalFormat("0.0");
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);
        // The stored value is read in tenths: with no value saved, the default 300 × 0.1 shows as
        // "30.0" followed by the Celsius sign.
        tv_nhietdo.setText(df.format(Pref.getInt("NhietDoS_V3", 300) * 0.1) + "\u2103");
        cleanAdapter.notifyDataSetChanged();
        // With items, the cache list is shown at once; with none, the launcher-app list replaces
        // it.
        if (apps.size() > 0) {
            checkSizeApp = apps.size();
            if (mCleanerService1 != null && !mCleanerService1.isScanning() && !mCleanerService1.isCleaning()
                    && mCleanerService1.getCacheSize() > 0) {
                mCleanerService1.cleanCache();
            }
            // Stays 0 when the service has been unbound.
            medMemory = mCleanerService1 != null ? mCleanerService1.getCacheSize() : 0;
            // convert detail gb,kb,mb
            mContain = Utils.convertContain(medMemory);

            //show list dung luong
            lnScan.setVisibility(View.GONE);
            lnListView.setVisibility(View.VISIBLE);

        } else {
            checkSizeApp = 0;

            softlist.setVisibility(View.VISIBLE);

            appInfoList.clear();
            // The package queries run off the UI thread. Their results are left in mAllApps and
            // applicationInfo, which onPostExecute reads back on the UI thread.
            task = new AsyncTask<Void, Integer, List<ResolveInfo>>() {

                @Override
                protected List<ResolveInfo> doInBackground(Void... voids) {

                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    mPackageManager = getApplicationContext().getPackageManager();
                    mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    applicationInfo = mPackageManager.getInstalledApplications(
                            PackageManager.GET_META_DATA);
                    return mAllApps;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {

                }

                @Override
                protected void onPostExecute(List<ResolveInfo> m) {
                    super.onPostExecute(m);
                    // Replaces the cache adapter with one over all launcher activities; mAllApps
                    // is the same list that doInBackground returned as m.
                    AdapterCooler8 infoAdapter = new AdapterCooler8(getApplicationContext(), mAllApps, mPackageManager, applicationInfo);
                    softlist.setAdapter(infoAdapter);

                }
            };
            task.execute();
            // Swaps the panels after a fixed 5000 ms delay, whether or not the task above has
            // finished.
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lnListView.setVisibility(View.VISIBLE);
                    lnScan.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Cache size in bytes taken from the service after a non-empty scan.
     */
    long medMemory;
    /**
     * Item count of the last scan, or 0 when it found nothing.
     */
    int checkSizeApp = 0;

    @Override
    public void onCleanStarted(Context context) {
        // Cleaning has been started
    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        // Cleaning has been completed
        mContain = Utils.convertContain(cacheSize);
        finish();
    }

    @Override
    public void onDestroy() {
        // Unbind the cleaner service even if scanning or cleaning is still in progress; the
        // service stops reporting to this activity first, as onServiceDisconnected does not run
        // on unbind
        if (mCleanerService1 != null) mCleanerService1.setOnActionListener(null);
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sends the user to MainActivity rather than to whatever screen was below this one.
        intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
