// Stand-in for the Tencent TBS (X5) SDK's QbSdk: plain stand-in, not rebuilt. There is no X5 core
// here, so initX5Environment reports the view init as not done and WebView uses android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static boolean downloadWithoutWifi;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Calls back at once, on the caller's thread, unlike the TBS SDK.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public static void setDownloadWithoutWifi(boolean enabled) {
        downloadWithoutWifi = enabled;
    }
}
