// Stand-in for Baidu Mobads FeedPortraitVideoView (a feed ad's video view). No video plays here:
// play() reports an error to the listener, so the caller goes on without video.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class FeedPortraitVideoView extends FrameLayout {
    private NativeResponse adData;
    private IFeedPortraitListener listener;
    private boolean mute;

    public FeedPortraitVideoView(Context context) {
        super(context);
    }

    public void setAdData(NativeResponse adData) {
        this.adData = adData;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void setCanClickVideo(boolean canClick) {
    }

    public void showFeedVideoCover(NativeResponse adData) {
    }

    public void setUseDownloadFrame(boolean use) {
    }

    public void setFeedPortraitListener(IFeedPortraitListener listener) {
        this.listener = listener;
    }

    public void play() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.playError();
                }
            }
        });
    }
}
