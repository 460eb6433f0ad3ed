/*
 * Connects the login screen's views to its activity. The phone field, password field and login
 * button are stored in the activity's fields. The forgot-password link, the register link and the
 * btnWXLogin button only get click handlers that call the matching activity method. All four
 * clickable views are kept here so that unbind can detach their listeners before clearing target,
 * and calling unbind twice throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * These four views are held only for unbind, because the activity has no field for three of
   * them.
   */
  private View btnLoginView;

  private View txtForgotPWDView;

  private View txtRegisterView;

  private View btnWXLoginView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTel = Utils.findRequiredViewAsType(source, R.id.txtTel, "field 'txtTel'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    // findRequiredView followed by castView checks presence and type in two steps, so the same
    // view can be both stored in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The listener is debounced, so a rapid double tap calls login once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // This view has no matching field on the activity; it is found only to attach the forgetPWD
    // handler.
    view = Utils.findRequiredView(source, R.id.txtForgotPWD, "method 'forgetPWD'");
    txtForgotPWDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPWD();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRegister, "method 'register'");
    txtRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnWXLogin, "method 'wxLogin'");
    btnWXLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wxLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTel = null;
    target.txtPassword = null;
    target.btnLogin = null;

    // The listeners are detached because each anonymous handler holds the activity; without this,
    // the views would keep the finished activity reachable.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    txtForgotPWDView.setOnClickListener(null);
    txtForgotPWDView = null;
    txtRegisterView.setOnClickListener(null);
    txtRegisterView = null;
    btnWXLoginView.setOnClickListener(null);
    btnWXLoginView = null;

    this.target = null;
  }
}
