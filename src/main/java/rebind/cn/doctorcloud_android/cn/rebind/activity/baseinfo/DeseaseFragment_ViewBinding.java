/*
 * Connects a DeseaseFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in the fragment's fields, attaches debounced click listeners that forward to
 * the fragment's pre, next, prePage, nextPage and quickAddIll methods, and copies string arrays
 * and one string from resources. unbind undoes the view part by nulling those fields and detaching
 * the five listeners. It may run once per instance; a second call finds target null and throws.
 * Both belong on the UI thread, as the annotation marks.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.CircleImageView;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class DeseaseFragment_ViewBinding<T extends DeseaseFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as its "already cleared" marker.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the same holds for the other four view fields
   * below.
   */
  private View preView;

  private View nextView;

  private View prePageView;

  private View nextPageView;

  private View quickAddIllView;

  /**
   * Each findRequired call throws if the id is absent from source, and the quoted description
   * names the field or method in that error, so a layout lacking any of these ids fails here
   * instead of later at a null field.
   */
  @UiThread
  public DeseaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtEmptyPillHistory = Utils.findRequiredViewAsType(source, R.id.txtEmptyPillHistory, "field 'txtEmptyPillHistory'", TextView.class);
    target.txtEmptyIllHistory = Utils.findRequiredViewAsType(source, R.id.txtEmptyIllHistory, "field 'txtEmptyIllHistory'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnPeriod = Utils.findRequiredViewAsType(source, R.id.btnPeriod, "field 'btnPeriod'", Button.class);
    target.doctorName = Utils.findRequiredViewAsType(source, R.id.doctorName, "field 'doctorName'", TextView.class);
    target.patientDataRate = Utils.findRequiredViewAsType(source, R.id.patientDataRate, "field 'patientDataRate'", TextView.class);
    target.txtDataRate = Utils.findRequiredViewAsType(source, R.id.txtDataRate, "field 'txtDataRate'", TextView.class);
    target.dataRateLayout = Utils.findRequiredViewAsType(source, R.id.dataRateLayout, "field 'dataRateLayout'", LinearLayout.class);
    target.dataRateLayoutUp = Utils.findRequiredViewAsType(source, R.id.dataRateLayoutUp, "field 'dataRateLayoutUp'", LinearLayout.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.jobTitle, "field 'jobTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imgContent = Utils.findRequiredViewAsType(source, R.id.imgContent, "field 'imgContent'", CircleImageView.class);
    target.specialize = Utils.findRequiredViewAsType(source, R.id.specialize, "field 'specialize'", TextView.class);
    // The field and id names differ here: lstQuest is bound to homeQuestList, so renaming either
    // side must keep this pairing.
    target.lstQuest = Utils.findRequiredViewAsType(source, R.id.homeQuestList, "field 'lstQuest'", UnScrolledListView.class);
    target.lyQuestions = Utils.findRequiredViewAsType(source, R.id.lyQuestions, "field 'lyQuestions'", LinearLayout.class);
    target.lyContent = Utils.findRequiredViewAsType(source, R.id.lyContent, "field 'lyContent'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    // Bound as plain View because no narrower type is requested; noDoctor and hasDoctor below are
    // the same.
    target.doctorInfoLayout = Utils.findRequiredView(source, R.id.doctorInfoLayout, "field 'doctorInfoLayout'");
    target.booking = Utils.findRequiredViewAsType(source, R.id.booking, "field 'booking'", TextView.class);
    target.clickBooking = Utils.findRequiredViewAsType(source, R.id.click_booking, "field 'clickBooking'", TextView.class);
    target.noDoctor = Utils.findRequiredView(source, R.id.noDoctor, "field 'noDoctor'");
    target.hasDoctor = Utils.findRequiredView(source, R.id.hasDoctor, "field 'hasDoctor'");
    // btnDay through btnQuarter are TextViews bound to the ids day, week, month and quarter.
    target.btnDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'btnDay'", TextView.class);
    target.btnWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'btnWeek'", TextView.class);
    target.btnMonth = Utils.findRequiredViewAsType(source, R.id.month, "field 'btnMonth'", TextView.class);
    target.btnQuarter = Utils.findRequiredViewAsType(source, R.id.quarter, "field 'btnQuarter'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, checked for type by castView,
    // given the listener, and remembered for unbind, so the field and the listener refer to the
    // same object.
    view = Utils.findRequiredView(source, R.id.pre, "field 'pre' and method 'pre'");
    target.pre = Utils.castView(view, R.id.pre, "field 'pre'", Button.class);
    preView = view;
    // The debouncing listener collapses a rapid repeat tap into one call, so pre does not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the final constructor parameter captured by the listener, not this.target, so
        // clearing this.target in unbind does not stop these calls; detaching the listener there
        // is what stops them.
        target.pre();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'next'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.recordsLayout = Utils.findRequiredViewAsType(source, R.id.recordsLayout, "field 'recordsLayout'", LinearLayout.class);
    target.medicalLayout = Utils.findRequiredViewAsType(source, R.id.medicalLayout, "field 'medicalLayout'", LinearLayout.class);
    target.historyPicLayout = Utils.findRequiredViewAsType(source, R.id.historyPicLayout, "field 'historyPicLayout'", LinearLayout.class);
    target.brianPicLayout = Utils.findRequiredViewAsType(source, R.id.brianPicLayout, "field 'brianPicLayout'", LinearLayout.class);
    target.mriPicLayout = Utils.findRequiredViewAsType(source, R.id.mriPicLayout, "field 'mriPicLayout'", LinearLayout.class);
    // prePage, nextPage and quickAddIll have click bindings only, so their views are kept here and
    // not assigned to any fragment field.
    view = Utils.findRequiredView(source, R.id.prePage, "method 'prePage'");
    prePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.prePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextPage, "method 'nextPage'");
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.quickAddIll, "method 'quickAddIll'");
    quickAddIllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quickAddIll();
      }
    });

    // Resources come from the root view, and these values are read once at bind time.
    Resources res = source.getResources();
    target.arrPeriod = res.getStringArray(R.array.arr_period);
    target.arrXValues = res.getStringArray(R.array.arr_chart_x_value);
    target.arr_period_display = res.getStringArray(R.array.arr_period_display);
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the null check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each view field the constructor set, so the fragment stops referencing the old view
    // tree; arrPeriod, arrXValues, arr_period_display and hint_network_err are left as they are.
    target.txtEmptyPillHistory = null;
    target.txtEmptyIllHistory = null;
    target.btnBack = null;
    target.btnRight = null;
    target.txtTitle = null;
    target.btnPeriod = null;
    target.doctorName = null;
    target.patientDataRate = null;
    target.txtDataRate = null;
    target.dataRateLayout = null;
    target.dataRateLayoutUp = null;
    target.jobTitle = null;
    target.title = null;
    target.imgContent = null;
    target.specialize = null;
    target.lstQuest = null;
    target.lyQuestions = null;
    target.lyContent = null;
    target.scrollView = null;
    target.fab = null;
    target.doctorInfoLayout = null;
    target.booking = null;
    target.clickBooking = null;
    target.noDoctor = null;
    target.hasDoctor = null;
    target.btnDay = null;
    target.btnWeek = null;
    target.btnMonth = null;
    target.btnQuarter = null;
    target.pre = null;
    target.next = null;
    target.recordsLayout = null;
    target.medicalLayout = null;
    target.historyPicLayout = null;
    target.brianPicLayout = null;
    target.mriPicLayout = null;

    // Each listener is removed before its reference is dropped, so the views no longer keep the
    // fragment reachable through the anonymous listeners.
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    prePageView.setOnClickListener(null);
    prePageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    quickAddIllView.setOnClickListener(null);
    quickAddIllView = null;

    // Cleared last, so any later unbind throws the "already cleared" exception.
    this.target = null;
  }
}
