package com.obdario.pay.codec.util;

import android.util.Base64;

/**
 * Decodes the payment strings the server sends (UnionPay tn, Alipay order): they come Base64-encoded.
 * Answers null for input that is empty or not Base64.
 */
public class CipherUtil {

    public static byte[] decode(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data) {
        return data == null ? null : decode(new String(data));
    }
}
