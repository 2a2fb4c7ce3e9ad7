// Stand-in for the mobile POS wallet SDK (com.pos.wallet): receives the outcome of a POS payment.
package com.pos.wallet.listener;

public interface IUnionCallBack {
    void onError(String errorCode, String errorMsg);

    void onSuccess(String msg);
}
