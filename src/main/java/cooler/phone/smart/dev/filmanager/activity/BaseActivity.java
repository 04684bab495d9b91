/*
 * Forwards the result of a runtime permission request to one registered callback. It decides
 * between accept and cancel from the first grant result alone. The callback must be set before the
 * request is made.
 */
package cooler.phone.smart.dev.filmanager.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import cooler.phone.smart.dev.filmanager.utils.PermissionUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Single listener slot: a later call to the setter replaces the earlier listener, and a null
     * listener means results are dropped.
     */
    private PermissionUtils.OnRequestPermissionsResult mOnRequestPermissionsResult;


    public void setOnRequestPermissionsResult(PermissionUtils.OnRequestPermissionsResult onRequestPermissionsResult) {
        mOnRequestPermissionsResult = onRequestPermissionsResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array counts as a refusal, and when several permissions were requested
        // only the first one decides the outcome.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionAccept(requestCode);
            }
        } else {
            if (mOnRequestPermissionsResult != null) {
                mOnRequestPermissionsResult.permissionCancel(requestCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
