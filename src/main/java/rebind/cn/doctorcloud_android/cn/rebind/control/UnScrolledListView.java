/*
 * Makes a ListView that reports the height of all its rows when measured, so a parent ScrollView
 * does the scrolling.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里用的ListView：量出全部行的总高度，自己不再滚动。
 */
public class UnScrolledListView extends ListView {

    public UnScrolledListView(Context context) {
        super(context);
    }

    public UnScrolledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The shift leaves the size in the low 30 bits, because MeasureSpec keeps the mode in the top
     * two bits. The view then gets the full content height and has nothing of its own to scroll.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ScrollView 给的高度不限（UNSPECIFIED）时 ListView 只量一行；给一个极大的上限，量全部行
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
