/*
 * Watches the battery and power state and turns each battery update into a temperature reading and
 * a time estimate, shown in a notification that keeps the service in the foreground. One
 * registered receiver handles battery-changed, power-connected, power-disconnected and screen-on
 * broadcasts. Battery updates feed two step-timing trackers, one for falling and one for rising
 * level; their per-percent timings are saved through Pref and later scaled by the current
 * percentage into remaining use or charge time. The receiver and the Handler runnables that reset
 * the trackers share the instance fields and all run on the main thread. Side alerts cover high
 * temperature and a one-time full-charge alarm, using a player and vibrator held in Constants that
 * the power-disconnected branch stops.
 */
package cooler.phone.smart.dev.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;
import android.widget.Toast;

import cooler.phone.smart.dev.FinishCooler;
import cooler.phone.smart.dev.MainActivity;
import cooler.phone.smart.dev.PhoneCoolerClean;
import cooler.phone.smart.dev.PhoneCoolerScan;
import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.SacDuocCamActivity;
import cooler.phone.smart.dev.StopAlarm;
import cooler.phone.smart.dev.filmanager.utils.Utils;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * A started-only service: onBind returns null, and onStartCommand asks to be recreated after the
 * process is killed. All of its work is driven by the receiver registered in onCreate.
 */
public class ServiceBatteryAndroid8 extends Service {

    /**
     * Battery temperature in tenths of a degree Celsius, as EXTRA_TEMPERATURE reports it, less any
     * stored offset while cool-down is on; it also selects the icon level in NotifiBattery.
     */
    int temp;
    /**
     * Display form of temp with one decimal and a degree sign, e.g. 352 becomes "35.2℃".
     */
    String nhietdo;
    NotificationManager notificationManager;
    /**
     * Battery percentage, computed as level*100/scale on each battery update and read by setStatus
     * and tinhgiosudung.
     */
    int mCurrentPower ;

    /**
     * Discharge tracker. pinlv1 is the baseline from the first update of a cycle, and pinlv3 is
     * the level at the first one-point drop below it.
     */
    int pinlv1 = 0;
    int pinlv2 = 0;
    int pinlv3 = 0;
    int pinlv4 = 0;
    /**
     * Estimated seconds for a full 100% discharge: one measured percent-step in seconds times 100.
     */
    int TOTAL_TIME ;
    /**
     * Charge tracker values, used by tinhthoigiansac in the same way as pinlv1 to pinlv4 but for
     * rising levels.
     */
    int pin_saclv1 = 0;
    int pin_saclv2 = 0;
    int pin_saclv3 = 0;
    int pin_saclv4 = 0;
    /**
     * Update counters for the discharge tracker. Each one only matters when it first equals 1,
     * which limits the baseline, start and end of a cycle to one capture each.
     */
    int dem = 0;
    int dem1 = 0;
    int dem2 = 0;

    int level = 0;
    Notification mNotification;
    /**
     * Epoch seconds at the start and end of the measured discharge step.
     */
    long time1;
    long time2;
    int dem_sac1=0;
    int dem_sac2=0;
    int dem_sac3=0;
    /**
     * Estimated seconds for a full 0-to-100% charge, derived in tinhthoigiansac.
     */
    int TONG_GIO_SAC=0;
    long time_sac1;
    long time_sac2;
    int scale = 0;
    /**
     * Created with the service on the main thread, so posted runnables run on the same thread as
     * the receiver and see its fields without extra locking.
     */
    Handler mHandler = new Handler();
    Handler mHandler3 = new Handler();

    private WifiManager wifiManager = null;


    /**
     * Registered without a handler, so onReceive runs on the main thread. It dispatches on the
     * intent action.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // A missing level gives 0 and a missing scale gives 100. A scale of 0 would make
                // every level*100/scale division below throw ArithmeticException.
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // Formats tenths-to-degrees values with exactly one decimal, e.g. 0.1*384 gives
                // "38.4".
                DecimalFormat df = new DecimalFormat("0.0");
                // minutes since the last boost
                long minutesSinceBoost = (new Date().getTime() - Pref.getLong("LASTTIME_BOOST", 2)) / 60000;
                // When no boost time is stored, the default of 2 ms makes the elapsed minutes
                // huge, so the stored percentage is reset as well.
                if(minutesSinceBoost>30){
                    Pref.putInt("PHANTRAMRAM",0);
                }
                // Outside cool-down the raw temperature is stored and shown. During cool-down the
                // RANDOMS_V2 offset is subtracted first, e.g. 380 minus 30 gives 350 and "35.0℃".
                if(!Pref.getBoolean("COOL_DOWNS_V2",false)){
                    Pref.putInt("NhietDoS_V3",temp);
                    nhietdo=df.format(temp*0.1)+"℃";
                }else {
                    temp=temp-Pref.getInt("RANDOMS_V2",0);
                    Pref.putInt("NhietDoS_V3", temp);
                    nhietdo = df.format(temp * 0.1) + "℃";

                }
                // The alert fires only above 350 tenths: 351 ("35.1℃") posts it, while 350 cancels
                // any earlier one. During cool-down the alert is always cancelled.
                if(!Pref.getBoolean("COOL_DOWNS_V2",false)){
                    if(temp>350){
                        canh_bao_nhiet_do((df.format(temp*0.1)+"℃"));
                    }else {
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO);

                    }
                }else {
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO);
                    // Each battery update during cool-down queues another 30-minute (1,800,000 ms)
                    // end of cool-down. The first one to run clears the flag and removes the rest.
                    mHandler.postDelayed(runnable_nhietdo, 1800000);
                }

                // Example: level 90 with scale 200 gives 45. Integer division truncates, so 199 of
                // 200 gives 99.
                mCurrentPower = ((level * 100) / scale);
                if(mCurrentPower==100){

                    // The full-charge alarm needs the setting enabled and the once-flag still
                    // true. Clearing the flag right away keeps later 100% updates from re-arming
                    // it until the level drops below 100.
                    if (Pref.getBoolean("BAOPINDAY_V2",false)){
                            if (Pref.getBoolean("CHIBAOPINDAY1Lan_V2",true)){
                                Pref.putBoolean("CHIBAOPINDAY1Lan_V2",false);
                                // The sound and the notification start only if no player is
                                // already held, so an alarm that is already playing is not
                                // doubled.
                                if (Constants.player == null) {
                                    Constants.player = MediaPlayer.create(getApplicationContext(),R.raw.song5);
                                    Constants.player.setVolume(1f, 1f);
                                    Constants.player.setLooping(true);
                                    Constants.player.start();

                                    canh_bao_PIn_day();

                                }
                                if(Constants.vibrator == null){
                                    Constants.vibrator  = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                    // Pattern: no delay, vibrate 1000 ms, pause 500 ms. Repeat
                                    // index 0 loops it until cancel() is called.
                                    long[] pattern = {0, 1000, 500};
                                    Constants.vibrator.vibrate(pattern, 0);
                                }
                            }
                    }
                }else {
                    // Any level below 100 re-arms the once-only full-charge alarm.
                    Pref.putBoolean("CHIBAOPINDAY1Lan_V2",true);
                }
                // The first update of a cycle sets the baseline. Timing begins at the first exact
                // one-point drop rather than at the baseline, because the baseline may have been
                // read partway through a percent.
                dem++;
                if (dem == 1) {
                    pinlv1 = ((level * 100) / scale);
                }
                pinlv2 = ((level * 100) / scale);
                if ((pinlv1 - pinlv2) == 1) {
                    dem1++;
                    if (dem1 == 1) {
                        pinlv3 = ((level * 100) / scale);
                        time1 = System.currentTimeMillis() / 1000;
                        Pref.putLong("time1_V2",time1);
                    }
                }
                pinlv4 = ((level * 100) / scale);
                // Before a start is recorded pinlv3 is 0, so this difference is negative and
                // cannot match. Example: start at 79 at 1000 s, 78 at 1540 s, giving
                // (1540-1000)*100 = 54000 s for a full discharge.
                if ((pinlv3 - pinlv4) == 1) {
                    dem2++;
                    if (dem2 == 1) {
                        time2 = System.currentTimeMillis() / 1000;
                        Pref.putLong("time2_V2",time2);
                        // The cast applies to the difference before the multiplication, so the
                        // product is computed in int arithmetic.
                        TOTAL_TIME= (int) (Pref.getLong("time2_V2",0)-Pref.getLong("time1_V2",0))*100;
                        Pref.putInt("TOTAL_TIME_V2",TOTAL_TIME);

                        // One second later the tracker is cleared, so the next update takes a
                        // fresh baseline and a new measurement can begin.
                        mHandler.postDelayed(runnable_thoigianpin, 1000);

                    }
                }
                // setStatus reads mCurrentPower as set above. tinhthoigiansac only updates the
                // stored charge rate, which later updates use.
                setStatus(status);
                tinhthoigiansac();

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                  // With the anti-theft setting on, unplugging starts Antitheft and opens
                  // StopAlarm. On Android O and later, startForegroundService is required to start
                  // a service from the background.
                  if (Pref.getBoolean("SETTING_BAOTROM_V2",false)) {

                       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            context.startForegroundService(new Intent(context, Antitheft.class));
                        } else {

                            context.startService(new Intent(context, Antitheft.class));
                        }

                        Intent i = new Intent(context, StopAlarm.class);
                        // NEW_TASK is required to start an activity from a non-activity context.
                        // CLEAR_TASK replaces any existing task of that activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(i);

                    }

                    // If Antitheft is not running, unplugging ends the full-charge alarm: its
                    // notification is cancelled and the shared vibrator is cancelled and cleared.
                    if (!isMyServiceRunning(Antitheft.class)) {
                        try {
                            notificationManager.cancel(Constants.NOTIFICATION_BAOPINDAY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The shared player is stopped, released and cleared only while it is
                        // playing.
                        if (Constants.player != null) {
                            if (Constants.player.isPlaying() == true) {
                                Constants.player.stop();
                                Constants.player.release();
                                Constants.player = null;

                            }


                        }
                        if (Constants.vibrator != null) {
                            Constants.vibrator.cancel();
                            Constants.vibrator = null;

                        }

                    }

            }

            else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {

                // nothing to do when the screen turns on

            }else if (Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(intent.getAction())) {
                // On plug-in, SacDuocCamActivity opens only when an active connected network
                // exists and the setting (default on) allows it. A failure to start it is only
                // logged.
                if (isNetworkAvailable(context)) {
                    if(Pref.getBoolean("SETTINGSACPIN",true)) {
                        try {
                            Intent i = new Intent(context, SacDuocCamActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            context.startActivity(i);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    };


    /**
     * Ends cool-down. Removing its own callbacks drops any copies still queued by later battery
     * updates.
     */
    Runnable runnable_nhietdo = new Runnable() {
        @Override
        public void run() {
            Pref.putBoolean("COOL_DOWNS_V2", false);
            mHandler.removeCallbacks(runnable_nhietdo);
        }
    };
    /**
     * Clears the discharge tracker after a measurement, so the next battery update becomes the new
     * baseline.
     */
    Runnable runnable_thoigianpin = new Runnable() {
        @Override
        public void run() {
            dem2 = 0;
            dem1 = 0;
            dem = 0;
            pinlv1 = 0;
            pinlv2 = 0;
            pinlv3 = 0;
            pinlv4 = 0;

            mHandler.removeCallbacks(runnable_thoigianpin);
        }
    };
    /**
     * Clears the charge tracker after a measurement, mirroring runnable_thoigianpin.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            dem_sac1=0;
            dem_sac2=0;
            dem_sac3=0;
            time_sac1=0;
            time_sac2=0;
            pin_saclv1 = 0;
            pin_saclv2 = 0;
            pin_saclv3 = 0;
            pin_saclv4 = 0;
            mHandler.removeCallbacks(runnable);
        }
    };

    @SuppressWarnings("deprecation")
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Charging refreshes the remaining-charge estimate. Full, discharging and not-charging refresh
     * the remaining-use estimate. Any other status changes nothing.
     */
    public void setStatus(int status) {
        switch (status) {

            case BatteryManager.BATTERY_STATUS_CHARGING:
                capnhatgiosacpin(mCurrentPower);



                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                tinhgiosudung();


                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:

                tinhgiosudung();

                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
              tinhgiosudung();
            default:
                break;
        }
    }

    /**
     * Runs on every battery update, whatever the status. It follows rising levels the way
     * onReceive follows falling ones: baseline, then a start at the first +1 step, then an end at
     * the next +1 step.
     */
    private void tinhthoigiansac() {
        dem_sac1++;
        if (dem_sac1 == 1) {
            pin_saclv1 = ((level * 100) / scale);
        }
        pin_saclv2 = ((level * 100) / scale);
        if ((pin_saclv2 - pin_saclv1) == 1) {
            dem_sac2++;
            if (dem_sac2 == 1) {
                pin_saclv3 = ((level * 100) / scale);
                time_sac1 = System.currentTimeMillis() / 1000;
            }
        }
        pin_saclv4 = ((level * 100) / scale);
        // The end is taken only once a start was recorded; before that pin_saclv3 is 0.
        if (dem_sac2 > 0 && (pin_saclv4 - pin_saclv3) == 1) {
            dem_sac3++;
            if (dem_sac3 == 1) {
                time_sac2 = System.currentTimeMillis() / 1000;
                // Example: 51% at 2000 s and 52% at 2072 s gives 72*100 = 7200 s for a full
                // charge, stored for capnhatgiosacpin.
                TONG_GIO_SAC= (int) (time_sac2-time_sac1)*100;
                Pref.putInt("TONG_GIO_SAC_V2",TONG_GIO_SAC);
                mHandler.postDelayed(runnable,1000);


            }
        }

    }

    /**
     * Remaining charge seconds = full-charge seconds * (100 - percent) / 100, using 7300 when
     * nothing is stored. Multiplying before dividing truncates only once: 40% gives 7300*60/100 =
     * 4380. At 100 the estimate is 0, and percentages outside 0..100 match no case.
     */
    void capnhatgiosacpin(int phantrampin){
        switch (phantrampin){
            case 0:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300));
                break;
            case 1:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*99/100);
                break;
            case 2:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*98/100);
                break;
            case 3:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*97/100);
                break;
            case 4:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*96/100);
                break;
            case 5:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*95/100);
                break;
            case 6:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*94/100);
                break;
            case 7:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*93/100);
                break;
            case 8:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*92/100);
                break;
            case 9:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*91/100);
                break;
            case 10:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*90/100);
                break;
            case 11:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*89/100);
                break;
            case 12:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*88/100);
                break;
            case 13:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*87/100);
                break;
            case 14:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*86/100);
                break;
            case 15:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*85/100);
                break;
            case 16:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*84/100);
                break;
            case 17:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*83/100);
                break;
            case 18:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*82/100);
                break;
            case 19:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*81/100);
                break;
            case 20:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*80/100);
                break;
            case 21:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*79/100);
                break;
            case 22:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*78/100);
                break;
            case 23:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*77/100);
                break;
            case 24:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*76/100);
                break;
            case 25:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*75/100);
                break;
            case 26:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*74/100);
                break;
            case 27:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*73/100);
                break;
            case 28:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*72/100);
                break;
            case 29:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*71/100);
                break;
            case 30:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*70/100);
                break;
            case 31:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*69/100);
                break;
            case 32:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*68/100);
                break;
            case 33:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*67/100);
                break;
            case 34:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*66/100);
                break;
            case 35:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*65/100);
                break;
            case 36:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*64/100);
                break;
            case 37:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*63/100);
                break;
            case 38:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*62/100);
                break;
            case 39:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*61/100);
                break;
            case 40:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*60/100);
                break;
            case 41:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*59/100);
                break;
            case 42:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*58/100);
                break;
            case 43:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*57/100);
                break;
            case 44:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*56/100);
                break;
            case 45:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*55/100);
                break;
            case 46:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*54/100);
                break;
            case 47:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*53/100);
                break;
            case 48:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*52/100);
                break;
            case 49:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*51/100);
                break;
            case 50:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*50/100);
                break;
            case 51:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*49/100);
                break;
            case 52:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*48/100);
                break;
            case 53:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*47/100);
                break;
            case 54:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*46/100);
                break;
            case 55:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*45/100);
                break;
            case 56:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*44/100);
                break;
            case 57:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*43/100);
                break;
            case 58:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*42/100);
                break;
            case 59:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*41/100);
                break;
            case 60:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*40/100);
                break;
            case 61:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*39/100);
                break;
            case 62:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*38/100);
                break;
            case 63:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*37/100);
                break;
            case 64:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*36/100);
                break;
            case 65:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*35/100);
                break;
            case 66:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*34/100);
                break;
            case 67:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*33/100);
                break;
            case 68:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*32/100);
                break;
            case 69:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*31/100);
                break;
            case 70:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*30/100);
                break;
            case 71:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*29/100);
                break;
            case 72:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*28/100);
                break;
            case 73:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*27/100);
                break;
            case 74:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*26/100);
                break;
            case 75:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*25/100);
                break;
            case 76:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*24/100);
                break;
            case 77:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*23/100);
                break;
            case 78:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*22/100);
                break;
            case 79:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*21/100);
                break;
            case 80:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*20/100);
                break;
            case 81:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*19/100);
                break;
            case 82:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*18/100);
                break;
            case 83:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*17/100);
                break;
            case 84:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*16/100);
                break;
            case 85:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*15/100);
                break;
            case 86:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*14/100);
                break;
            case 87:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*13/100);
                break;
            case 88:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*12/100);
                break;
            case 89:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*11/100);
                break;
            case 90:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*10/100);
                break;
            case 91:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*9/100);
                break;
            case 92:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*8/100);
                break;
            case 93:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*7/100);
                break;
            case 94:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*6/100);
                break;
            case 95:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*5/100);
                break;
            case 96:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*4/100);
                break;
            case 97:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*3/100);
                break;
            case 98:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*2/100);
                break;
            case 99:
                tinhgiosac(Pref.getInt("TONG_GIO_SAC_V2",7300)*1/100);
                break;
            case 100:
                tinhgiosac(0);
                break;
        }
    }
    /**
     * Splits seconds into whole hours and leftover minutes, e.g. 4380 gives 1 hour and 780/60 = 13
     * minutes.
     */
    void tinhgiosac(int Tong_sac){
        int hours=(Tong_sac / 3600);
        int minutes=((Tong_sac % 3600) / 60);

        // Only an estimate of 0 to 4 whole hours is stored. Anything else stores 3.
        if(hours>=0&&hours<5){
            Pref.putInt("GIOSAC_V2",hours);
        }else {
            Pref.putInt("GIOSAC_V2",3);
        }
        // Only 1 to 59 minutes is stored. An exact hour such as 3600 s stores 30 minutes, while
        // the notification still receives 0.
        if(minutes>0&&minutes<60){
            Pref.putInt("PHUTSAC_V2",minutes);
        }else {
            Pref.putInt("PHUTSAC_V2",30);
        }
        // Hours are padded to two digits ("01"), but minutes are not, so 5 minutes stays "5".
        if(hours<10){
            NotifiBattery("0"+String.valueOf(hours),String.valueOf(minutes),nhietdo,temp,1);

        }else {

            NotifiBattery(String.valueOf(hours),String.valueOf(minutes),nhietdo,temp,1);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Pref is initialised before registration because the receiver reads it. The sticky
     * battery-changed broadcast is delivered as soon as the receiver registers, so the first
     * estimate follows right away. notificationManager is set here for the alert and cancel paths.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Pref.init(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The start
        // intent itself carries nothing this service reads.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops broadcasts from reaching a destroyed service.
        unregisterReceiver(broadcastReceiver);
        // The queued resets and the cool-down clear go with the service.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Remaining use seconds = full-discharge seconds * percent / 100, using 60800 when nothing is
     * stored. Example: 60800*45/100 = 27360 s, i.e. 7 hours and 2160/60 = 36 minutes, displayed as
     * "07" and "36".
     */
    void tinhgiosudung(){
        int time=(Pref.getInt("TOTAL_TIME_V2",60800) * mCurrentPower / 100);
        int hours=(time / 3600);
        int minutes=((time % 3600) / 60);
        // Only an estimate of 0 to 15 whole hours is stored. Anything else stores 10.
        if(hours>=0&&hours<16){
            Pref.putInt("GIOSDPIN_V2",hours);
        }else {
            Pref.putInt("GIOSDPIN_V2",10);
        }
        // Hours below 10 are zero-padded, the same as in tinhgiosac.
        if(hours<10){
             NotifiBattery("0"+String.valueOf(hours),String.valueOf(minutes),nhietdo,temp,0);
        }else {

            NotifiBattery(String.valueOf(hours),String.valueOf(minutes),nhietdo,temp,0);
        }

    }

    /**
     * Posts the high-temperature notification under one fixed id, so each call replaces the last
     * one. Tapping its layout opens PhoneCoolerClean on top of its parent stack.
     */
    public void canh_bao_nhiet_do(String nhietdo) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.noti_nhietdo);
            Intent mainActivityIntent = new Intent(this, PhoneCoolerClean.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntentWithParentStack(mainActivityIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setTextViewText(R.id.tv_nhietdo, nhietdo);
            views.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
            CharSequence name = getString(R.string.app_name);
            String CHANNEL_ID = "phonecooler_01";
            // Creating a channel that already exists does not add a second one. The channel must
            // exist before notify on O and later, or the notification is not shown.
            final NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotification = new Notification.Builder(getApplicationContext())
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(false)
                    .setOngoing(false)
                    .setCustomContentView(views)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.icon_cooler)
                    .build();
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO, mNotification);

        } else {
            // Before O there are no channels, so the compat builder sets the custom layout
            // directly.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_nhietdo);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.icon_cooler).setContent(remoteViews);
            Intent intent = new Intent(this, PhoneCoolerClean.class);
            TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);
            stackBuilder1.addParentStack(PhoneCoolerClean.class);
            stackBuilder1.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder1.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
            remoteViews.setTextViewText(R.id.tv_nhietdo, nhietdo);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO, mBuilder.build());
        }

    }



    /**
     * Posts the full-charge notification under NOTIFICATION_BAOPINDAY, the same id the
     * power-disconnected branch cancels. Tapping it opens MainActivity with its parent stack.
     */
    public void canh_bao_PIn_day() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.noti_baopinday);
            Intent mainActivityIntent = new Intent(this, MainActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(mainActivityIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);

            CharSequence name = getString(R.string.full_charge);
            String CHANNEL_ID = "CHANNEL_ID_FULL_ALARM";
            final NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_LOW
            );
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotification = new Notification.Builder(getApplicationContext())
                    .setContentIntent(resultPendingIntent)
                    .setOnlyAlertOnce(false)
                    .setOngoing(false)
                    .setCustomContentView(views)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.alarm_full_charge_on)
                    .build();
            // The channel is registered just before notify, as O and later require.
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(Constants.NOTIFICATION_BAOPINDAY, mNotification);

        } else {

            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.noti_baopinday);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_lunc).setContent(remoteViews);
            Intent intent = new Intent(this, MainActivity.class);
            TaskStackBuilder stackBuilder1 = TaskStackBuilder.create(this);
            stackBuilder1.addParentStack(MainActivity.class);
            stackBuilder1.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder1.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.layout_noti, resultPendingIntent);
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Constants.NOTIFICATION_BAOPINDAY, mBuilder.build());

        }

    }


    /**
     * Rebuilds the battery notification and passes it to startForeground each time. That one call
     * keeps the service in the foreground and replaces the shown content. iconLevel is the
     * temperature in tenths and picks the frame of the battery_level drawable.
     */
    public void  NotifiBattery(String hours,String minte,String nhietdo,int iconLevel,int notifi){

        Intent intent = new Intent(getApplicationContext(), FinishCooler.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // Add our Intent to the TaskStackBuilder
        stackBuilder.addParentStack(PhoneCoolerScan.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent1 = new Intent(getApplicationContext(), PhoneCoolerScan.class);
        TaskStackBuilder stackBuilder2 = TaskStackBuilder.create(getApplicationContext());
        // Add our Intent to the TaskStackBuilder
        stackBuilder2.addParentStack(PhoneCoolerScan.class);
        stackBuilder2.addNextIntent(intent1);
        PendingIntent resultPendingIntent2 = stackBuilder2.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);




        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);

        // The date is shown as abbreviated weekday, two-digit day and full month name.
        remoteViews.setTextViewText(R.id.tv_date, Utils.convertLongToStringWithFormat(System.currentTimeMillis(), "EEE, dd MMMM"));
        remoteViews.setTextViewText(R.id.tv_nhietdo, nhietdo);

       // Tapping the temperature area opens PhoneCoolerScan normally, or FinishCooler while
       // cool-down is on.
       if(!Pref.getBoolean("COOL_DOWNS_V2",false)){
           remoteViews.setOnClickPendingIntent(R.id.ln_temp, resultPendingIntent2);
       }else {
           remoteViews.setOnClickPendingIntent(R.id.ln_temp, resultPendingIntent);
       }




        // On O and later the channel is created before startForeground. setOnlyAlertOnce stops
        // each update from alerting again on this high-importance channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            String CHANNEL_ID = "phonecooler_06";
            final NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotification = new Notification.Builder(this,CHANNEL_ID)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setCustomContentView(remoteViews)
                    .setChannelId(CHANNEL_ID)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.battery_level,iconLevel)
                    .build();


            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            startForeground(Constants.NOTIFICATION_THONGTINPIN, mNotification);
        }else {

            // Before O the same custom layout is used through the compat builder, without a
            // channel.
            mNotification = new NotificationCompat.Builder(this)
                    .setOnlyAlertOnce(true)
                    .setOngoing(false)
                    .setCustomContentView(remoteViews)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.battery_level,iconLevel)
                    .build();
            startForeground(Constants.NOTIFICATION_THONGTINPIN, mNotification);
        }


    }

    /**
     * True only when an active network exists and reports that it is connected. With no active
     * network it returns false without calling isConnected.
     */
    public  boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Opens the system battery-usage screen when an activity resolves for that action. Otherwise
     * it shows a "Not found" toast.
     */
    public static void openBatteryUsagePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Not found", Toast.LENGTH_LONG).show();
        }
    }

}
