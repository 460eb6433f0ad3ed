/*
 * Binds a ReasonActivity to its content view. The constructor looks up the tag FlowLayout, the
 * title TextView, the button with id btnRight (stored as btnAdd) and the remark EditText, and
 * fails if any is missing or has another type. It copies three string resources into the activity.
 * unbind nulls the four view fields and the target, so a second call throws IllegalStateException,
 * while the strings stay set.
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

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;

public class ReasonActivity_ViewBinding<T extends ReasonActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReasonActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lstTags = Utils.findRequiredViewAsType(source, R.id.lstTags, "field 'lstTags'", FlowLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnAdd = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnAdd'", Button.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", EditText.class);

    Resources res = source.getResources();
    target.strNetwork = res.getString(R.string.err_network);
      target.strTitle = res.getString(R.string.title_select_reason);
      target.strBtnAdd = res.getString(R.string.hint_ok);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, which is why a repeated call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lstTags = null;
    target.txtTitle = null;
    target.btnAdd = null;
    target.txtRemark = null;

    this.target = null;
  }
}
