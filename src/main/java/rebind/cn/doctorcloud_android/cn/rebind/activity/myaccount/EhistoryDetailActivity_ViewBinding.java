/*
 * Binds EhistoryDetailActivity's network-error string from resources and no views; unbind only
 * drops the target, and a second call throws IllegalStateException.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import rebind.cn.doctorcloud_android.R;

public class EhistoryDetailActivity_ViewBinding<T extends EhistoryDetailActivity> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public EhistoryDetailActivity_ViewBinding(T target, View source) {
    // Delegates with the view's context, so both constructors end in the same resource lookup.
    this(target, source.getContext());
  }

  @UiThread
  public EhistoryDetailActivity_ViewBinding(T target, Context context) {
    this.target = target;

    target.hint_network_err = context.getResources().getString(R.string.err_network);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
