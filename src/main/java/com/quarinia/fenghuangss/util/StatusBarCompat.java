package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarCompat {

    /**
     * Gives the status bar the colour: directly from Lollipop on; on KitKat the bar is made
     * translucent and a view of the bar's height and colour is put under it.
     */
    public static void compat(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour only takes effect when the window draws the bar background and
            // the bar is not translucent.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusColor);
            return;
        }
        // Below KitKat the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            View statusBarView = new View(activity);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    StatusBarUtil.getStatusBarHeight(activity));
            statusBarView.setBackgroundColor(statusColor);
            // Each call adds one more view. The view sits at the top of the content frame and is
            // drawn over what the layout puts there.
            contentView.addView(statusBarView, lp);
        }
    }
}
