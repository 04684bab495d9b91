/*
 * Finds RamBooster's five views by id in a source view and stores them in its fields, then clears
 * those fields on unbind. The one-argument constructor uses the window's decor view as the source,
 * so it must run after setContentView. A missing view or a wrong type makes findRequiredViewAsType
 * throw.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RamBooster_ViewBinding implements Unbinder {
  private RamBooster target;

  @UiThread
  public RamBooster_ViewBinding(RamBooster target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RamBooster_ViewBinding(RamBooster target, View source) {
    this.target = target;

    target.fmSuccess = Utils.findRequiredViewAsType(source, R.id.fmSuccess, "field 'fmSuccess'", FrameLayout.class);
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.imgFan, "field 'imgFan'", ImageView.class);
    target.tvBoosting = Utils.findRequiredViewAsType(source, R.id.tvBoosting, "field 'tvBoosting'", TextView.class);
    target.sjdhkf = Utils.findRequiredViewAsType(source, R.id.sjdhkf, "field 'sjdhkf'", TextView.class);
    target.ln_main = Utils.findRequiredViewAsType(source, R.id.ln_main, "field 'ln_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RamBooster target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails with IllegalStateException
    // instead of running twice.
    this.target = null;

    target.fmSuccess = null;
    target.imgFan = null;
    target.tvBoosting = null;
    target.sjdhkf = null;
    target.ln_main = null;
  }
}
