package com.obdario.web;

import java.util.Collections;
import java.util.Map;

/** A request of a web page: its URL, whether it loads the main frame, its method and headers. */
public class WebRequest {
    private final String url;
    private final boolean forMainFrame;
    private final String method;
    private final Map<String, String> headers;

    public WebRequest(String url) {
        this(url, true, "GET", null);
    }

    public WebRequest(String url, boolean forMainFrame, String method, Map<String, String> headers) {
        this.url = url;
        this.forMainFrame = forMainFrame;
        this.method = method == null ? "GET" : method;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getRequestHeaders() {
        return headers;
    }
}
