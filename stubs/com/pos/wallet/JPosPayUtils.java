// Stand-in for the mobile POS wallet SDK (com.pos.wallet.JPosPayUtils): no payment is made. pay answers
// onError (not completed) on the main thread unless a test's own call to setResult gives a success message.
package com.pos.wallet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pos.wallet.listener.IUnionCallBack;
import com.pos.wallet.module.TradeInfo;

public class JPosPayUtils {

    private static JPosPayUtils instance;
    private static String successMsg;

    public static synchronized JPosPayUtils getInstance(Context context) {
        if (instance == null) instance = new JPosPayUtils();
        return instance;
    }

    /** For tests: the message pay answers with onSuccess from now on; null gives back "not completed". */
    public static void setResult(String msg) {
        successMsg = msg;
    }

    public void pay(TradeInfo tradeInfo, IUnionCallBack callBack) {
        String msg = successMsg;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (msg != null) callBack.onSuccess(msg);
            else callBack.onError("-1", "payment not completed");
        });
    }

    public void unbindDevice() {
    }
}
