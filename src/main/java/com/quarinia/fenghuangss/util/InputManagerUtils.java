package com.quarinia.fenghuangss.util;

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
            // toggleSoftInput flips the current keyboard state, so it hides the keyboard only when
            // it is already shown.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 得到InputMethodManager的实例
            if (imm.isActive()) {
                // 如果开启
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示键盘
    public static void showSoftInput(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The show and toggle calls run only while the manager reports inactive. Any
            // exception, such as a cast failure, is only printed.
            if (!imm.isActive()) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
