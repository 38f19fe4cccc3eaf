// Stand-in for the Alipay SDK's PayTask: plain stand-in, not rebuilt. There is no Alipay app here: payV2 opens
// nothing and answers that the payment was not made (resultStatus 4000); it never reports a payment; see README.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Always answers status 4000; the library opens Alipay and blocks.
     */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付宝未安装");
        result.put("result", "");
        return result;
    }
}
