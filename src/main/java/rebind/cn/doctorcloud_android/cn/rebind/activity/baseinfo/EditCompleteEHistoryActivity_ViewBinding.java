/*
 * Connects an EditCompleteEHistoryActivity to its view. The expandable list, the back button and
 * the title are looked up by id. The right-hand title button is assigned to btnRight and calls
 * save on click. The network error text is read from resources. unbind clears the four view fields
 * and the listener.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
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

public class EditCompleteEHistoryActivity_ViewBinding<T extends EditCompleteEHistoryActivity> implements Unbinder {
  protected T target;

  private View viewBtnRight;

  @UiThread
  public EditCompleteEHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lstEditCompleteEHistory = Utils.findRequiredViewAsType(source, R.id.lstEditCompleteEHistory, "field 'lstEditCompleteEHistory'", ExpandableListView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'save'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", Button.class);
    viewBtnRight = view;
    // Clicks go through a debouncing listener, so a quick second tap does not call save again
    // right away.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });

    Resources res = source.getResources();
    target.strNetwork = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lstEditCompleteEHistory = null;
    target.btnBack = null;
    target.txtTitle = null;
    target.btnRight = null;

    // The listener is removed before viewBtnRight is dropped, so the button no longer keeps the
    // activity reachable through the click callback.
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
