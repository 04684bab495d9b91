package cooler.phone.smart.dev.model;

import android.graphics.drawable.Drawable;

/**
 * One app whose cache the cooler found: its name, package, icon and cache size in bytes.
 */
public class Item {
    private final String mApplicationName;
    private final String mPackageName;
    private final Drawable mIcon;
    private final long mCacheSize;

    public Item(String applicationName, String packageName, Drawable icon, long cacheSize) {
        mApplicationName = applicationName;
        mPackageName = packageName;
        mIcon = icon;
        mCacheSize = cacheSize;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
