// Stand-in for the Octopus ad SDK's NativeUnifiedAd. No ad network here: loadAd answers onAdFailed
// (no ad) on the main thread.
package com.octopus.group;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeUnifiedAd {
    public static final int NO_AD = 20001;

    private final String slotId;
    private final NativeUnifiedAdListener listener;
    private boolean destroyed;

    public NativeUnifiedAd(Context context, String slotId, NativeUnifiedAdListener listener, long timeout) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailed(NO_AD);
                }
            }
        });
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
