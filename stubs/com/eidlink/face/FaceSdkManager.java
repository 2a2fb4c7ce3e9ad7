// Stand-in for the eID face SDK (com.eidlink.face.FaceSdkManager): no face check is made. start answers
// onFailed on the main thread unless a test's own call to setResult gives the serial number of a passed check.
package com.eidlink.face;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eidlink.face.inter.OnGetResultListener;

public class FaceSdkManager {

    private static String resultSn;

    /** For tests: the serial number start answers with onSuccess from now on; null gives back "failed". */
    public static void setResult(String sn) {
        resultSn = sn;
    }

    public static void setModel(boolean option1, boolean option2, boolean option3, boolean option4, int mode) {
    }

    public static void start(Activity activity, OnGetResultListener listener) {
        String sn = resultSn;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (sn != null) listener.onSuccess(sn);
            else listener.onFailed("-1", "face check not available");
        });
    }
}
