package com.quarinia.fenghuangss.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与密度
 */
public class DensityUtil {

    private DisplayMetrics dm;

    public DensityUtil(Context context) {
        // Metrics are read once, so a later rotation or configuration change is not reflected.
        dm = context.getResources().getDisplayMetrics();
    }

    /** 屏幕宽度(px) */
    public int getScreenWidth() {
        return dm.widthPixels;
    }

    /** 屏幕高度(px) */
    public int getScreenHeight() {
        return dm.heightPixels;
    }

    /** 屏幕密度, e.g. 2.0 on an xhdpi screen */
    public float getScale() {
        return dm.density;
    }

    /**
     * dp转px, rounded to the nearest pixel, e.g. 20dp at density 2.0 gives 40.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 15dp at density 1.5
        // is 22.5, plus 0.5 gives 23.
        return (int) (dpValue * scale + 0.5f);
    }
}
