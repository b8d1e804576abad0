package com.dorrerel.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET requests of the SIP layer (server list, voice parameters).
 */
public class HttpJarNet {

    /** Outcome of one request: whether an answer came, its HTTP status and its body. */
    public static class RequestCallBackInfo {
        public boolean RequestStatus;
        public int ResponseCode;
        public String ServerCallBackInfo;
    }

    public RequestCallBackInfo runGetHttp(String url) {
        RequestCallBackInfo info = new RequestCallBackInfo();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            info.ResponseCode = connection.getResponseCode();
            InputStream in = info.ResponseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = input.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            info.ServerCallBackInfo = out.toString("UTF-8");
            info.RequestStatus = true;
        } catch (IOException | RuntimeException e) {
            info.RequestStatus = false;
            info.ServerCallBackInfo = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return info;
    }
}
