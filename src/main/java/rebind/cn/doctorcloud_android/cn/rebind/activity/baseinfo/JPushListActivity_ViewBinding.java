/*
 * Connects a JPushListActivity to its view by finding the title, the back button and the push list
 * by id and reading the network error text from resources. No click listeners are set, so unbind
 * only nulls the three view fields and then the target.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class JPushListActivity_ViewBinding<T extends JPushListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public JPushListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.JPushList = Utils.findRequiredViewAsType(source, R.id.JPushList, "field 'JPushList'", ListView.class);

    Resources res = source.getResources();
    // The error text comes from the view's Resources, so it is set as soon as binding finishes and
    // unbind leaves it in place.
    target.network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.JPushList = null;

    this.target = null;
  }
}
