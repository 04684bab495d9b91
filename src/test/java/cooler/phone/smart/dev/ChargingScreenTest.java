/*
 * Tests the charging screen SacPin, reached from the SacDuocCamActivity splash, and the
 * full-charge alarm whose state is the BAOPINDAY_V2 preference, toggled both on that screen and in
 * SettingApps. The charge time shown comes from the GIOSAC_V2 and PHUTSAC_V2 preferences as
 * two-digit numbers. iconOf identifies an ImageView's picture by the resource id its drawable was
 * created from.
 */
package cooler.phone.smart.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;

import cooler.phone.smart.dev.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChargingScreenTest extends AppTestCase {

    /**
     * Works only for drawables loaded from a resource, whose id Robolectric's shadow records.
     */
    static int iconOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chargerSplashOpensChargingScreenWithLevelAndChargeTime() {
        // Hours 2 and minutes 7 are shown as "02" and "07".
        Pref.putInt("GIOSAC_V2", 2);
        Pref.putInt("PHUTSAC_V2", 7);
        // A sticky broadcast is handed to any receiver registered later for
        // ACTION_BATTERY_CHANGED: level 63 of 100, charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 63).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // As the power-connected broadcast opens it.
        Intent plugged = new Intent(app, SacDuocCamActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SacDuocCamActivity splash = Robolectric.buildActivity(SacDuocCamActivity.class, plugged).setup().get();
        // Advancing the main looper 3.2 seconds runs the splash's delayed step, which finishes it.
        ShadowLooper.idleMainLooper(3200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());

        SacPin pin = next(splash);
        assertEquals("02", pin.txtGioSac.getText().toString());
        assertEquals("07", pin.txtPhutSac.getText().toString());
        // With the alarm preference unset, the icon shows the alarm as off.
        assertEquals(R.drawable.alarm_full_charge_off, iconOf(pin.img_charge_alarm_status));

        pin.onBackPressed();
        assertTrue(pin.isFinishing());
    }

    @Test
    public void fullChargeAlarmTogglesOnChargingScreenAndInSettings() {
        SacPin pin = Robolectric.buildActivity(SacPin.class).setup().get();
        // Each click flips BAOPINDAY_V2, swaps the icon and shows a toast for the new state.
        pin.ln_charge_alarm.performClick();
        idle();
        assertTrue(Pref.getBoolean("BAOPINDAY_V2", false));
        assertEquals(R.drawable.alarm_full_charge_on, iconOf(pin.img_charge_alarm_status));
        assertEquals(pin.getString(R.string.pinday_bat), ShadowToast.getTextOfLatestToast());
        pin.ln_charge_alarm.performClick();
        idle();
        assertFalse(Pref.getBoolean("BAOPINDAY_V2", true));
        assertEquals(R.drawable.alarm_full_charge_off, iconOf(pin.img_charge_alarm_status));
        assertEquals(pin.getString(R.string.pinday_tat), ShadowToast.getTextOfLatestToast());

        // In settings the row only asks for the camera permission until it is granted.
        SettingApps settings = Robolectric.buildActivity(SettingApps.class).setup().get();
        // Without the camera permission, a click requests it and leaves the alarm off.
        settings.lnBatteryFull.performClick();
        assertFalse(Pref.getBoolean("BAOPINDAY_V2", false));
        assertEquals(Manifest.permission.CAMERA, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Once granted, the same click turns the alarm on and ticks its checkbox.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        settings.lnBatteryFull.performClick();
        assertTrue(Pref.getBoolean("BAOPINDAY_V2", false));
        assertTrue(settings.cb_BatteryFullAlarm.isChecked());
    }
}
