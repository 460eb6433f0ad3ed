/*
 * Binds the booking reminder screen. It stores the back button and the reminder list, an
 * UnScrolledListView, on the activity and loads the network error text. unbind nulls the two
 * views, leaves the string in place, and throws if called twice.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class BookingRemindActivity_ViewBinding<T extends BookingRemindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookingRemindActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    // The layout must declare this view as an UnScrolledListView, or the lookup throws with this
    // description.
    target.listView = Utils.findRequiredViewAsType(source, R.id.booking_alarm_listview, "field 'listView'", UnScrolledListView.class);

    Resources res = source.getResources();
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.listView = null;

    this.target = null;
  }
}
