/*
 * Returns the cipher transformation name and the key string of the encoded answers as constants.
 */
package com.daldania.encryption;

/**
 * Cipher and key of the encoded answers (see OnServerResponseListener: the key is padded to 16
 * characters and also serves as the IV).
 */
public class EncryptUtil {
    private static final String N = "AES/CBC/PKCS5Padding";
    private static final String K = "lbMcCfgKey2020ab";

    public static String getN() {
        return N;
    }

    public static String getK() {
        return K;
    }
}
