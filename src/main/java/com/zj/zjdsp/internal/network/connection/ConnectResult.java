package com.zj.zjdsp.internal.network.connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** An open connection of a download: its response code and body. */
public class ConnectResult {
    public final HttpURLConnection connection;
    public final int responseCode;

    public ConnectResult(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.responseCode = connection.getResponseCode();
    }

    public InputStream getInputStream() throws IOException {
        return connection.getInputStream();
    }
}
