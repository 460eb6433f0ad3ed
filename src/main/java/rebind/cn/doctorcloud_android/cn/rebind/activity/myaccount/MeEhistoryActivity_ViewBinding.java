/*
 * Binds the by-date medical record screen. It stores the back button, the title, the XListView and
 * two check boxes on the activity, and loads the no-more-history and network error strings. unbind
 * nulls the five views but not the strings, and throws if called a second time.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.myaccount;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;

public class MeEhistoryActivity_ViewBinding<T extends MeEhistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeEhistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // The ehistory_date field holds the pull-to-refresh XListView, so a layout using another list
    // type throws here.
    target.ehistory_date = Utils.findRequiredViewAsType(source, R.id.ehistory_date, "field 'ehistory_date'", XListView.class);
    target.illCheck = Utils.findRequiredViewAsType(source, R.id.ill_check, "field 'illCheck'", CheckBox.class);
    target.picCheck = Utils.findRequiredViewAsType(source, R.id.pic_check, "field 'picCheck'", CheckBox.class);

    Resources res = source.getResources();
    // Both strings are read once from the view's resources at bind time.
    target.strNoMore = res.getString(R.string.hint_no_more_history);
    target.hint_network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.txtTitle = null;
    target.ehistory_date = null;
    target.illCheck = null;
    target.picCheck = null;

    this.target = null;
  }
}
