/*
 * Turns vertical finger moves on a ListView into the height of a header container or the bottom
 * margin of a footer. On release it either calls the listener and shows a loading state, or
 * animates the view back. Both release animations share one Scroller that computeScroll steps
 * frame by frame, and scrollBackHeader picks which view it resizes. The refreshing and loading
 * flags block repeat callbacks until the caller calls stopRefresh or stopLoadMore. Pulling stays
 * off until setPullRefreshEnable or setPullLoadEnable turns it on.
 */
package rebind.cn.doctorcloud_android.cn.rebind.control.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import rebind.cn.doctorcloud_android.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 构造时就加上唯一的一个头部行（位置0，平时高度为0，下拉时露出），所以适配器第i项在本列表中的
 * 位置是i+1，调用方用 position - 1 取数据；底部“查看更多”是不可选的footer，不算数据行，
 * 点击它或在列表底部上拉松手都会加载更多。
 */
public class XListView extends ListView {

    /**
     * Both callbacks run from touch handling, footer clicks or scrolling. Each must be answered
     * with stopRefresh or stopLoadMore, or no further callback of that kind fires.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Example: a 90px drag changes the header height or footer margin by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;     // 拖动距离与露出距离之比
    /**
     * Converted to pixels in the constructor, for example 100px at density 2.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过这个距离（dp）松手就加载
    private static final int SCROLL_DURATION = 300;     // 回弹时间（毫秒）

    /**
     * Header and footer share these states: NORMAL shows the idle hint, READY shows the release
     * hint and LOADING shows the progress bar.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private IXListViewListener listener;
    /**
     * A single Scroller serves both the header and the footer, so starting one animation replaces
     * any that is still running.
     */
    private final Scroller scroller;
    private boolean scrollBackHeader;   // 回弹的是头部还是底部

    private final LinearLayout headerContainer; // 高度随下拉改变
    private final View headerContent;
    private final TextView headerHint, headerTime;
    private final ProgressBar headerProgress;
    /**
     * Read from the layout params instead of being measured, because nothing has been laid out yet
     * when the constructor runs.
     */
    private final int headerContentHeight;      // 下拉超过它松手就刷新

    private final View footerContent;           // 下边距随上拉改变
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private final int pullLoadMoreDelta;

    private boolean enablePullRefresh = false;
    private boolean enablePullLoad = false;
    private boolean enableAutoLoad = false;
    private boolean refreshing = false;
    private boolean loading = false;
    /**
     * -1 means no gesture is in progress. Release sets it back to -1, and the next event seen sets
     * it again.
     */
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        headerContainer = (LinearLayout) header.findViewById(R.id.xlistview_header_container);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progress);
        headerContentHeight = headerContent.getLayoutParams().height;
        // 占位置0，但不可选：点它不会回调 onItemClick
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progress);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
        // A tap goes through the same guard as a pull, so it does nothing while loading or while
        // pull-load is off.
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // 不可选：点它不算点了一行
        addFooterView(footer, null, false);
        // 下拉刷新、上拉加载都要调用方打开
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /**
     * Only the hint content is hidden. The container still gets its height from pulls, and
     * onTouchEvent skips those while this is false.
     */
    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    /**
     * GONE removes the footer's space entirely, so a list with pull-load off shows no footer row.
     */
    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerContent.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 滚到最后一行时自动加载更多（需要 setPullLoadEnable(true)）
     */
    public void setAutoLoadEnable(boolean enable) {
        enableAutoLoad = enable;
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getResources().getString(R.string.xlistview_header_last_time, time));
    }

    /**
     * Does nothing unless a refresh is running. refreshing is cleared first, so resetHeaderHeight
     * closes the header all the way to 0.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Only the footer text and spinner are reset. The margin was already animated back on release.
     */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * The footer click, a release past the threshold and auto-load all start loading here. The
     * loading flag makes repeat triggers do nothing until stopLoadMore.
     */
    private void startLoadMore() {
        if (!enablePullLoad || loading) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderState(int state) {
        headerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        headerHint.setText(state == STATE_LOADING ? R.string.xlistview_header_hint_loading
                : state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
    }

    private void setFooterState(int state) {
        footerProgress.setVisibility(state == STATE_LOADING ? VISIBLE : INVISIBLE);
        footerHint.setText(state == STATE_LOADING ? R.string.xlistview_footer_hint_loading
                : state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
    }

    private int getHeaderHeight() {
        return headerContainer.getLayoutParams().height;
    }

    /**
     * Negative heights are clamped to 0, so dragging back up past the top just closes the header.
     */
    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        headerContainer.setLayoutParams(lp);
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
        lp.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(lp);
    }

    /**
     * Adds the scaled drag to the current height. When not refreshing, the hint switches to READY
     * once the height passes headerContentHeight, for example 61 against 60.
     */
    private void updateHeaderHeight(float delta) {
        setHeaderHeight((int) delta + getHeaderHeight());
        if (!refreshing) {
            setHeaderState(getHeaderHeight() > headerContentHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0); // 下拉时停在顶部
    }

    /**
     * Works the same way for the footer, with READY once the margin passes pullLoadMoreDelta. A
     * running load keeps its LOADING hint.
     */
    private void updateFooterMargin(float delta) {
        setFooterMargin((int) delta + getFooterMargin());
        if (!loading) {
            setFooterState(getFooterMargin() > pullLoadMoreDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    /**
     * 松手后头部收回：正在刷新时停在内容高度，否则收到0
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Example with headerContentHeight 60: a release at 150 while refreshing animates by -90
        // to 60. A release at 40 while refreshing, or at any height when not refreshing, animates
        // to 0.
        int target = refreshing && height > headerContentHeight ? headerContentHeight : 0;
        if (height != target) {
            scrollBackHeader = true;
            scroller.startScroll(0, height, 0, target - height, SCROLL_DURATION);
            // invalidate leads to computeScroll, which steps the animation.
            invalidate();
        }
    }

    private void resetFooterMargin() {
        int margin = getFooterMargin();
        if (margin > 0) {
            scrollBackHeader = false;
            // The footer always animates back to a zero margin, whether loading or not.
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns true while the animation runs. Each frame copies the current
        // Y into the chosen view, and postInvalidate asks for the next frame.
        if (scroller.computeScrollOffset()) {
            if (scrollBackHeader) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                setFooterMargin(scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a gesture whose first event seen here is not a DOWN, so the first MOVE yields a
        // zero delta instead of one measured from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moved down since the previous event.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header takes the move when the top row is showing and the header is either
                // already open or being pulled down. Pushing up on an open header therefore closes
                // it first.
                if (enablePullRefresh && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // Negating deltaY makes an upward finger move grow the margin. The footer is
                    // the last position, so this branch runs only while the footer is on screen.
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A refresh starts only on a release past headerContentHeight, and only once.
                    // resetHeaderHeight then parks the header at that height or closes it.
                    if (enablePullRefresh && !refreshing && getHeaderHeight() > headerContentHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // startLoadMore still checks enablePullLoad and loading, so a release past the
                    // threshold with pull-load off does nothing.
                    if (getFooterMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // Every event also reaches ListView's own handling, so the list keeps scrolling while the
        // header or footer resizes.
        return super.onTouchEvent(ev);
    }

    /**
     * AbsListView 每次滚动后都调用它，自动加载在这里判断
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A count above the header and footer count means the adapter has at least one row, so an
        // empty list never auto-loads. While the last row stays visible, repeat calls are stopped
        // by the loading flag.
        if (enableAutoLoad && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }
}
