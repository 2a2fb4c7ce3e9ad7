// Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask): no authorisation is made. authV2 answers
// resultStatus "6001" (not authorised, cancelled) unless a test's own call to setResult gives the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> result;

    public AuthTask(Activity activity) {
    }

    /** For tests: the map authV2 answers from now on; null gives back "not authorised". */
    public static void setResult(Map<String, String> result) {
        AuthTask.result = result;
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        if (result != null) return new HashMap<>(result);
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "not authorised");
        return answer;
    }
}
