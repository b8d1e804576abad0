package com.obdario.common.media.camera;

import android.widget.FrameLayout;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;

/**
 * 相机采集expose
 */
public interface CameraController {
    /**
     * 设置美颜参数
     *
     * @param beautyLevelData
     */
    void setBeautyLevel(BeautyLevelData beautyLevelData);

    /**
     * 停止摄像头采集
     */
    void stopPreview();

    /**
     * 释放资源
     */
    void release();

    /**
     * 设置容器
     *
     * @param container
     */
    void setContainer(FrameLayout container);

    /**
     * 开启摄像头采集
     */
    void startPreview();
}
