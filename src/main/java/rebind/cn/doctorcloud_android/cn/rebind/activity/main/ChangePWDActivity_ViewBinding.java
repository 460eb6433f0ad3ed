/*
 * Connects a ChangePWDActivity to its layout. The constructor looks up the three password fields
 * and the title, wires the change button to renewPassword through a debounced listener and loads
 * the success string. unbind undoes the view work and can run only once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class ChangePWDActivity_ViewBinding<T extends ChangePWDActivity> implements Unbinder {
  protected T target;

  private View btnChangeFWDView;

  @UiThread
  public ChangePWDActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type.
    target.txtOldPassword = Utils.findRequiredViewAsType(source, R.id.txtOldPassword, "field 'txtOldPassword'", EditText.class);
    target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txtNewPassword, "field 'txtNewPassword'", EditText.class);
    target.txtNewPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.txtNewPasswordConfirm, "field 'txtNewPasswordConfirm'", EditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnChangeFWD, "method 'renewPassword'");
    // The button view is kept only so that unbind can detach its listener.
    btnChangeFWDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.renewPassword();
      }
    });
    target.change_success = source.getResources().getString(R.string.hint_change_password_success);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtOldPassword = null;
    target.txtNewPassword = null;
    target.txtNewPasswordConfirm = null;
    target.txtTitle = null;

    btnChangeFWDView.setOnClickListener(null);
    btnChangeFWDView = null;

    this.target = null;
  }
}
