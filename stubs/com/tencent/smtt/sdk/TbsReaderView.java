// Stand-in for the Tencent TBS SDK's TbsReaderView: plain stand-in, not rebuilt. No document
// reader exists here: preOpen answers false and openFile only shows a placeholder text.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;
    private final TextView placeholder;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        // The callback is kept but never called, unlike the TBS reader, which reports actions
        // through it.
        this.callback = callback;
        placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** No reader core is present, so no file type can be opened. */
    public boolean preOpen(String fileType, boolean isTemp) {
        return false;
    }

    public void openFile(Bundle bundle) {
        placeholder.setText(bundle == null ? "" : bundle.getString("filePath"));
    }

    public void onStop() {
    }
}
