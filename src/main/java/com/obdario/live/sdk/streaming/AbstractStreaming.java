/*
 * Base for LiveStreaming implementations that keeps the shared state: the context, the beauty
 * processor and four listeners. The interface's setters store references here, and subclasses read
 * them back through the public getters when they need to call out. Nothing is checked on set, so
 * each getter returns null until its setter runs.
 */
package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.beauty.api.BeautyProcessor;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeListener;

/**
 * Description: 推拉流实现基类
 */
public abstract class AbstractStreaming implements LiveStreaming {

    private BeautyProcessor beautyProcessor;
    private Context context;
    /**
     * Publishing and playing report through separate listeners, so each can go to its own handler.
     */
    private StreamStateListener publishStreamStateListener;
    private StreamStateListener playStreamStateListener;
    private RoomStreamUpdateListener roomStreamUpdateListener;
    /**
     * One VideoSizeListener receives both the size-changed and the size-reset callbacks.
     */
    private VideoSizeListener videoSizeChangeListener;

    public AbstractStreaming(Context context) {
        this.context = context;
    }

    @Override
    public void setBeautyProcessor(BeautyProcessor beautyProcessor) {
        this.beautyProcessor = beautyProcessor;
    }

    public BeautyProcessor getBeautyProcessor() {
        return beautyProcessor;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void setPublishStreamStateListener(StreamStateListener publishStreamStateListener) {
        this.publishStreamStateListener = publishStreamStateListener;
    }

    @Override
    public void setPlayStreamStateListener(StreamStateListener playStreamStateListener) {
        this.playStreamStateListener = playStreamStateListener;
    }

    public StreamStateListener getPublishStreamStateListener() {
        return publishStreamStateListener;
    }

    public StreamStateListener getPlayStreamStateListener() {
        return playStreamStateListener;
    }

    @Override
    public void setRoomStreamUpdateListener(RoomStreamUpdateListener roomStreamUpdateListener) {
        this.roomStreamUpdateListener = roomStreamUpdateListener;
    }

    public RoomStreamUpdateListener getRoomStreamUpdateListener() {
        return roomStreamUpdateListener;
    }

    @Override
    public void setVideoSizeChangeListener(VideoSizeListener videoSizeChangeListener) {
        this.videoSizeChangeListener = videoSizeChangeListener;
    }

    public VideoSizeListener getVideoSizeChangeListener() {
        return videoSizeChangeListener;
    }

    @Override
    public void destroy() {
        // Only the context is released; after this getContext() returns null, while the processor
        // and listeners stay set.
        context = null;
    }

}
