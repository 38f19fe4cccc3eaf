package com.quarinia.fenghuangss.view.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 版本更新提示框. It shows itself on construction; a tap on either button (tv_bookmarks_ok to
 * update, tv_bookmarks_cancel to skip) is passed to the listener by view id and closes the dialog.
 */
public class ServisonUpdateDialog extends Dialog implements View.OnClickListener {

    private TextView infoText;
    private OnUpdateClickListener onUpdateClickListener;

    public ServisonUpdateDialog(Context context) {
        super(context, R.style.Theme_dialog);
        View contentView = View.inflate(context, R.layout.dialog_version_update, null);
        infoText = (TextView) contentView.findViewById(R.id.tv_show_content);
        contentView.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(this);
        contentView.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(this);
        setContentView(contentView);
        // An outside tap does not close the dialog. The back key still cancels it, and then the
        // listener is not called.
        setCanceledOnTouchOutside(false);
        show();
    }

    /** 更新说明 */
    public void setInfoText(String text) {
        // This can be called after the dialog is shown; the text updates in place.
        infoText.setText(text);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when the listener runs.
        dismiss();
        if (onUpdateClickListener != null) {
            onUpdateClickListener.onUpdateClick(v.getId());
        }
    }

    public interface OnUpdateClickListener {
        /**
         * id is R.id.tv_bookmarks_ok or R.id.tv_bookmarks_cancel.
         */
        void onUpdateClick(int id);
    }

    public void setOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
        this.onUpdateClickListener = onUpdateClickListener;
    }
}
