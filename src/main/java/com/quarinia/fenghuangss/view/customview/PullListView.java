/*
 * A ListView with its own pull-down header and load-more footer, driven by two flags. onTouchEvent
 * follows a downward drag at the top of the list, moves the header in through its top padding, and
 * calls startRefresh on release once the drag passes the header's height. onScrollStateChanged
 * calls loadMore when the footer row's position is visible and scrolling stops; a tap on the
 * footer does the same. state and isLoadingMore block new gestures and loads until the caller
 * calls onRefreshComplete.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView.
 * <p>
 * It always holds one header row of its own (the pull-down indicator), so item click positions
 * count from 1 for the adapter's first item. Pulling the list down past the indicator's height
 * and releasing calls onRefresh(true); scrolling to the last row (or tapping the visible footer)
 * calls onRefresh(false). onRefreshComplete() ends either.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        /**
         * @param isTop true for a pull-down refresh (start again from the first page), false for
         *              loading the next page
         */
        void onRefresh(boolean isTop);
    }

    /**
     * The pull-down header's stages: hidden (DONE), pulled less than its height, pulled past it,
     * and refreshing until onRefreshComplete.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** Finger distance per pixel the indicator moves. */
    private static final int RATIO = 3;

    private LinearLayout headView;
    private TextView headText;
    private ProgressBar headProgress;
    /**
     * The header's natural height in pixels. It is hidden with a top padding of -headHeight, and a
     * pull must reach it to count.
     */
    private int headHeight;

    private LinearLayout footView;
    private LinearLayout footContent;
    private TextView footText;
    private ProgressBar footProgress;

    private int state = DONE;
    /**
     * True from loadMore until onRefreshComplete. While set, both pulling and further loads are
     * ignored.
     */
    private boolean isLoadingMore = false;
    /**
     * Set once the current gesture started, or reached, the top of the list. Only then are move
     * distances measured from startY.
     */
    private boolean isRecord = false;
    private int startY;

    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    /**
     * Lets the footer show while idle. Without it, the footer shows only while a page is loading.
     */
    private boolean footVisible = false;

    private OnRefreshListener refreshListener;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);

        headView = new LinearLayout(context);
        headView.setOrientation(LinearLayout.HORIZONTAL);
        headView.setGravity(Gravity.CENTER);
        LinearLayout headContent = new LinearLayout(context);
        headContent.setOrientation(LinearLayout.HORIZONTAL);
        headContent.setGravity(Gravity.CENTER);
        headContent.setPadding(0, padding, 0, padding);
        headProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headProgress.setVisibility(View.GONE);
        headText = new TextView(context);
        headText.setText("下拉刷新");
        headText.setPadding(padding, 0, 0, 0);
        headContent.addView(headProgress);
        headContent.addView(headText);
        headView.addView(headContent);
        // Measuring with UNSPECIFIED gives the header's height before any layout has happened,
        // which the negative padding needs.
        headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headHeight = headView.getMeasuredHeight();
        headView.setPadding(0, -headHeight, 0, 0);
        // The header counts as row 0 and cannot be selected. This is why adapter items start at
        // position 1.
        addHeaderView(headView, null, false);

        footView = new LinearLayout(context);
        footView.setGravity(Gravity.CENTER);
        footContent = new LinearLayout(context);
        footContent.setOrientation(LinearLayout.HORIZONTAL);
        footContent.setGravity(Gravity.CENTER);
        footContent.setPadding(0, padding, 0, padding);
        footProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footProgress.setVisibility(View.GONE);
        footText = new TextView(context);
        footText.setText("加载更多");
        footText.setPadding(padding, 0, 0, 0);
        footContent.addView(footProgress);
        footContent.addView(footText);
        footContent.setVisibility(View.GONE);
        footView.addView(footContent);
        footView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The footer is always a row, even while its content is GONE. onScrollStateChanged relies
        // on this as the list's last position.
        addFooterView(footView, null, false);

        // The list listens to its own scrolling for load-more. A later setOnScrollListener call
        // would replace this listener and stop that.
        super.setOnScrollListener(this);
    }

    public void setonRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** Whether pulling down refreshes (default true). The header row stays either way. */
    public void setRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** Whether reaching the end loads the next page (default true). */
    public void setLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFoot();
    }

    /** Keeps the "加载更多" footer shown; tapping it loads the next page. */
    public void setFootVisible(boolean footVisible) {
        this.footVisible = footVisible;
        updateFoot();
    }

    /** With true, scrolls the list back to its top (before the caller reloads the first page). */
    public void setIsTop(boolean isTop) {
        if (isTop) {
            // Position 0 is the header row, which is the top of the list.
            setSelection(0);
        }
    }

    /** Ends a refresh or a page load: hides the indicators. */
    public void onRefreshComplete() {
        // Must be called after every onRefresh, whether true or false. Until then, state or
        // isLoadingMore keeps pulling and loading blocked.
        state = DONE;
        isLoadingMore = false;
        headView.setPadding(0, -headHeight, 0, 0);
        headProgress.setVisibility(View.GONE);
        headText.setText("下拉刷新");
        footProgress.setVisibility(View.GONE);
        footText.setText("加载更多");
        updateFoot();
    }

    private void updateFoot() {
        // The footer content shows while loading, or while idle only when both footVisible and
        // canLoadMore are set.
        if (isLoadingMore || (footVisible && canLoadMore)) {
            footContent.setVisibility(View.VISIBLE);
        } else {
            footContent.setVisibility(View.GONE);
        }
    }

    private void startRefresh() {
        state = REFRESHING;
        // Zero padding shows the whole header while refreshing.
        headView.setPadding(0, 0, 0, 0);
        headProgress.setVisibility(View.VISIBLE);
        headText.setText("正在刷新...");
        if (refreshListener != null) {
            refreshListener.onRefresh(true);
        }
    }

    private void loadMore() {
        // Returns early without a listener, so isLoadingMore is never left true with no one to
        // clear it. It also returns while a refresh or a load is already running.
        if (!canLoadMore || isLoadingMore || state == REFRESHING || refreshListener == null) {
            return;
        }
        isLoadingMore = true;
        footProgress.setVisibility(View.VISIBLE);
        footText.setText("正在加载...");
        updateFoot();
        refreshListener.onRefresh(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // No pull tracking while a refresh or a load is running, or when pulling is turned off.
        // The event still goes to the list below.
        if (canRefresh && state != REFRESHING && !isLoadingMore) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (getFirstVisiblePosition() == 0) {
                        isRecord = true;
                        startY = (int) ev.getY();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) ev.getY();
                    // A drag that starts lower down begins measuring only once the list reaches
                    // its top.
                    if (!isRecord && getFirstVisiblePosition() == 0) {
                        isRecord = true;
                        startY = tempY;
                    }
                    if (isRecord) {
                        // Example with headHeight 120: a 180 px drag gives offset 60 and padding
                        // -60, which is PULL_TO_REFRESH. A 390 px drag gives offset 130, padding
                        // 10, and RELEASE_TO_REFRESH.
                        int offset = (tempY - startY) / RATIO;
                        if (offset > 0 && getFirstVisiblePosition() == 0) {
                            // Keeps the list pinned at the header while the padding grows.
                            setSelection(0);
                            headView.setPadding(0, offset - headHeight, 0, 0);
                            if (offset >= headHeight) {
                                state = RELEASE_TO_REFRESH;
                                headText.setText("松开刷新");
                            } else {
                                state = PULL_TO_REFRESH;
                                headText.setText("下拉刷新");
                            }
                        } else if (state != DONE) {
                            state = DONE;
                            headView.setPadding(0, -headHeight, 0, 0);
                            headText.setText("下拉刷新");
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Only a release past the header's height refreshes. A shorter pull just
                    // collapses the header.
                    if (state == RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else if (state == PULL_TO_REFRESH) {
                        state = DONE;
                        headView.setPadding(0, -headHeight, 0, 0);
                    }
                    isRecord = false;
                    break;
                default:
                    break;
            }
        }
        // The list always handles the event too, so scrolling and clicks keep working while a pull
        // is tracked.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows. Example: with 10 items the count is 12,
        // and a load starts when idle with position 11, the footer row, visible. An empty adapter
        // never triggers one.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
