/*
 * Binds the ADHD main screen. It looks up the back and right header buttons and loads the menu
 * title array. It also loads four pairs of selected and unselected drawables, resolved with the
 * source view's context theme. unbind nulls only the two buttons and refuses a second call, so the
 * titles and drawables stay set on the activity.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class ADHDMainActivity_ViewBinding<T extends ADHDMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ADHDMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", Button.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);

    // The theme comes from the view's context, so any theme attributes inside the drawables
    // resolve the same way they do in the inflated layout.
    Context context = source.getContext();
    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    target.mTitles = res.getStringArray(R.array.ADHD_menu);
    // The drawables come in unselected/selected pairs for four entries, and each image goes into
    // its own field on the activity.
    target.img_base_unselected = Utils.getDrawable(res, theme, R.drawable.scale_manager_unselected);
    target.img_base_selected = Utils.getDrawable(res, theme, R.drawable.scale_manager_selected);
    target.img_ill_unselected = Utils.getDrawable(res, theme, R.drawable.record_unselected);
    target.img_ill_selected = Utils.getDrawable(res, theme, R.drawable.record_selected);
    target.img_booking_unselected = Utils.getDrawable(res, theme, R.drawable.order_unselected);
    target.img_booking_selected = Utils.getDrawable(res, theme, R.drawable.order_selected);
    target.img_me_unselected = Utils.getDrawable(res, theme, R.drawable.user_unselected);
    target.img_me_selected = Utils.getDrawable(res, theme, R.drawable.user_selected);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind clears target, so calling it again reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnRight = null;

    this.target = null;
  }
}
