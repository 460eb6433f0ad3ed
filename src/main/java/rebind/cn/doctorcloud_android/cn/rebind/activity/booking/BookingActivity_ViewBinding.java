/*
 * Connects BookingActivity's view and string fields to its inflated layout. It also routes taps on
 * the booking button to booking(). The constructor looks up each required view by id, assigns it
 * directly into the activity's package-visible fields, and resolves two string resources once.
 * unbind reverses this by nulling the view fields and detaching the button listener, and it may
 * run only once per binding.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.CircleImageView;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class BookingActivity_ViewBinding<T extends BookingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it installed.
   */
  private View viewBtnBooking;

  @UiThread
  public BookingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or has a different view type, and
    // the message names the field.
    target.txtQueueAmount = Utils.findRequiredViewAsType(source, R.id.txtQueueAmount, "field 'txtQueueAmount'", TextView.class);
    target.txtQueueDate = Utils.findRequiredViewAsType(source, R.id.txtQueueDate, "field 'txtQueueDate'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'imgContent'", CircleImageView.class);
    target.txtDoctorName = Utils.findRequiredViewAsType(source, R.id.doctorName, "field 'txtDoctorName'", TextView.class);
    target.txtSummary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'txtSummary'", TextView.class);
    target.txtJobTitle = Utils.findRequiredViewAsType(source, R.id.jobTitle, "field 'txtJobTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.txtSpecialize = Utils.findRequiredViewAsType(source, R.id.specialize, "field 'txtSpecialize'", TextView.class);
    target.txtConsultingTime = Utils.findRequiredViewAsType(source, R.id.consultingTime, "field 'txtConsultingTime'", TextView.class);
    target.txtConsultingAddress = Utils.findRequiredViewAsType(source, R.id.consultingAddress, "field 'txtConsultingAddress'", TextView.class);
    target.summary_layout = Utils.findRequiredView(source, R.id.summary_layout, "field 'summary_layout'");
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.moreSummary = Utils.findRequiredViewAsType(source, R.id.more, "field 'moreSummary'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.lstBookingInfos = Utils.findRequiredViewAsType(source, R.id.lstBookingInfos, "field 'lstBookingInfos'", UnScrolledListView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnBooking, "method 'booking'");
    viewBtnBooking = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive before the current one
    // finishes, so one burst of taps opens the calendar dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.booking();
      }
    });

    // The strings are read once here and are not cleared by unbind.
    Resources res = source.getResources();
    target.title_booking = res.getString(R.string.title_booking);
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtQueueAmount = null;
    target.txtQueueDate = null;
    target.imgContent = null;
    target.txtDoctorName = null;
    target.txtSummary = null;
    target.txtJobTitle = null;
    target.title = null;
    target.txtSpecialize = null;
    target.txtConsultingTime = null;
    target.txtConsultingAddress = null;
    target.summary_layout = null;
    target.txtTitle = null;
    target.moreSummary = null;
    target.btnBack = null;
    target.lstBookingInfos = null;
    target.scrollView = null;

    // Detaching the listener stops a retained button from calling back into an unbound activity.
    viewBtnBooking.setOnClickListener(null);
    viewBtnBooking = null;

    this.target = null;
  }
}
