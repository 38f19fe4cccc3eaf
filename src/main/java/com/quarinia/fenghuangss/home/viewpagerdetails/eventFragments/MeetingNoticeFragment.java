/*
 * Shows the meeting notice, which is HTML, in a WebView created in code. initView clears the
 * container, makes a fresh WebView, loads the notice only if setData supplied a non-empty one, and
 * adds the WebView either way. onDestroy blanks, detaches and destroys it.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;
import com.quarinia.fenghuangss.home.viewpagerdetails.EventActivity;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

public class MeetingNoticeFragment extends BaseFragmentInner {
    private LinearLayout webParent;
    private WebView webView;
    private EventActivity eventActivity;
    private MeetingListDao data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be EventActivity.
        eventActivity = (EventActivity) getActivity();
    }

    @Override
    public View initView() {
        View view = View.inflate(eventActivity, R.layout.meetingnotice_fragment, null);
        webParent = (LinearLayout) view.findViewById(R.id.web_parent_layout);
        // Clears the container so that only the WebView built here sits in it.
        webParent.removeAllViews();
        webView = new WebView(eventActivity);

        if (data != null && data.getData() != null) {
            if (!StringUtils.isEmpty(data.getData().getNotice())) {
                // 开启JavaScript支持
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setDefaultTextEncodingName("UTF-8");
                // With a null base URL, relative links in the notice have nothing to resolve
                // against.
                webView.loadDataWithBaseURL(null, data.getData().getNotice(), "text/html", "UTF-8", null);
            }
        }
        if (webParent != null && webView != null)
            webParent.addView(webView);
        return view;
    }

    public void setData(MeetingListDao data) {
        this.data = data;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Loads an empty page and clears the history before the view is removed and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webParent != null) {
                webParent.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
    }
}
