/*
 * Holds a stream id, URL and StreamMode that are set once, through the constructor or the Builder,
 * and then only read. The Builder's setters return the Builder for chaining, and build() passes
 * along whatever fields were set, so unset ones stay null.
 */
package com.obdario.live.sdk.entity;

public class StreamInfo {

    private String streamId;
    private String url;
    private StreamMode mode;

    public StreamInfo(String streamId, String url, StreamMode mode) {
        this.streamId = streamId;
        this.url = url;
        this.mode = mode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getStreamId() {
        return streamId;
    }

    public StreamMode getMode() {
        return mode;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {

        private String streamId;
        private String url;
        private StreamMode mode;

        public Builder setStreamId(String id) {
            streamId = id;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMode(StreamMode mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Each call makes a new StreamInfo, so one Builder can yield several.
         */
        public StreamInfo build() {
            return new StreamInfo(streamId, url, mode);
        }

    }

}
