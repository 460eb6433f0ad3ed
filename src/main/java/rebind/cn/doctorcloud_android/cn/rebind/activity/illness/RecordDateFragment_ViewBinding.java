/*
 * Connects RecordDateFragment to its layout. The constructor looks up six views by id, each of
 * which must exist with the stated type, and copies three strings from the view's resources into
 * the fragment's fields. unbind clears the view fields and the stored target, and a second call
 * throws.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;

public class RecordDateFragment_ViewBinding<T extends RecordDateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RecordDateFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // has a different type.
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmptyIllHistory, "field 'txtEmpty'", TextView.class);
    target.lstIllHistory = Utils.findRequiredViewAsType(source, R.id.lstIllHistory, "field 'lstIllHistory'", XListView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search_ill_btn, "field 'search'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add_ill_btn, "field 'add'", ImageView.class);
    target.warningLayout = Utils.findRequiredViewAsType(source, R.id.warningLayout, "field 'warningLayout'", LinearLayout.class);
    target.warningTxt = Utils.findRequiredViewAsType(source, R.id.warningTxt, "field 'warningTxt'", TextView.class);

    Resources res = source.getResources();
    target.network_err = res.getString(R.string.err_network);
    target.strEmpty = res.getString(R.string.hint_no_ill_history);
    target.strNoMore = res.getString(R.string.hint_no_more_ill_history);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the views are cleared; the three strings stay on the fragment.
    target.txtEmpty = null;
    target.lstIllHistory = null;
    target.search = null;
    target.add = null;
    target.warningLayout = null;
    target.warningTxt = null;

    this.target = null;
  }
}
