// Stand-in for xUtils3's org.xutils.http.RequestParams (unserved library): the request's URI and its
// body parameters. Temporary minimal copy for the network layer; the xUtils stand-in of the UI-libraries
// part replaces it.
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }

    public Map<String, String> getBodyParams() {
        return bodyParams;
    }
}
