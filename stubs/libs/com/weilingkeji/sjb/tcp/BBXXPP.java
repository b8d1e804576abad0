// Stand-in for the SIP SDK's string cipher com.weilingkeji.sjb.tcp.BBXXPP (outside library, not to be had).
// Its algorithm is this project's own: UTF-8 text XORed with a SHA-256 counter key stream derived from the
// key string, written as URL-safe Base64 without padding. CustAmuIExt encrypts, CustAmuOExt decrypts.
// The replacement server uses this same class.
package com.weilingkeji.sjb.tcp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public class BBXXPP {
    private static final BBXXPP INSTANCE = new BBXXPP();

    public static BBXXPP getInstance() {
        return INSTANCE;
    }

    /** Encrypts {@code text} with {@code key}; null text gives null. */
    public String CustAmuIExt(String key, String text) {
        if (text == null) {
            return null;
        }
        byte[] data = xor(key, text.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    /** Decrypts what {@link #CustAmuIExt} made with the same key; text that is no cipher text gives "". */
    public String CustAmuOExt(String key, String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] data = Base64.getUrlDecoder().decode(text.trim());
            return new String(xor(key, data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static byte[] xor(String key, byte[] data) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] seed = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[data.length];
            byte[] block = null;
            for (int i = 0; i < data.length; i++) {
                if (i % 32 == 0) {
                    sha.reset();
                    sha.update(seed);
                    sha.update(new byte[]{(byte) (i >>> 29), (byte) (i >>> 21), (byte) (i >>> 13), (byte) (i >>> 5)});
                    block = sha.digest();
                }
                out[i] = (byte) (data[i] ^ block[i % 32]);
            }
            return out;
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
