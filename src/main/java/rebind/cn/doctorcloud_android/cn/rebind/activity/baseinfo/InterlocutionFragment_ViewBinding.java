/*
 * Binding for InterlocutionFragment only copies the title_qa string resource into the target and
 * binds no views, so unbind just clears target and throws if called twice.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import rebind.cn.doctorcloud_android.R;

public class InterlocutionFragment_ViewBinding<T extends InterlocutionFragment> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public InterlocutionFragment_ViewBinding(T target, View source) {
    // The view-based constructor passes the view's Context to the Context-based constructor.
    this(target, source.getContext());
  }

  @UiThread
  public InterlocutionFragment_ViewBinding(T target, Context context) {
    this.target = target;

    target.title_qa = context.getResources().getString(R.string.title_qa);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
