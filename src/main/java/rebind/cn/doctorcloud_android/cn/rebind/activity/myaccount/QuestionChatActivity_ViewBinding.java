/*
 * Binds the views and the network error string of a QuestionChatActivity from a root view, and
 * clears the view fields again on unbind. Each binding must be unbound at most once; a second call
 * throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class QuestionChatActivity_ViewBinding<T extends QuestionChatActivity> implements Unbinder
{
  protected T target;
    @UiThread
    public QuestionChatActivity_ViewBinding(T target, View source)
    {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.lstChat = Utils.findRequiredViewAsType(source, R.id.lstChat,"field 'lstChat'", UnScrolledListView.class);
    target.btn=Utils.findRequiredViewAsType(source,R.id.btn_right,"field 'btn'",Button.class);
    target.content=Utils.findRequiredViewAsType(source,R.id.et_meg,"field 'content'",EditText.class);
    // Resolved from the source view's resources, not from the activity's own.
    target.hint_network_err = source.getResources().getString(R.string.err_network);
  }

  @CallSuper
    @Override
    public void unbind()
    {
    T target = this.target;
    // Guards against a second unbind, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the three view fields are cleared; the string field keeps its value.
    target.lstChat = null;
    target.btn=null;
    target.content=null;
    this.target = null;
  }
}
