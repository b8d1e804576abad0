// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): file helpers of the picker.
package com.luck.picture.lib.tools;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PictureFileUtils {
    private PictureFileUtils() {
    }

    /** Directory for files the picker writes (the app's cache directory on a device). */
    public static File getCacheDir() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    /** Saves the video's first frame as a JPEG and returns its path, or "" when no frame can be read. */
    public static String getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return "";
            }
            File out = new File(getCacheDir(), "thumb_" + Math.abs(videoPath.hashCode()) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            return out.getAbsolutePath();
        } catch (RuntimeException | IOException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
