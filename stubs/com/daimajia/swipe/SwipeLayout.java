// Stand-in for the daimajia AndroidSwipeLayout library's SwipeLayout: working replacement. The
// last child is the surface; the other children are the bottom views on the right edge, revealed
// by swiping the surface left (PullOut: they slide in with it; LayDown: they wait underneath).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    private ShowMode mShowMode = ShowMode.PullOut;
    private final int mTouchSlop;
    private int mOffset; // how far the surface is pulled left
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        layoutChildren(getWidth(), getHeight());
    }

    /**
     * open and close jump the surface straight to its end position in this stub, while in the
     * library they animate it by default.
     */
    public void open() {
        setOffset(bottomWidth());
    }

    public void close() {
        setOffset(0);
    }

    private View surface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int bottomWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getMeasuredWidth());
        }
        return width;
    }

    private void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, bottomWidth()));
        layoutChildren(getWidth(), getHeight());
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren(right - left, bottom - top);
    }

    /**
     * Only the right edge is handled in this stub: every bottom view sits at the right and the
     * surface only moves left, while the library can place bottom views on the left, right, top or
     * bottom edge.
     */
    private void layoutChildren(int width, int height) {
        View surface = surface();
        if (surface == null) {
            return;
        }
        surface.layout(-mOffset, 0, width - mOffset, surface.getMeasuredHeight());
        for (int i = 0; i < getChildCount() - 1; i++) {
            View bottomView = getChildAt(i);
            int w = bottomView.getMeasuredWidth();
            int l = mShowMode == ShowMode.PullOut ? width - mOffset : width - w;
            bottomView.layout(l, 0, l + w, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (getChildCount() > 1 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                return getChildCount() > 1;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDragging && getChildCount() > 1 && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    setOffset(mStartOffset - Math.round(dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset > bottomWidth() / 2) {
                        open();
                    } else {
                        close();
                    }
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    performAdapterViewItemClick();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** A tap on the row counts as an item click of the list holding it, as in the library. */
    private void performAdapterViewItemClick() {
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent == null) {
            performClick();
            return;
        }
        AdapterView<?> adapterView = (AdapterView<?>) parent;
        int position = adapterView.getPositionForView(this);
        if (position != AdapterView.INVALID_POSITION) {
            adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()),
                    position, adapterView.getAdapter().getItemId(position));
        }
    }
}
