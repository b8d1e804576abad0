// Stand-in for Aliyun Player SDK's TrackInfo (one stream of the media).
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public int videoWidth;
    public int videoHeight;
    public String vodDefinition = "";

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }
}
