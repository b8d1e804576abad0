/*
 * Static HTTP helpers for the live endpoints. Each public getter builds a URL, either from
 * BASE_URL or from the domain returned by NetApi.getDomain(), and passes it with a method name to
 * request. request opens an HttpURLConnection with a 5 s connect and a 10 s read timeout and reads
 * the whole body into a string. isNetworkAvailable separately checks the device's active
 * connection.
 */
package com.obdario.keyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdario.model.net.NetApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class HttpApi {
    public static final String BASE_URL = "http://www.xxx.com/api/";
    /**
     * Generated once, when the class is first loaded, so it stays the same for the life of the
     * process.
     */
    public static final String SESSION_ID = UUID.randomUUID().toString();
    public static String getPlayUrl(String userId) {
        return request("GET", BASE_URL + "/play/" + userId);
    }

    public static String getPushAddress(String userId){
        // Delegates to getPushAddr, which POSTs with the user id as the userid query parameter.
        return getPushAddr(userId);
    }

    public static String createRoom(String sessionId) {

        return request("POST", "http://live."+ NetApi.getDomain()+"/crtmicroom.php?userid=111119&roomid=z1.moshengtest.obdario2");
    }

    public static final int MODE_SINGLE = 1;//单播
    public static final int MODE_MULTI = 2;//多播


    public static final boolean DEBUG = false;

    private static String getPushAddr(String userId) {
        return request("POST","http://live."+ NetApi.getDomain()+"/getpushaddr.php?userid=" + userId);
    }

    private static String getStreamUrl(String userId) {
        return request("POST", BASE_URL + "/stream/url/" + userId);
    }

    /**
     * Returns the body as text, or null on any exception, a non-200 status or an empty
     * body.
     */
    private static String request(String method, String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL u = new URL(url);

            conn = (HttpURLConnection)u.openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(5* 1000);
            conn.setReadTimeout(10 * 1000);

            int code = conn.getResponseCode();
            // Any other status, including other 2xx codes such as 204, returns before the body is
            // read.
            if (code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            int len = conn.getContentLength();

            // A Content-Length of -1 (unknown) or 0 falls back to a 16 KB buffer. The length only
            // sizes each read chunk; the loop below still reads to the end of the stream.
            if (len <= 0) {
                len = 1024 * 16; //16K
            }
            in = conn.getInputStream();
            byte[] buf = new byte[len];
            // All bytes up to the end of the stream are decoded, using the platform default
            // charset.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int l;
            while ((l = in.read(buf)) != -1) {
                out.write(buf, 0, l);
            }
            if (out.size() <= 0) {
                return null;
            }
            return new String(out.toByteArray());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            // This runs on every exit path, including the early null returns, so the stream is
            // closed first and then the connection is released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns false when there is no active network, and true when the active network is connected
     * or still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
