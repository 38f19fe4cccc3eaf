package com.quarinia.fenghuangss.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View工具
 */
public class ViewsUtil {

    /**
     * Sets the view's margins in pixels. Views whose layout params carry no margins are left as
     * they are.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            // Changing the params in place does not lay the view out again, so a layout pass is
            // requested.
            v.requestLayout();
        }
    }
}
