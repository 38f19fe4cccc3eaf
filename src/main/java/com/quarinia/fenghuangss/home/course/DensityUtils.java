package com.quarinia.fenghuangss.home.course;

import android.content.Context;

import com.quarinia.fenghuangss.util.DensityUtil;

/**
 * The course screens' name for util.DensityUtil; callers use only the static dip2px inherited
 * from it.
 */
public class DensityUtils extends DensityUtil {

    /**
     * Private, so no instance is ever made; only the inherited statics are used.
     */
    private DensityUtils(Context context) {
        super(context);
    }
}
