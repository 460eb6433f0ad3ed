/*
 * Connects an EditBaseInfoActivity to its view. It finds the edit list, the back button and the
 * title. It makes the right-hand title button the btnDone field, with a click that calls save. It
 * also loads the done label, the screen title and the network error text from string resources.
 * unbind nulls the view fields and removes the save listener.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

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

public class EditBaseInfoActivity_ViewBinding<T extends EditBaseInfoActivity> implements Unbinder {
  protected T target;

  private View viewBtnRight;

  @UiThread
  public EditBaseInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.lstEditBaseInfo = Utils.findRequiredViewAsType(source, R.id.lstEditBaseInfo, "field 'lstEditBaseInfo'", ListView.class);
    // The same btnRight view is looked up once and then cast, so one lookup serves both the field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnDone' and method 'save'");
    target.btnDone = Utils.castView(view, R.id.btnRight, "field 'btnDone'", Button.class);
    viewBtnRight = view;
    // The debouncing listener ignores a tap that follows the previous one too closely, so a double
    // tap does not call save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);

    Resources res = source.getResources();
    // Strings are read from the view's Resources during binding, so they are set before the
    // activity uses them. unbind leaves them in place.
    target.strBtnDone = res.getString(R.string.btnDone);
    target.strTitle = res.getString(R.string.title_edit_baseInfo);
    target.network_err = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lstEditBaseInfo = null;
    target.btnDone = null;
    target.btnBack = null;
    target.txtTitle = null;

    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;

    this.target = null;
  }
}
