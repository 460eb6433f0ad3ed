/*
 * Connects an EditHistoryActivity to its layout. The constructor resolves fifteen required views
 * into the target's fields, routes btnRight clicks to addIllHistory, and copies seven string
 * resources into the target. A missing required view makes its lookup throw. unbind nulls all
 * fifteen view fields, detaches the click listener and clears the target, and it throws if called
 * a second time.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.illness;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.apmem.tools.layouts.FlowLayout;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class EditHistoryActivity_ViewBinding<T extends EditHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the btnAdd field so that unbind can remove the listener set on it.
   */
  private View btnAddView;

  @UiThread
  public EditHistoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.lstIllInfo = Utils.findRequiredViewAsType(source, R.id.lstIllInfo, "field 'lstIllInfo'", UnScrolledListView.class);
    // btnRight is looked up once and serves both the btnAdd field and the addIllHistory click
    // handler.
    View view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addIllHistory'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    btnAddView = view;
    btnAddView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addIllHistory();
      }
    });
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.lstTags = Utils.findRequiredViewAsType(source, R.id.lstTags, "field 'lstTags'", FlowLayout.class);
    target.listFormTags = Utils.findRequiredViewAsType(source, R.id.listFormTags, "field 'listFormTags'", FlowLayout.class);
    // Fetched without a type argument or cast, unlike the other fields.
    target.txtFormTitle = Utils.findRequiredView(source,R.id.txtFormTitle, "field 'txtFormTitle'");
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", EditText.class);
    target.txtPillRemark = Utils.findRequiredViewAsType(source, R.id.txtPillRemark, "field 'txtPillRemark'", EditText.class);
    target.lstPills = Utils.findRequiredViewAsType(source, R.id.lstPills, "field 'lstPills'", UnScrolledListView.class);

    // The field names differ from the ids here: txtIll is bound to txtContentILL and txtWeight to
    // txtContentWeight.
    target.txtIll = Utils.findRequiredViewAsType(source, R.id.txtContentILL, "field 'txtIll'", TextView.class);

    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtContentWeight, "field 'txtWeight'", TextView.class);

    target.weightTxt = Utils.findRequiredViewAsType(source, R.id.weightTxt, "field 'weightTxt'", TextView.class);

    target.illDateLayout = Utils.findRequiredViewAsType(source, R.id.illDateLayout, "field 'illDateLayout'", RelativeLayout.class);

    target.weightLayout = Utils.findRequiredViewAsType(source, R.id.weightLayout, "field 'weightLayout'", RelativeLayout.class);

    Resources res = source.getResources();
    // strNetwork and strNetErr both receive the same err_network text.
    target.strNetwork = res.getString(R.string.err_network);
    target.title = res.getString(R.string.title_edit_ill_history);
    target.strBtnAdd = res.getString(R.string.hint_ok);
    target.strMinute = res.getString(R.string.content_last_time);
    target.strTimes = res.getString(R.string.pill_times);
    target.strEmpty = res.getString(R.string.content_none);
    target.strNetErr = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.lstIllInfo = null;
    target.btnAdd = null;
    target.btnBack = null;
    target.lstTags = null;
    target.listFormTags = null;
    target.txtFormTitle = null;
    target.txtRemark = null;
    target.txtPillRemark = null;
    target.lstPills = null;
    target.txtIll = null;
    target.txtWeight = null;
    target.weightTxt = null;
    target.illDateLayout = null;
    target.weightLayout = null;

    // Detaches the listener before dropping btnAddView, so the view no longer holds a callback
    // into the target.
    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
