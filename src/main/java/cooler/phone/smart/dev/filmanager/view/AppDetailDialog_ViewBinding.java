/*
 * Connects AppDetailDialog's annotated view fields to the views under a given root and clears them
 * again on unbind. Each field is found by id and checked against its expected type, so a missing
 * or mismatched view fails at bind time rather than at first use.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cooler.phone.smart.dev.R;

public class AppDetailDialog_ViewBinding implements Unbinder {
  private AppDetailDialog target;

  @UiThread
  public AppDetailDialog_ViewBinding(AppDetailDialog target) {
    // The one-argument form searches the whole decor view, while AppDetailDialog binds against its
    // inflated layout through ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppDetailDialog_ViewBinding(AppDetailDialog target, View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when the id is absent or has the
    // wrong type.
    target.tvNegative = Utils.findRequiredViewAsType(source, R.id.tvNegative, "field 'tvNegative'", TextView.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.imgLogo, "field 'imgLogo'", ImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.tvPackage = Utils.findRequiredViewAsType(source, R.id.tvPackage, "field 'tvPackage'", TextView.class);
    target.tvBackup = Utils.findRequiredViewAsType(source, R.id.tvBackup, "field 'tvBackup'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailDialog target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views; after this, initData or
    // onClick would fail on them.
    target.tvNegative = null;
    target.tvPositive = null;
    target.imgLogo = null;
    target.tvAppName = null;
    target.tvPackage = null;
    target.tvBackup = null;
    target.tvDetail = null;
    target.tvShare = null;
    target.tvDescription = null;
  }
}
