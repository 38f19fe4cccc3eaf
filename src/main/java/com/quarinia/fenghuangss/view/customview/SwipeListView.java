package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 侧滑删除的ListView. Each row holds its content at the list's full width followed by a right
 * part (the delete button) of getRightViewWidth() pixels, laid out past the right edge; swiping a
 * row left scrolls the right part into view, swiping right or hiddenRight() hides it again. Only
 * one row is open at a time.
 */
public class SwipeListView extends ListView {

    /** Width of the right part of the rows, 80dp. */
    private int mRightViewWidth;
    private int mTouchSlop;

    private float mFirstX;
    private float mFirstY;
    /** null until the gesture's direction is known. */
    private Boolean mIsHorizontal;
    private View mCurrentItemView;
    private View mShownItemView;

    public SwipeListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This is 80dp rounded to pixels, so 240 px at density 3. Adapters must size the right
        // part to match.
        mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Width in pixels the adapters give the rows' right part. */
    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /** Closes the open row, if any. */
    public void hiddenRight() {
        if (mShownItemView != null) {
            mShownItemView.scrollTo(0, 0);
            mShownItemView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsHorizontal = null;
                mFirstX = ev.getX();
                mFirstY = ev.getY();
                // getChildAt counts from the first visible row, hence the subtraction.
                int position = pointToPosition((int) mFirstX, (int) mFirstY);
                mCurrentItemView = position == INVALID_POSITION ? null
                        : getChildAt(position - getFirstVisiblePosition());
                // Touching a different row closes the open one. Touching the open row keeps it
                // open, so it can be dragged shut or its button tapped.
                if (mShownItemView != null && mShownItemView != mCurrentItemView) {
                    hiddenRight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (judgeDirection(ev)) {
                    // Intercepting takes the rest of the gesture from the row's own children.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Decides the direction once the finger has moved far enough; true for horizontal. */
    private boolean judgeDirection(MotionEvent ev) {
        if (mIsHorizontal == null) {
            float dx = Math.abs(ev.getX() - mFirstX);
            float dy = Math.abs(ev.getY() - mFirstY);
            // The direction is fixed once per gesture, after the touch slop is passed, and later
            // moves do not change it.
            if (dx > mTouchSlop || dy > mTouchSlop) {
                mIsHorizontal = dx > dy;
            }
        }
        return mIsHorizontal != null && mIsHorizontal && mCurrentItemView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (judgeDirection(ev)) {
                    // An open row starts from the full width. With a width of 240, a finger moved
                    // 100 px right gives a scroll of 140.
                    int base = mCurrentItemView == mShownItemView ? mRightViewWidth : 0;
                    int scroll = base - (int) (ev.getX() - mFirstX);
                    // The scroll is clamped between closed (0) and fully open.
                    scroll = Math.max(0, Math.min(mRightViewWidth, scroll));
                    mCurrentItemView.scrollTo(scroll, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHorizontal != null && mIsHorizontal && mCurrentItemView != null) {
                    // The row snaps open past half the width (120 px of 240) and closed otherwise.
                    if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                        mCurrentItemView.scrollTo(mRightViewWidth, 0);
                        mShownItemView = mCurrentItemView;
                    } else {
                        mCurrentItemView.scrollTo(0, 0);
                        if (mShownItemView == mCurrentItemView) {
                            mShownItemView = null;
                        }
                    }
                    mIsHorizontal = null;
                    // Ends the list's own handling of the gesture without a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The row is released without the list treating the swipe as a click.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
