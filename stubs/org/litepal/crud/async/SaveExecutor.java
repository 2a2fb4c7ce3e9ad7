// Stand-in for LitePal (org.litepal): reports the outcome of an async save to a SaveCallback on the main thread.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {

    private final boolean success;

    public SaveExecutor(boolean success) {
        this.success = success;
    }

    public void listen(SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFinish(success));
    }
}
