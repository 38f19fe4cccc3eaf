/*
 * Reads display sizes in pixels from the context's resources; the status bar height is looked up
 * by name among the platform's own dimension resources rather than computed.
 */
package com.quarinia.fenghuangss.baseui;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高与状态栏高度（像素）
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 状态栏高度，读取系统的 status_bar_height；取不到时为0
     */
    public static int getStatusHeight(Context context) {
        // getIdentifier returns 0 when no resource matches, and the check below turns that into a
        // height of 0 instead of a failed lookup.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
