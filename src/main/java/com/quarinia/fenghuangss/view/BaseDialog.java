/*
 * Builds a dialog around a caller-supplied view but does not show it. The dialog has no title, a
 * transparent background and the shared window animation, spans the full width at its content's
 * height, and closes on an outside touch.
 */
package com.quarinia.fenghuangss.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quarinia.fenghuangss.R;

public class BaseDialog {
    public static Dialog showDialog(Activity context, View view, int gravity) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);// 修改背景为透明
        //设置内容
        dialog.setContentView(view);
        //设置窗体大小和样式
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The caller's gravity is set after BOTTOM, so it is the one that stays in effect.
        dialogWindow.setGravity(gravity);
        //获取和修改布局
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        // lp is the window's own attribute object, so the fields set here persist; the caller
        // still has to call show().
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;//设置dialogWindow的X,Y坐标偏移
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //更改窗体设置参数
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
