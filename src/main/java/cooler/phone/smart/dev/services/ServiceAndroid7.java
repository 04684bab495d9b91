/*
 * Runs in the background to watch battery broadcasts. From each broadcast it stores the
 * temperature, shows or clears a temperature notification, and updates time estimates in Pref. The
 * receiver in onCreate updates the shared fields level, scale, mCurrentPower and temp first, then
 * times how long one percent takes to drain and to charge. It then converts those timings into
 * hour and minute estimates through setStatus, tinhgiosudung, capnhatgiosac and giosac. Handler
 * callbacks clear the per-cycle counters one second after each measurement and end a cool-down
 * after 13 minutes. When power is connected, it can open SacDuocCamActivity.
 */
package cooler.phone.smart.dev.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import cooler.phone.smart.dev.PhoneCoolerScan;
import cooler.phone.smart.dev.R;
import cooler.phone.smart.dev.SacDuocCamActivity;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import java.text.DecimalFormat;
import java.util.Date;

public class ServiceAndroid7 extends Service {
    /**
     * Set in onCreate, but looked up again before each cancel and notify, so those calls do not
     * depend on the value set here.
     */
    private NotificationManager notificationManager;

    /**
     * Discharge readings in percent: pinlv1 is the first reading of a cycle, pinlv2 and pinlv4 the
     * latest, and pinlv3 the level once it has dropped by one from pinlv1.
     */
    int pinlv1 = 0;
    int pinlv2 = 0;
    int pinlv3 = 0;
    int pinlv4 = 0;

    /**
     * Charge readings in percent, used by tinhthoigiansac in the same roles as pinlv1 to pinlv4
     * but for a rising level.
     */
    int pin_saclv1 = 0;
    int pin_saclv2 = 0;
    int pin_saclv3 = 0;
    int pin_saclv4 = 0;

    /**
     * Per-cycle call counters for discharge timing; a value of 1 marks the first time a step is
     * reached, so each step records only once until runnable_thoigianpin sets them back to 0.
     */
    int dem = 0;
    int dem1 = 0;
    int dem2 = 0;
    /**
     * Timestamps in whole seconds since the epoch: time1 and time2 bound one percent of discharge,
     * and time_sac1 and time_sac2 one percent of charge.
     */
    long time1, time2, time_sac1, time_sac2;
    int level = 0;
    /**
     * Seconds per percent times 100, that is the measured time for a full discharge; stored as
     * TOTAL_TIME_V2.
     */
    int TOTAL_TIME;
    int mCurrentPower, temp;

    /**
     * Per-cycle counters for charge timing, with the same first-hit role as dem, dem1 and dem2.
     */
    int dem_sac1 = 0;
    int dem_sac2 = 0;
    int dem_sac3 = 0;
    int TONG_GIO_SAC = 0;

    /**
     * Stays 0 until the first ACTION_BATTERY_CHANGED sets it. Every division by scale runs only
     * after that assignment in onReceive.
     */
    int scale = 0;
    /**
     * Each Handler is created with the service and binds to the looper of that thread, so posted
     * runnables run there, on the same thread as the receiver.
     */
    Handler mHandler_dialognhietdo = new Handler();
    Handler mHandler_thoigian = new Handler();
    Handler mHandler_demsac = new Handler();
    Handler mHandler = new Handler();

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the result is false.
     */
    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returning null means clients cannot bind; the service is only started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The intent is ignored. START_STICKY asks the system to recreate the service after it is
     * killed, and onCreate then registers the receiver again.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    /**
     * Measures charge speed from successive broadcasts. The first call records a baseline. A rise
     * of exactly one percent over that baseline starts the timer at pin_saclv3. A further rise of
     * exactly one percent stops it. The elapsed seconds times 100 are then stored as
     * TONG_GIO_SAC_V2. It does not check charging status, so it depends only on the level going
     * up.
     */
    private void tinhthoigiansac() {

        dem_sac1++;
        if (dem_sac1 == 1) {
            pin_saclv1 = level * 100 / scale;
        }
        pin_saclv2 = level * 100 / scale;
        // Only a difference of exactly 1 counts; a jump of two percent between broadcasts does not
        // start the timer.
        if (pin_saclv2 - pin_saclv1 == 1) {
            dem_sac2++;
            if (dem_sac2 == 1) {
                pin_saclv3 = level * 100 / scale;
                time_sac1 = System.currentTimeMillis() / 1000;
            }
        }
        pin_saclv4 = level * 100 / scale;
        // The end is taken only once a start was recorded; before that pin_saclv3 is 0, and a
        // level of 1 percent would otherwise time the charge from the epoch.
        if (dem_sac2 > 0 && pin_saclv4 - pin_saclv3 == 1) {
            dem_sac3++;
            if (dem_sac3 == 1) {
                time_sac2 = System.currentTimeMillis() / 1000;
                // The long difference is cast to int before multiplying. For example, 72 seconds
                // for one percent gives 7200 seconds for a full charge.
                TONG_GIO_SAC = (int) (time_sac2 - time_sac1) * 100;
                Pref.putInt("TONG_GIO_SAC_V2", TONG_GIO_SAC);
                // After one second the charge counters and readings go back to 0, so the next call
                // takes a new baseline and a new measurement can start.
                mHandler_demsac.postDelayed(runnable_demsac, 1000);
            }
        }
    }

    /**
     * Charging uses the current percent to estimate remaining charge time. Discharging, full and
     * not charging all recompute the usage time. Unknown status does nothing, and so does any
     * other value, including the 0 that onReceive uses when the extra is missing.
     */
    public void setStatus(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                //Charging
                capnhatgiosac(mCurrentPower);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                //Discharging
                tinhgiosudung();
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                //Full
                tinhgiosudung();
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                tinhgiosudung();
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                break;
        }
    }

    /**
     * Scales the full-discharge time by the current percent and splits it into hours and minutes.
     * With the default 10680 seconds at 50 percent: 10680 * 50 / 100 = 5340 seconds, giving 1 hour
     * and 1740 / 60 = 29 minutes.
     */
    void tinhgiosudung() {
        int bat_time = Pref.getInt("TOTAL_TIME_V2", 10680) * mCurrentPower / 100;
        int numberHours = bat_time / 3600;
        int remainder = bat_time % 3600;
        int numberMin = remainder / 60;

        // Hours outside 0..19 are replaced by 10, and 0 minutes by 30, so the stored minutes are
        // never zero.
        if (numberHours >= 0 && numberHours < 20) {
            Pref.putInt("GIOSDPIN_V2", numberHours);
        } else Pref.putInt("GIOSDPIN_V2", 10);

        if (numberMin > 0 && numberMin < 60) {
            Pref.putInt("PHUTSDPIN_V2", numberMin);
        } else Pref.putInt("PHUTSDPIN_V2", 30);
    }

    /**
     * Splits seconds into hours and whole minutes. For example, 7300 is 2 hours and 1 minute.
     * Hours outside 0..4 become 3, and 0 minutes becomes 30.
     */
    void giosac(int bat_time) {
        int numberHours = bat_time / 3600;
        int remainder = bat_time % 3600;
        int numberMin = remainder / 60;

        if (numberHours >= 0 && numberHours < 5) {
            Pref.putInt("GIOSAC_V2", numberHours);
        } else Pref.putInt("GIOSAC_V2", 3);

        if (numberMin > 0 && numberMin < 60) {
            Pref.putInt("PHUTSAC_V2", numberMin);
        } else Pref.putInt("PHUTSAC_V2", 30);
    }

    /**
     * Each case from 0 to 99 passes TONG_GIO_SAC_V2 * (100 - percent) / 100 to giosac, that is the
     * share still to charge. With the default 7300 at 40 percent: 7300 * 60 / 100 = 4380 seconds,
     * giving 1 hour 13 minutes. Values outside 0..100 store nothing.
     */
    void capnhatgiosac(int mCurent) {
        switch (mCurent) {
            case 0:
                // At 0 percent the whole measured charge time remains.
                giosac(Pref.getInt("TONG_GIO_SAC_V2", 7300));
                break;
            case 1:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 99) / 100);
                break;
            case 2:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 98) / 100);
                break;
            case 3:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 97) / 100);
                break;
            case 4:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 96) / 100);
                break;
            case 5:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 95) / 100);
                break;
            case 6:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 94) / 100);
                break;
            case 7:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 93) / 100);
                break;
            case 8:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 92) / 100);
                break;
            case 9:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 91) / 100);
                break;
            case 10:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 90) / 100);
                break;
            case 11:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 89) / 100);
                break;
            case 12:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 88) / 100);
                break;
            case 13:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 87) / 100);
                break;
            case 14:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 86) / 100);
                break;
            case 15:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 85) / 100);
                break;
            case 16:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 84) / 100);
                break;
            case 17:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 83) / 100);
                break;
            case 18:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 82) / 100);
                break;
            case 19:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 81) / 100);
                break;
            case 20:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 80) / 100);
                break;
            case 21:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 79) / 100);
                break;
            case 22:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 78) / 100);
                break;
            case 23:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 77) / 100);
                break;
            case 24:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 76) / 100);
                break;
            case 25:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 75) / 100);
                break;
            case 26:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 74) / 100);
                break;
            case 27:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 73) / 100);
                break;
            case 28:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 72) / 100);
                break;
            case 29:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 71) / 100);
                break;
            case 30:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 70) / 100);
                break;
            case 31:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 69) / 100);
                break;
            case 32:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 68) / 100);
                break;
            case 33:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 67) / 100);
                break;
            case 34:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 66) / 100);
                break;
            case 35:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 65) / 100);
                break;
            case 36:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 64) / 100);
                break;
            case 37:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 63) / 100);
                break;
            case 38:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 62) / 100);
                break;
            case 39:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 61) / 100);
                break;
            case 40:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 60) / 100);
                break;
            case 41:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 59) / 100);
                break;
            case 42:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 58) / 100);
                break;
            case 43:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 57) / 100);
                break;
            case 44:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 56) / 100);
                break;
            case 45:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 55) / 100);
                break;
            case 46:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 54) / 100);
                break;
            case 47:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 53) / 100);
                break;
            case 48:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 52) / 100);
                break;
            case 49:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 51) / 100);
                break;
            case 50:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 50) / 100);
                break;
            case 51:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 49) / 100);
                break;
            case 52:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 48) / 100);
                break;
            case 53:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 47) / 100);
                break;
            case 54:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 46) / 100);
                break;
            case 55:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 45) / 100);
                break;
            case 56:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 44) / 100);
                break;
            case 57:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 43) / 100);
                break;
            case 58:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 42) / 100);
                break;
            case 59:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 41) / 100);
                break;
            case 60:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 40) / 100);
                break;
            case 61:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 39) / 100);
                break;
            case 62:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 38) / 100);
                break;
            case 63:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 37) / 100);
                break;
            case 64:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 36) / 100);
                break;
            case 65:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 35) / 100);
                break;
            case 66:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 34) / 100);
                break;
            case 67:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 33) / 100);
                break;
            case 68:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 32) / 100);
                break;
            case 69:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 31) / 100);
                break;
            case 70:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 30) / 100);
                break;
            case 71:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 29) / 100);
                break;
            case 72:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 28) / 100);
                break;
            case 73:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 27) / 100);
                break;
            case 74:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 26) / 100);
                break;
            case 75:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 25) / 100);
                break;
            case 76:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 24) / 100);
                break;
            case 77:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 23) / 100);
                break;
            case 78:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 22) / 100);
                break;
            case 79:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 21) / 100);
                break;
            case 80:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 20) / 100);
                break;
            case 81:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 19) / 100);
                break;
            case 82:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 18) / 100);
                break;
            case 83:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 17) / 100);
                break;
            case 84:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 16) / 100);
                break;
            case 85:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 15) / 100);
                break;
            case 86:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 14) / 100);
                break;
            case 87:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 13) / 100);
                break;
            case 88:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 12) / 100);
                break;
            case 89:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 11) / 100);
                break;
            case 90:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 10) / 100);
                break;
            case 91:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 9) / 100);
                break;
            case 92:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 8) / 100);
                break;
            case 93:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 7) / 100);
                break;
            case 94:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 6) / 100);
                break;
            case 95:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 5) / 100);
                break;
            case 96:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 4) / 100);
                break;
            case 97:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 3) / 100);
                break;
            case 98:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 2) / 100);
                break;
            case 99:
                giosac((Pref.getInt("TONG_GIO_SAC_V2", 7300) * 1) / 100);
                break;
            case 100:
                // Zero seconds gives zero hours and minutes, so giosac stores 0 hours and falls
                // back to its default of 30 minutes.
                giosac(0);
                break;
        }
    }

    @Override
    public void onCreate() {
        // Pref must be initialised before the receiver is registered, because every path in
        // onReceive reads or writes Pref.
        Pref.init(getApplicationContext());
        IntentFilter batteryChangedFilter = new IntentFilter();
        batteryChangedFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        batteryChangedFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryChangedFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the latest battery
        // state right after registration and does not wait for the next change.
        registerReceiver(batteryChangedReceiver, batteryChangedFilter);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops new broadcasts from calling into the service after it is destroyed.
        unregisterReceiver(batteryChangedReceiver);
        // The queued resets and the cool-down clear go with the service.
        mHandler.removeCallbacks(runnable);
        mHandler_thoigian.removeCallbacks(runnable_thoigianpin);
        mHandler_demsac.removeCallbacks(runnable_demsac);
    }

    BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                level = intent.getIntExtra("level", 0);
                scale = intent.getIntExtra("scale", 100);
                // Converts the raw level to percent. For example, level 45 on a scale of 50 gives
                // 90.
                mCurrentPower = level * 100 / scale;
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius; 0 is used if it is absent.
                temp = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0));
                DecimalFormat df = new DecimalFormat("0.0");

                // Without a cool-down the raw value is stored. During a cool-down RANDOMS_V2,
                // default 0, is subtracted first, and the reduced value is also what later code
                // sees in temp.
                if (!Pref.getBoolean("COOL_DOWNS_V2", false)) {
                    Pref.putInt("NhietDoS_V3", temp);
                } else {
                    temp = temp - Pref.getInt("RANDOMS_V2", 0);
                    Pref.putInt("NhietDoS_V3", temp);
                }

                if (!Pref.getBoolean("COOL_DOWNS_V2", false)) {
                    // temp is in tenths of a degree Celsius
                    if (temp > 350) {
                        // For example, 362 becomes "36.2℃", and the icon level is also 362.
                        notification(df.format(0.1 * temp) + "℃", temp);
                    } else {
                        notificationManager =
                                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO);
                    }
                } else {
                    notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO);
                    // Each broadcast during a cool-down queues another clear. The first to run, 13
                    // minutes after its post, removes the others still pending.
                    mHandler.postDelayed(runnable, 13 * 60000);
                }

                // Milliseconds since LASTTIME_BOOST. Once that exceeds 30 whole minutes,
                // PHANTRAMRAM is reset to 0 on every broadcast.
                long time_cool = new Date().getTime() - Pref.getLong("LASTTIME_BOOST", 2);
                if (time_cool / (60 * 1000) > 30) {
                    Pref.putInt("PHANTRAMRAM", 0);
                }

                // Discharge timing works like tinhthoigiansac but for a falling level. The first
                // broadcast of a cycle sets the baseline pinlv1.
                dem++;
                if (dem == 1) {
                    pinlv1 = level * 100 / scale;
                }
                pinlv2 = level * 100 / scale;
                // Only a drop of exactly one percent below the baseline starts the timer, and only
                // on the first such broadcast.
                if (pinlv1 - pinlv2 == 1) {
                    dem1++;
                    if (dem1 == 1) {
                        pinlv3 = level * 100 / scale;
                        time1 = System.currentTimeMillis() / 1000;
                        Pref.putLong("time1_V2", time1);
                    }
                }
                pinlv4 = level * 100 / scale;
                // pinlv3 is 0 until the start is recorded, so this needs a further drop of exactly
                // one percent after the start.
                if (pinlv3 - pinlv4 == 1) {
                    dem2++;
                    if (dem2 == 1) {
                        time2 = System.currentTimeMillis() / 1000;
                        Pref.putLong("time2_V2", time2);
                        // Reads both times back from Pref. For example, time1 = 1000 and time2 =
                        // 1108 give 108 * 100 = 10800 seconds for a full discharge.
                        TOTAL_TIME = (int) (Pref.getLong("time2_V2", 0) - Pref.getLong("time1_V2", 0)) * 100;
                        Pref.putInt("TOTAL_TIME_V2", TOTAL_TIME);
                        // One second later runnable_thoigianpin clears the discharge state so a
                        // fresh cycle can begin.
                        mHandler_thoigian.postDelayed(runnable_thoigianpin, 1000);
                    }
                }
                // setStatus runs after TOTAL_TIME_V2 may have been updated, so usage estimates use
                // this broadcast's measurement. It runs before tinhthoigiansac, so charge
                // estimates use the TONG_GIO_SAC_V2 from an earlier broadcast.
                setStatus(status);
                tinhthoigiansac();
            } else if (!Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                // The activity opens only with a connected network and SETTINGSACPIN enabled,
                // which defaults to true.
                if (isNetworkAvailable(context) && Pref.getBoolean("SETTINGSACPIN", true)) {
                    try {
                        Intent dialogIntent = new Intent(context, SacDuocCamActivity.class);
                        // NEW_TASK is needed to start an activity from a receiver context that is
                        // not an activity. CLEAR_TASK replaces any existing task for it.
                        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(dialogIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Ends a cool-down: clears COOL_DOWNS_V2 so the next broadcast stores the raw temperature and
     * shows the notification again above 35.0 ℃.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Pref.putBoolean("COOL_DOWNS_V2", false);
            mHandler.removeCallbacks(runnable);
        }
    };

    /**
     * Resets every discharge counter and reading, so the next broadcast records a new pinlv1.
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
            mHandler_thoigian.removeCallbacks(runnable_thoigianpin);
        }
    };

    /**
     * Resets every charge counter, reading and timestamp, so tinhthoigiansac starts from a new
     * baseline on its next call.
     */
    Runnable runnable_demsac = new Runnable() {
        @Override
        public void run() {
            dem_sac1 = 0;
            dem_sac3 = 0;
            dem_sac2 = 0;
            time_sac1 = 0;
            time_sac2 = 0;
            pin_saclv1 = 0;
            pin_saclv2 = 0;
            pin_saclv3 = 0;
            pin_saclv4 = 0;
            mHandler_demsac.removeCallbacks(runnable_demsac);
        }
    };

    /**
     * Builds a notification from the noti_nhietdo layout showing nhietdo. Tapping it opens
     * PhoneCoolerScan. It always uses the same id, so each call replaces the one already shown.
     */
    public void notification(String nhietdo, int mucpin) {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.noti_nhietdo);
        // The second argument to setSmallIcon selects a level within the battery_level drawable;
        // the caller passes the temperature in tenths.
        NotificationCompat.Builder mBuilderTemp = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.battery_level, mucpin).setContent(contentView);
        Intent contain_tent = new Intent(this, PhoneCoolerScan.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Adds the declared parent activities of PhoneCoolerScan to the back stack, so Back from
        // it follows that stack.
        stackBuilder.addParentStack(PhoneCoolerScan.class);

        stackBuilder.addNextIntent(contain_tent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendInt =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.layout_noti, pendInt);
        contentView.setTextViewText(R.id.tv_nhietdo, nhietdo);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(Constants.PHONE_COOLER_NOTIFICATION_NHIETDO, mBuilderTemp.build());
    }
}
