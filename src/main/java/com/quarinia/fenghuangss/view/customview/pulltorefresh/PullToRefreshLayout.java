/*
 * Wraps one content child and moves it with setTranslationY during a vertical pull. Head and foot
 * labels show the progress. onInterceptTouchEvent takes a drag only when the content cannot scroll
 * further that way. onTouchEvent then follows the drag and, on release, calls onRefresh or
 * onLoadMore. refreshFinish or loadmoreFinish shows the result text, and one second later reset
 * returns to INIT. While not in INIT, touches go to the children unchanged.
 */
package com.quarinia.fenghuangss.view.customview.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器. Its first child is the content: pulling it down at its top past
 * the indicator's height calls onRefresh, pulling it up at its end calls onLoadMore; the caller
 * ends them with refreshFinish / loadmoreFinish (SUCCEED or FAIL).
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * The result codes for refreshFinish and loadmoreFinish. Any value other than SUCCEED shows
     * the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /**
     * The cycle always runs INIT, PULLING, WORKING, DONE, then INIT again after the one-second
     * delay. Only INIT accepts a new pull.
     */
    private static final int INIT = 0;
    private static final int PULLING = 1;
    private static final int WORKING = 2;
    private static final int DONE = 3;

    private OnRefreshListener mListener;
    private View contentView;
    private TextView headText;
    private TextView footText;
    /**
     * The pull distance needed to start work, and the height of both labels. It is 60dp, so 120 px
     * at density 2.
     */
    private int threshold;
    private int touchSlop;
    private float downY;
    /**
     * Half the finger's distance from downY: positive when pulled down, negative when pulled up.
     */
    private float offset;
    private int state = INIT;
    private Handler handler = new Handler();

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headText = new TextView(context);
        headText.setGravity(Gravity.CENTER);
        headText.setVisibility(View.GONE);
        footText = new TextView(context);
        footText.setGravity(Gravity.CENTER);
        footText.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be read before the labels are added, because they then become children
        // 1 and 2.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        // The labels are added last, so the FrameLayout draws them over the top and bottom edges
        // of the content.
        addView(headText, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
        addView(footText, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 刷新结束 */
    public void refreshFinish(int refreshResult) {
        // Only the text changes here. The head label stays visible until the delayed reset hides
        // it.
        headText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /** 加载结束 */
    public void loadmoreFinish(int refreshResult) {
        footText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    /**
     * Until reset runs, state DONE keeps new pulls from starting over the result text.
     */
    private void finish() {
        state = DONE;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    /**
     * Clears offset so the next release cannot reuse the old pull distance.
     */
    private void reset() {
        state = INIT;
        offset = 0;
        if (contentView != null) {
            contentView.setTranslationY(0);
        }
        headText.setVisibility(View.GONE);
        footText.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a content child, or during work or the result delay, touches pass straight
        // through.
        if (contentView == null || state != INIT) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // canScrollVertically(-1) false means the content is at its top, so a downward
                // drag past the touch slop is a pull. Upward drags at the end work the same way.
                if ((dy > touchSlop && !contentView.canScrollVertically(-1))
                        || (dy < -touchSlop && !contentView.canScrollVertically(1))) {
                    // Intercepting hands the rest of the gesture to onTouchEvent, measured from
                    // the downY already recorded.
                    state = PULLING;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that were not taken over as a pull get only FrameLayout's default handling.
        if (state != PULLING) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag is halved. At threshold 120 px, the finger must travel 240 px before
                // release starts work.
                offset = (ev.getY() - downY) / 2;
                contentView.setTranslationY(offset);
                if (offset > 0) {
                    headText.setVisibility(View.VISIBLE);
                    footText.setVisibility(View.GONE);
                    headText.setText(offset >= threshold ? "释放立即刷新" : "下拉刷新");
                } else {
                    footText.setVisibility(View.VISIBLE);
                    headText.setVisibility(View.GONE);
                    footText.setText(-offset >= threshold ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The last offset from a move decides the outcome. Example: offset 130 against
                // threshold 120 refreshes; offset -80 loads nothing and resets.
                if (offset >= threshold) {
                    state = WORKING;
                    // The content is held exactly one label height down, so the head label stays
                    // in view while the listener works.
                    contentView.setTranslationY(threshold);
                    headText.setText("正在刷新...");
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (-offset >= threshold) {
                    state = WORKING;
                    contentView.setTranslationY(-threshold);
                    footText.setText("正在加载...");
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else {
                    reset();
                }
                return true;
            default:
                // All other actions during a pull are consumed so that the children never see
                // them.
                return true;
        }
    }
}
