/*
 * Looks up the back button, title and the ring and vibrate switches of a NewMessageActivity view
 * tree by id and stores them on the activity; unbind() nulls those four fields and the target.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class NewMessageActivity_ViewBinding<T extends NewMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has a different type, naming
    // the field in the message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.switchRing = Utils.findRequiredViewAsType(source, R.id.switchRing, "field 'switchRing'", Switch.class);
    target.switchVibrate = Utils.findRequiredViewAsType(source, R.id.switchVibrate, "field 'switchVibrate'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.switchRing = null;
    target.switchVibrate = null;

    this.target = null;
  }
}
