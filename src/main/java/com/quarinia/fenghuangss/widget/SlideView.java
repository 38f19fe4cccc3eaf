package com.quarinia.fenghuangss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A list row that slides left to reveal the views after its first child (e.g. a delete button).
 * Releasing past half of that width keeps the row open, otherwise it closes again.
 */
public class SlideView extends LinearLayout {
    private float downX;
    private int startScrollX;
    private boolean dragging;
    private final int touchSlop;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Width of the views after the first child, i.e. how far the row can open. */
    private int getMenuWidth() {
        int width = 0;
        // Starts at 1 to skip the content child. Before layout every width is 0, so the row cannot
        // open.
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child fills the row; the others lie beyond its right edge.
        if (getChildCount() > 0) {
            // The first child is measured again at the row's full width, which pushes the menu
            // children past the right edge until the row scrolls.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel past the touch slop takes the gesture from the children,
                // so taps still reach them.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Returning true on DOWN makes the later MOVE and UP events come here when no child
            // took the touch.
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startScrollX = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Finger moving left opens the row. With startScrollX 0, downX 300 and x now 200
                // it scrolls to 100, clamped to 0..menuWidth.
                int x = (int) (startScrollX + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int menuWidth = getMenuWidth();
                    // With menuWidth 200, a release at 101 opens fully to 200 and a release at 100
                    // closes to 0.
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
