// Stand-in for the Baidu Push SDK's PushManager: plain stand-in, not rebuilt; there is no push
// service here, so starting work does nothing; see README.
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Does nothing in this stub; the SDK starts its push service here.
 */
public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
