/*
 * Binds EditCompleteEHistoryPillActivity for ButterKnife. The constructor looks up and casts each
 * required view into the target's fields, wires btnRight to savePills through a debouncing click
 * listener, and loads the network-error string. unbind nulls the view fields, detaches the click
 * listener, and throws if it is called a second time.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;

public class EditCompleteEHistoryPillActivity_ViewBinding<T extends EditCompleteEHistoryPillActivity> implements Unbinder {
  protected T target;

  private View savePillsView;

  @UiThread
  public EditCompleteEHistoryPillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // One view serves both as the btnSave field and as the savePills click source. It is kept in
    // savePillsView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnSave' and method 'savePills'");
    target.btnSave = Utils.castView(view, R.id.btnRight, "field 'btnSave'", Button.class);
    savePillsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePills();
      }
    });
    target.pnlUsed = Utils.findRequiredViewAsType(source, R.id.pnlUsed, "field 'pnlUsed'", FlowLayout.class);
    target.pnlHasEffect = Utils.findRequiredViewAsType(source, R.id.pnlHasEffect, "field 'pnlHasEffect'", FlowLayout.class);
    target.pnlWorse = Utils.findRequiredViewAsType(source, R.id.pnlWorse, "field 'pnlWorse'", FlowLayout.class);
    // Only the views are cleared by unbind. This resource string stays set on the target.
    target.strNetErr = source.getResources().getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnSave = null;
    target.pnlUsed = null;
    target.pnlHasEffect = null;
    target.pnlWorse = null;

    savePillsView.setOnClickListener(null);
    savePillsView = null;

    this.target = null;
  }
}
