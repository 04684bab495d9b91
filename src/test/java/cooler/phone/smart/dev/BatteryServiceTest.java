/*
 * Robolectric tests of the battery services and the receivers around them. They cover the stored
 * temperature and the charge-time estimate, the notifications the services post, starting at boot,
 * and power connect and disconnect handling by both the manifest receiver and the running service.
 * They also cover the full-charge alarm. The tests send sticky battery-change broadcasts with a
 * chosen level, status and temperature, then read Pref keys and inflate the notifications' custom
 * views to read text and click rows. Before each test the shared player and vibrator are cleared,
 * and media gets a 400 ms duration so alarms can play.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.widget.TextView;

import cooler.phone.smart.dev.broadcasts.RebootReceiver;
import cooler.phone.smart.dev.services.Antitheft;
import cooler.phone.smart.dev.services.ServiceAndroid7;
import cooler.phone.smart.dev.services.ServiceBatteryAndroid8;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest extends AppTestCase {
    private ShadowNotificationManager notifications;

    @Before
    public void reset() {
        Constants.player = null;
        Constants.vibrator = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Runs the service that was started last, as the system does. */
    private <T extends Service> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        // Fails if the last service the app started is of another type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Created, then given one start command with flags 0 and start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private void battery(int level, int status, int temperature) {
        // Sticky, so a receiver registered later still gets the latest state. A scale of 100 makes
        // the level a percentage, and the temperature is in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
        idle();
    }

    private String text(Notification notification, int id) {
        // Inflates the notification's custom view so its text can be read.
        return ((TextView) notification.contentView.apply(app, null).findViewById(id)).getText().toString();
    }

    private static String target(PendingIntent intent) {
        // The last saved intent is the activity the PendingIntent opens; any earlier ones form its
        // back stack.
        Intent[] intents = shadowOf(intent).getSavedIntents();
        return intents[intents.length - 1].getComponent().getClassName();
    }

    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeStartsServiceThatStoresTemperatureAndChargeTime() {
        // Opening the home screen starts the battery service.
        startLauncher();
        ServiceBatteryAndroid8 service = started(ServiceBatteryAndroid8.class);
        battery(63, BatteryManager.BATTERY_STATUS_CHARGING, 412);

        // Stored raw in tenths of a degree, so 412 is shown as 41.2.
        assertEquals(412, Pref.getInt("NhietDoS_V3", 0));
        // Notification 123 is posted at 41.2 degrees and is gone at 34.2 further down.
        Notification hot = notifications.getNotification(123);
        assertEquals("41.2\u2103", text(hot, R.id.tv_nhietdo));
        assertEquals(PhoneCoolerClean.class.getName(), target(hot.contentIntent));
        // 121 is the id of the foreground status notification, which shows the temperature and
        // today's date.
        assertEquals(121, shadowOf(service).getLastForegroundNotificationId());
        Notification status = shadowOf(service).getLastForegroundNotification();
        assertEquals("41.2\u2103", text(status, R.id.tv_nhietdo));
        assertEquals(new SimpleDateFormat("EEE, dd MMMM").format(new Date()), text(status, R.id.tv_date));
        // 7300 s for a full charge, 37 % left: 2701 s, under an hour.
        assertEquals(0, Pref.getInt("GIOSAC_V2", -1));
        // 2701 s is 45 minutes and 1 second, and only whole minutes are kept.
        assertEquals(45, Pref.getInt("PHUTSAC_V2", 0));

        // While cooling, the offset is taken off, the warning goes and the row opens the finished screen.
        Pref.putBoolean("COOL_DOWNS_V2", true);
        Pref.putInt("RANDOMS_V2", 70);
        battery(63, BatteryManager.BATTERY_STATUS_CHARGING, 412);
        // The offset of 70 is taken off, so 412 - 70 = 342, shown as 34.2.
        assertEquals(342, Pref.getInt("NhietDoS_V3", 0));
        assertNull(notifications.getNotification(123));
        status = shadowOf(service).getLastForegroundNotification();
        assertEquals("34.2\u2103", text(status, R.id.tv_nhietdo));
        status.contentView.apply(app, null).findViewById(R.id.ln_temp).performClick();
        idle();
        assertEquals(FinishCooler.class.getName(), nextActivity());
    }

    @Test
    public void bootStartsServiceUnlessItRuns() {
        // With no battery service running, the boot broadcast starts it.
        send(Intent.ACTION_BOOT_COMPLETED);
        started(ServiceBatteryAndroid8.class);

        // The service is now reported as running, so neither a second boot broadcast nor the home
        // screen starts anything.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, ServiceBatteryAndroid8.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        send(Intent.ACTION_BOOT_COMPLETED);
        startLauncher();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** A power-connected broadcast opens the splash; a power-disconnected one starts the alarm if armed. */
    private void powerBroadcasts() {
        // The splash opens in a new, cleared task, and it is the only activity started.
        send(Intent.ACTION_POWER_CONNECTED);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SacDuocCamActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Unplugging does nothing while the alarm is off. Once armed, it starts the alarm service
        // and then its stop screen.
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertNull(shadowOf(app).getNextStartedActivity());
        Pref.putBoolean("SETTING_BAOTROM_V2", true);
        send(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals(Antitheft.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(StopAlarm.class.getName(), nextActivity());
    }

    @Test
    public void serviceHandlesPowerBroadcastsFromApi26() {
        startLauncher();
        started(ServiceBatteryAndroid8.class);
        // From API 26 these broadcasts no longer reach the receiver that the manifest declares.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_POWER_CONNECTED))) {
            // Only the manifest-declared receiver is removed, so the broadcasts that follow are
            // handled by the receiver the running service registered.
            if (receiver instanceof RebootReceiver) {
                app.unregisterReceiver(receiver);
            }
        }
        powerBroadcasts();
    }

    @Test
    public void manifestReceiverHandlesPowerBroadcasts() {
        // With no service running, the manifest receiver alone handles the broadcasts.
        powerBroadcasts();
    }

    @Test
    public void fullChargeAlarmSoundsUntilUnpluggedAndAgainAtTheNextFullCharge() {
        // With this Pref on, a full battery sounds the alarm.
        Pref.putBoolean("BAOPINDAY_V2", true);
        startLauncher();
        started(ServiceBatteryAndroid8.class);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Two rounds show that the alarm sounds again at the next full charge after an unplug.
        for (int round = 0; round < 2; round++) {
            battery(99, BatteryManager.BATTERY_STATUS_CHARGING, 300);
            // At 99 % and still charging, nothing sounds yet.
            assertNull(Constants.player);
            battery(100, BatteryManager.BATTERY_STATUS_FULL, 300);
            assertTrue(Constants.player.isPlaying());
            assertTrue(shadowOf(vibrator).isVibrating());
            // 125 is the full-charge notification, which opens the home screen. At 30.0 degrees,
            // notification 123 is not posted.
            assertEquals(MainActivity.class.getName(), target(notifications.getNotification(125).contentIntent));
            assertNull(notifications.getNotification(123));

            // Unplugging stops the sound and the vibration and removes the notification.
            send(Intent.ACTION_POWER_DISCONNECTED);
            assertNull(Constants.player);
            assertFalse(shadowOf(vibrator).isVibrating());
            assertNull(notifications.getNotification(125));
        }
    }

    @Test
    public void serviceBelowApi26StoresTemperatureAndChargeTime() {
        // Only created, with no start command, yet it still reacts to the battery broadcast.
        Robolectric.buildService(ServiceAndroid7.class).create();
        battery(63, BatteryManager.BATTERY_STATUS_CHARGING, 412);
        assertEquals(412, Pref.getInt("NhietDoS_V3", 0));
        Notification hot = notifications.getNotification(123);
        assertEquals("41.2\u2103", text(hot, R.id.tv_nhietdo));
        // In this service, the notification's row opens the scan screen instead of the clean
        // screen.
        hot.contentView.apply(app, null).findViewById(R.id.layout_noti).performClick();
        idle();
        assertEquals(PhoneCoolerScan.class.getName(), nextActivity());
        // The same 63 % charge gives the same 45-minute estimate as the newer service.
        assertEquals(0, Pref.getInt("GIOSAC_V2", -1));
        assertEquals(45, Pref.getInt("PHUTSAC_V2", 0));
    }

    @Test
    public void atOnePercentUnderAnHourOfUseIsLeftAndNoChargeTimeIsTimed() {
        // Both services get the same checks, and the type name labels any failure.
        for (Class<? extends Service> type : Arrays.asList(ServiceAndroid7.class, ServiceBatteryAndroid8.class)) {
            // Set to -1 first, so the 0 checked below must have been written by the service.
            Pref.putInt("GIOSDPIN_V2", -1);
            ServiceController<? extends Service> service = Robolectric.buildService(type).create();
            // At 1 % and discharging, the estimated use time is under an hour, so 0 hours are
            // stored.
            battery(1, BatteryManager.BATTERY_STATUS_DISCHARGING, 300);
            assertEquals(type.getName(), 0, Pref.getInt("GIOSDPIN_V2", -1));
            // With the battery discharging, no charge time is measured, and the key stays at the
            // 7300 s used above.
            assertEquals(type.getName(), 7300, Pref.getInt("TONG_GIO_SAC_V2", 7300));
            // Destroyed so that the next type's service is the only one receiving the broadcast.
            service.destroy();
        }
    }
}
