/*
 * Binds the views of a MeFragment layout into the fragment's fields, loads two strings from
 * resources and wires the logout button to the fragment's logOut method, all in the constructor.
 * unbind reverses this. It nulls every bound field, detaches the logout listener and drops the
 * target. It must therefore follow the constructor and can succeed only once, because a second
 * call finds target null and throws IllegalStateException.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class MeFragment_ViewBinding<T extends MeFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here marks the bindings as already
   * released.
   */
  protected T target;

  /**
   * Kept apart from target.btnLogout so unbind can still detach the click listener after the
   * fragment's field has been nulled.
   */
  private View btnLogoutView;

  @UiThread
  public MeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // class; the quoted text names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    View view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'logOut'");
    target.btnLogout = view;
    btnLogoutView = view;
    // The debouncing listener drops further clicks that arrive in quick succession, so a fast
    // double tap calls logOut only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    target.changePWDLayout = Utils.findRequiredView(source, R.id.changePWDLayout, "field 'changePWDLayout'");
    target.newMessageLayout = Utils.findRequiredView(source, R.id.new_message, "field 'newMessageLayout'");
    target.baseInfo = Utils.findRequiredView(source, R.id.baseInfo, "field 'baseInfo'");
    target.bookingAlarmLayout = Utils.findRequiredView(source, R.id.booking_alarm, "field 'bookingAlarmLayout'");
    target.pillAlarmLayout = Utils.findRequiredView(source, R.id.pillAlarm, "field 'pillAlarmLayout'");
    target.myBookingLayout = Utils.findRequiredView(source, R.id.my_booking, "field 'myBookingLayout'");
    target.questAnswer = Utils.findRequiredView(source, R.id.quest_answer, "field 'questAnswer'");
    target.QRCode = Utils.findRequiredView(source, R.id.QRCode, "field 'QRCode'");
    target.versionInfoLayout = Utils.findRequiredView(source, R.id.version, "field 'versionInfoLayout'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.booking_alarm_listview, "field 'listView'", UnScrolledListView.class);

    // The strings come from the resources of the source view's context, so they follow that
    // context's current locale and configuration.
    Resources res = source.getResources();
    target.hint_network_err = res.getString(R.string.err_network);
    target.title = res.getString(R.string.title_me);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.btnRight = null;
    target.btnLogout = null;
    target.changePWDLayout = null;
    target.newMessageLayout = null;
    target.baseInfo = null;
    target.bookingAlarmLayout = null;
    target.pillAlarmLayout = null;
    target.myBookingLayout = null;
    target.questAnswer = null;
    target.QRCode = null;
    target.versionInfoLayout = null;
    target.listView = null;

    // Needed because this reference is separate from the nulled fields; the anonymous listener
    // captures target, so leaving it set would keep the fragment reachable from the button.
    btnLogoutView.setOnClickListener(null);
    btnLogoutView = null;

    this.target = null;
  }
}
