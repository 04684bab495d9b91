/*
 * Fills the ViewHolder's view fields from an item view and clears them again on unbind, which is
 * the work ButterKnife.bind performs for that holder.
 */
package cooler.phone.smart.dev.filmanager.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cooler.phone.smart.dev.R;

public class AppManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppManagerAdapter.ViewHolder target;

  @UiThread
  public AppManagerAdapter$ViewHolder_ViewBinding(AppManagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception that names the field if the id is absent or the view has
    // another type, so a layout change shows up at bind time rather than later as a null.
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
    target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerAdapter.ViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.size = null;
    target.tvUnInstall = null;
    target.vRoot = null;
    target.raidoChecked = null;
  }
}
