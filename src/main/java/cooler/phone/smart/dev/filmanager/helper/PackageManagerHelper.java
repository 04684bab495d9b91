/*
 * Small static lookups against the system package manager: whether a package is installed and
 * which Linux user id it runs under. Both ask for the package's info and treat
 * NameNotFoundException as "not installed".
 */
package cooler.phone.smart.dev.filmanager.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class PackageManagerHelper {

	/**
	 * Returns true if the package manager knows the name and false when it throws
	 * NameNotFoundException; the info object itself is discarded.
	 */
	public static boolean isPackage(Context context, CharSequence packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName.toString(),
					PackageManager.GET_META_DATA);
			return true;
		} catch (NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * Returns the app's uid, or -1 when the package is not found, so callers must check for -1
	 * before using it.
	 */
	public static int getPackageUid(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo appInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_META_DATA);
			return appInfo.applicationInfo.uid;
		} catch (NameNotFoundException e) {
			return -1;
		}
	}
}
