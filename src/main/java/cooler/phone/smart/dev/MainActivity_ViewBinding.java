/*
 * Connects MainActivity's view fields to the views in its layout, and releases them again through
 * Butterknife's Unbinder. The one-argument constructor roots the lookup at the window's decor
 * view, and the two-argument one roots it at any given view. Each field is filled with the view of
 * the matching id, cast to the field's declared type. unbind nulls the same fields so the activity
 * stops referencing its views, and it may be called only once.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching from the decor view covers the whole window content, so the activity's layout must
    // already be in place or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or its view has another type. The quoted
    // field name is used in that error message.
    target.ll_ROM = Utils.findRequiredViewAsType(source, R.id.ll_ROM, "field 'll_ROM'", LinearLayout.class);
    target.softlist = Utils.findRequiredViewAsType(source, R.id.softlist, "field 'softlist'", ListView.class);
    target.tv_nhietdo = Utils.findRequiredViewAsType(source, R.id.tv_nhietdo, "field 'tv_nhietdo'", TextView.class);
    target.SeekBar_RAM = Utils.findRequiredViewAsType(source, R.id.SeekBar_RAM, "field 'SeekBar_RAM'", ProgressBar.class);
    target.SeekBar_ROM = Utils.findRequiredViewAsType(source, R.id.SeekBar_ROM, "field 'SeekBar_ROM'", ProgressBar.class);
    target.tv_temp_atten = Utils.findRequiredViewAsType(source, R.id.tv_temp_atten, "field 'tv_temp_atten'", TextView.class);
    target.title_ram = Utils.findRequiredViewAsType(source, R.id.title_ram, "field 'title_ram'", TextView.class);
    target.title_rom = Utils.findRequiredViewAsType(source, R.id.title_rom, "field 'title_rom'", TextView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'rippleBackground'", RippleBackground.class);
    target.img_setting = Utils.findRequiredViewAsType(source, R.id.img_setting, "field 'img_setting'", ImageView.class);
    target.ll_ram_booster = Utils.findRequiredViewAsType(source, R.id.ll_ram_booster, "field 'll_ram_booster'", LinearLayout.class);
    target.ln_bg_home = Utils.findRequiredViewAsType(source, R.id.ln_bg_home, "field 'ln_bg_home'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws. Clearing target first is what makes that check catch every later
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_ROM = null;
    target.softlist = null;
    target.tv_nhietdo = null;
    target.SeekBar_RAM = null;
    target.SeekBar_ROM = null;
    target.tv_temp_atten = null;
    target.title_ram = null;
    target.title_rom = null;
    target.rippleBackground = null;
    target.img_setting = null;
    target.ll_ram_booster = null;
    target.ln_bg_home = null;
  }
}
