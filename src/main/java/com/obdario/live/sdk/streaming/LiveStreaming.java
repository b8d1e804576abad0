package com.obdario.live.sdk.streaming;

import com.obdario.beauty.api.BeautyProcessor;
import com.obdario.live.sdk.entity.LoginUser;
import com.obdario.live.sdk.entity.RoomStreamUpdateListener;
import com.obdario.live.sdk.entity.StreamInfo;
import com.obdario.live.sdk.entity.StreamStateListener;
import com.obdario.live.sdk.entity.VideoSizeListener;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;

/**
 * Description: 推拉流接口
 */
public interface LiveStreaming {


    /** 视频宽 */
    int VIDEO_WIDTH = 720;
    /** 视频高 */
    int VIDEO_HEIGHT = 1280;
    /** 视频帧率 */
    int FPS = 15;
    /** 码率 */
    int BITRATE = 1500;



    /**
     * 设置美颜控制器
     */
    void setBeautyProcessor(BeautyProcessor processor);

    /**
     * 设置视频参数
     *
     * @param config  配置
     * @param isFullScreen 是否是全屏
     */
    void configStream(LiveConfig config, boolean isFullScreen);


    /**
     * 美颜配置
     *
     * @param beautyConfig 美颜配置
     */
    void configBeauty(BeautyConfig beautyConfig);

    /**
     * 推流状态监听
     */
    void setPublishStreamStateListener(StreamStateListener listener);

    /**
     * 拉流状态监听
     */
    void setPlayStreamStateListener(StreamStateListener listener);

    /**
     * 流更新监听
     */
    void setRoomStreamUpdateListener(RoomStreamUpdateListener listener);

    /**
     * 登录房间
     */
    void loginRoom(LoginUser loginUser);

    /**
     * 设置视频镜像模式
     *
     * @param isMirror 是否镜像
     */
    void setVideoMirror(boolean isMirror);

    /**
     * 视频尺寸变更监听
     */
    void setVideoSizeChangeListener(VideoSizeListener listener);

    /**
     * 开始预览
     *
     * @param view 预览视图
     */
    void startPreview(Object view);

    /**
     * 结束预览
     *
     * @see #startPreview(Object)
     */
    void stopPreview();

    /**
     * 开始推流
     */
    void startPublishingStream(StreamInfo streamInfo);

    /**
     * 停止推流
     */
    void stopPublishingStream();

    /**
     * 拉流
     */
    void startPlayingStream(StreamInfo streamInfo, Object view);

    /**
     * 停止拉流
     */
    void stopPlayingStream(StreamInfo streamInfo);

    /**
     * 退出房间
     */
    void logoutRoom();

    /**
     * 获取当前是否是前置摄像头
     *
     * @return 如果是返回true，非返回false
     */
    boolean isFrontCamera();

    /**
     * 切换摄像头
     */
    void switchCamera();

    /**
     * 销毁资源
     */
    void destroy();
}
