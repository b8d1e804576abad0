/*
 * Wraps one LiveStreaming engine, created from the context and app id at construction, and
 * forwards preview, publishing, playback, room login and listener calls straight to it. Its own
 * logic is limited to beauty handling: setBeautyConfig picks and installs a BeautyProcessor by
 * mode, and switchCamera keeps that processor on only for the front camera. destroy tears down the
 * engine, then the processor, and drops the context, which setBeautyConfig passes to the
 * processor's init.
 */
package com.obdario.live.beauty2;

import android.content.Context;

import com.obdario.live.beauty.BeautyManager;
import com.obdario.beauty.api.BeautyProcessor;
import com.obdario.beauty.api.BeautyProcessorFactory;
import com.obdario.qiniu.ChatConstants;
import com.obdario.live.sdk.entity.LoginUser;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeListener;
import com.obdario.live.sdk.streaming.LiveStreaming;
import com.obdario.live.sdk.streaming.StreamingFactory;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/**
 * Live 推流流程控制
 */
public class LivePushController {

    /**
     * Used both as the processor factory key when no config is given and in place of a null mode.
     */
    private static final String EMPTY_STRING = "";
    private Context context;
    private BeautyProcessor beautyProcessor;

    private LiveStreaming liveStreamingEngine;

    public LivePushController(Context context,String appId) {
        this.context = context;
        liveStreamingEngine = StreamingFactory.create(context,appId);
    }

    public void setBeautyConfig(BeautyConfig beautyConfig, BeautyManager beautyManager) {
        if (beautyConfig != null) {
            String beautifymode = beautyConfig.getBeautifymode();
            if (beautifymode == null) {
                beautifymode = EMPTY_STRING;
            }
            // Modes "1" and "0" (the ChatConstants flag values) return at once, so no processor is
            // created and configBeauty is not called. Any other mode, including a null mode turned
            // empty, goes to the factory.
            if (ChatConstants.FlagValues.ENABLED.equals(beautifymode) || ChatConstants.FlagValues.DISABLED.equals(beautifymode)) {
                return;
            }
            beautyProcessor = BeautyProcessorFactory.create(beautifymode);
            beautyProcessor.init(context, beautyManager);
            liveStreamingEngine.setBeautyProcessor(beautyProcessor);
        }else{
            beautyProcessor= BeautyProcessorFactory.create(EMPTY_STRING);
            beautyProcessor.init(context,beautyManager);
            liveStreamingEngine.setBeautyProcessor(beautyProcessor);
        }

        liveStreamingEngine.configBeauty(beautyConfig);
    }

    /**
     * 关闭播放流
     *
     * @param streamData
     */
    public void stopPlayingStream(StreamInfo streamData) {
        liveStreamingEngine.stopPlayingStream(streamData);
    }

    public void logoutRoom() {
        liveStreamingEngine.logoutRoom();
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        liveStreamingEngine.stopPreview();
    }

    /**
     * 关闭推流
     */
    public void stopPublishingStream() {
        liveStreamingEngine.stopPublishingStream();
    }


    /**
     * 切换摄像头
     */
    public void switchCamera() {
        liveStreamingEngine.switchCamera();
        // Enabled only when the camera now in use is the front one, so switching to the back
        // camera turns beauty off. The check runs after the switch so it sees the new camera.
        if (beautyProcessor != null) {
            beautyProcessor.setEnabled(liveStreamingEngine.isFrontCamera());
        }
    }


    public boolean isFrontCamera() {
        return liveStreamingEngine.isFrontCamera();
    }

    public void setPublishStateListener(StreamStateListener streamStateListener) {
        liveStreamingEngine.setPublishStreamStateListener(streamStateListener);
    }

    public void configStream(LiveConfig liveConfig, boolean isFFPermission) {
        liveStreamingEngine.configStream(liveConfig, isFFPermission);
    }


    public void loginRoom(LoginUser loginUser) {
        liveStreamingEngine.loginRoom(loginUser);
    }

    public void startPreview(Object view) {
        liveStreamingEngine.startPreview(view);
    }

    public void startPublishingStream(StreamInfo streamData) {
        liveStreamingEngine.startPublishingStream(streamData);
    }

    public void startPlayingStream(StreamInfo streamData, Object view) {
        liveStreamingEngine.startPlayingStream(streamData, view);
    }

    public void setVideoMirror(boolean mirror) {
        liveStreamingEngine.setVideoMirror(mirror);
    }

    public void setPlayStateListener(StreamStateListener streamStateListener) {
        liveStreamingEngine.setPlayStreamStateListener(streamStateListener);
    }

    public void setRoomStreamUpdateListener(RoomStreamUpdateListener roomStreamUpdateListener) {
        liveStreamingEngine.setRoomStreamUpdateListener(roomStreamUpdateListener);
    }

    public void setVideoSizeChangeListener(VideoSizeListener videoSizeListener) {
        liveStreamingEngine.setVideoSizeChangeListener(videoSizeListener);
    }

    public void destroy() {
        liveStreamingEngine.destroy();
        // A processor exists only if setBeautyConfig got past its early return and created one.
        if (beautyProcessor != null) {
            beautyProcessor.release();
        }
        context = null;
    }
}
