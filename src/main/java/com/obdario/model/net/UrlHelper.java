package com.obdario.model.net;

/**
 * URLs of the media that chat message bodies refer to.
 */
public class UrlHelper {

    public static String getImageUrl(String body, String cache) {
        return NetApi.getImageUrl(body, cache);
    }

    public static String getVideoUrl(String body) {
        return NetApi.getVideoUrl(body);
    }

    public static String getVideoCoverUrl(String body) {
        return NetApi.getVideoCoverUrl(body);
    }
}
