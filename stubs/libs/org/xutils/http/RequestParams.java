// Stand-in for xUtils3's org.xutils.http.RequestParams (unserved library): the request's URI and its
// body parameters. Temporary minimal copy so that the network layer compiles on its own; the xUtils
// stand-in of the UI-libraries part (same path) replaces it.
package org.xutils.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private String uri;
    private final List<String[]> bodyParams = new ArrayList<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value});
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }
}
