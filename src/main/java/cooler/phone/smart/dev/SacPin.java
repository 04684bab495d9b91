/*
 * Shows battery state and two alarm toggles on one screen. onCreate binds the views, loads an ad,
 * sets each toggle icon from its stored Pref flag, and registers BatteryBroadcastReceiver for
 * ACTION_BATTERY_CHANGED; onDestroy unregisters it. Each battery broadcast updates the wave gauge,
 * the hour and minute texts read from Pref, and the shared static statusChanger through setStatus.
 * The click handlers flip the Pref flags "BAOPINDAY_V2" and "SETTING_BAOTROM_V2" and swap the
 * matching icon, so Pref.init must run before any of them read Pref.
 */
package cooler.phone.smart.dev;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import cooler.phone.smart.dev.utils.Pref;

import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

public class SacPin extends AppCompatActivity {
    /**
     * Static, so any code holding the class sees the latest value set by setStatus: "dangsac"
     * while charging, "pinday" when full, empty for unknown or discharging; it stays empty until
     * the first broadcast.
     */
    public static String statusChanger = "";
    @BindView(R.id.ln_antitheft)
    LinearLayout ln_antitheft;
    @BindView(R.id.ln_charge_alarm)
    LinearLayout ln_charge_alarm;
    @BindView(R.id.wave_battery)
    WaveLoadingView wave_battery;
    @BindView(R.id.txtGioSac)
    TextView txtGioSac;
    @BindView(R.id.txtPhutSac)
    TextView txtPhutSac;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_intithieft_alarm_status)
    ImageView img_intithieft_alarm_status;
    @BindView(R.id.img_charge_alarm_status)
    ImageView img_charge_alarm_status;

    /**
     * Created and registered in onCreate; onDestroy unregisters this same instance, so it must not
     * be replaced in between.
     */
    private BatteryBroadcastReceiver batteryBroadcastReceiver;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Flips "BAOPINDAY_V2": a stored true becomes false with the off icon and toast, and anything
     * else, including an unset key read as false, becomes true with the on icon, so the icon stays
     * in step with the flag that onCreate reads.
     */
    @OnClick(R.id.ln_charge_alarm)
    void ClickChargeAlarm() {

        if (Pref.getBoolean("BAOPINDAY_V2", false) == true) {

            Pref.putBoolean("BAOPINDAY_V2", false);
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_off);

            Toast.makeText(this, getString(R.string.pinday_tat), Toast.LENGTH_SHORT).show();


        } else {
            Pref.putBoolean("BAOPINDAY_V2", true);
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_on);

            Toast.makeText(this, getString(R.string.pinday_bat), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * On API 22 and up, a missing CAMERA grant leads only to checkPermissionFlash and leaves the
     * flag unchanged for this tap. Otherwise, and on older APIs, both branches run the same steps:
     * an empty "PASSWORD_BAOTROM_V2" opens PasswordActivity instead of toggling, so the alarm
     * cannot be switched on before a password is stored, and with a password "SETTING_BAOTROM_V2"
     * is flipped like the charge flag.
     */
    @OnClick(R.id.ln_antitheft)
    void ClickAntitheft() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                checkPermissionFlash();
            }else {
                if (Pref.getString("PASSWORD_BAOTROM_V2", "").equalsIgnoreCase("")) {
                    startActivity(new Intent(SacPin.this, PasswordActivity.class));
                } else if (Pref.getBoolean("SETTING_BAOTROM_V2", false) == true) {

                    Pref.putBoolean("SETTING_BAOTROM_V2", false);
                    img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_off);

                    Toast.makeText(this, getString(R.string.baotrom_tat), Toast.LENGTH_SHORT).show();
                } else {
                    Pref.putBoolean("SETTING_BAOTROM_V2", true);
                    img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_on);
                    Toast.makeText(this, getString(R.string.baotrom_bat), Toast.LENGTH_SHORT).show();
                }
            }
        }
        else {

            if (Pref.getString("PASSWORD_BAOTROM_V2", "").equalsIgnoreCase("")) {
                startActivity(new Intent(SacPin.this, PasswordActivity.class));
            } else if (Pref.getBoolean("SETTING_BAOTROM_V2", false) == true) {

                Pref.putBoolean("SETTING_BAOTROM_V2", false);
                img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_off);

                Toast.makeText(this, getString(R.string.baotrom_tat), Toast.LENGTH_SHORT).show();
            } else {
                Pref.putBoolean("SETTING_BAOTROM_V2", true);
                img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_on);
                Toast.makeText(this, getString(R.string.baotrom_bat), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * On API 23 and up, opens the overlay settings screen for this package with request code 1234
     * when overlays are not yet allowed. Separately, it requests CAMERA with request code 2 if
     * that is not granted. The toggle itself only happens on a later tap of the antitheft row.
     */
    private void checkPermissionFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);
        }
    }

    @OnClick(R.id.img_back)
    void Clickback() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac_pin_finish);
        ButterKnife.bind(this);

        // Must come before the icon checks below and before the receiver is registered, since both
        // read Pref.
        Pref.init(this);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Visibility follows the load result: the ad is shown on success, and set to GONE on
        // failure so the layout gives its space back.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
            }
        });

        // Absent keys read as false, so on a first run both icons start in the off state.
        if (Pref.getBoolean("SETTING_BAOTROM_V2", false)) {
            img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_on);
        } else {
            img_intithieft_alarm_status.setImageResource(R.drawable.alarm_antithieft_off);
        }
        if (Pref.getBoolean("BAOPINDAY_V2", false)) {
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_on);
        } else {
            img_charge_alarm_status.setImageResource(R.drawable.alarm_full_charge_off);
        }
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and fills the gauge without waiting for a change.
        registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }


    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int batteryLevel;
                DecimalFormat df = new DecimalFormat("0.0");
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                int temper = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                setStatus(status);
                // Integer percent: level 45 with scale 50 gives 45 * 100 / 50 = 90; a missing
                // scale defaults to 100, so the raw level is used as is.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                        / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                wave_battery.setProgressValue(batteryLevel);

                wave_battery.setCenterTitle(batteryLevel + "%");


                // Hours come from "GIOSAC_V2", default 1: a value below 5 gets a leading zero, so
                // 2 shows "02", while any value of 5 or more shows "03".
                if (Pref.getInt("GIOSAC_V2", 1) < 5) {
                    txtGioSac.setText("0" + Pref.getInt("GIOSAC_V2", 1));
                } else {
                    txtGioSac.setText("03");
                }
                // Pad single-digit minutes with a leading zero
                if (Pref.getInt("PHUTSAC_V2", 1) < 10) {
                    // For example, 7 shows "07", while 12 goes to the else branch and shows "12"
                    // unchanged.
                    txtPhutSac.setText("0" + Pref.getInt("PHUTSAC_V2", 1));
                } else {
                    txtPhutSac.setText("" + Pref.getInt("PHUTSAC_V2", 1));
                }
            }
        }
    }

    /**
     * Called by each battery broadcast before the gauge is updated, mapping BatteryManager status
     * codes onto the static statusChanger.
     */
    public void setStatus(int status) {
        // NOT_CHARGING and other values leave the previous status unchanged
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                statusChanger = "";
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusChanger = "dangsac";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusChanger = "";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusChanger = "pinday";
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(batteryBroadcastReceiver);
        super.onDestroy();
    }
}
