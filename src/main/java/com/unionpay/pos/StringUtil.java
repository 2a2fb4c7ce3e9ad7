/*
 * Static helpers that convert between query strings, Android Bundles, JSON objects and maps,
 * handle hex and Base64 text, and write long messages to the Android error log in chunks. The hex
 * helpers build on each other: xorHexStrings parses both inputs with hexToBytes, which screens
 * characters through containsNonHexChar, and turns each XOR result back into text through
 * intToLittleEndianBytes and bytesToHex. Both logging methods use maxLogLength as their chunk
 * size, and only one is gated by the static logEnabled flag, which starts false.
 */
package com.unionpay.pos;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtil {

    /**
     * Chunk size in characters for both logging methods; with their 100-chunk cap, at most 200,000
     * characters of a message are written.
     */
    private static int maxLogLength = 2000;

    /**
     * 将字符串转换成Bundle.
     *
     * @return Bundle
     */
    public static Bundle parseQueryToBundle(String query) {
        Bundle result = new Bundle();
        if (query == null || "".equals(query)) {
            return result;
        }
        try {
            // Without '&' the whole query is one pair: "a=b=c" gives key a with value "b=c", and
            // "a" or "a=" gives key a with an empty value.
            if (!query.contains("&")) {
                String[] keyValueStr = query.split("=");
                if (keyValueStr.length < 2) {
                    result.putString(keyValueStr[0], "");// 参数为空的情况
                } else if (keyValueStr.length > 2) {
                    int index = query.indexOf("=");
                    result.putString(keyValueStr[0], query.substring(index + 1));// =和后面的字符串都看作是value值
                } else {
                    result.putString(keyValueStr[0], keyValueStr[1]);
                }
            } else {
                String[] keyValueString = query.split("&");
                // Split drops trailing empty strings, so "a=1&" yields a single element, which is
                // still parsed as a pair.
                if (keyValueString.length < 1) {
                    // Reached only when the query holds nothing but '&' characters, e.g. "&&", for
                    // which split returns an empty array.
                    return result;
                } else {
                    // Pairs are stored in order, so a repeated key keeps the value from its last
                    // occurrence.
                    for (String tmp : keyValueString) {
                        if (!tmp.contains("[")) {
                            String[] keyValueStr = tmp.split("=");
                            if (keyValueStr.length < 2) {
                                result.putString(keyValueStr[0], "");// 参数为空的情况
                            } else if (keyValueStr.length > 2) {
                                int index = tmp.indexOf("=");
                                result.putString(keyValueStr[0],
                                        tmp.substring(index + 1));
                            } else {
                                result.putString(keyValueStr[0],
                                        keyValueStr[1]);
                            }
                        } else {
                            // A piece containing '[' keeps only the part from its first '['
                            // through its first ']', e.g. "ids=[1,2]" stores "[1,2]". A piece with
                            // no '=' makes substring throw, and the catch then returns the pairs
                            // parsed so far.
                            result.putString(tmp.substring(0, tmp.indexOf("=")),
                                    tmp.substring(tmp.indexOf("["),
                                            tmp.indexOf("]") + 1));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 将Bundle转换成字符串.
     *
     * @return 字符串
     */
    public static String bundleToQueryString(Bundle bundle){
        // Pairs are written as key=value in keySet order, with no URL encoding, and a null value
        // becomes "null". The last '&' is then cut off, so {a=1, b=2} gives "a=1&b=2" or
        // "b=2&a=1".
        if(bundle.size() == 0){
            return "";
        }else{
            String queryString = "";
            for(String key : bundle.keySet()){
                queryString += key+"="+bundle.get(key);
                queryString += "&";
            }
            return queryString.substring(0,queryString.length()-1);
        }
    }

    /**
     * b64编码
     */
    public static String base64Encode(String string) {
        // Flag 0 is Base64.DEFAULT, so the output is wrapped with line breaks and ends in a
        // newline; the bytes come from the platform default charset.
        return Base64.encodeToString(string.getBytes(), 0);
    }

    public static String base64Decode(String string) {
        return new String(Base64.decode(string.getBytes(), 0));
    }


    /**
     * 把list集合手动拼起来
     */
    public static String joinListToString(List list) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Elements are trimmed and joined with no separator, e.g. ["a ", " b"] gives "ab"; a
            // null element throws.
            sb.append(list.get(i).toString().trim());
        }
        return   sb.substring(0,sb.length());
    }

    /**
     * 把字节数组转为16进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        String tmp = "";
        String result = "";
        if (bytes == null) {
            return "";
        } else if (bytes.length == 0) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte to 0..255, e.g. -1 gives "ff" and 5 gives
            // "5", which is padded to "05"; the output is lowercase.
            tmp = Integer.toString(((int) bytes[i]) & 0xff, 16);
            if (tmp.length() != 2) {
                result += "0";
            }
            result += tmp;
        }
        return result;
    }

    /**
     * 十六进制字符串异或，返回结果仍是字符串
     */
    public static String xorHexStrings(String str1, String str2) {
        byte[] bytes1 = hexToBytes(str1);
        byte[] bytes2 = hexToBytes(str2);
        int result;
        // The count comes from str1 alone: a shorter str2 makes bytes2[i] throw, and an odd-length
        // str1 leaves out the byte that hexToBytes padded.
        int length = str1.length() / 2;
        byte[] resultBytes;
        String resultString = "";
        String lowByte;

        for (int i = 0; i < length; i++) {
            // The bytes are sign-extended before the XOR, and only the low byte is kept, which
            // little-endian order puts first. E.g. 0x0F ^ 0xF0 gives -1, which becomes "ffffffff"
            // and then "ff".
            result = bytes1[i] ^ bytes2[i];
            resultBytes = intToLittleEndianBytes(result);
            lowByte = bytesToHex(resultBytes);
            lowByte = lowByte.substring(0, 2);
            resultString = resultString + lowByte;
        }
        return resultString;
    }

    /**
     * 将一个整数转换成4个字节，小字节序
     */
    public static byte[] intToLittleEndianBytes(int in) {
        byte[] result = new byte[4];
        // E.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}; the top byte needs no mask because the
        // cast keeps only the low 8 bits.
        result[0] = (byte) (in & 0xFF);
        result[1] = (byte) ((in >> 8) & 0xFF);
        result[2] = (byte) ((in >> 16) & 0xFF);
        result[3] = (byte) ((in >>> 24));
        return result;
    }

    /**
     * 十六进制字符串转字节数组
     */
    public static byte[] hexToBytes(String hexString) {
        // Odd-length input is padded with 'F', so "ABC" becomes "ABCF" and yields {0xAB, 0xCF}.
        if(hexString.length()%2 != 0){
            hexString += "F";
        }
        byte[] result = new byte[hexString.length() / 2];
        // The array is pre-filled so that input with any non-hex character returns all 0xFF bytes
        // of the padded length, e.g. "ZZ" gives {0xFF}, instead of reaching parseInt.
        Arrays.fill(result, (byte) 0xFF);
        if (containsNonHexChar(hexString)) {
            return result;
        }
        StringBuffer buffer = new StringBuffer(2);
        // Each pass reads two characters, advancing i once inside and once in the header; the
        // buffer is cleared after each byte so it holds exactly one pair.
        for (int i = 0, j = 0; i < hexString.length(); i++) {
            buffer.insert(0, hexString.charAt(i));
            buffer.insert(1, hexString.charAt(++i));
            result[j++] = (byte) Integer.parseInt(buffer.toString(), 16);
            buffer.delete(0, 2);
        }
        return result;
    }

    /**
     * 是否含有非十六进制字符
     */
    private static boolean containsNonHexChar(String hex) {
        for (int i = 0; i < hex.length(); i++) {
            char ch = hex.charAt(i);
            // Accepts only 0-9, A-F and a-f, tested by their ASCII codes; an empty string returns
            // false.
            if ((ch < 0x30 || ch > 0x39)
                    && (ch < 0x41 || ch > 0x46)
                    && (ch < 0x61 || ch > 0x66)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否打印日志
     */
    public static boolean logEnabled;

    /**
     * 输出日志，仅在打开logEnabled开关中才输出。可以输出超长的字符串。
     */
    public static void logLongMessageIfEnabled(String tag, String msg) {
        // The message is cut into maxLogLength pieces, and the chunk index is appended to the tag.
        // E.g. 4500 characters under tag T log T0 (0-2000), T1 (2000-4000) and T2 (4000-4500);
        // exactly 2000 characters make one chunk.
        if (logEnabled) {
            int strLength = msg.length();
            int start = 0;
            int end = maxLogLength;
            for (int i = 0; i < 100; i++) {
                if (strLength > end) {
                    Log.e(tag + i, msg.substring(start, end));
                    start = end;
                    end = end + maxLogLength;
                } else {
                    Log.e(tag + i, msg.substring(start, strLength));
                    break;
                }
            }
        }
    }

    /**
     * 输出日志，不受logEnabled开关控制。可以输出超长的字符串。
     */
    public static void logLongMessage(String tag, String msg) {
        // Uses the same chunking and error level as logLongMessageIfEnabled, but runs whatever
        // logEnabled holds.
        int strLength = msg.length();
        int start = 0;
        int end = maxLogLength;
        for (int i = 0; i < 100; i++) {
            if (strLength > end) {
                Log.e(tag + i, msg.substring(start, end));
                start = end;
                end = end + maxLogLength;
            } else {
                Log.e(tag + i, msg.substring(start, strLength));
                break;
            }
        }
    }

    /**
     * bundle转为json
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        JSONObject object = new JSONObject();
        if (bundle == null) {
            // Every value is stored as its toString() text. A null value is stored as
            // JSONObject.NULL.
            return null;
        }

        for (String key : bundle.keySet()) {
            try {
                object.put(key, bundle.get(key) == null ? JSONObject.NULL : bundle.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    /**
     * json转bundle
     */
    public static Bundle jsonToBundle(JSONObject object) {
        Bundle bundle = new Bundle();
        Iterator<String> keyIterator = object.keys();
        while (keyIterator.hasNext()) {
            String key = String.valueOf(keyIterator.next());
            // optString stores every value as text, so nested objects and arrays arrive as their
            // JSON string form.
            bundle.putString(key, object.optString(key));
        }
        return bundle;
    }

    /**
     * json转map
     */
    public static Map<String, String> jsonToMap(JSONObject object) {
        // Does the same conversion as jsonToBundle, but into a HashMap, so the key order of the
        // JSONObject is not kept.
        Map<String, String> map = new HashMap<>();
        Iterator<String> keyIterator = object.keys();
        while (keyIterator.hasNext()) {
            String key = String.valueOf(keyIterator.next());
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * 复制一份bundle，不包括apiName
     */
    public static Bundle copyBundleExcludingApiName(Bundle src) {
        Bundle bundle = new Bundle();
        if (src == null) {
            return null;
        }
        for (String key : src.keySet()) {
            // The match is exact and case-sensitive, so only the key "apiName" is dropped.
            if (!key.equals("apiName")) {
                // Values are copied as strings, and a null value stays null.
                bundle.putString(key, src.get(key) == null ? null : src.get(key).toString());
            }
        }
        return bundle;
    }
}
