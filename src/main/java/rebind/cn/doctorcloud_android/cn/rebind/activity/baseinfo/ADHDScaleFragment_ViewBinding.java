/*
 * Looks up the four views that ADHDScaleFragment needs inside a given root view and stores them on
 * the fragment's fields when constructed. unbind clears those fields again. The constructor must
 * run once before unbind, and unbind may be called only once per binding.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class ADHDScaleFragment_ViewBinding<T extends ADHDScaleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ADHDScaleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, so the layout must contain all four ids.
    target.scaleList = Utils.findRequiredViewAsType(source, R.id.scaleList, "field 'scaleList'", UnScrolledListView.class);
    target.addScale = Utils.findRequiredViewAsType(source, R.id.addScale, "field 'addScale'", RelativeLayout.class);
    target.unfinished = Utils.findRequiredViewAsType(source, R.id.unfinishedScale, "field 'unfinished'", RelativeLayout.class);
    target.alarmScale = Utils.findRequiredViewAsType(source, R.id.alarmScale, "field 'alarmScale'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scaleList = null;
    target.addScale = null;
    target.unfinished = null;
    target.alarmScale = null;

    // Dropping the reference lets the fragment be collected and marks this binding as spent.
    this.target = null;
  }
}
