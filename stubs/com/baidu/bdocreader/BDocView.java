// Stand-in for the Baidu document reader SDK's BDocView: plain stand-in, not rebuilt. No document
// service or reader exists here, so loadDoc reports onDocLoadFailed and shows that message.
package com.baidu.bdocreader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BDocView extends FrameLayout {

    public interface OnDocLoadStateListener {
        void onDocLoadComplete();

        void onDocLoadFailed(String errorDesc);

        void onCurrentPageChanged(int currentPage);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnDocLoadStateListener listener;

    public BDocView(Context context) {
        super(context);
    }

    public BDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDocLoadStateListener(OnDocLoadStateListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK's view, which fetches and renders the document, this stub never calls
     * onDocLoadComplete or onCurrentPageChanged, and the failure callback runs later on the main
     * thread.
     */
    public void loadDoc(BDocInfo info) {
        final String message = "document reader not available: " + info.getDocId() + "." + info.getDocType();
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        final OnDocLoadStateListener current = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.onDocLoadFailed(message);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
