/*
 * A pull-to-refresh list that inspects touches before its normal handling. A down event records
 * the start point and the row under it. A leftward drag switches to sliding, cancels the list's
 * own gesture and moves the row. An up or cancel event puts the row back and may report a delete,
 * and dispatchDraw paints the revealed strip while sliding lasts.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import rebind.cn.doctorcloud_android.R;
import rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh.XListView;

/**
 * 可横滑删除的XListView：把一行向左滑过行宽的1/3再松手，就以这行在列表中的位置（含头部行，
 * 第一条数据是1）调用 OnItemDeleteListener.onItemDelete；行随手指左移，露出红色“删除”区，
 * 松手后回位。竖向的下拉/上拉、点击与长按照旧。
 */
public class SliderListView extends XListView {

    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }

    private OnItemDeleteListener onItemDeleteListener;
    private final int touchSlop;
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String deleteText;

    /**
     * State for one gesture, set on down; slidePosition is not cleared afterwards, which lets the
     * delete callback read it after slideView is dropped.
     */
    private float downX, downY;
    private int slidePosition = INVALID_POSITION;
    private View slideView;     // 按下的数据行，不是数据行时为null
    private boolean sliding;

    public SliderListView(Context context) {
        this(context, null);
    }

    public SliderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        deleteText = context.getString(R.string.slider_delete);
        deletePaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        deletePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        onItemDeleteListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                slidePosition = pointToPosition((int) downX, (int) downY);
                // Only rows between the headers and footers can slide; with one header, three
                // items and one footer, getCount is 5 and positions 1 to 3 qualify.
                boolean isItem = slidePosition != INVALID_POSITION && slidePosition >= getHeaderViewsCount()
                        && slidePosition < getCount() - getFooterViewsCount();
                // getChildAt takes an index among the visible children, hence the offset by the
                // first visible position.
                slideView = isItem ? getChildAt(slidePosition - getFirstVisiblePosition()) : null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (slideView == null) {
                    break;
                }
                float dx = ev.getX() - downX;
                // A slide starts only on a leftward drag that passes the slop and outweighs the
                // vertical move; once started, it stays on until up or cancel.
                if (!sliding && dx < -touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // 开始横滑：列表自己的点击、长按、滚动都取消
                    sliding = true;
                    // The cancel event is a copy of the current one so it carries valid
                    // coordinates, and it is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // Clamped at 0, so dragging back to the right stops at the row's normal place;
                    // the event is consumed so the list does not scroll.
                    slideView.setTranslationX(Math.min(0, dx));
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    boolean delete = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && -slideView.getTranslationX() > slideView.getWidth() / 3f;
                    // The row snaps back and the state is cleared before the listener runs,
                    // whether or not the swipe deletes.
                    slideView.setTranslationX(0);
                    slideView = null;
                    sliding = false;
                    invalidate();
                    if (delete && onItemDeleteListener != null) {
                        onItemDeleteListener.onItemDelete(slidePosition);
                    }
                    return true;
                }
                // When not sliding, the row reference is dropped and the event reaches the list,
                // so taps and long presses still work.
                slideView = null;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (sliding && slideView != null && slideView.getTranslationX() < 0) {
            // 行左移后露出的部分
            float left = slideView.getRight() + slideView.getTranslationX();
            deletePaint.setColor(Color.RED);
            canvas.drawRect(left, slideView.getTop(), slideView.getRight(), slideView.getBottom(), deletePaint);
            deletePaint.setColor(Color.WHITE);
            // Offsetting the baseline by half of descent plus ascent centers the label vertically
            // in the row.
            float y = (slideView.getTop() + slideView.getBottom()) / 2f - (deletePaint.descent() + deletePaint.ascent()) / 2f;
            canvas.drawText(deleteText, (left + slideView.getRight()) / 2f, y, deletePaint);
        }
    }
}
