// Stand-in for the Tencent TBS SDK's WebViewClient: working replacement; the wrapped
// android.webkit.WebView's client calls these with the TBS WebView; see README.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
