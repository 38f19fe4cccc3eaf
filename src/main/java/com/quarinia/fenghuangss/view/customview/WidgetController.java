package com.quarinia.fenghuangss.view.customview;

import android.app.Activity;
import android.view.View;

import com.quarinia.fenghuangss.util.StatusBarUtil;

/**
 * 控件尺寸
 */
public class WidgetController {

    /**
     * The view's height in pixels; a view not laid out yet is measured at its wanted size.
     */
    public static int getHeight(View view) {
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        // With no width limit, text that would wrap is measured on one line and can be shorter
        // than its laid-out height.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /** 状态栏高度(px) */
    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtil.getStatusBarHeight(activity);
    }
}
