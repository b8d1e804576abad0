/*
 * Concrete LiveStreaming that StreamingFactory.create returns on every call. It is built on
 * AbstractStreaming, which holds the context, the beauty processor and the listeners. Alongside
 * that it keeps its own camera state, the room user, the published stream's info and a preview
 * tag.
 */
package com.obdario.live.sdk.streaming.zego;

import android.content.Context;

import com.obdario.live.sdk.entity.LoginUser;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.streaming.AbstractStreaming;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/**
 * Description: 即构推拉流实现
 */
public class ZegoStreaming extends AbstractStreaming {

    private static final String TAG = "ZegoStreaming";

    /**
     * isFront is what isFrontCamera() reports; a new instance starts at false.
     */
    private boolean isFront;
    private boolean isMirror;

    private LoginUser loginRoomUser;
    /**
     * A new instance starts with null here and in loginRoomUser.
     */
    private StreamInfo publishStreamInfo;

    private long previewTag;

    /**
     * The context goes to AbstractStreaming and is read back through getContext().
     */
    public ZegoStreaming(Context context) {
        super(context);
    }


    @Override
    public void configStream(LiveConfig config, boolean isFullScreen) {

    }

    @Override
    public void configBeauty(BeautyConfig beautyConfig) {

    }

    @Override
    public void loginRoom(LoginUser loginUser) {

    }

    @Override
    public void setVideoMirror(boolean isMirror) {

    }

    @Override
    public boolean isFrontCamera() {
        return isFront;
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void startPreview(Object view) {

    }

    @Override
    public void stopPreview() {

    }

    @Override
    public void startPublishingStream(StreamInfo streamInfo) {

    }

    @Override
    public void stopPublishingStream() {

    }

    @Override
    public void startPlayingStream(StreamInfo streamInfo, Object view) {

    }

    @Override
    public void stopPlayingStream(StreamInfo streamInfo) {

    }

    @Override
    public void logoutRoom() {

    }

    @Override
    public void destroy() {

    }


}
