/*
 * Prepares app-wide services at startup and offers static helpers for screen layout, time and
 * package info. onCreate stores the application context in a static field, initialises Paper
 * storage and configures the image loader (universal-image-loader) with the display options
 * options1; a second configuration offered to the same loader is ignored. Most static helpers read
 * that stored context, so they only work after onCreate has run. The screen helpers combine the screen_size string resource with the
 * current width-to-height ratio into one of eight configuration codes. Orientation checks and grid
 * column counts are derived from those codes.
 */
package cooler.phone.smart.dev;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

import io.paperdb.Paper;

import java.io.File;
import java.util.Calendar;

public class MyApplication extends MultiDexApplication {
    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE = 1;

    public static final String REGULAR = "regular";
    public static final String SMALL_TABLET = "small_tablet";
    public static final String LARGE_TABLET = "large_tablet";
    public static final String XLARGE_TABLET = "xlarge_tablet";

    public static final int REGULAR_SCREEN_PORTRAIT = 0;
    public static final int REGULAR_SCREEN_LANDSCAPE = 1;

    public static final int SMALL_TABLET_PORTRAIT = 2;
    public static final int SMALL_TABLET_LANDSCAPE = 3;

    public static final int LARGE_TABLET_PORTRAIT = 4;
    public static final int LARGE_TABLET_LANDSCAPE = 5;

    public static final int XLARGE_TABLET_PORTRAIT = 6;
    public static final int XLARGE_TABLET_LANDSCAPE = 7;

    private static Context mContext;
    /**
     * Default display options for the library's own ImageLoader. They scale images to the exact
     * target size and cache them both in memory and on disk.
     */
    public DisplayImageOptions options1 = new DisplayImageOptions.Builder().imageScaleType(
            ImageScaleType.EXACTLY).cacheOnDisk(true).cacheInMemory(true).build();
    MyApplication mInstance;
    /**
     * Same settings as options1, built again.
     */
    public DisplayImageOptions options = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheOnDisk(true).cacheInMemory(true)
            .build();
    /**
     * Held only in memory, so it is false again whenever the process restarts.
     */
    private boolean mIsServiceRunning = false;

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own dimension by name. getIdentifier returns 0 when no such
        // resource exists, and the method then reports a height of 0.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept statically so helpers such as getDeviceScreenConfiguration can run without a
        // context argument. Before this line runs, those helpers would throw a
        // NullPointerException.
        mContext = getApplicationContext();
        Paper.init(this);
        mInstance = this;
        initImageLoader();
        L.writeDebugLogs(false);

        // Installs a VM policy with no checks enabled, replacing any VM policy set earlier in the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public boolean isServiceRunning() {
        return mIsServiceRunning;
    }

    public void setIsServiceRunning(boolean mIsServiceRunning) {
        this.mIsServiceRunning = mIsServiceRunning;
    }

    private void initImageLoader() {
        // Configures the library's singleton loader with options1. The loader takes only its first
        // configuration, so config2 below is logged and ignored.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options1).build();
        ImageLoader.getInstance().init(config);

        L.writeDebugLogs(false);
        L.disableLogging();
        L.writeLogs(false);
        // These defaults skip the memory cache, decode at a power-of-two sample size and use
        // 32-bit ARGB pixels (4 bytes each).
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer()).build();
        // Disk-cached images of config2 would be stored under the external cache directory.
        File cacheDir = getExternalCacheDir();
        ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(500)
                .diskCacheFileNameGenerator(new FileNameGenerator() {

                    @Override
                    public String generate(String imageUri) {
                        // The image URI's hash code is used as the cache file name, since the URI
                        // itself holds a scheme and slashes
                        return String.valueOf(imageUri.hashCode());
                    }
                }).defaultDisplayImageOptions(defaultOptions).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config2);
    }

    public boolean isTabletInLandscape() {
        // Each orientation check recomputes the configuration, so the result follows the current
        // rotation rather than a stored value.
        int orientation = getDeviceScreenConfiguration();
        return (orientation == SMALL_TABLET_LANDSCAPE || orientation == LARGE_TABLET_LANDSCAPE || orientation == XLARGE_TABLET_LANDSCAPE);
    }

    public boolean isTabletInPortrait() {
        int orientation = getDeviceScreenConfiguration();
        return (orientation == SMALL_TABLET_PORTRAIT || orientation == LARGE_TABLET_PORTRAIT || orientation == XLARGE_TABLET_PORTRAIT);
    }

    public boolean isPhoneInLandscape() {
        int orientation = getDeviceScreenConfiguration();
        return orientation == REGULAR_SCREEN_LANDSCAPE;
    }

    public boolean isPhoneInPortrait() {
        int orientation = getDeviceScreenConfiguration();
        return orientation == REGULAR_SCREEN_PORTRAIT;
    }

    /**
     * Returns midnight at the start of the first day of the current month, in the default time
     * zone, as epoch milliseconds.
     */
    public long getDayFirtOfMonth() {
        Calendar cal = Calendar.getInstance();
        int minDay = 1;
        cal.set(Calendar.DAY_OF_MONTH, minDay);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Same as getDayFirtOfMonth, but for midnight at the start of today.
     */
    public long getTimeFirtOfDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTimeInMillis();
    }

    public static Context getInstance() {
        return mContext;
    }

    public static int getOrientation() {
        // A square display, where width equals height, counts as portrait.
        if (mContext.getResources().getDisplayMetrics().widthPixels > mContext.getResources().getDisplayMetrics().heightPixels) {
            return ORIENTATION_LANDSCAPE;
        } else {
            return ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static int getDeviceScreenConfiguration() {
        // screen_size is a string resource, so its value comes from whichever resource qualifier
        // matches the device. Any value other than the four known names falls back to
        // REGULAR_SCREEN_PORTRAIT.
        String screenSize = mContext.getResources().getString(R.string.screen_size);
        boolean isPortrait = (getOrientation() == ORIENTATION_PORTRAIT);
        if (screenSize.equals(REGULAR) && isPortrait) {
            return REGULAR_SCREEN_PORTRAIT;
        } else if (screenSize.equals(REGULAR) && !isPortrait) {
            return REGULAR_SCREEN_LANDSCAPE;
        } else if (screenSize.equals(SMALL_TABLET) && isPortrait) {
            return SMALL_TABLET_PORTRAIT;
        } else if (screenSize.equals(SMALL_TABLET) && !isPortrait) {
            return SMALL_TABLET_LANDSCAPE;
        } else if (screenSize.equals(LARGE_TABLET) && isPortrait) {
            return LARGE_TABLET_PORTRAIT;
        } else if (screenSize.equals(LARGE_TABLET) && !isPortrait) {
            return LARGE_TABLET_LANDSCAPE;
        } else if (screenSize.equals(XLARGE_TABLET) && isPortrait) {
            return XLARGE_TABLET_PORTRAIT;
        } else if (screenSize.equals(XLARGE_TABLET) && !isPortrait) {
            return XLARGE_TABLET_LANDSCAPE;
        } else {
            return REGULAR_SCREEN_PORTRAIT;
        }
    }


    public static String convertMillisToMinsSecs(int millis) {
        String mins = null;
        // For 3,725,000 ms: seconds 3725 % 60 = 5 gives 05, minutes 62 % 60 = 2 gives 02, and
        // hours 1 gives 01, returning 01:02:05. For 65,000 ms the result is 01:05, because hours
        // is 0.
        int seconds = (millis / 1000) % 60;
        String sec;
        if (seconds < 10) {
            sec = "0" + seconds;
        } else {
            sec = seconds + "";
        }
        int minutes = (millis / (1000 * 60)) % 60;
        if (minutes < 10) {
            mins = "0" + minutes;
        } else {
            mins = minutes + "";
        }

        // Hours wrap at 24, so 25 hours shows as 01, and exactly 24 hours drops to minutes and
        // seconds only.
        int hours = (millis / (1000 * 60 * 60)) % 24;
        String hour = "";
        if (hours < 10) {
            hour = "0" + hours + "";
        } else {
            hour = hours + "";
        }
        if (hours == 0) {
            return mins + ":" + sec;
        } else {
            return hour + ":" + mins + ":" + sec;
        }
    }

    public static int getVersionCode() {
        try {
            // Falls back to 0 when the package cannot be found; getVersionName falls back to an
            // empty string in the same case.
            return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getVersionName() {
        try {
            return getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId() {
        return "android_id";
    }

    public static int getNumberOfColms() {
        // Small tablets, in either orientation, match no branch and keep the default of 2 columns.
        int nColms = 2;
        int orientation = getDeviceScreenConfiguration();
        if (orientation == REGULAR_SCREEN_PORTRAIT) {
            nColms = 2;
        } else if (orientation == LARGE_TABLET_LANDSCAPE) {
            nColms = 6;
        } else if (orientation == LARGE_TABLET_PORTRAIT) {
            nColms = 4;
        } else if (orientation == REGULAR_SCREEN_LANDSCAPE) {
            nColms = 4;
        } else if (orientation == XLARGE_TABLET_LANDSCAPE) {
            nColms = 8;
        } else if (orientation == XLARGE_TABLET_PORTRAIT) {
            nColms = 6;
        }
        return nColms;
    }

    public static int getItemWidth() {
        // Uses the system's display metrics. For a 1080-pixel-wide phone in portrait, 1080 / 2
        // gives 540 pixels per item.
        return Resources.getSystem().getDisplayMetrics().widthPixels / getNumberOfColms();
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Same lookup as getNavigationBarHeight, but for the status bar. The result is again 0
        // when the platform defines no such dimension.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
