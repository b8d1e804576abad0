// Stand-in for PictureSelector 2.x (com.luck.picture.lib): media kinds and mime-type tests.
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** 1 for image types, 2 for video, 3 for audio; images are the default. */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return 1;
        }
        if (pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }

    public static boolean isGif(String pictureType) {
        return pictureType != null && pictureType.equalsIgnoreCase("image/gif");
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A picture more than three times as tall as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        return media != null && media.getWidth() > 0 && media.getHeight() > media.getWidth() * 3;
    }

    /** The mime type guessed from the file name, e.g. "image/jpeg" or "video/mp4". */
    public static String fileToType(String path) {
        String p = path == null ? "" : path.toLowerCase();
        int dot = p.lastIndexOf('.');
        String ext = dot >= 0 ? p.substring(dot + 1) : "";
        switch (ext) {
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "mov":
                return "video/" + ext;
            case "mp3": case "amr": case "aac": case "m4a": case "wav":
                return "audio/" + ext;
            case "jpg":
                return "image/jpeg";
            case "":
                return "image/jpeg";
            default:
                return "image/" + ext;
        }
    }
}
