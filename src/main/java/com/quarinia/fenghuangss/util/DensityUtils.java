package com.quarinia.fenghuangss.util;

import android.content.Context;

/**
 * Same as DensityUtil; callers use only the static dip2px inherited from it.
 */
public class DensityUtils extends DensityUtil {

    public DensityUtils(Context context) {
        // Reads the display metrics exactly as DensityUtil does.
        super(context);
    }
}
