/*
 * Robolectric tests of the anti-theft alarm, driven by clicking the real screens' views. They
 * cover arming it by setting a first password from settings, switching it off and on from the
 * charging screen and from settings, and changing the password. They also cover silencing the
 * alarm that starts when power is unplugged. Each step is checked through the stored Pref values,
 * the latest toast, the status icons, and the state of the service, the shared media player and
 * the vibrator. Camera permission and overlay drawing are granted before each test.
 */
package cooler.phone.smart.dev;

import static cooler.phone.smart.dev.ChargingScreenTest.iconOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import cooler.phone.smart.dev.services.Antitheft;
import cooler.phone.smart.dev.utils.Constants;
import cooler.phone.smart.dev.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntitheftTest extends AppTestCase {

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Sets the text of the field with that id and taps the screen's OK button. All three password
     * screens here use the same button id.
     */
    private static void enter(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void firstTapAsksForPasswordWhichArmsTheAlarm() {
        MainActivity home = (MainActivity) startLauncher();
        home.img_setting.performClick();
        SettingApps settings = next(home);
        // No password is stored yet, so the change-password row is hidden.
        assertEquals(View.GONE, settings.doimk.getVisibility());
        settings.ln_Antitheft.performClick();
        PasswordActivity password = next(settings);

        // An empty password is refused with a toast and leaves the alarm unarmed.
        enter(password, R.id.edt_password, "");
        assertEquals(app.getString(R.string.Enter_password), ShadowToast.getTextOfLatestToast());
        assertFalse(Pref.getBoolean("SETTING_BAOTROM_V2", false));
        // A non-empty password is stored, arms the alarm and closes the screen.
        enter(password, R.id.edt_password, "1234");
        assertEquals("1234", Pref.getString("PASSWORD_BAOTROM_V2", ""));
        assertTrue(Pref.getBoolean("SETTING_BAOTROM_V2", false));
        assertTrue(password.isFinishing());

        // With a password, the rows toggle the alarm.
        SacPin pin = Robolectric.buildActivity(SacPin.class).setup().get();
        // The charging screen opens armed, so its first tap turns the alarm off; idle runs the
        // main-thread work that the tap queued.
        assertEquals(R.drawable.alarm_antithieft_on, iconOf(pin.img_intithieft_alarm_status));
        pin.ln_antitheft.performClick();
        idle();
        assertFalse(Pref.getBoolean("SETTING_BAOTROM_V2", true));
        assertEquals(R.drawable.alarm_antithieft_off, iconOf(pin.img_intithieft_alarm_status));
        assertEquals(app.getString(R.string.baotrom_tat), ShadowToast.getTextOfLatestToast());
        // A new settings screen reads the unarmed state. Because a password now exists, tapping
        // its row re-arms the alarm without asking for one.
        settings = Robolectric.buildActivity(SettingApps.class).setup().get();
        assertFalse(settings.cb_Antitheft.isChecked());
        settings.ln_Antitheft.performClick();
        assertTrue(Pref.getBoolean("SETTING_BAOTROM_V2", false));
        assertTrue(settings.cb_Antitheft.isChecked());
    }

    @Test
    public void settingsToggleChargingScreenAndChangePassword() {
        // A stored password makes the change-password row visible.
        Pref.putString("PASSWORD_BAOTROM_V2", "1234");
        SettingApps settings = Robolectric.buildActivity(SettingApps.class).setup().get();
        // The charging-screen setting is on by default, and tapping the row switches it off.
        assertTrue(settings.cb_batterycharge.isChecked());
        settings.ln_charge_battery.performClick();
        assertFalse(Pref.getBoolean("SETTINGSACPIN", true));
        assertFalse(settings.cb_batterycharge.isChecked());

        assertEquals(View.VISIBLE, settings.doimk.getVisibility());
        settings.doimk.performClick();
        ChangePassWord change = next(settings);
        change.edt_old_pass.setText("1234");
        // The old password is right but the new one is empty, so the change is refused as empty.
        enter(change, R.id.edt_newpass, "");
        assertEquals(app.getString(R.string.Enter_password), ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused and the stored password is kept.
        change.edt_old_pass.setText("9999");
        enter(change, R.id.edt_newpass, "5678");
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", Pref.getString("PASSWORD_BAOTROM_V2", ""));
        change.edt_old_pass.setText("1234");
        enter(change, R.id.edt_newpass, "5678");
        assertEquals(app.getString(R.string.luumatkhauthanhcong), ShadowToast.getTextOfLatestToast());
        assertEquals("5678", Pref.getString("PASSWORD_BAOTROM_V2", ""));
    }

    @Test
    public void unpluggedAlarmSoundsUntilTheRightPassword() {
        // Cleared so the assertions below see only the player and vibrator that this test's alarm
        // creates.
        Constants.player = null;
        Constants.vibrator = null;
        // Every media source gets a 400 ms duration and no preparation delay, so the alarm's
        // player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        Pref.putString("PASSWORD_BAOTROM_V2", "1234");
        Pref.putBoolean("SETTING_BAOTROM_V2", true);
        // As the battery service does on power disconnected (API 26 and up).
        app.startForegroundService(new Intent(app, Antitheft.class));
        // The service intent the app asked for is run through create and one start command, as the
        // system would run it.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<Antitheft> service = Robolectric.buildService(Antitheft.class, started).create().startCommand(0, 1);
        // The stop screen opens in a new, cleared task.
        StopAlarm stop = Robolectric.buildActivity(StopAlarm.class, new Intent(app, StopAlarm.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)).setup().get();

        // The service went to the foreground using the anti-theft notification id.
        assertEquals(Constants.NOTIFICATION_BAOTROM, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(Constants.player.isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        enter(stop, R.id.edt_password, "");
        assertEquals(app.getString(R.string.Enter_password), ShadowToast.getTextOfLatestToast());
        // A wrong password keeps the alarm running and the screen open.
        enter(stop, R.id.edt_password, "12345");
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStoppedService());
        assertFalse(stop.isFinishing());

        enter(stop, R.id.edt_password, "1234");
        // The right password stops the service and closes the screen.
        assertEquals(Antitheft.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(stop.isFinishing());
        // Destroying the service clears the shared player and stops the vibration.
        service.destroy();
        assertNull(Constants.player);
        assertFalse(shadowOf(vibrator).isVibrating());
    }
}
