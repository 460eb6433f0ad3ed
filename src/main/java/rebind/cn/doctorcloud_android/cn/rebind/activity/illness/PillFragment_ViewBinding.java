/*
 * Binds a PillFragment to its inflated layout. The constructor looks up the empty-history TextView
 * and the XListView by id, and fails if either is missing or has another type. It copies the
 * network-error and no-more strings into the fragment. unbind nulls only the two view fields and
 * the target, and a second call throws IllegalStateException.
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

public class PillFragment_ViewBinding<T extends PillFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PillFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmptyPillHistory, "field 'txtEmpty'", TextView.class);
    target.lstPillHistory = Utils.findRequiredViewAsType(source, R.id.lstPillHistory, "field 'lstPillHistory'", XListView.class);

    Resources res = source.getResources();
    target.strNetErr = res.getString(R.string.err_network);
      target.strNoMore = res.getString(R.string.hint_no_more_pill_history);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtEmpty = null;
    target.lstPillHistory = null;

    this.target = null;
  }
}
