/*
 * Both touch hooks return false, so the pager never turns a drag into a page change and never
 * claims a gesture that its pages could use.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that cannot be swiped: pages change only through setCurrentItem (its tabs).
 */
public class BanViewPager extends ViewPager {

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves taps and inner scrolling to the views inside the current page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the event as not consumed, so the pager does no scrolling of its
        // own.
        return false;
    }
}
