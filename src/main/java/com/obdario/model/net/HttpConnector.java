package com.obdario.model.net;

/**
 * Response wrapper read by the Kotlin auth tasks under their own field names
 * (RequestStatus / StatusCode / ResponseCode / ServerCallBackInfo).
 * Every NetApi call answers with this most derived wrapper, so it can be read through any of the names.
 */
public class HttpConnector {

    public static class StringResult extends NetResponse.NetResult {
        public boolean RequestStatus;
        public int StatusCode;
        public int ResponseCode;
        public String ServerCallBackInfo;

        @Override
        public StringResult set(boolean success, int status, String text) {
            super.set(success, status, text);
            RequestStatus = success;
            StatusCode = status;
            ResponseCode = status;
            ServerCallBackInfo = text;
            return this;
        }
    }
}
