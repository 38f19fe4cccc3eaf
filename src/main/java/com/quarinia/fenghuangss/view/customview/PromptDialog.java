/*
 * Builds a one-button notice from the shared bookmarks dialog layout. It fills in the message,
 * relabels the OK button to dismiss the dialog, and hides the cancel button. The constructor ends
 * by showing the dialog, so creating one is enough to display it.
 */
package com.quarinia.fenghuangss.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 未购买课程的章节不可试看时的提示框; it shows itself on construction and closes on its button.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context, R.style.Theme_dialog);
        View contentView = View.inflate(context, R.layout.dialog_course_bookmarks, null);
        ((TextView) contentView.findViewById(R.id.tv_show_content)).setText("该章节需购买课程后才能学习，请先购买该课程");
        TextView ok = (TextView) contentView.findViewById(R.id.tv_bookmarks_ok);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the single dismiss button remains.
        contentView.findViewById(R.id.tv_bookmarks_cancel).setVisibility(View.GONE);
        setContentView(contentView);
        // A touch outside closes it just like the button does.
        setCanceledOnTouchOutside(true);
        show();
    }
}
