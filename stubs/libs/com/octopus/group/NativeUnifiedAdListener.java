// Stand-in for the Octopus ad SDK's NativeUnifiedAdListener.
package com.octopus.group;

public interface NativeUnifiedAdListener {
    void onAdLoaded(NativeUnifiedAdResponse response);

    void onAdFailed(int errorCode);

    void onAdShown();

    void onAdClick();
}
