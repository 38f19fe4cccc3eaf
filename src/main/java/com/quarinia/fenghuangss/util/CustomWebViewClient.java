package com.quarinia.fenghuangss.util;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links clicked in the page inside the same WebView instead of opening a browser.
 */
public class CustomWebViewClient extends WebViewClient {

    public CustomWebViewClient(Context context) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the load was handled here, so no other app is asked to
        // open the link.
        return true;
    }
}
