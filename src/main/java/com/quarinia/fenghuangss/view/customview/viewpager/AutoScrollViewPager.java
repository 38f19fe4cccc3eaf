/*
 * Turns a ViewPager into a carousel: startAutoScroll posts scrollTask on a Handler, and each run
 * advances one page, then reposts itself while isAutoScroll holds. stopAutoScroll clears the flag
 * and drops the pending post. When stopScrollWhenTouch is on, dispatchTouchEvent pauses the cycle
 * on finger down and resumes it on up or cancel.
 */
package com.quarinia.fenghuangss.view.customview.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager: after startAutoScroll() it moves to the next page every interval
 * milliseconds, from the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long interval = DEFAULT_INTERVAL;
    private boolean isAutoScroll = false;
    private boolean stopScrollWhenTouch = true;
    /**
     * Set only when a touch paused a running carousel, so lifting a finger never restarts one the
     * caller stopped.
     */
    private boolean isStopByTouch = false;
    private Handler handler = new Handler();

    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Read after scrollOnce, so a stop made during a run ends the chain; interval is read
            // afresh at each post.
            if (isAutoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 开始自动轮播 */
    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps repeated starts from stacking two posted tasks.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    /** 停止自动轮播 */
    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** 轮播间隔(毫秒) */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** Whether a touch pauses the auto scroll until the finger is lifted (default true). */
    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // E.g. with 3 pages, from item 2 next is 3, so the pager jumps to item 0 without
        // animation.
        if (next >= adapter.getCount()) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && isStopByTouch) {
                isStopByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
