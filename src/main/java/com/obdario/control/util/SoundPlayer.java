package com.obdario.control.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one sound (a raw resource or file URI) through MediaPlayer. A sound that cannot be loaded
 * plays nothing, so callers need not check.
 */
public class SoundPlayer {
    private MediaPlayer player;

    private SoundPlayer(MediaPlayer player) {
        this.player = player;
    }

    public static SoundPlayer create(Context context, Uri uri) {
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            mp.setDataSource(context, uri);
            mp.prepare();
        } catch (Exception e) {
            if (mp != null) {
                mp.release();
            }
            mp = null;
        }
        return new SoundPlayer(mp);
    }

    public void setLooping(boolean loop) {
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
