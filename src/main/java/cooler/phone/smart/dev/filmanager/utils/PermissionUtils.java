package cooler.phone.smart.dev.filmanager.utils;

/**
 * Runtime permissions of the file manager.
 */
public class PermissionUtils {

    /**
     * Told whether the permissions asked with a request code were granted.
     */
    public interface OnRequestPermissionsResult {
        void permissionAccept(int requestCode);

        void permissionCancel(int requestCode);
    }
}
