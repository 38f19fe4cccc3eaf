/*
 * Adds a plain view to the top of the activity's window decor, sized to the status bar height from
 * ScreenUtils and hidden at first. Callers then show it and give it a background, which colors the
 * strip behind a transparent status bar.
 */
package com.quarinia.fenghuangss.baseui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏着色：在透明状态栏下方放一块与状态栏等高的背景视图，
 * 由 setStatusBarTintEnabled 显示、setStatusBarTintResource 设置背景。
 */
public class SystemStatusManager {
    private View mStatusBarTintView;

    public SystemStatusManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = new View(activity);
        // Full width and status-bar height, pinned to the top edge by gravity; if ScreenUtils
        // returns 0 the strip has no height and shows nothing.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(activity));
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
