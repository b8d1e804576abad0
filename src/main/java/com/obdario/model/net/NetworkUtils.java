package com.obdario.model.net;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state queries. The variants taking a boolean tell the user (toast) when there is no network.
 */
public class NetworkUtils {

    /** Network types of {@link #getNetworkType()} / {@link #getNetType()}. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(NetResult.application());
    }

    /** Whether a network is up; when not and {@code tell} is set, a toast says so. */
    public static boolean isNetworkAvailable(boolean tell) {
        boolean available = isNetworkAvailable();
        Application app = NetResult.application();
        if (!available && tell && app != null) {
            Toast.makeText(app, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(boolean tell) {
        return isNetworkAvailable(tell);
    }

    public static boolean isAvailable(boolean tell) {
        return isNetworkAvailable(tell);
    }

    public static boolean checkNetwork(boolean tell) {
        return isNetworkAvailable(tell);
    }

    public static boolean isWifi() {
        return getNetworkType() == TYPE_WIFI;
    }

    /** {@link #TYPE_NONE}, {@link #TYPE_WIFI} or {@link #TYPE_MOBILE}. */
    public static int getNetworkType() {
        NetworkInfo info = activeNetwork(NetResult.application());
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    public static int getNetType() {
        return getNetworkType();
    }

    /** 0 without a network, above 0 with one (the network type). */
    public static int getNetworkState() {
        return getNetworkType();
    }

    /** The Wi-Fi MAC address, "" when it cannot be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
            }
        } catch (Exception ignored) {
        }
        Application app = NetResult.application();
        if (app != null) {
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                return info.getMacAddress();
            }
        }
        return "";
    }

    /** The server domain in use (sent with the init data). */
    public static String getBaseUrl() {
        return NetApi.getDomain();
    }
}
