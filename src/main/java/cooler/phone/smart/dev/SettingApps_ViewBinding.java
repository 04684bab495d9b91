/*
 * Fills and clears the @BindView fields of SettingApps. The constructor looks up each view by id
 * under a root view and casts it to the field's type, and unbind sets every field back to null.
 * The quoted field name passed to findRequiredViewAsType goes into the error raised when a view is
 * missing or has another type.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class SettingApps_ViewBinding implements Unbinder {
  private SettingApps target;

  /**
   * The decor view is the window's root, so every id in the content layout is found under it; this
   * needs setContentView to have run first.
   */
  @UiThread
  public SettingApps_ViewBinding(SettingApps target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingApps_ViewBinding(SettingApps target, View source) {
    this.target = target;

    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ln_Antitheft = Utils.findRequiredViewAsType(source, R.id.ln_Antitheft, "field 'ln_Antitheft'", LinearLayout.class);
    target.lnBatteryFull = Utils.findRequiredViewAsType(source, R.id.lnBatteryFull, "field 'lnBatteryFull'", LinearLayout.class);
    target.cb_Antitheft = Utils.findRequiredViewAsType(source, R.id.cb_Antitheft, "field 'cb_Antitheft'", CheckBox.class);
    target.cb_BatteryFullAlarm = Utils.findRequiredViewAsType(source, R.id.cb_BatteryFullAlarm, "field 'cb_BatteryFullAlarm'", CheckBox.class);
    target.doimk = Utils.findRequiredViewAsType(source, R.id.doimk, "field 'doimk'", LinearLayout.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.ln_charge_battery = Utils.findRequiredViewAsType(source, R.id.ln_charge_battery, "field 'ln_charge_battery'", LinearLayout.class);
    target.cb_batterycharge = Utils.findRequiredViewAsType(source, R.id.cb_batterycharge, "field 'cb_batterycharge'", CheckBox.class);
  }

  /**
   * target is cleared before the fields, so a second unbind finds it null and throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingApps target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.ln_Antitheft = null;
    target.lnBatteryFull = null;
    target.cb_Antitheft = null;
    target.cb_BatteryFullAlarm = null;
    target.doimk = null;
    target.img_back = null;
    target.ln_charge_battery = null;
    target.cb_batterycharge = null;
  }
}
