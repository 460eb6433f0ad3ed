/*
 * Exercises three custom views: LazyFragment pages inside a ViewPager, row swiping in
 * SliderListView, and the measured height of UnScrolledListView. Each test builds its control
 * directly in a bare Robolectric activity. Where layout matters, the test idles the main looper,
 * then drives the control with synthetic touch events or an explicit measure call, and checks a
 * counter, a recorded callback or the measured size.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * A minimal LazyFragment that counts its lazyLoad calls. Its view is a blank View, so only the
     * timing of loading is observed.
     */
    public static class Page extends LazyFragment {
        int loads;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        protected void lazyLoad() {
            loads++;
        }
    }

    /** In a FragmentPagerAdapter a page loads when it is shown, not when the pager builds it beside the shown one. */
    @Test
    public void lazyFragmentLoadsWhenItsPageIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The pages live in a final array so the anonymous adapter returns the very instances the
        // asserts inspect.
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its fragments into the container by view id, so the pager must
        // have an id before the adapter is set.
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        activity.setContentView(pager);
        // Idling runs the pending fragment transactions. The pager also creates page 1 as the
        // neighbour of page 0, so a count of 0 for page 1 shows that creating a page is not
        // loading it.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pages[0].loads);
        assertEquals(0, pages[1].loads);

        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pages[1].loads);
    }

    /** Swiping a row left past a third of its width reports that row's list position (header included). */
    @Test
    public void swipingARowLeftReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SliderListView list = new SliderListView(activity);
        // Per the asserts below, the list puts one header row before these items, so "b" (adapter
        // index 1) sits at list position 2.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        final List<Integer> deleted = new ArrayList<>();
        list.setOnItemDeleteListener(new SliderListView.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                deleted.add(position);
            }
        });
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();

        // Subtracting the first visible position turns the list position into the index of the
        // visible child.
        View row = list.getChildAt(2 - list.getFirstVisiblePosition()); // "b"
        float y = row.getTop() + row.getHeight() / 2f;
        // The touch starts 10px inside the right edge, so the whole leftward drag stays within the
        // view.
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of 50px each give a 250px drag, which has to exceed a third of the list's
        // width for the delete to be reported.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 250, y, 0));

        assertEquals(1, deleted.size());
        assertEquals(2, (int) deleted.get(0));
        // Once the delete is reported, the row is put back at zero horizontal offset.
        assertEquals(0f, row.getTranslationX(), 0f);
    }

    /** Inside a ScrollView (unbounded height) the list takes the height of all its rows. */
    @Test
    public void unScrolledListViewMeasuresAllRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnScrolledListView list = new UnScrolledListView(activity);
        final int rowHeight = 40, rows = 20;
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            items[i] = "row " + i;
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(getContext());
                // Fixed 40px row heights make the expected total exact.
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
                v.setText(getItem(position));
                return v;
            }
        });
        // The width is exact (320) and the height UNSPECIFIED, which is the spec a ScrollView
        // hands its child.
        list.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The expected height is 20 rows × 40px plus 19 dividers between them, that is 800 + 19 ×
        // the divider height.
        assertEquals(rows * rowHeight + (rows - 1) * list.getDividerHeight(), list.getMeasuredHeight());
    }
}
