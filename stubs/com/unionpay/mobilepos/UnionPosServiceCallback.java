// Stands in for the AIDL interface com.unionpay.mobilepos.UnionPosServiceCallback of the UnionPay mobile-POS
// service app (its .aidl is not to be had): the callback UPPosAddon registers, as a plain Binder interface.
package com.unionpay.mobilepos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UnionPosServiceCallback extends IInterface {
    void onProgress(int callType, String data) throws RemoteException;

    void onError(int callType, String errorCode, String data) throws RemoteException;

    void onResult(int callType, String data) throws RemoteException;

    abstract class Stub extends Binder implements UnionPosServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
