package com.quarinia.fenghuangss.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 确认提示框
 */
public class DialogTipShow {

    /**
     * Builds (without showing) a confirm dialog with the message: its cancel button closes it,
     * its OK button runs okListener (which closes it itself).
     */
    public static Dialog showDialog(Context context, String message, View.OnClickListener okListener) {
        // The layout is the course bookmark prompt's, reused here for any message.
        final Dialog dialog = new Dialog(context, R.style.Theme_dialog);
        View view = View.inflate(context, R.layout.dialog_course_bookmarks, null);
        ((TextView) view.findViewById(R.id.tv_show_content)).setText(message);
        view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // The OK listener receives the button view, not the dialog, so the caller must keep the
        // returned dialog to close it.
        view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(okListener);
        dialog.setContentView(view);
        return dialog;
    }
}
