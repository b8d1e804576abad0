/*
 * Reads third-party SDK switches and device identifiers from per-user AppPrefs, plus one device id
 * taken from the SmAntiFraud SDK. A switch is on only when its stored string is exactly "1". The
 * getters fall back to the empty string when nothing is stored, a switch is off or a call fails.
 */
package com.obdario.common.util;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.control.init.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 第三方sdk配置
 *  1.判断第三方是否开启
 *  2.各种第三方id获取
 */
public class ThirdPartyIds {

    private static final String TAG = "ThirdEnableConfig";
    public static final int TYPE_ALI = 1;//阿里云
    public static final int TYPE_YIDUN = 2;//易盾
    /**
     * 第三方是否开启配置
     *
     * @param type
     * @return
     */
    public static boolean isThirdEnabled(int type) {
        // Any type other than the two constants gives false; a missing switch defaults to "0",
        // meaning off.
        if (type == TYPE_ALI) {
            return "1".equals(AppPrefs.getUserString("ali_enable", "0"));
        } else if (type == TYPE_YIDUN) {
            return "1".equals(AppPrefs.getUserString("yidun_enable", "0"));
        }  else {
            return false;
        }
    }

    /**
     * 数美 获取device id
     * @return
     */
    public static String getDeviceId() {
        String deviceId = "";
        // The SDK is queried only when the TYPE_ALI switch is on; otherwise, or if the SDK throws,
        // the empty string is returned, and a thrown error is reported through BuglyReporter.
        if (isThirdEnabled(TYPE_ALI)) {
            try {
                deviceId = SmAntiFraud.getDeviceId();
                Logger.logWithSubTag(TAG,"数美","deviceId:"+deviceId);
            } catch (Exception e) {
                BuglyReporter.logHint("数美","获取getDeviceId->"+e.getLocalizedMessage());
            }
        }
        return deviceId;
    }

    /** The device id reported with requests; the same as getDeviceId. */
    public static String getId() {
        return getDeviceId();
    }

    /** The push device token the app registered (stored as "device_token"), or "". */
    public static String getDeviceToken() {
        return AppPrefs.getUserString("device_token", "");
    }

    /**
     * 数美 获取URL编码后的did
     * @return
     */
    public static String getEncodedDid() {
        String did = "";
        try {
            // The stored id is URL-encoded as UTF-8 so it can be placed in a query string; UTF-8
            // is a charset every Java platform supports, so the encoding does not fail.
            did = URLEncoder.encode(AppPrefs.getUserString("shumeng_DID",""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return did;
    }



    /**
     * 获取保存的 OAID，没有则为空字符串。
     * @return
     */
    public static String getOaid() {
        return AppPrefs.getUserString("OAID","");
    }
}
