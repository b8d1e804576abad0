package com.obdario.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Plays a frame animation cut from a sprite sheet (columns x rows cells, read left to right, top
 * to bottom) on an ImageView: frameCount frames of frameMillis each, played repeat + 1 times;
 * onStart runs as it starts and onEnd after the last frame.
 */
public class FrameAnimUtils {

    public static void play(InputStream sheet, int columns, int rows, int frameCount, int frameMillis, int repeat,
                            ImageView view, Runnable onStart, Runnable onEnd) {
        if (view == null) {
            return;
        }
        Bitmap bitmap = sheet == null ? null : BitmapFactory.decodeStream(sheet);
        if (onStart != null) {
            onStart.run();
        }
        if (bitmap == null || columns <= 0 || rows <= 0) {
            if (onEnd != null) {
                view.post(onEnd);
            }
            return;
        }
        int cellWidth = bitmap.getWidth() / columns;
        int cellHeight = bitmap.getHeight() / rows;
        AnimationDrawable animation = new AnimationDrawable();
        int frames = Math.min(frameCount, columns * rows);
        for (int round = 0; round <= Math.max(0, repeat); round++) {
            for (int i = 0; i < frames; i++) {
                Bitmap frame = Bitmap.createBitmap(bitmap, (i % columns) * cellWidth, (i / columns) * cellHeight,
                        Math.max(1, cellWidth), Math.max(1, cellHeight));
                animation.addFrame(new BitmapDrawable(view.getResources(), frame), frameMillis);
            }
        }
        animation.setOneShot(true);
        view.setImageDrawable(animation);
        animation.start();
        if (onEnd != null) {
            view.postDelayed(onEnd, (long) frames * frameMillis * (Math.max(0, repeat) + 1));
        }
    }
}
