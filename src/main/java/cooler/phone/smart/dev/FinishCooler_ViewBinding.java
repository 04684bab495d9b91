/*
 * Looks up four views of FinishCooler in a root view, assigns them to its fields, and sets them
 * back to null on unbind.
 */
package cooler.phone.smart.dev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FinishCooler_ViewBinding implements Unbinder {
  private FinishCooler target;

  @UiThread
  public FinishCooler_ViewBinding(FinishCooler target) {
    // Without a root, the activity window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishCooler_ViewBinding(FinishCooler target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is of another type, and the quoted
    // text names the field in that message.
    target.tv_Temp = Utils.findRequiredViewAsType(source, R.id.tv_Temp, "field 'tv_Temp'", TextView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.tv_kill = Utils.findRequiredViewAsType(source, R.id.tv_kill, "field 'tv_kill'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishCooler target = this.target;
    // Unbinding twice fails here because the first call already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_Temp = null;
    target.img_back = null;
    target.tv_kill = null;
    target.imageView = null;
  }
}
