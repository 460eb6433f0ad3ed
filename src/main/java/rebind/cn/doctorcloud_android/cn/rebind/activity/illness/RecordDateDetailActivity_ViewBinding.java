/*
 * Connects a RecordDateDetailActivity to its layout: the constructor finds each view by id in the
 * source view, checks its type and assigns it to the matching field, then reads two string
 * resources into fields. unbind sets every view field to null and drops the target, so only one
 * unbind call can succeed. The string fields keep their values after unbind.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

/**
 * T lets a subclass of the activity reuse these bindings.
 */
public class RecordDateDetailActivity_ViewBinding<T extends RecordDateDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecordDateDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtMaxDuration = Utils.findRequiredViewAsType(source, R.id.txtMaxDuration, "field 'txtMaxDuration'", TextView.class);
    target.txtMinDuration = Utils.findRequiredViewAsType(source, R.id.txtMinDuration, "field 'txtMinDuration'", TextView.class);
    target.txtCurWeight = Utils.findRequiredViewAsType(source, R.id.txtCurWeight, "field 'txtCurWeight'", TextView.class);
    target.txtFormTimes = Utils.findRequiredViewAsType(source, R.id.txtFormTimes, "field 'txtFormTimes'", TextView.class);
    target.lyOccurFormRemark = Utils.findRequiredViewAsType(source, R.id.lyOccurFormRemark, "field 'lyOccurFormRemark'", RelativeLayout.class);
    target.txtOccurFormRemark = Utils.findRequiredViewAsType(source, R.id.txtOccurFormRemark, "field 'txtOccurFormRemark'", TextView.class);
    target.pillDetail = Utils.findRequiredViewAsType(source, R.id.pillDetail, "field 'pillDetail'", UnScrolledListView.class);
    target.lstTags = Utils.findRequiredViewAsType(source, R.id.lstTags, "field 'lstTags'", FlowLayout.class);
    target.lstFormTags = Utils.findRequiredViewAsType(source, R.id.lstFormTags, "field 'lstFormTags'", FlowLayout.class);
    target.lyOccurReasonRemark = Utils.findRequiredViewAsType(source, R.id.lyOccurReasonRemark, "field 'lyOccurReasonRemark'", RelativeLayout.class);
    // This field's name differs from its id: txtReasonRemark is filled from
    // R.id.txtOccurReasonRemark.
    target.txtReasonRemark = Utils.findRequiredViewAsType(source, R.id.txtOccurReasonRemark, "field 'txtReasonRemark'", TextView.class);

    // Resources come from the source view, so strings load together with the views.
    Resources res = source.getResources();
    target.strTitle = res.getString(R.string.title_ill_detail_history);
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnRight = null;
    target.txtDate = null;
    target.txtDuration = null;
    target.txtMaxDuration = null;
    target.txtMinDuration = null;
    target.txtCurWeight = null;
    target.txtFormTimes = null;
    target.lyOccurFormRemark = null;
    target.txtOccurFormRemark = null;
    target.pillDetail = null;
    target.lstTags = null;
    target.lstFormTags = null;
    target.lyOccurReasonRemark = null;
    target.txtReasonRemark = null;

    // Dropping the target ends this object's hold on the activity.
    this.target = null;
  }
}
