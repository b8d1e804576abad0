package com.obdario.control.util;

/**
 * Prompt sounds of the payment screens (see HeadsetUtils for the sound numbers).
 */
public class MyRingAudio {
    private static final MyRingAudio INSTANCE = new MyRingAudio();

    public static MyRingAudio getInstance() {
        return INSTANCE;
    }

    public void play(int sound) {
        HeadsetUtils.getInstance().play(sound, 1);
    }

    public void stop() {
        HeadsetUtils.getInstance().stop();
    }
}
