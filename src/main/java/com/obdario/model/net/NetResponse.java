package com.obdario.model.net;

/**
 * Response wrapper name used by the chat history request.
 */
public class NetResponse {

    public static class NetResult extends com.obdario.model.net.NetResult.Response {
    }
}
