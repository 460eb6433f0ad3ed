/*
 * Connects an AddIllHistoryActivity to its inflated layout. The constructor looks up three
 * required views and assigns them to the target's fields, routes clicks on btnRight to
 * addIllHistory, and copies five string resources into the target. unbind undoes the view and
 * listener wiring and can run only once per binding; the string fields keep their values.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class AddIllHistoryActivity_ViewBinding<T extends AddIllHistoryActivity> implements Unbinder {
  protected T target;

  private View btnAddView;

  @UiThread
  public AddIllHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.lstIllInfo = Utils.findRequiredViewAsType(source, R.id.lstIllInfo, "field 'lstIllInfo'", ListView.class);
    // One lookup of btnRight serves both the btnAdd field and the click handler, so the view is
    // also kept in btnAddView for unbind to detach.
    View view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addIllHistory'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    btnAddView = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // debounced, and only then calls addIllHistory.
    btnAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIllHistory();
      }
    });

    Resources res = source.getResources();
    target.title = res.getString(R.string.title_add_ill_history);
    target.strBtnAdd = res.getString(R.string.hint_ok);
    target.strMinute = res.getString(R.string.content_last_time);
    target.strEmpty = res.getString(R.string.content_none);
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.lstIllInfo = null;
    target.btnAdd = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
