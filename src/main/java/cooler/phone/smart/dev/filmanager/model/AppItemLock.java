/*
 * Has the same public fields as AppItem but is a separate type with no methods.
 */
package cooler.phone.smart.dev.filmanager.model;

import android.graphics.Bitmap;

public class AppItemLock {
    public String sName;
    public Bitmap bmLauncher;
    public byte[] byteLauncherIcon;
    public String sPackage;
}
