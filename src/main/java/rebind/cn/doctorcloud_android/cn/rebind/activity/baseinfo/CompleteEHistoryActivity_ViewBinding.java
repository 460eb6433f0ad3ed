/*
 * Connects a CompleteEHistoryActivity to its view. The right-hand title button becomes the btnEdit
 * field and calls the activity's edit method on click. The history list and the title are looked
 * up by id. unbind clears the fields and detaches the click listener.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class CompleteEHistoryActivity_ViewBinding<T extends CompleteEHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener, which holds the target, from the button.
   */
  private View viewBtnRight;

  @UiThread
  public CompleteEHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnEdit' and method 'edit'");
    target.btnEdit = Utils.castView(view, R.id.btnRight, "field 'btnEdit'", Button.class);
    viewBtnRight = view;
    // The debouncing listener ignores a second tap that lands right after the first, so a double
    // tap does not start edit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.edit();
      }
    });
    target.lstHistory = Utils.findRequiredViewAsType(source, R.id.lstHistory, "field 'lstHistory'", ExpandableListView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnEdit = null;
    target.lstHistory = null;
    target.txtTitle = null;

    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
