/*
 * Connects a CitySelectActivity to its layout by finding the city list and the title text by id
 * and assigning them to the activity's fields. unbind sets both back to null and throws if it is
 * called again after the bindings are cleared.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class CitySelectActivity_ViewBinding<T extends CitySelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CitySelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If no view with this id exists, the lookup fails at bind time rather than later, when the
    // field is used.
    target.lstCities = Utils.findRequiredViewAsType(source, R.id.lstCities, "field 'lstCities'", ListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lstCities = null;
    target.txtTitle = null;

    this.target = null;
  }
}
