/*
 * Fills the fragment's timePicker and listView fields from the inflated view, failing at once if
 * either id is missing or of the wrong type. unbind nulls both fields and the target; a second
 * call throws IllegalStateException.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class PillAlarmFragment_ViewBinding<T extends PillAlarmFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PillAlarmFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", UnScrolledListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timePicker = null;
    target.listView = null;

    this.target = null;
  }
}
