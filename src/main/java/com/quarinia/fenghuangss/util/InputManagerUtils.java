package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * description: 软键盘的显示和隐藏操作
 */
public class InputManagerUtils {

    //隐藏软件盘
    public static void hideSoftInput(Context context) {
        try {
            // hideSoftInputFromWindow only hides the keyboard and never opens it; it needs an
            // Activity context to find the window token.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            if (imm.isActive() && context instanceof Activity) {
                // 如果开启
                View focus = ((Activity) context).getCurrentFocus();
                if (focus == null) {
                    focus = ((Activity) context).getWindow().getDecorView();
                }
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示键盘
    public static void showSoftInput(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The view takes focus and the keyboard is shown for it. Any
            // exception, such as a cast failure, is only printed.
            if (imm != null) {
                view.requestFocus();
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
