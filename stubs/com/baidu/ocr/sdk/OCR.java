// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk.OCR), a cloud text recognition service. It grants a token
// derived from the keys, and "reads" an image as the text the file holds: lines "label value" (or
// "label: value") with the labels the service answers (ID card: 姓名, 性别, 公民身份号码; business licence:
// 社会信用代码, 单位名称, 成立日期, 有效期, 经营范围, 地址) and, for a bank card, the first 16-19 digit number.
// An image without such text is answered with an error. Answers arrive on the main thread.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.OcrRequestParams;
import com.baidu.ocr.sdk.model.OcrResponseResult;
import com.baidu.ocr.sdk.model.Word;
import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OCR {

    private static final String[] LICENCE_LABELS = {"社会信用代码", "单位名称", "成立日期", "有效期", "经营范围", "地址"};
    private static final Pattern FIELD = Pattern.compile("^(\\S+?)[\\s:：]+(.+)$");
    private static final Pattern CARD_NUMBER = Pattern.compile("(?<!\\d)\\d[\\d ]{14,22}\\d(?!\\d)");

    private static OCR instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String accessToken;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) instance = new OCR();
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        try {
            StringBuilder hex = new StringBuilder();
            // The token is a SHA-256 hex digest of the two keys, computed on the device with no
            // request to the service, so any keys are accepted; the real SDK asks the service for
            // a token.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((ak + "\n" + sk).getBytes(StandardCharsets.UTF_8));
            for (byte b : digest) hex.append(String.format("%02x", b));
            accessToken = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        AccessToken token = new AccessToken(accessToken);
        main.post(() -> listener.onResult(token));
    }

    public void release() {
        accessToken = null;
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        Map<String, String> fields = read(params.getImageFile(), listener);
        if (fields == null) return;
        if (!fields.containsKey("姓名") && !fields.containsKey("公民身份号码")) {
            fail(listener, 216633, "recognize id card error");
            return;
        }
        // Only the image file is read: the side, direction detection and quality set on
        // IDCardParams play no part here, whereas the real service uses them.
        IDCardResult result = new IDCardResult(word(fields, "姓名"), word(fields, "性别"), word(fields, "公民身份号码"));
        main.post(() -> listener.onResult(result));
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        Map<String, String> fields = read(params.getImageFile(), listener);
        if (fields == null) return;
        Matcher m = CARD_NUMBER.matcher(fields.get(""));
        while (m.find()) {
            int digits = m.group().replace(" ", "").length();
            if (digits >= 16 && digits <= 19) {
                BankCardResult result = new BankCardResult(m.group());
                main.post(() -> listener.onResult(result));
                return;
            }
        }
        fail(listener, 216630, "recognize error");
    }

    public void recognizeBusinessLicense(OcrRequestParams params, OnResultListener<OcrResponseResult> listener) {
        // The options put on OcrRequestParams are never read here; only the image file is.
        Map<String, String> fields = read(params.getImageFile(), listener);
        if (fields == null) return;
        Map<String, Object> words = new LinkedHashMap<>();
        int found = 0;
        for (String label : LICENCE_LABELS) {
            if (fields.containsKey(label)) found++;
            // The service answers every field of a licence, "无" where the image has none.
            words.put(label, Collections.singletonMap("words", fields.containsKey(label) ? fields.get(label) : "无"));
        }
        if (found == 0) {
            fail(listener, 216630, "recognize error");
            return;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("words_result_num", words.size());
        json.put("words_result", words);
        OcrResponseResult result = new OcrResponseResult();
        result.setJsonRes(new Gson().toJson(json));
        main.post(() -> listener.onResult(result));
    }

    /** The labelled lines of the image's text (the whole text under ""), or null once an error is posted. */
    private Map<String, String> read(File image, OnResultListener<?> listener) {
        if (accessToken == null) {
            fail(listener, 110, "Access token invalid or no longer valid");
            return null;
        }
        String text;
        try {
            text = image == null || !image.isFile() ? "" : new String(Files.readAllBytes(image.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            text = "";
        }
        if (text.isEmpty()) {
            fail(listener, 216200, "empty image");
            return null;
        }
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("\\r?\\n")) {
            Matcher m = FIELD.matcher(line.trim());
            if (m.matches()) fields.put(m.group(1), m.group(2).trim());
        }
        fields.put("", text);
        return fields;
    }

    private static Word word(Map<String, String> fields, String label) {
        return new Word(fields.containsKey(label) ? fields.get(label) : "");
    }

    private void fail(OnResultListener<?> listener, int code, String message) {
        OCRError error = new OCRError(code, message);
        main.post(() -> listener.onError(error));
    }
}
