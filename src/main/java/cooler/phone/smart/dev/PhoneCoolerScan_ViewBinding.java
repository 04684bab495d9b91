/*
 * Binds the views of PhoneCoolerScan by id into its package-visible fields, the same fields its
 * @BindView annotations declare. The constructor fills every field from a root view, and unbind
 * clears them all. Once cleared, a binding can't be used again.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class PhoneCoolerScan_ViewBinding implements Unbinder {
  private PhoneCoolerScan target;

  @UiThread
  public PhoneCoolerScan_ViewBinding(PhoneCoolerScan target) {
    // Uses the window's decor view as the root, so every view in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCoolerScan_ViewBinding(PhoneCoolerScan target, View source) {
    this.target = target;

    // Each lookup fails with an error that names the field if the id is missing or the view has
    // another type.
    target.lnScan = Utils.findRequiredViewAsType(source, R.id.lnScan, "field 'lnScan'", LinearLayout.class);
    target.lnListView = Utils.findRequiredViewAsType(source, R.id.lnListView, "field 'lnListView'", LinearLayout.class);
    target.softlist = Utils.findRequiredViewAsType(source, R.id.listview, "field 'softlist'", ListView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.btnClean = Utils.findRequiredViewAsType(source, R.id.btnClean, "field 'btnClean'", Button.class);
    target.img_menu = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'img_menu'", ImageView.class);
    target.tv_nhietdo = Utils.findRequiredViewAsType(source, R.id.tv_nhietdo, "field 'tv_nhietdo'", TextView.class);
    target.shimmer = Utils.findRequiredViewAsType(source, R.id.shimmer, "field 'shimmer'", ShimmerFrameLayout.class);
    target.ln_dungluong = Utils.findRequiredViewAsType(source, R.id.ln_dungluong, "field 'ln_dungluong'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCoolerScan target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnScan = null;
    target.lnListView = null;
    target.softlist = null;
    target.img_back = null;
    target.btnClean = null;
    target.img_menu = null;
    target.tv_nhietdo = null;
    target.shimmer = null;
    target.ln_dungluong = null;
    target.imageView = null;
  }
}
