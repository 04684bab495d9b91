package cooler.phone.smart.dev.filmanager.model;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app, read from the PackageManager, as the app manager and its dialogs show it. A
 * flagged file (isFile) shows its virus name instead.
 */
public class AppInfo {

    public boolean isFile;

    private Drawable appIcon;
    private String appName;
    private String packname;
    private String version;
    private long lastupdate;
    private long pkgSize;
    private boolean inRom;
    private String virusName;

    public AppInfo(PackageManager pm, PackageInfo info) {
        ApplicationInfo app = info.applicationInfo;
        appIcon = app.loadIcon(pm);
        appName = app.loadLabel(pm).toString();
        packname = info.packageName;
        // The dialogs edit the version unchecked; a package may have none.
        version = info.versionName != null ? info.versionName : "";
        lastupdate = info.lastUpdateTime;
        // The size of the installed APK.
        pkgSize = new File(app.sourceDir).length();
        inRom = (app.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackname() {
        return packname;
    }

    public String getVersion() {
        return version;
    }

    public long getLastupdate() {
        return lastupdate;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public boolean isInRom() {
        return inRom;
    }

    public String getVirusName() {
        return virusName;
    }
}
