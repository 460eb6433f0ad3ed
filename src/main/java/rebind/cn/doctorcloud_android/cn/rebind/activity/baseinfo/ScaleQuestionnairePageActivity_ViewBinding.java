/*
 * Looks up the progress bar and question title in the given root view and stores them in the
 * target activity's fields; unbind clears them again. Each lookup throws, naming the field, if the
 * id is missing or the view has another type.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.HorizontalProgressBarWithNumber;

public class ScaleQuestionnairePageActivity_ViewBinding<T extends ScaleQuestionnairePageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScaleQuestionnairePageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", HorizontalProgressBarWithNumber.class);
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.questionTitle, "field 'questionTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails at once rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.questionTitle = null;

    this.target = null;
  }
}
