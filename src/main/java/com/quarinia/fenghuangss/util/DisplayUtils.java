/*
 * Converts dp to pixels by delegating to DensityUtil.dip2px, rounded to the nearest pixel.
 */
package com.quarinia.fenghuangss.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtils {

    /** dp转px */
    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
