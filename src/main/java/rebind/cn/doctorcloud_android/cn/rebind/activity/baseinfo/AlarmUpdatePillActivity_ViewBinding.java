/*
 * Connects an AlarmUpdatePillActivity's fields to views found under the source view and loads its
 * network-error string. It attaches debounced click listeners that call addNew for btnRight and
 * selectTime for lyTime. unbind nulls those fields and detaches both listeners, and it may run
 * only once.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.baseinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

/**
 * Keeps the two clickable views so unbind can remove their listeners after the target's fields are
 * cleared.
 */
public class AlarmUpdatePillActivity_ViewBinding<T extends AlarmUpdatePillActivity> implements Unbinder {
  protected T target;

  private View btnAddView;

  private View selectTimeView;

  @UiThread
  public AlarmUpdatePillActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    // btnRight serves both as the btnAdd field and as the addNew click source, so it is found once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnAdd' and method 'addNew'");
    target.btnAdd = Utils.castView(view, R.id.btnRight, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNew();
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.selectTime, "field 'radioGroup'", RadioGroup.class);
    target.before = Utils.findRequiredViewAsType(source, R.id.before, "field 'before'", RadioButton.class);
    target.after = Utils.findRequiredViewAsType(source, R.id.after, "field 'after'", RadioButton.class);
    target.lstPills = Utils.findRequiredViewAsType(source, R.id.lstPills, "field 'lstPills'", ListView.class);
    view = Utils.findRequiredView(source, R.id.lyTime, "method 'selectTime'");
    selectTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    // The string is read from the source view's resources when binding happens.
    target.strNetErr = source.getResources().getString(R.string.err_network);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.txtTime = null;
    target.btnAdd = null;
    target.radioGroup = null;
    target.before = null;
    target.after = null;
    target.lstPills = null;

    // Removing the listeners stops the views from holding references to the target after
    // unbinding.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    selectTimeView.setOnClickListener(null);
    selectTimeView = null;

    this.target = null;
  }
}
