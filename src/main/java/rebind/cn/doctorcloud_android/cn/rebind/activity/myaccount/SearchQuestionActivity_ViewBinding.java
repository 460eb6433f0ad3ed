/*
 * Binds seven views of a SearchQuestionActivity layout to its fields in the constructor, and
 * unbind() nulls the same seven fields before releasing the activity.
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
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class SearchQuestionActivity_ViewBinding<T extends SearchQuestionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchQuestionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.imgSearch, "field 'imgSearch'", ImageView.class);
    // addQuest uses findRequiredView with no type check, so any View with id my_question is
    // accepted; it still throws if that id is absent.
    target.addQuest = Utils.findRequiredView(source, R.id.my_question, "field 'addQuest'");
    // lstQuest reads id questList, and the view there must be an UnScrolledListView.
    target.lstQuest = Utils.findRequiredViewAsType(source, R.id.questList, "field 'lstQuest'", UnScrolledListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtSearch = Utils.findRequiredViewAsType(source, R.id.txtSearch, "field 'txtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnRight = null;
    target.imgSearch = null;
    target.addQuest = null;
    target.lstQuest = null;
    target.txtTitle = null;
    target.txtSearch = null;

    this.target = null;
  }
}
