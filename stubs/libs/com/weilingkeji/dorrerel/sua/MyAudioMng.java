// Stand-in for the weilingkeji SIP audio manager. No call audio flows here; it keeps the chosen
// route (speaker or earpiece).
package com.weilingkeji.dorrerel.sua;

public class MyAudioMng {
    private static volatile boolean speakerOn = true;

    public static void setSpeakerOn(boolean on) {
        speakerOn = on;
    }
}
