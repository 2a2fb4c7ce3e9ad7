// Stands in for com.unionpay.mobilepos.UPPosService, the service of the UnionPay mobile-POS app (package
// com.unionpay.mobileposservice) that UPPosAddon binds. Every call is answered the same way, later on the main
// looper, through the registered callback: the request pairs (3DES-decrypted under the key UPPosAddon derives; as
// sent where UPPosAddon sends them plain) come back with resultCode=00 and the callType, encrypted the same way
// (plain for the blue-key status 335500, as UPPosAddon reads it). A consume (a card or QR payment) is not completed
// (onError) unless a test's own call to setConsumeResult gives the resultCode it answers with.
package com.unionpay.mobilepos;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.unionpay.pos.BusinessType;
import com.unionpay.pos.HashUtil;
import com.unionpay.pos.StringUtil;
import com.unionpay.pos.UPPosAddon;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class UPPosService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnionPosServiceCallback callback;
    private String appId;
    private static String consumeResult;

    /** For tests: the resultCode a consume answers with from now on; null gives back "not completed". */
    public static void setConsumeResult(String resultCode) {
        consumeResult = resultCode;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private int reply(final int callType, String query) {
        return reply(callType, "00", query);
    }

    private int reply(final int callType, String resultCode, String query) {
        String result = join("resultCode=" + resultCode, "callType=" + callType, query);
        final String data = callType == BusinessType.businessCode335500 ? result : encrypt(result);
        handler.post(() -> {
            try {
                if (callback != null) {
                    callback.onResult(callType, data);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    private int consume(final int callType, String query) {
        if (consumeResult != null) {
            return reply(callType, consumeResult, query);
        }
        handler.post(() -> {
            try {
                if (callback != null) {
                    callback.onError(callType, "-1", "payment not completed");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
        return 0;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() == 0 ? "" : "&").append(part);
            }
        }
        return sb.toString();
    }

    // The caller runs in this process: its package (or, inside the service app, the H5 appId) and the device code
    private String key() {
        String pkg = getPackageName();
        if (pkg.equalsIgnoreCase(UPPosAddon.SERVICE_PACKAGE_NAME) && !TextUtils.isEmpty(appId)) {
            pkg = appId;
        }
        StringBuilder device = new StringBuilder();
        for (String s : new String[] {Build.BOARD, Build.BRAND, Build.DEVICE, Build.DISPLAY, Build.HOST, Build.ID,
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT, Build.TAGS, Build.TYPE, Build.USER}) {
            device.append(s.length() % 10);
        }
        return StringUtil.xorHexStrings(HashUtil.hashHex(pkg), HashUtil.hashHex(device.toString())).substring(0, 48);
    }

    private byte[] crypt(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("desede")
                .generateSecret(new DESedeKeySpec(StringUtil.hexToBytes(key()))));
        return cipher.doFinal(data);
    }

    private String encrypt(String text) {
        try {
            return StringUtil.bytesToHex(crypt(Cipher.ENCRYPT_MODE, text.getBytes()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String hex) {
        try {
            return TextUtils.isEmpty(hex) ? "" : new String(crypt(Cipher.DECRYPT_MODE, StringUtil.hexToBytes(hex)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private final UnionPosService.Stub binder = new UnionPosService.Stub() {
        @Override public void registerCallback(UnionPosServiceCallback cb) { callback = cb; }
        @Override public void unregisterCallback(UnionPosServiceCallback cb) { if (callback == cb) callback = null; }
        @Override public int acqInsBankCardConsumeCancel(String params) { return reply(BusinessType.businessCode344400, decrypt(params)); }
        @Override public int acqInsBankCardReturn(String params) { return reply(BusinessType.businessCode344500, decrypt(params)); }
        @Override public int acqInsBankQuery(String params) { return reply(BusinessType.businessCode345100, decrypt(params)); }
        @Override public int acqInsInit(String params) { return reply(BusinessType.businessCode344100, decrypt(params)); }
        @Override public int acqInsQpbocConsume(String params) { return consume(BusinessType.businessCode344200, decrypt(params)); }
        @Override public int acqInsQRConsume(String params) { return consume(BusinessType.businessCode344600, decrypt(params)); }
        @Override public int acqInsQRGen(String params) { return reply(BusinessType.businessCode344700, decrypt(params)); }
        @Override public int acqInsQRLoad(String params) { return reply(BusinessType.businessCode344800, decrypt(params)); }
        @Override public int acqInsQRRefund(String params) { return reply(BusinessType.businessCode344900, decrypt(params)); }
        @Override public int acqInsSign(String params) { return reply(BusinessType.businessCode344300, decrypt(params)); }
        @Override public int consumeCardDetect(String params) { return reply(BusinessType.businessCode332100, decrypt(params)); }
        @Override public int consumeQuery(String params) { return reply(BusinessType.businessCode331500, decrypt(params)); }
        @Override public int consumeQueryDaily(String params) { return reply(BusinessType.businessCode335400, decrypt(params)); }
        @Override public int consumeSafe(String params) { return consume(BusinessType.businessCode331900, decrypt(params)); }
        @Override public int consumeSettleQuery(String params) { return reply(BusinessType.businessCode32300, decrypt(params)); }
        @Override public int consumeTrace(String params) { return reply(BusinessType.businessCode332200, decrypt(params)); }
        @Override public int deleteMer(String params) { return reply(BusinessType.businessCode335000, decrypt(params)); }
        @Override public int deviceUnbind(String params) { return reply(BusinessType.businessCode31300, decrypt(params)); }
        @Override public int getBlueKeyStatus() { return reply(BusinessType.businessCode335500, ""); }
        @Override public int getDeviceID(String params) { return reply(BusinessType.businessCode345000, decrypt(params)); }
        @Override public int getInfo(String params) { return reply(BusinessType.businessCode31600, decrypt(params)); }
        @Override public int getTermID(String params) { return reply(BusinessType.businessCode333700, decrypt(params)); }
        @Override public int getTermPosition(String params) { return reply(BusinessType.businessCode333600, decrypt(params)); }
        @Override public int imageUpload(String params) { return reply(BusinessType.businessCode33600, decrypt(params)); }
        @Override public int imageUpload3(String params) { return reply(BusinessType.businessCode335600, params); }
        @Override public int imgUpload2(String params) { return reply(BusinessType.businessCode332700, decrypt(params)); }
        @Override public int init() { return reply(BusinessType.businessCode31100, ""); }
        @Override public int initBlueKey(boolean connect) { return reply(BusinessType.businessCode333800, "connect=" + connect); }
        @Override public int initH5(String params) {
            appId = StringUtil.parseQueryToBundle(params).getString("appId");
            return reply(BusinessType.businessCode331800, params);
        }
        @Override public int initWithParams(String params) { return reply(BusinessType.businessCode31100, params); }
        @Override public int merchantAmtLimit(String params) { return reply(BusinessType.businessCode33800, decrypt(params)); }
        @Override public int merchantBindingSmsReq(String params) { return reply(BusinessType.businessCode73, decrypt(params)); }
        @Override public int merchantInfoAdd(String params) { return reply(BusinessType.businessCode33500, decrypt(params)); }
        @Override public int merchantInfoQuery(String params) { return reply(BusinessType.businessCode33400, decrypt(params)); }
        @Override public int merchantInfoReset(String params) { return reply(BusinessType.businessCode33900, decrypt(params)); }
        @Override public int merchantInfoUpdate(String params) { return reply(BusinessType.businessCode33300, decrypt(params)); }
        @Override public int merchantInfoVerify(String params) { return reply(BusinessType.businessCode33200, decrypt(params)); }
        @Override public int merchantLevelUpdate(String params) { return reply(BusinessType.businessCode33700, decrypt(params)); }
        @Override public int merchantRegister(String params) { return reply(BusinessType.businessCode33100, decrypt(params)); }
        @Override public int merchantRegisterH5(String params) { return reply(BusinessType.businessCode331600, decrypt(params)); }
        @Override public int merchantRegisterSmsReq(String params) { return reply(BusinessType.businessCode331000, decrypt(params)); }
        @Override public int opBinding(String params) { return reply(BusinessType.businessCode31400, decrypt(params)); }
        @Override public int openLocation() { return reply(BusinessType.businessCode31800, ""); }
        @Override public int operatorAdd(String params) { return reply(BusinessType.businessCode331300, decrypt(params)); }
        @Override public int operatorDelete(String params) { return reply(BusinessType.businessCode31500, decrypt(params)); }
        @Override public int operatorQuery(String params) { return reply(BusinessType.businessCode331200, decrypt(params)); }
        @Override public int ownerBinding(String params) { return reply(BusinessType.businessCode31200, decrypt(params)); }
        @Override public int polymericConsume(String qpc, String pay, String vas) { return consume(BusinessType.businessCode332500, join(decrypt(qpc), decrypt(pay), decrypt(vas))); }
        @Override public int qPbocConsume(String params) { return consume(BusinessType.businessCode32110, decrypt(params)); }
        @Override public int qPbocConsumeCancel(String params) { return reply(BusinessType.businessCode32410, decrypt(params)); }
        @Override public int qPbocConsumeQuery(String params) { return reply(BusinessType.businessCode32210, decrypt(params)); }
        @Override public int qPbocConsumeReturn(String params) { return reply(BusinessType.businessCode32510, decrypt(params)); }
        @Override public int qPbocConsumeStyle(String params) { return consume(BusinessType.businessCode32110, decrypt(params)); }
        @Override public int qrCodeBuilder(String params) { return reply(BusinessType.businessCode32120, decrypt(params)); }
        @Override public int qrcodeConsumeCancel(String params) { return reply(BusinessType.businessCode32420, decrypt(params)); }
        @Override public int qrCodeConsumeQuery(String params) { return reply(BusinessType.businessCode32220, decrypt(params)); }
        @Override public int qrcodeConsumeReturn(String params) { return reply(BusinessType.businessCode32520, decrypt(params)); }
        @Override public int qrCodeScan(String params) { return reply(BusinessType.businessCode32130, decrypt(params)); }
        @Override public int sendData(String params, String apiName) { return reply(BusinessType.businessCode32530, join("apiName=" + apiName, decrypt(params))); }
        @Override public int sendLog() { return reply(BusinessType.businessCode334000, ""); }
        @Override public int sendMail() { return reply(BusinessType.businessCode333900, ""); }
        @Override public int signNameUpload(String params) { return reply(BusinessType.businessCode455555, decrypt(params)); }
        @Override public int startOnlineCardPay(String params) { return consume(BusinessType.businessCode331700, decrypt(params)); }
        @Override public int stockMerReg(String params) { return reply(BusinessType.businessCode331400, decrypt(params)); }
        @Override public int termPositionActivate(String params) { return reply(BusinessType.businessCode333500, decrypt(params)); }
        @Override public int uatMerBind(String params) { return reply(BusinessType.businessCode333400, decrypt(params)); }
        @Override public int uatQRConsume(String params) { return consume(BusinessType.businessCode332800, decrypt(params)); }
        @Override public int uatQRGen(String params) { return reply(BusinessType.businessCode332900, decrypt(params)); }
        @Override public int uatQRLoad(String params) { return reply(BusinessType.businessCode333100, decrypt(params)); }
        @Override public int uatQueryDetail(String params) { return reply(BusinessType.businessCode333300, decrypt(params)); }
        @Override public int uatRefund(String params) { return reply(BusinessType.businessCode333200, decrypt(params)); }
        @Override public int uatRegistry(String params) { return reply(BusinessType.businessCode332600, decrypt(params)); }
    };
}
