/*
 * Wires the add-history screen: looks up its views in the given root and stores them in the target
 * activity, sends clicks on the right header button to the activity's addIllHistory, and copies
 * several strings from resources into its fields. Each lookup throws, naming the field, when the
 * id is missing or the view has another type. unbind reverses the view part: it nulls the view
 * fields, removes the click listener and drops the target, and a second call throws. String fields
 * keep their values.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.apmem.tools.layouts.FlowLayout;
import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class AddHistoryActivity_ViewBinding<T extends AddHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the right button apart from target.btnAdd so unbind can detach its listener after that
   * field is nulled.
   */
  private View viewBtnRight;

  @UiThread
  public AddHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // One lookup feeds both the field and the click handler; castView then checks that the view is
    // a Button.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addIllHistory'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    viewBtnRight = view;
    // The debouncing listener ignores further clicks until the pending one is released, so a fast
    // double tap calls addIllHistory once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIllHistory();
      }
    });
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.illDateLayout = Utils.findRequiredViewAsType(source, R.id.illDateLayout, "field 'illDateLayout'", RelativeLayout.class);
    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weightLayout, "field 'weightLayout'", RelativeLayout.class);
    target.illTxt = Utils.findRequiredViewAsType(source, R.id.illTxt, "field 'illTxt'", TextView.class);
    target.weightTxt = Utils.findRequiredViewAsType(source, R.id.weightTxt, "field 'weightTxt'", TextView.class);
    target.txtIll = Utils.findRequiredViewAsType(source, R.id.txtContentILL, "field 'txtIll'", TextView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtContentWeight, "field 'txtWeight'", TextView.class);
    target.lstIllInfo = Utils.findRequiredViewAsType(source, R.id.lstIllInfo, "field 'lstIllInfo'", UnScrolledListView.class);
    target.lstTags = Utils.findRequiredViewAsType(source, R.id.lstTags, "field 'lstTags'", FlowLayout.class);
    // Bound as a plain View with no type check, so any view with this id is accepted.
    target.txtFormTitle = Utils.findRequiredView(source, R.id.txtFormTitle, "field 'txtFormTitle'");
    target.listFormTags = Utils.findRequiredViewAsType(source, R.id.listFormTags, "field 'listFormTags'", FlowLayout.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", EditText.class);
    target.txtPillRemark = Utils.findRequiredViewAsType(source, R.id.txtPillRemark, "field 'txtPillRemark'", EditText.class);
    target.lstPills = Utils.findRequiredViewAsType(source, R.id.lstPills, "field 'lstPills'", UnScrolledListView.class);

    Resources res = source.getResources();
    target.title = res.getString(R.string.title_add_ill_history);
    target.strBtnAdd = res.getString(R.string.hint_ok);
    // strNetwork and strNetErr both receive the same err_network text.
    target.strNetwork = res.getString(R.string.err_network);
    target.strNetErr = res.getString(R.string.err_network);
    target.strEmpty = res.getString(R.string.content_none);
    target.strMinute = res.getString(R.string.content_last_time);
    target.strTimes = res.getString(R.string.pill_times);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnAdd = null;
    target.btnBack = null;
    target.illDateLayout = null;
    target.weightLayout = null;
    target.illTxt = null;
    target.weightTxt = null;
    target.txtIll = null;
    target.txtWeight = null;
    target.lstIllInfo = null;
    target.lstTags = null;
    target.txtFormTitle = null;
    target.listFormTags = null;
    target.txtRemark = null;
    target.txtPillRemark = null;
    target.lstPills = null;

    // Removing the listener stops the button from reaching the activity after unbind.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
