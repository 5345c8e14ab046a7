/*
 * Computes a request signature from a JSON string or a key-sorted map. Entries are joined as
 * key=value with no separators, a fixed suffix is appended, spaces become '+', and the result is
 * SHA-1 hashed and Base64-encoded.
 */
package com.daldania.lb.utils;

import android.util.Base64;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class NetworkUtil {

    /**
     * 处理SHA-1字符串
     *
     * @param text sha的字符
     * @return 返回base64
     */
    private static String sha1Base64(String text) {
        // Encodes the text with the platform default charset before hashing; NO_WRAP keeps the
        // Base64 output on one line.
        MessageDigest sha1 = null;
        String result = null;
        byte[] digest = null;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(text.getBytes());
            digest = sha1.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        result = Base64.encodeToString(digest, Base64.NO_WRAP);
        return result;

    }


    public static String getNetSign(String unSignStr) {
        Gson gson = new Gson();
        // Parsing into a TreeMap sorts the top-level keys, so {"b":1,"a":"x"} is signed as
        // "a=xb=1" whatever the field order in the JSON.
        TreeMap map = gson.fromJson(unSignStr, TreeMap.class);
        return getNetSign(map);
    }

    public static String getNetSign(TreeMap map) {
        Set<Map.Entry> entries = map.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : entries) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Gson reads JSON numbers into an untyped map as Double, so 1 would print as "1.0";
            // intValue truncates, so 2.9 becomes 2.
            if (value instanceof Double) {
                value = ((Double) value).intValue();
            }
            sb.append(key + "=" + value);
        }
        sb.append("YOUR_SIGN_KEY");
        String unSignStr = sb.toString();
        unSignStr = unSignStr.replaceAll(" ", "+");
        return sha1Base64(unSignStr);
    }
}
