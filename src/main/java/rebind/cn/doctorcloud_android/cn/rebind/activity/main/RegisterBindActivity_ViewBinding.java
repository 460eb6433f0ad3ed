/*
 * Binds the register-and-bind screen to its activity. The text fields, the title, the register and
 * get-code buttons and the btnReg image button are looked up by id and stored. Clicks on register
 * and btnReg go to register and agree, while the get-code button is stored without a click handler
 * here. unbind nulls all eight fields, detaches the two listeners and clears target, throwing on a
 * second call.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class RegisterBindActivity_ViewBinding<T extends RegisterBindActivity> implements Unbinder {
  protected T target;

  /**
   * Only the views that get listeners are kept, so that unbind can detach them.
   */
  private View viewBtnRegister;

  private View viewBtnReg;

  @UiThread
  public RegisterBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btnRegister, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.txtUser = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUser'", EditText.class);
    target.txtTel = Utils.findRequiredViewAsType(source, R.id.txtTel, "field 'txtTel'", EditText.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txtCode, "field 'txtCode'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", EditText.class);
    // Unlike the registration screen's binding, btnGetCode gets no getCode handler here, so this
    // binding adds no click behaviour to it.
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btnGetCode, "field 'btnGetCode'", Button.class);
    // This is a combined field and method binding: castView checks that the view is an
    // ImageButton, and then the same view gets the agree handler.
    view = Utils.findRequiredView(source, R.id.btnReg, "field 'btnReg' and method 'agree'");
    target.btnReg = Utils.castView(view, R.id.btnReg, "field 'btnReg'", ImageButton.class);
    viewBtnReg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnRegister = null;
    target.txtUser = null;
    target.txtTel = null;
    target.txtCode = null;
    target.txtPassword = null;
    target.btnGetCode = null;
    target.btnReg = null;

    // This runs after the fields are nulled, which is why the views are held in this class rather
    // than read back from target.
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnReg.setOnClickListener(null);
    viewBtnReg = null;

    this.target = null;
  }
}
