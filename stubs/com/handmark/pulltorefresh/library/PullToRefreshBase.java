// Stand-in for the handmark PullToRefresh library's PullToRefreshBase: working replacement. It
// wraps the refreshable view, follows a vertical pull at either end and calls the refresh listener
// once the pull passes a threshold; no loading header is drawn. Default mode BOTH (see README).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;
    private static final int PULL_THRESHOLD_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    /**
     * The library starts in PULL_FROM_START, but this stub starts in BOTH, so a pull at the list's
     * end also refreshes unless setMode narrows it.
     */
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private Mode mPullDirection;
    private float mInitialY;
    private float mLastY;
    private int mTouchSlop;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        startDrag(event, Mode.PULL_FROM_START);
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        startDrag(event, Mode.PULL_FROM_END);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    private void startDrag(MotionEvent event, Mode direction) {
        mLastY = event.getY();
        mBeingDragged = true;
        mPullDirection = direction;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when the wrapped view takes no touches here (an empty list that is hidden).
                mInitialY = mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        startDrag(event, Mode.PULL_FROM_START);
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        startDrag(event, Mode.PULL_FROM_END);
                    }
                }
                if (mBeingDragged) {
                    mLastY = event.getY();
                    scrollTo(0, pullScroll());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    int pulled = Math.abs(pullScroll());
                    // The view snaps back at once, even when a refresh starts, while the library
                    // animates back and keeps its loading layout showing until onRefreshComplete.
                    scrollTo(0, 0);
                    // The release threshold here is a fixed 60 dp, while the library compares the
                    // pull with the size of its loading layout.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && pulled >= PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density) {
                        mRefreshing = true;
                        callRefreshListener();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private int pullScroll() {
        if (mPullDirection == Mode.PULL_FROM_START) {
            return Math.round(Math.min(mInitialY - mLastY, 0) / FRICTION);
        }
        return Math.round(Math.max(mInitialY - mLastY, 0) / FRICTION);
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 == null) {
            return;
        }
        if (mPullDirection == Mode.PULL_FROM_START) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener2.onPullUpToRefresh(this);
        }
    }
}
