/*
 * Looks up the title text, the treatment record list and the back button in the given root view
 * and stores them in the target activity; unbind nulls them and drops the target. A missing id or
 * wrong view type throws with the field name.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class ShowCompleteEHistoryActivity_ViewBinding<T extends ShowCompleteEHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ShowCompleteEHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The field named title is filled from the txtTitle id, and tlist from allTreatmentRecord.
    target.title = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'title'", TextView.class);
    target.tlist = Utils.findRequiredViewAsType(source, R.id.allTreatmentRecord, "field 'tlist'", ListView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tlist = null;
    target.btnBack = null;

    this.target = null;
  }
}
