/*
 * Binds AddTreatmentActivity's views and one string resource when constructed, and routes taps on
 * the right button to savePills. The activity's onCreate calls ButterKnife.bind, which leads here,
 * before it touches any of these fields. unbind nulls the view fields, detaches the click listener
 * and makes the binding unusable afterwards.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.UnScrolledListView;

public class AddTreatmentActivity_ViewBinding<T extends AddTreatmentActivity> implements Unbinder {
  protected T target;

  private View btnRightView;

  @UiThread
  public AddTreatmentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.lstPill = Utils.findRequiredViewAsType(source, R.id.treatmentPillList, "field 'lstPill'", UnScrolledListView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    // The right button is looked up once as a plain View, so the same reference can be cast into
    // the field and kept in btnRightView for unbind to detach the listener.
    View view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'savePills'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", Button.class);
    btnRightView = view;
    // DebouncingOnClickListener drops rapid repeat taps, which keeps savePills from starting
    // overlapping server checks from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePills();
      }
    });
    target.selectStartDate = Utils.findRequiredViewAsType(source, R.id.SelectStartDate, "field 'selectStartDate'", TextView.class);
    target.selectEndDate = Utils.findRequiredViewAsType(source, R.id.SelectEndDate, "field 'selectEndDate'", TextView.class);
    target.showStartDate = Utils.findRequiredViewAsType(source, R.id.showStartDate, "field 'showStartDate'", TextView.class);
    target.showEndDate = Utils.findRequiredViewAsType(source, R.id.showEndDate, "field 'showEndDate'", TextView.class);
    target.controlEffectValue = Utils.findRequiredViewAsType(source, R.id.controlEffectValue, "field 'controlEffectValue'", TextView.class);
    target.controlEffectLayout = Utils.findRequiredViewAsType(source, R.id.controlEffectLayout, "field 'controlEffectLayout'", LinearLayout.class);

    // strNetwork is filled from resources here, so it is ready before any network callback uses
    // it.
    Resources res = source.getResources();
    target.strNetwork = res.getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lstPill = null;
    target.btnBack = null;
    target.btnRight = null;
    target.selectStartDate = null;
    target.selectEndDate = null;
    target.showStartDate = null;
    target.showEndDate = null;
    target.controlEffectValue = null;
    target.controlEffectLayout = null;

    // Removing the listener stops the button from keeping a path back to the activity through this
    // binding.
    btnRightView.setOnClickListener(null);
    btnRightView = null;

    this.target = null;
  }
}
