/*
 * ButterKnife binding for BigImageActivity: the constructor fills imageView and backButton from
 * the given root view, and unbind clears both fields and drops the target, so a second unbind
 * throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class BigImageActivity_ViewBinding<T extends BigImageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BigImageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent or the view is not of the requested type, and
    // the field name goes into the error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgBig, "field 'imageView'", PinchImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'backButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.backButton = null;

    this.target = null;
  }
}
