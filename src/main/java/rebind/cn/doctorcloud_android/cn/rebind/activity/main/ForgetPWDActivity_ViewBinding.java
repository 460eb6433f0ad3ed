/*
 * Connects a ForgetPWDActivity to its layout. The constructor fills the phone, code, password and
 * title fields, binds the code button both as a field and as the getCode trigger, wires the submit
 * button to renewPassword, and loads the success string. unbind clears those fields and detaches
 * both listeners.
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

public class ForgetPWDActivity_ViewBinding<T extends ForgetPWDActivity> implements Unbinder {
  protected T target;

  private View btnGetCodeView;

  private View btnRegisterView;

  @UiThread
  public ForgetPWDActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type.
    target.txtTel = Utils.findRequiredViewAsType(source, R.id.txtTel, "field 'txtTel'", EditText.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // btnGetCode is both a field and a click target, so the view is fetched once, cast to TextView
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btnGetCode, "field 'btnGetCode' and method 'getCode'");
    target.btnGetCode = Utils.castView(view, R.id.btnGetCode, "field 'btnGetCode'", TextView.class);
    btnGetCodeView = view;
    // The debounced listener drops a tap that arrives before the main thread has handled the
    // previous one, so a fast double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // The submit button is needed only for its click, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btnRegister, "method 'renewPassword'");
    btnRegisterView = view;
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
    // A second call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTel = null;
    target.txtCode = null;
    target.txtPassword = null;
    target.txtTitle = null;
    target.btnGetCode = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;

    this.target = null;
  }
}
