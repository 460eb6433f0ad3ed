/*
 * Connects an IllMainFragment to its inflated layout. The constructor finds the title text and
 * both title-bar buttons by id, routes the buttons' clicks to query and addNew, and fills the
 * drawable, title array and string fields from the view's resources. unbind undoes only the view
 * side: it clears the three view fields and both click listeners, and it can be called only once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class IllMainFragment_ViewBinding<T extends IllMainFragment> implements Unbinder {
  protected T target;

  private View viewBtnBack;

  private View viewBtnRight;

  @UiThread
  public IllMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'query'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    // The debouncing listener ignores further clicks until its re-enable has been posted, so a
    // double tap runs query once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNew'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });
    // Resources come from the bound view's own context and theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.drawableAdd = Utils.getDrawable(res, theme, R.drawable.btn_new);
    // These resource fields are left in place by unbind, which resets only views and listeners.
    target.mTitles = res.getStringArray(R.array.record_menu);
    target.title = res.getString(R.string.title_ill_history);
    target.network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.btnAdd = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
