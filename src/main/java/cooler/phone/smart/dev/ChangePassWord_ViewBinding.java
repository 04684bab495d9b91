/*
 * Looks up the four annotated views of ChangePassWord in a given root view, assigns them to its
 * fields, and sets them back to null on unbind.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ChangePassWord_ViewBinding implements Unbinder {
  private ChangePassWord target;

  @UiThread
  public ChangePassWord_ViewBinding(ChangePassWord target) {
    // With no root given, the activity window's decor view is searched, so setContentView must
    // have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePassWord_ViewBinding(ChangePassWord target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    target.edt_old_pass = Utils.findRequiredViewAsType(source, R.id.edt_old_pass, "field 'edt_old_pass'", EditText.class);
    target.edt_newpass = Utils.findRequiredViewAsType(source, R.id.edt_newpass, "field 'edt_newpass'", EditText.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassWord target = this.target;
    // A second unbind fails here, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_ok = null;
    target.edt_old_pass = null;
    target.edt_newpass = null;
    target.mAdView = null;
  }
}
