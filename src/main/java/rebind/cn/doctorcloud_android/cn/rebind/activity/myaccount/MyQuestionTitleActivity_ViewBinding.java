/*
 * Binds the views of a MyQuestionTitleActivity layout to its fields, then clears them again. The
 * constructor finds each view by id in the source tree and stores it on the target; unbind() nulls
 * the same five fields and drops the target.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;

public class MyQuestionTitleActivity_ViewBinding<T extends MyQuestionTitleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyQuestionTitleActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, and names the field
    // in the message; lstQuest comes from id questList.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    target.lstQuest = Utils.findRequiredViewAsType(source, R.id.questList, "field 'lstQuest'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind() succeeds, because it leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.txtSearch = null;
    target.imgSearch = null;
    target.lstQuest = null;

    this.target = null;
  }
}
