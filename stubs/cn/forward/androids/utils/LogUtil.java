// Stand-in for LogUtil of the "Androids" library (cn.forward.androids.utils): writes error-level log lines.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
