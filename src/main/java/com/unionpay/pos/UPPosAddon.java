/*
 * Wraps a bound Android service behind a process-wide singleton. Most public call methods turn a
 * Bundle of request parameters into an encrypted hex string, register the caller's IUPCallback
 * under a fixed BusinessType code, and invoke the matching remote method; the answer arrives later
 * through serviceCallback. bind() connects on a background thread that waits on SERVICE_LOCK until
 * serviceConnection reports connected or disconnected. Call methods start bind() themselves when
 * not connected, but they do not wait for it. Results come back as hex strings that onResult
 * decrypts with the same triple-DES key, parses into a Bundle and hands to the callback registered
 * for that code, removing it so the code is free again.
 */
package com.unionpay.pos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.unionpay.mobilepos.UnionPosService;
import com.unionpay.mobilepos.UnionPosServiceCallback;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance, created by getInstance, holds the remote binder and the table of pending
 * callbacks; connection state is partly held in static fields. A call goes out on the caller's
 * thread, and its reply comes back on whatever thread the service uses to invoke serviceCallback.
 * Callers must therefore expect IUPCallback methods to run off their own thread.
 */
public class UPPosAddon {
   /**
    * Action set on the intent that bind() resolves with toExplicitIntent before calling
    * bindService.
    */
   public static final String SERVICE_ACTION = "com.unionpay.mobilepos.UPPosService.START";
   /**
    * Compared with the host app's own package in deriveKey; when they match and appId is set,
    * appId replaces the package name in the key derivation.
    */
   public static final String SERVICE_PACKAGE_NAME = "com.unionpay.mobileposservice";
   private static final String TAG = "UPPosAddon";

   private static final String LIB_VERSION = "0.17";
   private static String keyCache;
   /**
    * Error code passed to IUPCallback.onError when no binder is available, when a remote call
    * throws, and by commonCall for a duplicate request.
    */
   private static final String ERROR_CODE_UNBOUND = "CA00C1";
   /**
    * Error code passed to onError when a result cannot be decrypted or parsed; sendData uses the
    * same literal value for a missing or empty apiName.
    */
   private static final String ERROR_CODE_PARAM = "CA6060";
   /**
    * Handshake flag between the bind thread and serviceConnection. The bind thread waits while it
    * is false; the connection callbacks and bind failures set it to true. unbind() and the start
    * of every bind attempt reset it to false.
    */
   private static boolean bindFinished = false;
   /**
    * Monitor shared by the bind thread and both connection callbacks; the callbacks call notifyAll
    * on it to wake a waiting bind thread.
    */
   private static Object SERVICE_LOCK = new Object();
   /**
    * Lazily created by getInstance with double-checked locking on the class object.
    */
   private static UPPosAddon instance = null;
   /**
    * Static and written only by the constructor, so it holds the context from the first
    * getInstance call; it is used for the package name, bindService and unbindService.
    */
   private static Context appContext = null;
   /**
    * Overwritten with buildDeviceCode output in deriveKey before it is hashed, so its initial
    * value never enters a key.
    */
   private static String deviceFingerprint = "000000000000000";

   /**
    * Binder proxy; null until onServiceConnected, and null again after a disconnect, unbind or
    * failed bind. Every call method checks it before calling out.
    */
   private UnionPosService remoteService = null;

   /**
    * Receives onConnected and onDisconnected; it is replaced by every bind() call and by
    * setConnectionListener.
    */
   public UPPosConnectionListener connectionListener;

   /**
    * Filled by initH5 from the "appId" parameter; deriveKey reads it only when the host package
    * equals SERVICE_PACKAGE_NAME.
    */
   private String appId = "";

   /**
    * Pending callbacks keyed by business code, at most one per code. Entries are added on the
    * caller's thread and removed on the reply thread, which is why a concurrent map is used. When
    * an entry is removed, its code can be used again.
    */
   private ConcurrentHashMap<Integer, IUPCallback> callbacks = new ConcurrentHashMap<Integer, IUPCallback>();
   /**
    * Set true by unbind() and back to false at the start of bind().
    */
   private boolean unbound = false;

   /**
    * Set true by onServiceConnected and false by onServiceDisconnected; call methods read it to
    * decide whether to start bind() before checking remoteService.
    */
   private Boolean connected = false;

   /**
    * apiName taken from the last sendData request, passed to the service as a separate argument
    * next to the encrypted parameters.
    */
   private String lastApiName = "";

   /**
    * Per-request listener. onProgress may fire any number of times while the request is pending.
    * onSuccess or onError ends the request and frees its business code.
    */
   public interface IUPCallback {
      public void onSuccess(Bundle reslut);

      public void onProgress(String pro);

      /**
       * error is a code such as ERROR_CODE_UNBOUND, ERROR_CODE_PARAM or one supplied by the
       * service; data carries extra text, often empty.
       */
      public void onError(String error, String data);
   }

   /**
    * Told when the binder becomes available or is lost, including when bindService fails or
    * throws.
    */
   public interface UPPosConnectionListener {
      public void onConnected();

      public void onDisconnected();
   }
   /**
    * Bridges Android's binding callbacks to the fields above. Both callbacks publish their result
    * under SERVICE_LOCK and wake the bind thread.
    */
   private ServiceConnection serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         StringUtil.logLongMessage(TAG, "====onServiceConnected====");
         // Set before taking the lock, so call methods stop triggering new bind attempts as soon
         // as the connection is reported.
         UPPosAddon.this.connected = true;

         // remoteService, bindFinished and the notifyAll change together under the lock that the
         // bind thread waits on, so the thread sees a consistent state when it wakes.
         synchronized(SERVICE_LOCK) {
            remoteService = UnionPosService.Stub.asInterface(service);

            try {
               // Without this registration the service has no channel back, and no IUPCallback
               // would ever receive progress, results or errors.
               remoteService.registerCallback(serviceCallback);
            } catch (RemoteException e) {
               e.printStackTrace();
               if (connectionListener != null) {
                  connectionListener.onDisconnected();
               }
            }

            // Setting the flag before notifyAll lets the bind thread's while loop exit instead of
            // waiting again.
            bindFinished = true;
            SERVICE_LOCK.notifyAll();
            if (connectionListener != null) {
               connectionListener.onConnected();
            }
         }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         StringUtil.logLongMessage(TAG, "====onServiceDisConnected====");
         // Resetting this makes the next call method start a fresh bind().
         UPPosAddon.this.connected = false;

         synchronized(SERVICE_LOCK) {
            // A lost connection also counts as "finished" for the bind handshake, so a waiting
            // bind thread is released rather than blocked.
            remoteService = null;
            bindFinished = true;
            SERVICE_LOCK.notifyAll();
            if (connectionListener != null) {
               connectionListener.onDisconnected();
            }
            // Pending requests will never be answered after a disconnect; clearing frees every
            // business code so callers can retry once bound again.
            callbacks.clear();
         }
      }
   };

   /**
    * Collects cardInfo pieces of a multi-part result for BusinessType.businessCode331400 across
    * several onResult calls; it is emptied only after the final "done" part is delivered.
    */
   public List<String> cardInfoList = new ArrayList<String>() ;

   /**
    * Receives replies from the service; callType identifies the request by its business code and
    * selects the IUPCallback from callbacks.
    */
   private UnionPosServiceCallback serviceCallback = new UnionPosServiceCallback.Stub() {
      @Override
      public void onProgress(int callType, String data) {
         StringUtil.logLongMessage(TAG, "onProgress");

         for(Map.Entry<Integer,IUPCallback> entry : callbacks.entrySet()) {
            // The Integer key is unboxed for this comparison, so it matches by value.
            if(entry.getKey() == callType) {
               entry.getValue().onProgress(data);
            }
         }

      }

      @Override
      public void onError(int callType, String errorCode, String data) {
         StringUtil.logLongMessage(TAG,
                 "====onError== " + callType + "errorCode" + errorCode + "progress" + data);

         for(Map.Entry<Integer,IUPCallback> entry : callbacks.entrySet()) {
            if(entry.getKey() == callType) {
               callbacks.remove(entry.getKey());
               entry.getValue().onError(errorCode, new String(data));
            }
         }

      }

      @Override
      public void onResult(int callType, String data) {
         StringUtil.logLongMessage(TAG, "====onResult====" + callType);
         // When data is empty, decryption is skipped and the callback receives this empty Bundle.
         Bundle resultBundle = new Bundle();

         for(Map.Entry<Integer,IUPCallback> entry : callbacks.entrySet()) {
            if(entry.getKey() == callType) {
               if (!TextUtils.isEmpty(data)) {
                  // Derived the same way as in encryptParams, so replies decrypt with the key that
                  // the requests were encrypted with.
                  String enryptKey = deriveKey();

                  try {
                     // The blue key status result is delivered in plain text
                     if (callType != BusinessType.businessCode335500) {

                        // data is hex ciphertext; for example, 32 hex characters become 16 cipher
                        // bytes, which decrypt to at most 15 plaintext bytes after padding is
                        // removed. The plaintext is then parsed as a query string into the Bundle.
                        byte[] encodeData = tripleDesCrypt(
                                StringUtil.hexToBytes(enryptKey),
                                StringUtil.hexToBytes(data), false);

                        resultBundle = StringUtil.parseQueryToBundle(new String(encodeData));
                     } else {
                        resultBundle = StringUtil
                                .parseQueryToBundle(data);
                     }
                  } catch (Exception ex) {
                     ex.printStackTrace();
                     callbacks.remove(entry.getKey());
                     entry.getValue().onError(ERROR_CODE_PARAM, "");
                     continue;
                  }
               }

               // Replies for this code carry a "result" value that is either a complete answer or
               // one part of a card list marked by an "isEnd" field.
               if (callType == BusinessType.businessCode331400) {
                  // A missing "result" key gives "404", which lacks "isEnd" and is therefore
                  // delivered as a normal single reply.
                  String stockMerReg = resultBundle.getString("result", "404");

                  if (!stockMerReg.contains("isEnd")) {

                     callbacks.remove(entry.getKey());
                     entry.getValue().onSuccess(resultBundle);

                     StringUtil.logLongMessage(TAG,
                             "====onResult  onSuccess  ==callType:" + callType);
                  }else{

                     // Card infos are collected until the last part ("done") arrives
                     String isEnd = null ;
                     try {
                        // "result" is parsed as a JSON object; isEnd decides whether this is the
                        // final part.
                        isEnd = new JSONObject(stockMerReg).getString("isEnd");
                     } catch (JSONException e) {
                        e.printStackTrace();
                     }


                     // Final part: its own cardInfo is appended, all collected parts are joined,
                     // and the single callback gets one Bundle with "cardInfo" and "similarity".
                     if(isEnd.equals("done")){

                        try {
                           String cardInfo = new JSONObject(stockMerReg).getString("cardInfo");
                           cardInfoList.add(cardInfo);

                        } catch (JSONException e) {
                           e.printStackTrace();
                        }

                        // Worked example: parts with isEnd "no", "no", then "done" leave three
                        // cardInfo strings in the list, and all three are joined here.
                        String cardList =StringUtil.joinListToString(cardInfoList);

                        Bundle bundleData = new Bundle();

                        String similarity  = "";
                        try {
                           // similarity is read only from the final part; if the key is missing it
                           // stays the empty string.
                           similarity = new JSONObject(stockMerReg).getString("similarity");
                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                        bundleData.putString("similarity",similarity);
                        bundleData.putString("cardInfo",cardList);

                        StringUtil.logLongMessageIfEnabled(TAG, "bundleData:" + bundleData.toString());


                        // The callback is removed only now, so all earlier parts were delivered to
                        // the same pending request without invoking it.
                        callbacks.remove(entry.getKey());
                        entry.getValue().onSuccess(bundleData);

                        StringUtil.logLongMessage(TAG,
                                "====onResult  onSuccess  ==callType:" + callType);

                        // Emptied after delivery so the next request for this code starts a new
                        // list.
                        cardInfoList.clear();

                     }else{

                        try {
                           // Intermediate part: the piece is stored and nothing is reported, so
                           // the callback stays registered and waits for more parts.
                           String cardInfo = new JSONObject(stockMerReg).getString("cardInfo");
                           cardInfoList.add(cardInfo);

                        } catch (JSONException e) {
                           e.printStackTrace();
                        }
                     }
                  }

               } else {


                  // Any other business code: a single reply completes the request.
                  callbacks.remove(entry.getKey());
                  entry.getValue().onSuccess(resultBundle);

                  StringUtil.logLongMessage(TAG,
                          "====onResult  onSuccess  ==callType:" + callType);

               }
            }

         }

      }
   };

   /**
    * Private so instances come only from getInstance; the context is kept in a static field shared
    * by all code in the class.
    */
   private UPPosAddon(Context context) {
      appContext = context;
   }

   /**
    * Returns the one instance; the context argument is used only by the call that creates it and
    * is ignored afterwards.
    */
   public static UPPosAddon getInstance(Context context) {
      if (instance == null) {
         synchronized(UPPosAddon.class) {
            if (instance == null) {
               instance = new UPPosAddon(context);
            }
         }
      }

      return instance;
   }

   /**
    * Frees the business code and reports ERROR_CODE_UNBOUND; it is used when a remote call throws
    * after the callback has been registered.
    */
   private void failCallback(int businessCode, IUPCallback callback) {
      this.callbacks.remove(Integer.valueOf(businessCode));
      callback.onError(ERROR_CODE_UNBOUND, "");
   }

   /**
    * Serialises the Bundle to a query string, encrypts it with the derived key and returns
    * uppercase or lowercase hex as StringUtil produces it. For example, a 10-byte query string is
    * padded to 16 cipher bytes, which become 32 hex characters.
    */
   private String encryptParams(Bundle reqestParams) {
      String enryptKey = deriveKey();
      String encryptCryptText = bundleToString(reqestParams);
      byte[] encrypt = null;
      // An empty parameter string is sent as "" without encryption.
      if(TextUtils.isEmpty(encryptCryptText)) {
         return "";
      } else {
         try {
            encrypt = tripleDesCrypt(StringUtil.hexToBytes(enryptKey),
                    encryptCryptText.getBytes(),true);
         } catch (Exception ex) {
            ex.printStackTrace();
         }

         return StringUtil.bytesToHex(encrypt);
      }
   }

   /**
    * Triple-DES in ECB mode with PKCS5 padding, used for both directions. Encryption always pads
    * to a multiple of 8 bytes; a 16-byte input gains a full 8-byte pad block and becomes 24 bytes.
    * Decryption with a mismatched key typically fails the padding check, and onResult turns that
    * failure into ERROR_CODE_PARAM.
    */
   private byte[] tripleDesCrypt(byte[] desKey, byte[] desData,
                                 boolean encryptMode) throws InvalidKeyException,
           NoSuchAlgorithmException, InvalidKeySpecException,
           BadPaddingException, IllegalBlockSizeException,
           NoSuchPaddingException {

      SecretKey deskey = null;
      Cipher cipher = null;

      // DESedeKeySpec needs at least 24 key bytes; deriveKey supplies 48 hex characters, which
      // decode to exactly 24 bytes.
      DESedeKeySpec spec = new DESedeKeySpec(desKey);
      SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");

      deskey = keyfactory.generateSecret(spec);

      cipher = Cipher.getInstance("desede/ECB/PKCS5Padding");
      cipher.init(encryptMode ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, deskey);

      return cipher.doFinal(desData);
   }


   /**
    * Turns an implicit service intent into an explicit one by resolving it through PackageManager.
    * It returns null unless exactly one service matches, so ambiguous or absent services are not
    * bound.
    */
   private static Intent toExplicitIntent(Context context, Intent implicitIntent) {
      PackageManager pm = context.getPackageManager();
      List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
      if (resolveInfo == null || resolveInfo.size() != 1) {// 正常情况下服务匹配的条数应该只有1
         return null;
      }

      ResolveInfo serviceInfo = resolveInfo.get(0);
      // 获取应用包名与服务类名
      String packageName = serviceInfo.serviceInfo.packageName;
      String className = serviceInfo.serviceInfo.name;

      // 创建完整的服务
      ComponentName component = new ComponentName(packageName, className);
      // The copy keeps the original action and extras; only the component is added.
      final Intent explicitIntent = new Intent(implicitIntent);// 复制一份原有的配置信息
      explicitIntent.setComponent(component);

      return explicitIntent;
   }

   /**
    * Query-string form of the parameters without encryption; initH5, initWithParams and
    * imageUpload3 send it as-is, and encryptParams encrypts it.
    */
   private String bundleToString(Bundle reqestParams) {
      String paramsJson = StringUtil.bundleToQueryString(reqestParams);
      return paramsJson;

   }

   // Key is derived from the package name (or the H5 appId inside the service app) and the device code
   private String deriveKey() {
      // The key is recomputed on every call from current inputs, so a later change of appId
      // changes the key used for subsequent requests and replies.
      StringUtil.logLongMessage(this.TAG,"====initKey====");

         String packagName = appContext.getPackageName();//应用包名含服务端的 com.unionpay.mobileposservice

         // Only when the host app is the service package itself does appId take part; elsewhere
         // the host package name alone is used. An appId that is null or empty falls back to the
         // package name.
         if (packagName.equalsIgnoreCase(SERVICE_PACKAGE_NAME)) {
            if (!TextUtils.isEmpty(appId)) {

               packagName = appId;
            } else {

               packagName = appContext.getPackageName();
            }
         }



         // Stores the device code in the static field as a side effect; bind() relies on this when
         // it calls deriveKey and discards the result.
         deviceFingerprint = buildDeviceCode();


         // Both inputs are hashed to hex by HashUtil and combined with a hex-wise XOR, so the key
         // changes if either the package identity or the device code changes.
         String keyCo = StringUtil.xorHexStrings(HashUtil.hashHex(packagName), HashUtil.hashHex(deviceFingerprint));
      // 48 hex characters give the 24 bytes that DESede needs; the XOR result must therefore be at
      // least 48 characters long, or substring throws.
      return keyCo.substring(0, 48);
   }

   /**
    * Builds a 12-digit string, one digit per build field, where each digit is that field's length
    * modulo 10. For example, a BOARD of length 12 contributes 2 and a MODEL of length 7
    * contributes 7. The string is stable for a given build but not unique per device.
    */
   private String buildDeviceCode() {
      StringBuilder devId = new StringBuilder();
      devId.append(Build.BOARD.length() % 10);
      devId.append(Build.BRAND.length() % 10);
      devId.append(Build.DEVICE.length() % 10);
      devId.append(Build.DISPLAY.length() % 10);
      devId.append(Build.HOST.length() % 10);
      devId.append(Build.ID.length() % 10);
      devId.append(Build.MANUFACTURER.length() % 10);
      devId.append(Build.MODEL.length() % 10);
      devId.append(Build.PRODUCT.length() % 10);
      devId.append(Build.TAGS.length() % 10);
      devId.append(Build.TYPE.length() % 10);
      devId.append(Build.USER.length() % 10);

      return devId.toString();
   }

   /**
    * Shared request pattern, used by most methods below. The method starts bind() if not connected
    * and rejects a second pending request for the same code with -2 without calling the callback.
    * It then registers the callback, sends encrypted params, and returns the service's int result;
    * it returns -1 when nothing was sent.
    */
   public int deviceUnbind(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====deviceUnbind====");

      // bind() only starts a background thread and returns at once, so a request made before the
      // connection arrives can still find remoteService null and fail below.
      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            // The -2 path never touches the new callback; the earlier request with this code keeps
            // its registration.
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31300))) {
               return -2;
            } else {
               // Registered before the remote call so that a reply arriving while the call is
               // still returning finds its callback.
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31300), UPPosCallback);
               result = this.remoteService.deviceUnbind(this.encryptParams(requestParams));
            }
         } else {
            // The callback is not registered on this path, so nothing needs removing.
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         // A failed transaction frees the code and reports ERROR_CODE_UNBOUND, and result stays
         // -1.
         failCallback(BusinessType.businessCode31300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode31500, forwarding encrypted params
    * to the service's operatorDelete.
    */
   public int operatorDelete(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====operatorDelete====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31500), UPPosCallback);
               result = this.remoteService.operatorDelete(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31500, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32420, calling qrcodeConsumeCancel
    * with encrypted params.
    */
   public int qrcodeConsumeCancel(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qrcodeConsumeCancel====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32420))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32420), UPPosCallback);
               result = this.remoteService.qrcodeConsumeCancel(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32420, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32520, calling qrcodeConsumeReturn.
    */
   public int qrcodeConsumeReturn(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qrcodeConsumeReturn====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32520))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32520), UPPosCallback);
               result = this.remoteService.qrcodeConsumeReturn(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32520, UPPosCallback);
      }


      return result;
   }

   /**
    * Under BusinessType.businessCode331400, whose replies onResult may assemble from several
    * "isEnd" parts before onSuccess fires. The code stays blocked, and further calls return -2,
    * until the final part or an error arrives. commonCall uses the same code and remote method.
    */
   public int stockMerReg(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====stockMerReg====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331400), UPPosCallback);
               result = this.remoteService.stockMerReg(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333400, calling uatMerBind.
    */
   public int uatMerBind(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatMerBind====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333400), UPPosCallback);
               result = this.remoteService.uatMerBind(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32220, calling qrCodeConsumeQuery.
    */
   public int qrCodeConsumeQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qrCodeConsumeQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32220))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32220), UPPosCallback);
               result = this.remoteService.qrCodeConsumeQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32220, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331500, calling consumeQuery.
    */
   public int consumeQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consumeQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331500), UPPosCallback);
               result = this.remoteService.consumeQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331500, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332600, calling uatRegistry.
    */
   public int uatRegistry(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatRegistry====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332600), UPPosCallback);
               result = this.remoteService.uatRegistry(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332600, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332700, sending the encrypted image
    * parameters to imgUpload2.
    */
   public int imgUpload2(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====imgUpload2====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332700))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332700), UPPosCallback);
               result = this.remoteService.imgUpload2(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332700, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332800, calling uatQRConsume.
    */
   public int uatQRConsume(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatQRConsume====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332800), UPPosCallback);
               result = this.remoteService.uatQRConsume(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332800, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332900, calling uatQRGen.
    */
   public int uatQRGen(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatQRGen====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332900))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332900), UPPosCallback);
               result = this.remoteService.uatQRGen(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332900, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333100, calling uatQRLoad.
    */
   public int uatQRLoad(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatQRLoad====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333100), UPPosCallback);
               result = this.remoteService.uatQRLoad(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333100, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333200, calling uatRefund.
    */
   public int uatRefund(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatRefund====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333200), UPPosCallback);
               result = this.remoteService.uatRefund(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333200, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333300, calling uatQueryDetail.
    */
   public int uatQueryDetail(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====uatQueryDetail====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333300))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333300), UPPosCallback);
               result = this.remoteService.uatQueryDetail(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333500, calling
    * termPositionActivate.
    */
   public int termPositionActivate(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====termPositonActivate====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333500), UPPosCallback);
               result = this.remoteService.termPositionActivate(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333500, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333600, calling getTermPosition.
    */
   public int getTermPosition(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====getTermPositon====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333600), UPPosCallback);
               result = this.remoteService.getTermPosition(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333600, UPPosCallback);
      }


      return result;
   }

   /**
    * Uses BusinessType.businessCode32110, the same code as qPbocConsume, so a pending request of
    * either kind makes the other return -2 until it completes.
    */
   public int qPbocConsumeStyle(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qPbocConsumeStyle====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32110))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32110), UPPosCallback);
               result = this.remoteService.qPbocConsumeStyle(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32110, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode333700, calling getTermID.
    */
   public int getTermID(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====getTermID====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333700))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333700), UPPosCallback);
               result = this.remoteService.getTermID(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333700, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode335000, calling deleteMer.
    */
   public int deleteMer(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====delteeMer====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode335000))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode335000), UPPosCallback);
               result = this.remoteService.deleteMer(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode335000, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344100, calling acqInsInit.
    */
   public int acqInsInit(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsInit====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344100), UPPosCallback);
               result = this.remoteService.acqInsInit(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344100, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344300, calling acqInsSign.
    */
   public int acqInsSign(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsSign====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344300))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344300), UPPosCallback);
               result = this.remoteService.acqInsSign(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344200, calling acqInsQpbocConsume.
    */
   public int acqInsQpbocConsume(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsQpbocComsume====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344200), UPPosCallback);
               result = this.remoteService.acqInsQpbocConsume(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344200, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331900, calling consumeSafe.
    */
   public int consumeSafe(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consume_safe====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331900))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331900), UPPosCallback);
               result = this.remoteService.consumeSafe(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331900, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332100, calling consumeCardDetect.
    */
   public int consumeCardDetect(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consume_card_detect====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332100), UPPosCallback);
               result = this.remoteService.consumeCardDetect(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332100, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode332200, calling consumeTrace.
    */
   public int consumeTrace(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consume_trace====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332200), UPPosCallback);
               result = this.remoteService.consumeTrace(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332200, UPPosCallback);
      }


      return result;
   }

   /**
    * One request carrying three parameter bundles, each encrypted separately with the same key. An
    * empty bundle is sent as "" in its slot. One callback under BusinessType.businessCode332500
    * receives the single reply.
    */
   public int polymericConsume(Bundle QPCRequestParams, Bundle PAYRequestParams, Bundle VASRequestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====polymericConsume====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode332500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode332500), UPPosCallback);
               // The three encryptParams calls each derive the key again; they run before the
               // remote call, in argument order.
               result = this.remoteService.polymericConsume(this.encryptParams(QPCRequestParams), this.encryptParams(PAYRequestParams), this.encryptParams(VASRequestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode332500, UPPosCallback);
      }

      return result;
   }

   /**
    * Registers the H5 appId and sends its parameters as a plain query string. Unlike the shared
    * pattern, the duplicate check and registration happen before the binder check, and a missing
    * binder goes through failCallback.
    */
   public int initH5(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====initH5====");

      if(!this.connected) {
         bind(this.connectionListener);
      }
      // Stored before anything else, because from here on deriveKey uses it whenever the host app
      // is the service package; requests and replies after this call use the appId-based key.
      this.appId = requestParams.getString("appId");

      if (this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331800))) {
         return -2;
      } else {
         this.callbacks.put(Integer.valueOf(BusinessType.businessCode331800), UPPosCallback);
         try {
            if (this.remoteService != null) {
               result = this.remoteService.initH5(this.bundleToString(requestParams));
            } else {
               // The callback was registered above, so failCallback removes it again while
               // reporting ERROR_CODE_UNBOUND.
               failCallback(BusinessType.businessCode331800, UPPosCallback);
            }
         } catch (RemoteException e) {
            e.printStackTrace();
            failCallback(BusinessType.businessCode331800, UPPosCallback);
         }

         return result;
      }
   }

   /**
    * Parameterless initialisation under BusinessType.businessCode31100, the same code that
    * initWithParams uses, so only one of the two can be pending at a time.
    */
   public int init(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====init====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31100), UPPosCallback);
               result = this.remoteService.init();
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31100, UPPosCallback);
      }


      return result;
   }

   /**
    * Connects or disconnects the key device according to connectOrDis, under
    * BusinessType.businessCode333800; disconnectBlueKey shares this code and remote method with
    * false.
    */
   public int initBlueKey(boolean connectOrDis, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====initBlueKey====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333800), UPPosCallback);
               result = this.remoteService.initBlueKey(connectOrDis);
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333800, UPPosCallback);
      }


      return result;
   }

   /**
    * Only stores the listener; a later bind() call replaces it with its own argument.
    */
   public void setConnectionListener(UPPosConnectionListener listener) {
      this.connectionListener = listener;
   }

   /**
    * Reports only whether a binder proxy is held, not the connected flag; the two can differ while
    * bind() is still in progress or after unbind().
    */
   public boolean isBound() {
      return this.remoteService != null;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode335400, calling consumeQueryDaily.
    */
   public int consumeQueryDaily(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consumeQueryDaily====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode335400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode335400), UPPosCallback);
               result = this.remoteService.consumeQueryDaily(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode335400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344400, calling
    * acqInsBankCardConsumeCancel.
    */
   public int acqInsBankCardConsumeCancel(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsBankCardConsumeCancel====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344400), UPPosCallback);
               result = this.remoteService.acqInsBankCardConsumeCancel(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344500, calling
    * acqInsBankCardReturn.
    */
   public int acqInsBankCardReturn(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsBankCardReturn====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344500), UPPosCallback);
               result = this.remoteService.acqInsBankCardReturn(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344500, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344600, calling acqInsQRConsume.
    */
   public int acqInsQRConsume(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsQRConsume====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344600), UPPosCallback);
               result = this.remoteService.acqInsQRConsume(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344600, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344700, calling acqInsQRGen.
    */
   public int acqInsQRGen(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsQRGen====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344700))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344700), UPPosCallback);
               result = this.remoteService.acqInsQRGen(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344700, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344800, calling acqInsQRLoad.
    */
   public int acqInsQRLoad(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsQRLoad====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344800), UPPosCallback);
               result = this.remoteService.acqInsQRLoad(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344800, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode344900, calling acqInsQRRefund.
    */
   public int acqInsQRRefund(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsQRRefund====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode344900))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode344900), UPPosCallback);
               result = this.remoteService.acqInsQRRefund(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode344900, UPPosCallback);
      }


      return result;
   }

   /**
    * Sends through the service's stockMerReg under BusinessType.businessCode331400, sharing that
    * code and the multi-part reply handling with stockMerReg.
    */
   public int commonCall(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====commonCall====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if (this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331400))) {
               // Only this method reports a duplicate through the callback, with
               // ERROR_CODE_UNBOUND and a message, before returning -2; the earlier request's
               // callback stays registered.
               UPPosCallback.onError(ERROR_CODE_UNBOUND, "重复调用");
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331400), UPPosCallback);
               result = this.remoteService.stockMerReg(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode455555, calling signNameUpload.
    */
   public int signNameUpload(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====signNameUpload====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode455555))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode455555), UPPosCallback);
               result = this.remoteService.signNameUpload(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode455555, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode345000, calling getDeviceID.
    */
   public int getDeviceID(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====getDeviceID====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode345000))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode345000), UPPosCallback);
               result = this.remoteService.getDeviceID(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode345000, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode345100, calling acqInsBankQuery.
    */
   public int acqInsBankQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====acqInsBankQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode345100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode345100), UPPosCallback);
               result = this.remoteService.acqInsBankQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode345100, UPPosCallback);
      }


      return result;
   }

   /**
    * Generic pass-through request: the required "apiName" entry is taken out of the parameters and
    * sent beside them, and the rest is encrypted. Under BusinessType.businessCode32530.
    */
   public int sendData(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====sendData====");

      if (!this.connected) {
         bind(this.connectionListener);
      }
      // Validation happens before the binder check, and both failures return -1 after reporting
      // "CA6060" without registering the callback.
      if(requestParams.containsKey("apiName")){
         this.lastApiName = requestParams.get("apiName") == "" ? "" : requestParams.get("apiName").toString() ;

         // An apiName whose string form is empty is rejected the same way as a missing key.
         if(this.lastApiName.isEmpty()){
            UPPosCallback.onError("CA6060", "apiName为空");
            return -1;
         }else{

            // The apiName entry is removed from a copy, so the caller's Bundle is left intact and
            // the name is not encrypted along with the other fields.
            requestParams = StringUtil.copyBundleExcludingApiName(requestParams);

         }

      }else{
         UPPosCallback.onError("CA6060", "apiName字段不存在");
         return -1;
      }

      try {
         if (this.remoteService != null) {
            if (this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32530))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32530), UPPosCallback);
               // lastApiName travels unencrypted as the second argument; it stays stored until the
               // next sendData call.
               result = this.remoteService.sendData(this.encryptParams(requestParams), this.lastApiName);
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32530, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode335600, except that the parameters
    * go to imageUpload3 as a plain query string instead of encrypted hex.
    */
   public int imageUpload3(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====imageUpload3====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode335600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode335600), UPPosCallback);
               result = this.remoteService.imageUpload3(this.bundleToString(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode335600, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33100, calling merchantRegister.
    */
   public int merchantRegister(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantRegister====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33100), UPPosCallback);
               result = this.remoteService.merchantRegister(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33100, UPPosCallback);
      }


      return result;
   }

   /**
    * Parameterless request under BusinessType.businessCode334000; no encryption happens on the way
    * out, but the reply is still decrypted by onResult.
    */
   public int sendLog(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====sendLog====");

      if (!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if (this.remoteService != null) {

            if (this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode334000))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode334000), UPPosCallback);
               result = this.remoteService.sendLog();
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode334000, UPPosCallback);
      }


      return result;
   }

   /**
    * Drops all pending requests and releases the binding; afterwards a request starts bind() only
    * while the connected flag is false.
    */
   public void unbind() {
      // Cleared first, so any reply that still arrives finds no callback and is ignored.
      this.callbacks.clear();
      StringUtil.logLongMessage(this.TAG,"====unbind start====");

      try {
         try {
            // Wrapped on its own so that a null binder or a failed remote call does not prevent
            // unbindService below.
            this.remoteService.unregisterCallback(this.serviceCallback);
         } catch (Exception e) {
            e.printStackTrace();
         }
         // Android does not call onServiceDisconnected for an intentional unbind, so the binder
         // reference and flags are reset here instead.
         appContext.unbindService(this.serviceConnection);
         StringUtil.logLongMessage(this.TAG,"unbind unregisterCallback end");
         this.remoteService = null;
         this.unbound = true;
      } catch (Exception e) {
         e.printStackTrace();
         this.remoteService = null;
         StringUtil.logLongMessage(this.TAG,"Exception:" + e.toString());
      }

      // Reset so a later bind thread waits for a fresh connection report.
      bindFinished = false;
      StringUtil.logLongMessage(this.TAG,"====unbind finish====");
   }

   /**
    * Starts a connection if none exists and returns immediately. The background thread requests
    * the binding and then blocks on SERVICE_LOCK until serviceConnection or a bind failure sets
    * bindFinished. The outcome reaches mConnectionListener, not the caller.
    */
   public void bind(final UPPosConnectionListener mConnectionListener) {
      this.connectionListener = mConnectionListener;
      this.unbound = false;
      // Already bound: onConnected is called synchronously on this thread, so the listener must
      // not be null here.
      if (this.remoteService != null) {
         mConnectionListener.onConnected();
      } else {
         (new Thread(new Runnable() {
            @Override
            public void run() {
               // Called for its side effect of refreshing deviceFingerprint; the returned key is
               // not used.
               deriveKey();
               // Reset before taking the lock so that a true left over from an earlier connection
               // cannot end the wait below at once.
               bindFinished = false;
               synchronized(SERVICE_LOCK) {
                  StringUtil.logLongMessage(TAG,"====bind start====");
                  StringUtil.logLongMessage(TAG,
                          "====jar version===" + getVersion());
                  // Checked again under the lock, because a connection may have completed since
                  // the check in bind().
                  if (UPPosAddon.this.remoteService == null) {
                     Intent paramConn = new Intent(UPPosAddon.SERVICE_ACTION);
                     paramConn.setPackage(UPPosAddon.appContext.getPackageName());
                     paramConn.setPackage(appContext.getPackageName());
                     // The component names the service class in SERVICE_PACKAGE_NAME directly;
                     // toExplicitIntent still resolves it through PackageManager before binding.
                     paramConn.setComponent(new ComponentName("com.unionpay.mobileposservice", "com.unionpay.mobilepos.UPPosService"));

                     try {
                        // When toExplicitIntent returns null, building eintent throws, and the
                        // catch block below reports onDisconnected.
                        final Intent eintent = new Intent(toExplicitIntent(UPPosAddon.appContext, paramConn));

                        // BIND_AUTO_CREATE starts the service if it is not running; the binder
                        // arrives later through serviceConnection, not from this call.
                        final boolean mIsBindSuccess = UPPosAddon.appContext.bindService(
                                eintent, UPPosAddon.this.serviceConnection, Context.BIND_AUTO_CREATE);

                        StringUtil.logLongMessage(TAG,
                                "====bindService ret=" + mIsBindSuccess);
                        // When binding is refused no callback will follow, so bindFinished is set
                        // here to keep the wait loop from blocking forever.
                        if (!mIsBindSuccess) {
                           UPPosAddon.this.remoteService = null;
                           bindFinished = true;
                           if (mConnectionListener != null) {
                              mConnectionListener.onDisconnected();
                           }
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                        UPPosAddon.this.remoteService = null;
                        bindFinished = true;
                        if (mConnectionListener != null) {
                           mConnectionListener.onDisconnected();
                        }
                     }
                  }

                  // Wait until the service connection reports connected or disconnected
                  while(!bindFinished) {
                     // wait() releases SERVICE_LOCK, which lets onServiceConnected or
                     // onServiceDisconnected enter its synchronized block, set bindFinished and
                     // notify this thread.
                     StringUtil.logLongMessage(TAG,"====lock wait begin====");

                     try {
                        UPPosAddon.SERVICE_LOCK.wait();
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the bind thread without waiting further; the
                        // connection callbacks still update state if they arrive.
                        return;
                     }
                  }

               }
            }
         })).start();
      }

   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331700, calling startOnlineCardPay.
    */
   public int startOnlineCardPay(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====startOnlineCardPay====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331700))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331700), UPPosCallback);
               result = this.remoteService.startOnlineCardPay(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331700, UPPosCallback);
      }


      return result;
   }

   /**
    * Parameterless request under BusinessType.businessCode333900, calling sendMail.
    */
   public int sendMail(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====sendMail====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333900))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333900), UPPosCallback);
               result = this.remoteService.sendMail();
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333900, UPPosCallback);
      }


      return result;
   }

   /**
    * Constant reported in the bind thread's log.
    */
   public String getVersion() {

      return "0.29.0";
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331600, calling merchantRegisterH5.
    */
   public int merchantRegisterH5(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantRegisterH5====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331600), UPPosCallback);
               result = this.remoteService.merchantRegisterH5(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331600, UPPosCallback);
      }


      return result;
   }

   /**
    * Initialisation with parameters sent as a plain query string, under
    * BusinessType.businessCode31100, which it shares with init().
    */
   public int initWithParams(Bundle requestParams, IUPCallback UPPosCallback) {

      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====init====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31100))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31100), UPPosCallback);
               result = this.remoteService.initWithParams(this.bundleToString(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31100, UPPosCallback);
      }


      return result;

   }

   /**
    * Same remote call as initBlueKey(false) and the same code, BusinessType.businessCode333800, so
    * a pending connect request makes this return -2.
    */
   public int disconnectBlueKey(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====disConnectBlueKey====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode333800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode333800), UPPosCallback);
               result = this.remoteService.initBlueKey(false);
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode333800, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode31200, calling ownerBinding.
    */
   public int ownerBinding(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====ownerBinding====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31200), UPPosCallback);
               result = this.remoteService.ownerBinding(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31200, UPPosCallback);
      }


      return result;
   }

   /**
    * Parameterless status query under BusinessType.businessCode335500; onResult parses this code's
    * reply as plain text without decryption.
    */
   public int getBlueKeyStatus(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====getBlueKeyStatus====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode335500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode335500), UPPosCallback);
               result = this.remoteService.getBlueKeyStatus();
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode335500, UPPosCallback);
      }


      return result;
   }

   /**
    * Shares BusinessType.businessCode32110 with qPbocConsumeStyle. The handler below catches every
    * Exception, not only RemoteException, so any failure while building or sending the request
    * frees the code and reports ERROR_CODE_UNBOUND.
    */
   public int qPbocConsume(Bundle requestParams, IUPCallback UPPosCallback) {
      StringUtil.logLongMessage(this.TAG,"====qPbocConsume====");
      int result = -1;
      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if (this.remoteService != null) {
            if (this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32110))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32110), UPPosCallback);
               result = this.remoteService.qPbocConsume(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (Exception e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32110, UPPosCallback);
      }


      return result;
   }

   /**
    * Parameterless request under BusinessType.businessCode31800, calling openLocation.
    */
   public int openLocation(IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====openLocation====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {
            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31800), UPPosCallback);
               result = this.remoteService.openLocation();
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31800, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32130, calling qrCodeScan.
    */
   public int qrCodeScan(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qrCodeScan====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32130))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32130), UPPosCallback);
               result = this.remoteService.qrCodeScan(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32130, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32120, calling qrCodeBuilder.
    */
   public int qrCodeBuilder(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qrCodeBuilder====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32120))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32120), UPPosCallback);
               result = this.remoteService.qrCodeBuilder(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32120, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33600, sending encrypted parameters
    * to imageUpload; imageUpload3 by contrast sends them in plain form.
    */
   public int imageUpload(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====imageUpload====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33600), UPPosCallback);
               result = this.remoteService.imageUpload(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33600, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331000, calling
    * merchantRegisterSmsReq.
    */
   public int merchantRegisterSmsReq(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantRegisterSmsReq====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331000))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331000), UPPosCallback);
               result = this.remoteService.merchantRegisterSmsReq(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331000, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33400, calling merchantInfoQuery.
    */
   public int merchantInfoQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantInfoQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33400), UPPosCallback);
               result = this.remoteService.merchantInfoQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33200, calling merchantInfoVerify.
    */
   public int merchantInfoVerify(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantInfoVerify====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33200), UPPosCallback);
               result = this.remoteService.merchantInfoVerify(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33200, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33300, calling merchantInfoUpdate.
    */
   public int merchantInfoUpdate(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantInfoUpdate====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33300))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33300), UPPosCallback);
               result = this.remoteService.merchantInfoUpdate(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33500, calling merchantInfoAdd.
    */
   public int merchantInfoAdd(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantInfoAdd====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33500))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33500), UPPosCallback);
               result = this.remoteService.merchantInfoAdd(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33500, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33700, calling merchantLevelUpdate.
    */
   public int merchantLevelUpdate(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantLevelUpdate====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33700))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33700), UPPosCallback);
               result = this.remoteService.merchantLevelUpdate(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33700, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33800, calling merchantAmtLimit.
    */
   public int merchantAmtLimit(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantAmtLimit====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33800))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33800), UPPosCallback);
               result = this.remoteService.merchantAmtLimit(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33800, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode33900, calling merchantInfoReset.
    */
   public int merchantInfoReset(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantInfoReset====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode33900))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode33900), UPPosCallback);
               result = this.remoteService.merchantInfoReset(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode33900, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode73, calling merchantBindingSmsReq.
    */
   public int merchantBindingSmsReq(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====merchantBindingSmsReq====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode73))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode73), UPPosCallback);
               result = this.remoteService.merchantBindingSmsReq(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode73, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331200, calling operatorQuery.
    */
   public int operatorQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====operatorQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331200))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331200), UPPosCallback);
               result = this.remoteService.operatorQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331200, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode331300, calling operatorAdd.
    */
   public int operatorAdd(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====operatorAdd====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode331300))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode331300), UPPosCallback);
               result = this.remoteService.operatorAdd(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode331300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode31400, calling opBinding.
    */
   public int opBinding(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====opBinding====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31400))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31400), UPPosCallback);
               result = this.remoteService.opBinding(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31400, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32300, calling consumeSettleQuery.
    */
   public int consumeSettleQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====consumeSettleQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32300))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32300), UPPosCallback);
               result = this.remoteService.consumeSettleQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32300, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode31600, calling getInfo.
    */
   public int getInfo(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====getInfo====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode31600))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode31600), UPPosCallback);
               result = this.remoteService.getInfo(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode31600, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32210, calling qPbocConsumeQuery.
    */
   public int qPbocConsumeQuery(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qPbocConsumeQuery====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32210))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32210), UPPosCallback);
               result = this.remoteService.qPbocConsumeQuery(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32210, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32410, calling qPbocConsumeCancel.
    */
   public int qPbocConsumeCancel(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qPbocConsumeCancel====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32410))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32410), UPPosCallback);
               result = this.remoteService.qPbocConsumeCancel(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32410, UPPosCallback);
      }


      return result;
   }

   /**
    * Same flow as deviceUnbind, under BusinessType.businessCode32510, calling qPbocConsumeReturn;
    * a RemoteException frees the code through failCallback.
    */
   public int qPbocConsumeReturn(Bundle requestParams, IUPCallback UPPosCallback) {
      int result = -1;
      StringUtil.logLongMessage(this.TAG,"====qPbocConsumeReturn====");

      if(!this.connected) {
         bind(this.connectionListener);
      }

      try {
         if(this.remoteService != null) {

            if(this.callbacks.containsKey(Integer.valueOf(BusinessType.businessCode32510))) {
               return -2;
            } else {
               this.callbacks.put(Integer.valueOf(BusinessType.businessCode32510), UPPosCallback);
               result = this.remoteService.qPbocConsumeReturn(this.encryptParams(requestParams));
            }
         } else {
            UPPosCallback.onError(ERROR_CODE_UNBOUND, "");
         }
      } catch (RemoteException e) {
         e.printStackTrace();
         failCallback(BusinessType.businessCode32510, UPPosCallback);
      }


      return result;
   }
}
