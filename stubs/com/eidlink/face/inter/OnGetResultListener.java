// Stand-in for the eID face SDK (com.eidlink.face): receives the outcome of a face check.
package com.eidlink.face.inter;

public interface OnGetResultListener {
    void onSuccess(String sn);

    void onFailed(String code, String msg);
}
