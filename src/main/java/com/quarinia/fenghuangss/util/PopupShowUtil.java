package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quarinia.fenghuangss.R;

/**
 * 显示PopupWindow的工具类
 */
public class PopupShowUtil {

    /**
     * 适配7.0PopupWindow的显示方法
     * @param popup 弹出框弹出对象
     * @param anchor 位置参照物
     * @param xoff X位移
     * @param yoff Y位移
     */
    public static void showAsDropDown(PopupWindow popup, View anchor, int xoff,
                                      int yoff) {
        // From API 24 the popup height is set to the space between the anchor's visible bottom and
        // the screen bottom before showing, e.g. 1920 - 600 = 1320 px.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            popup.setHeight(anchor.getResources().getDisplayMetrics().heightPixels
                    - visibleFrame.bottom);
            popup.showAsDropDown(anchor, xoff, yoff);
        } else {
            popup.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 显示PopupWindow的方法，为其设置窗口弹出效果
     *
     * @param popup  PopupWindow的引用
     * @param parent 弹出时window的parent
     * @param gravity 弹出方向
     * @param x x轴偏移量
     * @param y y轴偏移量
     */
    public static void showAtLocation(PopupWindow popup, View parent,
                                      int gravity, int x, int y) {
        if (popup != null && parent != null) {
            if (gravity == Gravity.BOTTOM) {
                // The slide animation style is applied only for Gravity.BOTTOM; other gravities
                // keep the popup's current style.
                popup.setAnimationStyle(R.style.popup_WindowAnim);
            }
            popup.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * 设置窗口背景的透明度
     * @param activity  上下文
     * @param alphaVal 透明度
     */
    public static void setWindowsAlpha(Activity activity, float alphaVal) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The alpha applies to the whole activity window; a caller that dims it must set it back,
        // for example to 1.0f, itself.
        params.alpha = alphaVal;
        window.setAttributes(params);
    }
}
