/*
 * Connects a SacPin to its layout. The constructor looks up each required view by id, casts it to
 * the field's type and stores it in the activity, throwing if a view is missing or of the wrong
 * type. Three of the views also get debouncing click listeners that call ClickAntitheft,
 * ClickChargeAlarm and Clickback, and those views are kept here so unbind can detach them. unbind
 * clears every field and listener and may run only once.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import me.itangqi.waveloadingview.WaveLoadingView;

public class SacPin_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private SacPin target;

  /**
   * Only views that got a listener are kept, so unbind removes exactly the listeners set in the
   * constructor.
   */
  private View viewAntitheft;

  private View viewChargeAlarm;

  private View viewBack;

  @UiThread
  public SacPin_ViewBinding(SacPin target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SacPin_ViewBinding(final SacPin target, View source) {
    this.target = target;

    target.wave_battery = Utils.findRequiredViewAsType(source, R.id.wave_battery, "field 'wave_battery'", WaveLoadingView.class);
    View view;
    // Looked up once as a plain View and then cast, so the field and the listener share the same
    // instance.
    view = Utils.findRequiredView(source, R.id.ln_antitheft, "field 'ln_antitheft' and method 'ClickAntitheft'");
    target.ln_antitheft = Utils.castView(view, R.id.ln_antitheft, "field 'ln_antitheft'", LinearLayout.class);
    viewAntitheft = view;
    // Debouncing drops a click that comes too soon after another, so a quick double tap flips a
    // flag once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ClickAntitheft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_charge_alarm, "field 'ln_charge_alarm' and method 'ClickChargeAlarm'");
    target.ln_charge_alarm = Utils.castView(view, R.id.ln_charge_alarm, "field 'ln_charge_alarm'", LinearLayout.class);
    viewChargeAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ClickChargeAlarm();
      }
    });
    target.txtGioSac = Utils.findRequiredViewAsType(source, R.id.txtGioSac, "field 'txtGioSac'", TextView.class);
    target.txtPhutSac = Utils.findRequiredViewAsType(source, R.id.txtPhutSac, "field 'txtPhutSac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'Clickback'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.Clickback();
      }
    });
    target.img_intithieft_alarm_status = Utils.findRequiredViewAsType(source, R.id.img_intithieft_alarm_status, "field 'img_intithieft_alarm_status'", ImageView.class);
    target.img_charge_alarm_status = Utils.findRequiredViewAsType(source, R.id.img_charge_alarm_status, "field 'img_charge_alarm_status'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SacPin target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wave_battery = null;
    target.ln_antitheft = null;
    target.ln_charge_alarm = null;
    target.txtGioSac = null;
    target.txtPhutSac = null;
    target.img_back = null;
    target.img_intithieft_alarm_status = null;
    target.img_charge_alarm_status = null;
    target.mAdView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes after unbinding.
    viewAntitheft.setOnClickListener(null);
    viewAntitheft = null;
    viewChargeAlarm.setOnClickListener(null);
    viewChargeAlarm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
