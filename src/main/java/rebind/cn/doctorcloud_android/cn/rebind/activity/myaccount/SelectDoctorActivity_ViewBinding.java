/*
 * Binds the back button, question input, doctor list and title of a SelectDoctorActivity, and
 * copies one string resource into it; unbind() nulls the four views but leaves that string in
 * place.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class SelectDoctorActivity_ViewBinding<T extends SelectDoctorActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectDoctorActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtQuest = Utils.findRequiredViewAsType(source, R.id.txtQuest, "field 'txtQuest'", EditText.class);
    target.doctor = Utils.findRequiredViewAsType(source, R.id.doctor, "field 'doctor'", ListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);

    // The err_network text is resolved through the source view's Resources, so it matches that
    // view's current configuration, such as its locale.
    Resources res = source.getResources();
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind() throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtQuest = null;
    target.doctor = null;
    target.txtTitle = null;

    this.target = null;
  }
}
