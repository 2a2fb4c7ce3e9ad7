package com.unionpay.pos;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {

    /**
     * SHA-256 of the UTF-8 text as 64 lowercase hex characters (UPPosAddon xors two of these and keeps 48 for its
     * 3DES key).
     */
    public static String hashHex(String text) {
        try {
            return StringUtil.bytesToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
