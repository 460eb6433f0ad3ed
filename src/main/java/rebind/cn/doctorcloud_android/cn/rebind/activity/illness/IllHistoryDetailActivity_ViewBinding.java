/*
 * Connects an IllHistoryDetailActivity to its content: each of ten view fields is found by id and
 * checked against its type, and the title and network error strings are read from resources.
 * unbind nulls the ten view fields and releases the activity while leaving the two strings set,
 * and a second unbind throws.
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

public class IllHistoryDetailActivity_ViewBinding<T extends IllHistoryDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IllHistoryDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A view that is missing or of another type makes the lookup fail with an exception carrying
    // the field description, so the layout must hold every id below.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.txtDuration, "field 'txtDuration'", TextView.class);
    target.txtOccurFormType = Utils.findRequiredViewAsType(source, R.id.txtOccurFormType, "field 'txtOccurFormType'", TextView.class);
    target.txtOccurFormName = Utils.findRequiredViewAsType(source, R.id.txtOccurFormName, "field 'txtOccurFormName'", TextView.class);
    target.lyOccurFormRemark = Utils.findRequiredViewAsType(source, R.id.lyOccurFormRemark, "field 'lyOccurFormRemark'", RelativeLayout.class);
    target.txtOccurFormRemark = Utils.findRequiredViewAsType(source, R.id.txtOccurFormRemark, "field 'txtOccurFormRemark'", TextView.class);
    target.lstTags = Utils.findRequiredViewAsType(source, R.id.lstTags, "field 'lstTags'", FlowLayout.class);
    target.lyOccurReasonRemark = Utils.findRequiredViewAsType(source, R.id.lyOccurReasonRemark, "field 'lyOccurReasonRemark'", RelativeLayout.class);
    // The field txtReasonRemark is filled from the id txtOccurReasonRemark.
    target.txtReasonRemark = Utils.findRequiredViewAsType(source, R.id.txtOccurReasonRemark, "field 'txtReasonRemark'", TextView.class);

    // The strings must be read here, because onCreate sets txtTitle from strTitle right after
    // binding.
    Resources res = source.getResources();
    target.strTitle = res.getString(R.string.title_ill_detail_history);
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtDate = null;
    target.txtDuration = null;
    target.txtOccurFormType = null;
    target.txtOccurFormName = null;
    target.lyOccurFormRemark = null;
    target.txtOccurFormRemark = null;
    target.lstTags = null;
    target.lyOccurReasonRemark = null;
    target.txtReasonRemark = null;

    // Clearing target marks this binding released, which the check above relies on.
    this.target = null;
  }
}
