/*
 * Wires the pill-history entry screen to its activity. The constructor looks up each view by id
 * and stores it in the activity's fields, attaches click handlers for the date, time and add
 * views, and loads the network error text. unbind reverses this. The constructor needs the
 * activity's layout already in place. unbind may run only once, because the first call sets target
 * to null and a second call then throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class AddPillHistoryActivity_ViewBinding<T extends AddPillHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept here only so that unbind can remove their click listeners after the
   * activity's own fields have been nulled.
   */
  private View viewTxtDate;

  private View viewTxtTime;

  private View viewBtnRight;

  @UiThread
  public AddPillHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, quoting this description, if the id is missing or the view
    // has another type, so a broken layout fails here rather than as a null field later.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.lstPills = Utils.findRequiredViewAsType(source, R.id.lstPills, "field 'lstPills'", ListView.class);
    view = Utils.findRequiredView(source, R.id.txtDate, "field 'txtDate' and method 'selectDate'");
    target.txtDate = Utils.castView(view, R.id.txtDate, "field 'txtDate'", TextView.class);
    viewTxtDate = view;
    // This listener is debounced: a repeat tap that arrives before the first one is handled is
    // ignored, so selectDate runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtTime, "field 'txtTime' and method 'selectTime'");
    target.txtTime = Utils.castView(view, R.id.txtTime, "field 'txtTime'", TextView.class);
    viewTxtTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    // The add view is looked up by the btnRight id but stored in the activity's btnAdd field, so
    // the layout id and the field name differ.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNew'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });

    // The string is read once, at bind time, and unbind leaves it in place.
    Resources res = source.getResources();
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.lstPills = null;
    target.txtDate = null;
    target.txtTime = null;
    target.btnAdd = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the activity reachable after unbind.
    viewTxtDate.setOnClickListener(null);
    viewTxtDate = null;
    viewTxtTime.setOnClickListener(null);
    viewTxtTime = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
