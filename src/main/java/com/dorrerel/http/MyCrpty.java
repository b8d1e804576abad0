/*
 * Provides hashing and keyed encryption helpers around a cached static server key. init joins key1
 * through key16 into that key. Methods without a key argument read it back through
 * getServerKey(true). The encrypt and decrypt overloads hand the key and text to BBXXPP. Other
 * helpers chain MD5 over the stored username and password, or XOR each UTF-8 byte with a single
 * key byte.
 */
package com.dorrerel.http;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sjb.tcp.BBXXPP;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密功能！已声明init函数,用来初始化变量！
 */
public class MyCrpty {
    static String key1 = "";
    static String key2 = "";
    static String key3 = "";
    static String key4 = "";
    static String key5 = "";
    static String key6 = "";
    static String key7 = "";
    static String key8 = "";
    static String key9 = "";
    static String key10 = "";
    static String key11 = "";
    static String key12 = "";
    static String key13 = "";
    static String key14 = "";
    static String key15 = "";
    static String key16 = "";
    static String m_serverKey2 = "";
    static String m_serverKey3 = "";
    static String m_serverKey4 = "";
    static String m_serverKey5 = "";
    static String m_serverKey1 = "";
    static String m_serverKey = "";

    /**
     * With updateFlag true, the cached key is returned as is. With false, it is first recomputed
     * as MD5 of the stored username followed by the password.
     */
    static String getServerKey(boolean updateFlag) {
        if (!updateFlag) {
            SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
            String username = sharePreferenceHelp.getStringValue("username");
            String password = sharePreferenceHelp.getStringValue("password");
            m_serverKey = MD5(username + password);
        }
        return m_serverKey;
    }
    /**
     * Sets the cached key that serverCrptyEncrypt(in) and serverCrptyDecryp(out) read. It should
     * run before those calls.
     */
    public static void init() {
        m_serverKey =
                key1 + key2 + key3 + key4 + key5 + key6 + key7 + key8 + key9 + key10 + key11 + key12 + key13 + key14 + key15 + key16;
    }

    public static void resetSeverCrpty() {
        // After this, getServerKey(true) returns null until init or getServerKey(false) sets the
        // key again.
        m_serverKey = null;
    }

    public static String serverCrptyDecryp(String out) {
        return BBXXPP.getInstance().CustAmuOExt(getServerKey(true), out);
    }

    /**
     * Double hash: MD5(MD5(username + password) + data), with both hashes as lowercase
     * 32-character hex.
     */
    public static String crptyHttpResonseParmesItem(String data) {
        // 以保存的用户名和密码的摘要为前缀计算摘要
        SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        String str = sharePreferenceHelp.getStringValue("username") + sharePreferenceHelp.getStringValue("password");
        String keyPartOne = MD5(str);
        str = keyPartOne + data;
        return MD5(str);
    }

    public static String serverCrptyEncrypt(String in, String serKey) {
        return BBXXPP.getInstance().CustAmuIExt(serKey, in);
    }

    public static String serverCrptyEncrypt(String in) {
        return BBXXPP.getInstance().CustAmuIExt(getServerKey(true), in);
    }

    public static String serverCrptyDecryp(String in, String serKey) {
        return BBXXPP.getInstance().CustAmuOExt(serKey, in);
    }

    /**
     * Unlike the single-argument overload, only the user is hashed first: MD5(MD5(user) + pawd).
     */
    public static String crptyHttpResonseParmesItem(String user, String pawd) {
        String keyPartOne = MD5(user);
        return MD5(keyPartOne + pawd);
    }

    public static String simpleCrpty(String src) {
        return simpleCrpty(src, (byte) 0x56);
    }

    /**
     * XOR with the same byte twice restores each byte. The result is null if encoding throws.
     */
    public static String simpleCrpty(String str, byte k) {
        String destStr = null;
        try {
            byte[] data = str.getBytes("UTF-8");
            int dataLen = data.length;
            for (int i = 0; i < dataLen; i++)
            {
                data[i] = (byte) (data[i] ^ k);
            }
            // Rebuilds text from the XORed bytes, which need not form valid UTF-8.
            destStr = new String(data, "UTF-8");
        } catch (Exception e) {
            AppLogs.printException(e);
        }
        return destStr;
    }

    public static String MD5(String string) {
        byte[] hash = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(string.getBytes("UTF-8"));
            hash = m.digest();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // A missing algorithm or charset yields the empty string rather than an exception.
            return "";
        }
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Pads single-digit bytes so each byte gives two hex characters, e.g. 0x0a becomes
            // "0a" rather than "a".
            if (Integer.toHexString(0xFF & hash[i]).length() == 1) {
                hexString.append("0");
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            } else {
                hexString.append(Integer.toHexString(0xFF & hash[i]));
            }
        }
        return hexString.toString().toLowerCase();
    }
}
