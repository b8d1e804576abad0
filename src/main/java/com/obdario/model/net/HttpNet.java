package com.obdario.model.net;

/**
 * Response wrapper names used by the live-room tasks. Both are {@link NetResult.NetResponse}s, so one
 * NetApi call can be read through either name.
 */
public class HttpNet {

    public static class NetResponse extends com.obdario.model.net.NetResult.NetResponse {
    }

    public static class NetResult extends NetRequest.NetResponse {
    }
}
