/*
 * Checks XListView's row layout and its pull-up-to-load behaviour. listOf wraps a few strings in a
 * plain ArrayAdapter. One test checks positions and counts on an unattached list. The other lays
 * the list out, fakes upward drags with pullUp, and counts listener calls across stopLoadMore.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    /**
     * The returned list is not yet attached to any layout; the first test only reads adapter
     * positions, which need no layout.
     */
    private static XListView listOf(Activity activity, String... rows) {
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        return list;
    }

    /** Callers index their data with position - 1: exactly one header row, and the footer is no item. */
    @Test
    public void oneHeaderRowThenTheItemsThenAFooterThatIsNoItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = listOf(activity, "a", "b");
        // Two items plus one header and one footer give a count of 4. Position 3 is the footer,
        // which the adapter reports as not enabled.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("b", list.getItemAtPosition(2));
        assertEquals(4, list.getCount());
        assertFalse(list.getAdapter().isEnabled(3));
    }

    /** Pulling up at the bottom calls onLoadMore once; no second call until stopLoadMore. */
    @Test
    public void pullUpLoadsMoreOnceUntilStopLoadMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = listOf(activity, "a", "b");
        // Only pull-up loading is left active. With auto-load off, onLoadMore can only come from
        // the gesture; with refresh off, calls[0] must stay 0.
        list.setPullLoadEnable(true);
        list.setAutoLoadEnable(false);
        list.setPullRefreshEnable(false);
        // calls[0] counts onRefresh and calls[1] counts onLoadMore.
        final int[] calls = new int[2];
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }

            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        pullUp(list);
        assertEquals(1, calls[1]);
        // A second pull while the first load is still pending must not call onLoadMore again.
        pullUp(list);
        assertEquals(1, calls[1]);
        // stopLoadMore ends the pending load, so the next pull triggers a second call.
        list.stopLoadMore();
        pullUp(list);
        assertEquals(2, calls[1]);
        assertEquals(0, calls[0]);
    }

    private static void pullUp(XListView list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The drag goes upward from y=300 to y=100 in 50px steps. With only two rows, the list is
        // already at its end, so the drag pulls up the footer.
        float[] ys = {300, 250, 200, 150, 100};
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
    }
}
