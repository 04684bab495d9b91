/*
 * Holder with public fields for an app's name and package, plus its launcher icon as a Bitmap and
 * as bytes.
 */
package cooler.phone.smart.dev.filmanager.model;

import android.graphics.Bitmap;

public class AppItem {
    public String sName;
    public Bitmap bmLauncher;
    public byte[] byteLauncherIcon;
    public String sPackage;
}
