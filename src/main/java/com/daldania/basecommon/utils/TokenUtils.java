/*
 * Saves the token through MMKVUtil and reads the uid from its payload. getUserID decodes only when
 * the saved token differs from the one decoded last, and keeps that token and its uid in two
 * static fields under the class lock.
 */
package com.daldania.basecommon.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The user token issued at registration. It is JWT-shaped, base64url(header).base64url(payload).sig,
 * and its JSON payload carries the user id under "uid".
 */
public class TokenUtils {

    private static final String KEY_TOKEN = "token";

    /** The last token decoded and its uid, so the frequent uid reads skip decoding. */
    private static String sDecodedToken;
    private static int sDecodedUid;

    public static void save(String token) {
        MMKVUtil.set(KEY_TOKEN, token);
    }

    /**
     * Keeps the token under another key as well.
     */
    public static void save(String key, String token) {
        MMKVUtil.set(key, token);
    }

    /**
     * @return the saved token, "" when none.
     */
    public static String get() {
        return MMKVUtil.get(KEY_TOKEN, "");
    }

    /**
     * @return the uid in the saved token's payload; 0 when there is no token or it cannot be read.
     */
    public static int getUserID() {
        String token = get();
        if (TextUtils.isEmpty(token)) {
            return 0;
        }
        synchronized (TokenUtils.class) {
            // Saving a new token changes what get() returns, so this comparison misses and the new
            // token is decoded.
            if (token.equals(sDecodedToken)) {
                return sDecodedUid;
            }
        }
        // Decoding runs outside the lock; two threads may both decode the same token, and both
        // then store the same pair.
        int uid = decodeUid(token);
        synchronized (TokenUtils.class) {
            sDecodedToken = token;
            sDecodedUid = uid;
        }
        return uid;
    }

    private static int decodeUid(String token) {
        try {
            // For "h.p.s" the split gives three parts, and parts[1] is the payload.
            String[] parts = token.split("\\.");
            if (parts.length < 2) {
                return 0;
            }
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            JSONObject json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            // optInt also reads a numeric string such as "42". A missing or non-numeric uid gives
            // 0, as does bad Base64 or JSON caught below.
            return json.optInt("uid", 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
