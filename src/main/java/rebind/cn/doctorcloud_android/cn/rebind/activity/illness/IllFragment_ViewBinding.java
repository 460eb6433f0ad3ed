/*
 * Connects an IllFragment to its root view: it fills the title text and the two header buttons,
 * makes a click on btnBack call query and a click on btnRight call addNew, and loads the add
 * drawable, the tab titles and two strings using the view's theme. unbind clears the view fields
 * and detaches both click listeners, using the two views it keeps for that.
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

public class IllFragment_ViewBinding<T extends IllFragment> implements Unbinder {
  protected T target;

  private View btnBackView;

  private View btnAddView;

  @UiThread
  public IllFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view reports each use.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'query'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores a click that arrives right after another, so a quick double
    // tap calls query once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNew'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.drawableAdd = Utils.getDrawable(res, theme, R.drawable.btn_new);
    target.mTitles = res.getStringArray(R.array.ill_menu);
    target.title = res.getString(R.string.title_ill_history);
    target.network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.btnBack = null;
    target.btnAdd = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
