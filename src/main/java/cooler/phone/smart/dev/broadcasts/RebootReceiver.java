/*
 * Reacts to three system broadcasts: power plugged in, power unplugged and boot finished. When
 * power is connected, there is an active network and the SETTINGSACPIN preference is on (default
 * true), it opens SacDuocCamActivity. When power is disconnected and SETTING_BAOTROM_V2 is on
 * (default false), it starts the Antitheft service and shows StopAlarm. After boot it starts the
 * background service that matches the Android version, unless that service is already listed as
 * running.
 */
package cooler.phone.smart.dev.broadcasts;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;

import cooler.phone.smart.dev.SacDuocCamActivity;
import cooler.phone.smart.dev.StopAlarm;
import cooler.phone.smart.dev.services.Antitheft;
import cooler.phone.smart.dev.services.ServiceAndroid7;
import cooler.phone.smart.dev.services.ServiceBatteryAndroid8;
import cooler.phone.smart.dev.utils.Pref;

public class RebootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Pref is initialised with this context before any of the Pref reads in the branches
        // below.
        Pref.init(context);
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            // With no connected default network nothing is launched, even when the preference is
            // on.
            if (isNetworkAvailable(context)){
                if (isNetworkAvailable(context)){
                    if (Pref.getBoolean("SETTINGSACPIN",true)) {
                        try {
                            Intent mainActivityIntent = new Intent(context, SacDuocCamActivity.class);
                            // A receiver has no activity task of its own, so NEW_TASK is needed to
                            // start an activity from here; CLEAR_TASK drops any activities already
                            // in that task.
                            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(mainActivityIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            // Off by default: when the SETTING_BAOTROM_V2 key has never been stored, unplugging
            // does nothing.
            if (Pref.getBoolean("SETTING_BAOTROM_V2",false)){
                try {
                    Intent serviceAntitheft = new Intent(context, Antitheft.class);
                    context.startService(serviceAntitheft);
                    Intent mainActivityIntent = new Intent(context, StopAlarm.class);
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(mainActivityIntent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent serviceBattery = new Intent(context, ServiceBatteryAndroid8.class);
            Intent intentService = new Intent(context, ServiceAndroid7.class);
            // From Android 8 (API 26) a background start goes through startForegroundService,
            // which requires the service to call startForeground shortly after; older versions use
            // plain startService with the other service class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!isMyServiceRunning(ServiceBatteryAndroid8.class,context)){
                    context.startForegroundService(serviceBattery);
                }
            }else {
                if (!isMyServiceRunning(ServiceAndroid7.class,context)){
                    context.startService(intentService);
                }
            }
        }
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass,Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares the fully qualified class name against every running-service entry;
        // Integer.MAX_VALUE asks for an uncapped list, and the first match returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null test
        // must come before isConnected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
