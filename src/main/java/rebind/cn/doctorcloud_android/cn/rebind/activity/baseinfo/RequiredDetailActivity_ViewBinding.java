/*
 * Fills the RequiredDetailActivity fields from a root view and clears them again. The constructor
 * looks up each view by id and reads the error string, and unbind nulls the view fields once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class RequiredDetailActivity_ViewBinding<T extends RequiredDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RequiredDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or the
    // view has another type, so a layout missing any of these ids stops binding here.
    target.medicalHistoryTxt = Utils.findRequiredViewAsType(source, R.id.medicalHistoryTxt, "field 'medicalHistoryTxt'", TextView.class);
    target.recordTxt = Utils.findRequiredViewAsType(source, R.id.recordTxt, "field 'recordTxt'", TextView.class);
    target.picTxt = Utils.findRequiredViewAsType(source, R.id.picTxt, "field 'picTxt'", TextView.class);
    target.medicalHistoryList = Utils.findRequiredViewAsType(source, R.id.medicalHistoryList, "field 'medicalHistoryList'", UnScrolledListView.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.recordList, "field 'recordList'", UnScrolledListView.class);
    target.picList = Utils.findRequiredViewAsType(source, R.id.picList, "field 'picList'", UnScrolledListView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);

    // The string comes from the source view's resources and is left in place by unbind.
    target.hint_network_err = source.getResources().getString(R.string.err_network);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.medicalHistoryTxt = null;
    target.recordTxt = null;
    target.picTxt = null;
    target.medicalHistoryList = null;
    target.recordList = null;
    target.picList = null;
    target.btnBack = null;
    target.txtTitle = null;

    this.target = null;
  }
}
