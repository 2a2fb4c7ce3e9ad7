// Stands in for the AIDL interface com.unionpay.mobilepos.UnionPosService of the UnionPay mobile-POS service app
// (its .aidl is not to be had): the methods UPPosAddon calls, as a plain Binder interface. Stub.asInterface hands
// back the service object bound in this process (there is no proxy for a service in another process).
package com.unionpay.mobilepos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface UnionPosService extends IInterface {
    void registerCallback(UnionPosServiceCallback callback) throws RemoteException;

    void unregisterCallback(UnionPosServiceCallback callback) throws RemoteException;

    int acqInsBankCardConsumeCancel(String params) throws RemoteException;
    int acqInsBankCardReturn(String params) throws RemoteException;
    int acqInsBankQuery(String params) throws RemoteException;
    int acqInsInit(String params) throws RemoteException;
    int acqInsQpbocConsume(String params) throws RemoteException;
    int acqInsQRConsume(String params) throws RemoteException;
    int acqInsQRGen(String params) throws RemoteException;
    int acqInsQRLoad(String params) throws RemoteException;
    int acqInsQRRefund(String params) throws RemoteException;
    int acqInsSign(String params) throws RemoteException;
    int consumeCardDetect(String params) throws RemoteException;
    int consumeQuery(String params) throws RemoteException;
    int consumeQueryDaily(String params) throws RemoteException;
    int consumeSafe(String params) throws RemoteException;
    int consumeSettleQuery(String params) throws RemoteException;
    int consumeTrace(String params) throws RemoteException;
    int deleteMer(String params) throws RemoteException;
    int deviceUnbind(String params) throws RemoteException;
    int getBlueKeyStatus() throws RemoteException;
    int getDeviceID(String params) throws RemoteException;
    int getInfo(String params) throws RemoteException;
    int getTermID(String params) throws RemoteException;
    int getTermPosition(String params) throws RemoteException;
    int imageUpload(String params) throws RemoteException;
    int imageUpload3(String params) throws RemoteException;
    int imgUpload2(String params) throws RemoteException;
    int init() throws RemoteException;
    int initBlueKey(boolean connect) throws RemoteException;
    int initH5(String params) throws RemoteException;
    int initWithParams(String params) throws RemoteException;
    int merchantAmtLimit(String params) throws RemoteException;
    int merchantBindingSmsReq(String params) throws RemoteException;
    int merchantInfoAdd(String params) throws RemoteException;
    int merchantInfoQuery(String params) throws RemoteException;
    int merchantInfoReset(String params) throws RemoteException;
    int merchantInfoUpdate(String params) throws RemoteException;
    int merchantInfoVerify(String params) throws RemoteException;
    int merchantLevelUpdate(String params) throws RemoteException;
    int merchantRegister(String params) throws RemoteException;
    int merchantRegisterH5(String params) throws RemoteException;
    int merchantRegisterSmsReq(String params) throws RemoteException;
    int opBinding(String params) throws RemoteException;
    int openLocation() throws RemoteException;
    int operatorAdd(String params) throws RemoteException;
    int operatorDelete(String params) throws RemoteException;
    int operatorQuery(String params) throws RemoteException;
    int ownerBinding(String params) throws RemoteException;
    int polymericConsume(String qpcParams, String payParams, String vasParams) throws RemoteException;
    int qPbocConsume(String params) throws RemoteException;
    int qPbocConsumeCancel(String params) throws RemoteException;
    int qPbocConsumeQuery(String params) throws RemoteException;
    int qPbocConsumeReturn(String params) throws RemoteException;
    int qPbocConsumeStyle(String params) throws RemoteException;
    int qrCodeBuilder(String params) throws RemoteException;
    int qrcodeConsumeCancel(String params) throws RemoteException;
    int qrCodeConsumeQuery(String params) throws RemoteException;
    int qrcodeConsumeReturn(String params) throws RemoteException;
    int qrCodeScan(String params) throws RemoteException;
    int sendData(String params, String apiName) throws RemoteException;
    int sendLog() throws RemoteException;
    int sendMail() throws RemoteException;
    int signNameUpload(String params) throws RemoteException;
    int startOnlineCardPay(String params) throws RemoteException;
    int stockMerReg(String params) throws RemoteException;
    int termPositionActivate(String params) throws RemoteException;
    int uatMerBind(String params) throws RemoteException;
    int uatQRConsume(String params) throws RemoteException;
    int uatQRGen(String params) throws RemoteException;
    int uatQRLoad(String params) throws RemoteException;
    int uatQueryDetail(String params) throws RemoteException;
    int uatRefund(String params) throws RemoteException;
    int uatRegistry(String params) throws RemoteException;

    /**
     * No onTransact is overridden, so calls that arrive as Binder transactions from another
     * process are not dispatched to these methods; an AIDL-generated Stub's onTransact unpacks
     * each call and runs the matching method.
     */
    abstract class Stub extends Binder implements UnionPosService {
        private static final String DESCRIPTOR = "com.unionpay.mobilepos.UnionPosService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process has no local interface, so this gives null for it, where
         * an AIDL-generated asInterface would wrap it in a Proxy.
         */
        public static UnionPosService asInterface(IBinder binder) {
            return binder == null ? null : (UnionPosService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
