package com.obdario.model.net;

/**
 * Response wrapper name used where a chat send result is cast back (ChatActivity).
 */
public class NetRequest {

    public static class NetResponse extends HttpNet.NetResponse {
    }
}
