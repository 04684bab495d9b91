/*
 * Sends error messages to logcat, all under the single tag "Debug".
 */
package cooler.phone.smart.dev.filmanager.utils;

import android.util.Log;

/**
 * Log wrapper.
 */
public class Debug {

    private static final String TAG = "Debug";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
