/*
 * Wires a FormActivity's title text, form list, remark box and add button to views found in the
 * given root, and copies three strings from that root's resources into the activity. unbind later
 * nulls the four view fields but leaves the strings set.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class FormActivity_ViewBinding<T extends FormActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FormActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.lstForm = Utils.findRequiredViewAsType(source, R.id.lstForm, "field 'lstForm'", UnScrolledListView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", EditText.class);
    // The field named btnAdd takes the view whose id is btnRight.
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnAdd'", Button.class);

    Resources res = source.getResources();
    target.strTitle = res.getString(R.string.title_select_form);
    target.strAdd = res.getString(R.string.hint_ok);
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.lstForm = null;
    target.txtRemark = null;
    target.btnAdd = null;

    this.target = null;
  }
}
