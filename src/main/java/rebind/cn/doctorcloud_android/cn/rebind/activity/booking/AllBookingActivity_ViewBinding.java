/*
 * Looks up the title, back button, empty hint and booking list in the given root view and stores
 * them in the target activity, then loads the network error text from resources into it. Each view
 * lookup throws, naming the field, if the id is absent or the type differs. unbind nulls the view
 * fields and drops the target; the string field keeps its value, and a second unbind throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.booking;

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

public class AllBookingActivity_ViewBinding<T extends AllBookingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AllBookingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmptyBooking, "field 'txtEmpty'", TextView.class);
    target.all_booking = Utils.findRequiredViewAsType(source, R.id.all_booking, "field 'all_booking'", ListView.class);

    // Resources come from the source view, so the string follows its context's configuration.
    Resources res = source.getResources();
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.txtEmpty = null;
    target.all_booking = null;

    this.target = null;
  }
}
