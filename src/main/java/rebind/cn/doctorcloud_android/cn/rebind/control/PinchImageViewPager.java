/*
 * A ViewPager that leaves multi-finger touches to its pages and turns a pointer-index error from
 * the base interception into no interception.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PinchImageView 页面的ViewPager：双指缩放时不翻页；放大的图片还能横向拖时，
 * 由 PinchImageView.canScrollHorizontally 让ViewPager不拦截。
 */
public class PinchImageViewPager extends ViewPager {

    public PinchImageViewPager(Context context) {
        super(context);
    }

    public PinchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 两个手指：交给图片缩放
        if (ev.getPointerCount() > 1) {
            return false;
        }
        try {
            // Single-finger touches are intercepted as usual, so the pager turns pages unless a
            // page reports that it can still scroll horizontally.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 上面没交给ViewPager的抬指事件使它还记着已抬起的手指，取该手指坐标时抛
            // “pointerIndex out of range”；这一次不拦截
            return false;
        }
    }
}
