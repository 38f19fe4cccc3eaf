package com.quarinia.fenghuangss.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 评论输入框
 * Bottom dialog with a text field and a send button, used for topic replies, course comments and
 * the live-class chat. The top bar names whom the reply goes to; screens without a target hide it.
 * The text typed is handed to the SendBackListener; sending is possible only with some text.
 */
public class TopicCommentDialog extends Dialog implements View.OnClickListener {

    public interface SendBackListener {
        void sendBack(String content);
    }

    private LinearLayout topLayout;
    private TextView targetText;
    private EditText editText;
    private TextView sendText;
    private SendBackListener sendBackListener;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text made only of blanks keeps send disabled.
            sendText.setEnabled(s.toString().trim().length() > 0);
        }
    };

    public TopicCommentDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.topic_comment_dialog_layout);
        topLayout = (LinearLayout) findViewById(R.id.topic_comment_dialog_top);
        targetText = (TextView) findViewById(R.id.topic_comment_dialog_target);
        editText = (EditText) findViewById(R.id.topic_comment_dialog_edit);
        sendText = (TextView) findViewById(R.id.topic_comment_dialog_send);

        // The field starts empty, so send starts disabled until the watcher sees non-blank text.
        sendText.setEnabled(false);
        sendText.setOnClickListener(this);
        editText.addTextChangedListener(textWatcher);

        // The window sits at the bottom, spans the screen width and brings the keyboard up with
        // it.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // A tap outside closes the dialog without sending, and the typed text stays for the next
        // showing.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Names the person the reply goes to, e.g. "回复 张三".
     */
    public void setForTarget(String name) {
        // Target label and hint both come from name; a null name shows "回复 null".
        targetText.setText("回复 " + name);
        editText.setHint("回复 " + name);
    }

    /**
     * Hides the top bar, for comments that answer nobody in particular.
     */
    public void setTopLayoutVisibility() {
        topLayout.setVisibility(View.GONE);
    }

    /**
     * Changes only the button's label; whether it is enabled stays as it was.
     */
    public void setSendText(String text) {
        sendText.setText(text);
    }

    /**
     * Only one listener is kept and a later call replaces it. Without a listener, send still
     * clears the field and closes.
     */
    public void SetOnCommentDialogListenr(SendBackListener listener) {
        this.sendBackListener = listener;
    }

    /**
     * Detaches the text watcher; called by the owning screen when it is destroyed.
     */
    public void removeTextWatcher() {
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.topic_comment_dialog_send) {
            String content = editText.getText().toString().trim();
            // Checked again here so the listener only ever gets trimmed, non-blank text.
            if (content.length() == 0) {
                return;
            }
            if (sendBackListener != null) {
                sendBackListener.sendBack(content);
            }
            // Clearing the field before closing makes the watcher disable send, so the next
            // showing starts empty.
            editText.setText("");
            dismiss();
        }
    }
}
