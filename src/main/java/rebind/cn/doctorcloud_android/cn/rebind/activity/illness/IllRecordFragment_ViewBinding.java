/*
 * Binds an IllRecordFragment to an inflated layout. The constructor looks up the empty-history
 * TextView and the XListView by id, and fails if either is missing or has another type. It also
 * copies three string resources into the fragment's fields. unbind clears only the two view fields
 * and drops the target, so the strings stay set.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;

public class IllRecordFragment_ViewBinding<T extends IllRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public IllRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmptyIllHistory, "field 'txtEmpty'", TextView.class);
    target.lstIllHistory = Utils.findRequiredViewAsType(source, R.id.lstIllHistory, "field 'lstIllHistory'", XListView.class);

    Resources res = source.getResources();
    target.network_err = res.getString(R.string.err_network);
      target.strEmpty = res.getString(R.string.hint_no_ill_history);
      target.strNoMore = res.getString(R.string.hint_no_more_ill_history);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second unbind call throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtEmpty = null;
    target.lstIllHistory = null;

    this.target = null;
  }
}
