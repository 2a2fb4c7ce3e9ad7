// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): no payment is made. payV2 answers resultStatus
// "6001" (not paid, cancelled) unless a test's own call to setResult gives the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> result;

    public PayTask(Activity activity) {
    }

    /** For tests: the map payV2 answers from now on; null gives back "not paid". */
    public static void setResult(Map<String, String> result) {
        PayTask.result = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        if (result != null) return new HashMap<>(result);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "not paid");
        return answer;
    }
}
