package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.quarinia.fenghuangss.R;

/**
 * 网络请求时的加载框. Each call of getInstance gives the caller its own loading dialog for its
 * context.
 */
public class MyProgressDialog {

    private Context context;
    private Dialog dialog;

    private MyProgressDialog(Context context) {
        this.context = context;
    }

    /**
     * Always a new instance: a dialog shown through one instance can only be closed through that
     * same instance.
     */
    public static MyProgressDialog getInstance(Context context) {
        return new MyProgressDialog(context);
    }

    /**
     * 显示加载框; nothing happens while it is already showing or when the activity is finishing.
     */
    public void progressDialog() {
        // A finishing activity can no longer host a dialog, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Built once per instance and reused by later calls.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Theme_dialog);
            View view = View.inflate(context, R.layout.progress, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                // A context without a window (e.g. the application) cannot show a dialog.
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭加载框
     */
    public void cancleProgress() {
        // A failing dismiss is only logged, so closing never throws to the caller.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
