/*
 * Binds UploadPicActivity fields to views in the given root and reads its network error string.
 * unbind nulls the five view fields once and throws if called again.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class UploadPicActivity_ViewBinding<T extends UploadPicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UploadPicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Field names differ from the layout ids: grdPics is the GridView with id lstPics, and btnEdit
    // below is the Button with id btnRight.
    target.grdPics = Utils.findRequiredViewAsType(source, R.id.lstPics, "field 'grdPics'", GridView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtNoMore = Utils.findRequiredViewAsType(source, R.id.txtNoMore, "field 'txtNoMore'", TextView.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnEdit'", Button.class);
    target.pnlControl = Utils.findRequiredViewAsType(source, R.id.pnlControl, "field 'pnlControl'", LinearLayout.class);

    // Read from the source view's resources; unbind leaves this string set.
    target.strNetErr = source.getResources().getString(R.string.err_network);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grdPics = null;
    target.txtTitle = null;
    target.txtNoMore = null;
    target.btnEdit = null;
    target.pnlControl = null;

    this.target = null;
  }
}
