/*
 * Plays sound effects and longer audio through two static, shared players: one MediaPlayer for a
 * raw resource or the default ringtone, and a lazily built SoundPool whose sample ids are cached
 * per resource id. playResource, playResourceAudio and playDefaultRingtone each stop and release
 * any current MediaPlayer before building a new one, so only one such sound plays at a time, and
 * stopPlayer or stop ends it. playSound goes through getSoundId, which loads and caches a sample
 * the first time a resource is asked for. Playing through the MediaPlayer also changes the
 * AudioManager mode, and for resources the speakerphone setting.
 */
package com.obdario.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.HeadsetUtils;

import java.util.HashMap;

/**
 * Desc:音效播放工具类
 */
public class AudioPlayer {

    /**
     * Shared by getOrCreatePlayer, the play methods and stopPlayer; it is null when no player
     * exists, such as after a stop or a failed prepare.
     */
    private static MediaPlayer mediaPlayer;
    private static SoundPool soundPool;

    /**
     * Maps a raw resource id to the SoundPool sample id it was loaded as, so each resource is
     * loaded once; a resource loaded as sample 1 is later played as 1 without reloading.
     */
    private static HashMap<Integer, Integer> soundIdMap = new HashMap<>();

    public static void playResource(Context context, int resId, boolean isLoop) {
        playResourceAudio(context, resId, isLoop, true);
    }

    /**
     * Unlike the play methods, this reuses whatever player exists, even one made for another
     * resource, so resId only matters when none exists yet.
     */
    public synchronized static MediaPlayer getOrCreatePlayer(Context context, int resId) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, resId);
        }
        return mediaPlayer;
    }

    public static int loadSound(Context context, int resId){
        try {
            if (soundPool == null) {
                // Up to 10 streams at once on the system stream; the pool is created here, in
                // getSoundPool or in getSoundId, whichever runs first.
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
            }
            // Any exception, such as a missing resource, gives -1 and nothing is cached, so a
            // later call tries the load again.
            int soundId = soundPool.load(context, resId, 1);
            soundIdMap.put(resId, soundId);
            return soundId;
        } catch (Exception e){
        }
        return -1;
    }

    public static void playSound(Context context, int resId){
        int soudId = getSoundId(context, resId);
        // -1 means the load failed; the sample plays at full left and right volume, without
        // looping and at normal rate.
        if (soudId != -1){
            soundPool.play(soudId, 1, 1, 0, 0, 1);
        }
    }

    public static void playResourceAudio( Context context, int resId, boolean isLoop , boolean isSpeakerOn) {
        // Releases the previous player first, so two never play together and the old native player
        // is freed.
        if (mediaPlayer != null) {
            stopPlayer(context);
        }
        mediaPlayer = new MediaPlayer();
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // 1.setAudioStreamType
            if (Build.MODEL.equals("GT-N7108D")) {
                // One specific device model gets the music stream with ringtone mode; every other
                // device uses the ring stream.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                // With a headset plugged in, communication mode and the speaker turned off keep
                // the sound in the headset; otherwise the caller's isSpeakerOn decides.
                if (HeadsetUtils.getInstance().isHeadsetOn()) {
                    // 接入耳机
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    // 未接入耳机
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(isSpeakerOn);
                }
            }
            //2.setDataSource
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + ApplicationBase.appContext.getPackageName() + "/" + resId));
        } catch (Exception e) {
            // A failure here is only logged, so it can surface at prepare below, which then
            // releases the player and returns.
            e.printStackTrace();
        }
        mediaPlayer.setLooping(isLoop);
        try {
            //3.prepare
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing and clearing the field lets stopPlayer and the next play call skip the
            // unusable player.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        //4.start
        mediaPlayer.start();
    }

    /**
     * 停止播放音效
     *
     * @param context
     */
    public static void stopPlayer(Context context) {
        if (mediaPlayer != null) {
            // Stop, reset and release in this order free the native player; clearing the field
            // marks that nothing is playing.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stops and releases the playing sound; the same as stopPlayer. */
    public static void stop(Context context) {
        stopPlayer(context);
    }

    public static SoundPool getSoundPool() {
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
        }
        return soundPool;
    }

    public static int getSoundId(Context context, int resId){
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
        }
        if (soundIdMap.containsKey(resId)){
            return soundIdMap.get(resId).intValue();
        }
        // SoundPool loads asynchronously, so the 300 ms pause gives a first-time sample time to
        // load before playSound plays it; the calling thread is blocked meanwhile.
        int soudId = loadSound(context, resId);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return soudId;
    }

    /**
     * 播放系统默认铃声
     *
     * @param context 上下文
     */
    public static void playDefaultRingtone(Context context) {
        if (mediaPlayer != null) {
            stopPlayer(context);
        }
        mediaPlayer = new MediaPlayer();
        try {
            // Uses the default ringtone URI from system settings; if it cannot be set, the player
            // is released and nothing plays.
            mediaPlayer.setDataSource(context, RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE));
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // Takes the audio service from the application context, while playResourceAudio uses the
        // caller's context.
        AudioManager audioManager = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (Build.MODEL.equals("GT-N7108D")) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        // Loops until stopPlayer or stop is called.
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.start();
    }

}
