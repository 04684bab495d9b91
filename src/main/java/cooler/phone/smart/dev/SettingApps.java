/*
 * Settings screen with three switches stored in Pref: the Antitheft switch under
 * SETTING_BAOTROM_V2, the battery-full alarm under BAOPINDAY_V2 and the charge switch under
 * SETTINGSACPIN. onCreate binds the views, starts the banner ad and copies each stored flag onto
 * its check box; each tap then flips a flag and its box together. On Android M and later, the
 * first two switches go through checkPermissionFlash or checkbaopinday. These may open the overlay
 * permission screen, and they flip only once the camera permission is granted. The Antitheft
 * switch also needs a stored PASSWORD_BAOTROM_V2, and until one exists the doimk row stays hidden.
 */
package cooler.phone.smart.dev;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import cooler.phone.smart.dev.utils.Pref;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECEIVE_SMS;

/**
 * Acts as its own click listener, so one onClick serves all five rows by switching on the view id.
 */
public class SettingApps extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are package-private because SettingApps_ViewBinding, in the same package,
     * assigns them directly.
     */
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.ln_Antitheft)
    LinearLayout ln_Antitheft;
    @BindView(R.id.lnBatteryFull)
    LinearLayout lnBatteryFull;
    @BindView(R.id.cb_Antitheft)
    CheckBox cb_Antitheft;
    @BindView(R.id.cb_BatteryFullAlarm)
    CheckBox cb_BatteryFullAlarm;
    @BindView(R.id.doimk)
    LinearLayout doimk;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.ln_charge_battery)
    LinearLayout ln_charge_battery;
    @BindView(R.id.cb_batterycharge)
    CheckBox cb_batterycharge;
    /**
     * ButterKnife.bind must come before any use of the fields below, since the bound views are
     * null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app);
        ButterKnife.bind(SettingApps.this);
        Pref.init(this);
        //Quảng cáo
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(SettingApps.this, getResources().getString(R.string.appid));
        ln_Antitheft.setOnClickListener(this);
        lnBatteryFull.setOnClickListener(this);
        doimk.setOnClickListener(this);
        img_back.setOnClickListener(this);
        ln_charge_battery.setOnClickListener(this);
        // Each box mirrors its stored flag; the Antitheft and battery-full flags default to false
        // and the charge flag to true when never written.
        if(Pref.getBoolean("SETTING_BAOTROM_V2",false)){
            cb_Antitheft.setChecked(true);
        }else {
            cb_Antitheft.setChecked(false);
        }
        if (Pref.getBoolean("BAOPINDAY_V2",false)) {
            cb_BatteryFullAlarm.setChecked(true);
        }else{
            cb_BatteryFullAlarm.setChecked(false);
        }
        // An unset password reads as the default empty string, which hides doimk; any stored
        // password shows it.
        if (Pref.getString("PASSWORD_BAOTROM_V2","").equalsIgnoreCase("")) {
            doimk.setVisibility(View.GONE);
        }else {
            doimk.setVisibility(View.VISIBLE);
        }
        if(Pref.getBoolean("SETTINGSACPIN",true)){
            cb_batterycharge.setChecked(true);
        }else {
            cb_batterycharge.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ln_Antitheft:
                // From M on, the toggle goes through checkPermissionFlash, which adds the overlay
                // and camera steps; below M the password check and toggle run inline, as runtime
                // permissions do not exist there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermissionFlash();
                }else {
                    // Without a stored password the tap opens PasswordActivity and leaves the flag
                    // alone; this screen stays open, unlike the M path, which finishes.
                    if (Pref.getString("PASSWORD_BAOTROM_V2", "").equals("")) {
                        Intent intent = new Intent(SettingApps.this, PasswordActivity.class);
                        startActivity(intent);
                    } else {
                        if (Pref.getBoolean("SETTING_BAOTROM_V2", false)) {
                            Pref.putBoolean("SETTING_BAOTROM_V2", false);
                            cb_Antitheft.setChecked(false);
                        } else {
                            Pref.putBoolean("SETTING_BAOTROM_V2", true);
                            cb_Antitheft.setChecked(true);
                        }
                    }
                }

                break;
            case R.id.lnBatteryFull:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkbaopinday();
                }else {
                    if(Pref.getBoolean("BAOPINDAY_V2",false)){
                        Pref.putBoolean("BAOPINDAY_V2",false);
                        cb_BatteryFullAlarm.setChecked(false);
                    }else {
                        Pref.putBoolean("BAOPINDAY_V2",true);
                        cb_BatteryFullAlarm.setChecked(true);
                    }
                }

                break;
            // Finishing here removes this screen from the back stack under ChangePassWord.
            case R.id.doimk:
                Intent titent = new Intent(this, ChangePassWord.class);
                startActivity(titent);
                finish();
                break;
            // The back arrow starts MainActivity explicitly instead of only finishing.
            case R.id.img_back:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ln_charge_battery:
                // The charge flag has no permission step on any version; it reads with default
                // true to match onCreate.
                if(Pref.getBoolean("SETTINGSACPIN",true)){
                    Pref.putBoolean("SETTINGSACPIN",false);
                    cb_batterycharge.setChecked(false);
                }else {
                    Pref.putBoolean("SETTINGSACPIN",true);
                    cb_batterycharge.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when all five permissions are granted; any single missing one makes it
     * false.
     */
    private boolean checkPermission() {
        int locationPermission = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION);
        int camerPermission = ContextCompat.checkSelfPermission(this, CAMERA);
        int readContact = ContextCompat.checkSelfPermission(this, READ_CONTACTS);
        int recivePermission = ContextCompat.checkSelfPermission(this, RECEIVE_SMS);
        int phoneStatePermission = ContextCompat.checkSelfPermission(this, READ_PHONE_STATE);
        return ((locationPermission == PackageManager.PERMISSION_GRANTED && camerPermission == PackageManager.PERMISSION_GRANTED && readContact == PackageManager.PERMISSION_GRANTED && recivePermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED));
    }

    /**
     * Starting the overlay screen (request code 1234) does not stop this method; the flip below
     * depends only on the camera permission. Without that permission it requests CAMERA with code
     * 2 and returns without flipping.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissionFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse
                        ("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }

        int cameraPerm = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        // If camera permission is not granted to this application
        if (cameraPerm != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);

        } else {
            // With no password stored, PasswordActivity opens and this screen finishes instead of
            // flipping the flag.
            if (Pref.getString("PASSWORD_BAOTROM_V2", "").equalsIgnoreCase("")) {
                Intent intent = new Intent(getApplicationContext(), PasswordActivity.class);
                startActivity(intent);
                finish();
            }else{
                if(Pref.getBoolean("SETTING_BAOTROM_V2",false)){
                    Pref.putBoolean("SETTING_BAOTROM_V2",false);
                    cb_Antitheft.setChecked(false);
                }else{
                    Pref.putBoolean("SETTING_BAOTROM_V2",true);
                    cb_Antitheft.setChecked(true);
                }
            }
        }
    }

    /**
     * Same overlay and camera steps as checkPermissionFlash but with no password check; once the
     * camera permission is granted, BAOPINDAY_V2 and its box flip.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkbaopinday() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse
                        ("package:" + getPackageName()));
                startActivityForResult(intent, 1234);
            }
        }

        int cameraPerm = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CAMERA);
        // If camera permission is not granted to this application
        if (cameraPerm != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, 2);

        } else {
            if (Pref.getBoolean("BAOPINDAY_V2", false)) {
                Pref.putBoolean("BAOPINDAY_V2", false);
                cb_BatteryFullAlarm.setChecked(false);
            } else {
                Pref.putBoolean("BAOPINDAY_V2", true);
                cb_BatteryFullAlarm.setChecked(true);
            }
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
