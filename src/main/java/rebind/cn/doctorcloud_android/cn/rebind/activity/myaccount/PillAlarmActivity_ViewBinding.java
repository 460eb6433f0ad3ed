/*
 * Fills the back button, title, time picker and list fields of a PillAlarmActivity from a view
 * tree; unbind() sets them back to null and forgets the activity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class PillAlarmActivity_ViewBinding<T extends PillAlarmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PillAlarmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'timePicker'", TimePicker.class);
    // listView is read from id list_view; a missing id or a view that is not an UnScrolledListView
    // makes this call throw.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", UnScrolledListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.timePicker = null;
    target.listView = null;

    this.target = null;
  }
}
