/*
 * Wires BackupDialog's four annotated view fields from a root view and nulls them on unbind, in
 * the same way as the binding for AppDetailDialog. Lookups fail at once if an id is absent or has
 * the wrong type, and unbind may run only once, throwing IllegalStateException on a repeat.
 */
package cooler.phone.smart.dev.filmanager.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cooler.phone.smart.dev.R;

public class BackupDialog_ViewBinding implements Unbinder {
  private BackupDialog target;

  @UiThread
  public BackupDialog_ViewBinding(BackupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupDialog_ViewBinding(BackupDialog target, View source) {
    this.target = target;

    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.tvPositive, "field 'tvPositive'", TextView.class);
    // Looked up as ProgressBar, so the layout must use that class or a subclass under this id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears only the view fields; appInfo and pathBackup stay set on the dialog.
    target.tvPositive = null;
    target.progressBar = null;
    target.tvPercent = null;
    target.tvInfo = null;
  }
}
