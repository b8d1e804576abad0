package com.obdario.model.net;

/**
 * Web pages of the server shown in the app.
 */
public class ServerUrls {

    /** The task centre page (signed in through the common parameters). */
    public static String getTaskUrl() {
        return "https://m." + NetApi.getDomain() + "/task/index.php?" + NetApi.getCommonParams(NetResult.application());
    }
}
