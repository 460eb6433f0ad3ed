/*
 * Looks up the calendar view and a text view in the given root view and stores them in the target
 * activity, and loads the network error text from resources. A missing id or wrong view type
 * throws, naming the field. unbind nulls both view fields and the target, leaving the string set;
 * calling it twice throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import rebind.cn.doctorcloud_android.R;

public class BookingDateActivity_ViewBinding<T extends BookingDateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BookingDateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The calendar is stored in the field named widget, found by the calendarView id.
    target.widget = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'widget'", MaterialCalendarView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);

    Resources res = source.getResources();
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.widget = null;
    target.textView = null;

    this.target = null;
  }
}
