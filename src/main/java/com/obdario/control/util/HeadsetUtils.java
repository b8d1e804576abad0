package com.obdario.control.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.Uri;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * The prompt sounds of the matching screens, and whether a headset is connected (so sound goes
 * to it instead of the loudspeaker). Sound 0 is the waiting tone (it repeats until stopped),
 * 49 the "found" tone and 50 the ring; any other number plays the waiting tone once.
 */
public class HeadsetUtils {
    private static final HeadsetUtils INSTANCE = new HeadsetUtils();
    private SoundPlayer player;

    public static HeadsetUtils getInstance() {
        return INSTANCE;
    }

    /** The URI of a raw resource of the app. */
    public static Uri getRawUri(int rawRes) {
        return Uri.parse("android.resource://" + ApplicationBase.appContext.getPackageName() + "/" + rawRes);
    }

    /** Plays a prompt sound, replacing the one playing; times > 0 plays it that often (0 repeats). */
    public synchronized void play(int sound, int times) {
        stop();
        int res = sound == 49 ? R.raw.msg_recv : sound == 50 ? R.raw.ring : R.raw.ringback;
        player = SoundPlayer.create(ApplicationBase.appContext, getRawUri(res));
        player.setLooping(sound == 0 || times <= 0);
        player.start();
    }

    public void playSound(int sound, int times) {
        play(sound, times);
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void stopSound() {
        stop();
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** True when a wired or Bluetooth headset is connected. */
    public boolean isHeadsetConnected() {
        AudioManager am = (AudioManager) ApplicationBase.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        for (AudioDeviceInfo d : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            int t = d.getType();
            if (t == AudioDeviceInfo.TYPE_WIRED_HEADSET || t == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                    || t == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || t == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || t == AudioDeviceInfo.TYPE_USB_HEADSET) {
                return true;
            }
        }
        return false;
    }

    public boolean isHeadsetPlugged() {
        return isHeadsetConnected();
    }

    public boolean isHeadsetOn() {
        return isHeadsetConnected();
    }

    public boolean isConnected() {
        return isHeadsetConnected();
    }
}
