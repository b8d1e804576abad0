/*
 * Extracts one frame from a video URI as a Bitmap for a thumbnail, returning null if reading
 * fails.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.rensavio.android.sdk.core.base.AppHolder;

public class VideoThumbnailUtils {

    public static Bitmap getVideoFrame(Uri videoUri){
        Bitmap b = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(AppHolder.appContext, videoUri);
            // getFrameAtTime takes microseconds, so this asks for a frame at the very start; if
            // that is null, the no-argument form lets the retriever choose one.
            b = retriever.getFrameAtTime(1L);
            if (b == null) {
                b = retriever.getFrameAtTime();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

}
