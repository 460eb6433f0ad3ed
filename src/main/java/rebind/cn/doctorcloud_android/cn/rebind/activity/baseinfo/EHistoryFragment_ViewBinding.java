/*
 * Binds the grid view and the menu label array into an EHistoryFragment at construction and clears
 * the grid field on unbind, which throws if called a second time.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class EHistoryFragment_ViewBinding<T extends EHistoryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.gridControlPanel = Utils.findRequiredViewAsType(source, R.id.gridControlPanel, "field 'gridControlPanel'", GridView.class);

    Resources res = source.getResources();
    // Read from resources once at bind time and not cleared by unbind.
    target.control_menus = res.getStringArray(R.array.control_panel_menu);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gridControlPanel = null;

    this.target = null;
  }
}
