/*
 * Fills the MainActivity fields that ButterKnife binds from resources: the ten selected and
 * unselected tab drawables and the menu titles array. The drawables are loaded with the context's
 * theme. No views are bound here, since MainActivity finds its tab layout and pager itself. unbind
 * only drops the stored target.
 */
package rebind.cn.doctorcloud_android.cn.rebind.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import rebind.cn.doctorcloud_android.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @Deprecated
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    // Uses the view's context, so the resource loading is the same as in the Context constructor.
    this(target, source.getContext());
  }

  @UiThread
  public MainActivity_ViewBinding(T target, Context context) {
    this.target = target;

    Resources res = context.getResources();
    Resources.Theme theme = context.getTheme();
    // Every drawable is resolved against the context's current theme, so theme-dependent
    // attributes in the drawables follow the activity's theme.
    target.img_base_selected = Utils.getDrawable(res, theme, R.drawable.home_selected);
    target.img_ill_selected = Utils.getDrawable(res, theme, R.drawable.record_selected);
    target.img_booking_selected = Utils.getDrawable(res, theme, R.drawable.order_selected);
    target.img_qa_selected = Utils.getDrawable(res, theme, R.drawable.qa_selected);
    target.img_me_selected = Utils.getDrawable(res, theme, R.drawable.user_selected);
    target.img_base_unselected = Utils.getDrawable(res, theme, R.drawable.home_unselected);
    target.img_ill_unselected = Utils.getDrawable(res, theme, R.drawable.record_unselected);
    target.img_booking_unselected = Utils.getDrawable(res, theme, R.drawable.order_unselected);
    target.img_qa_unselected = Utils.getDrawable(res, theme, R.drawable.qa_unselected);
    target.img_me_unselected = Utils.getDrawable(res, theme, R.drawable.user_unselected);
    target.mTitles = res.getStringArray(R.array.menu);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException, because the target has already been set to null
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}
