/*
 * Holds frame hooks for beauty effects that hand the image back unchanged: processFrame returns
 * the texture id it was given, and applyBeauty writes the caller's bytes back as they were.
 * inputBuffer is sized on the first applyBeauty call and overlayBuffer on the first processFrame
 * call, so processFrame relies on applyBeauty having run first. clearBuffers and release both drop
 * the two buffers.
 */
package com.obdario.live.beauty;

import android.content.Context;

public class BeautyManager {
    private byte[] inputBuffer;
    private byte[] overlayBuffer;
    private Context context;

    public BeautyManager(Context context) {
        this.context = context;
    }

    /**
     * Stores the context and then passes the level to initialize, which does nothing with it.
     */
    public BeautyManager(Context context, int level) {
        this.context = context;
        initialize(level);
    }

    private void initialize(int level) {
    }

    public int processFrame(int textureId, int width, int height, float[] mvpMatrix) {
        // 按输入数据大小分配overlayBuffer
        if (overlayBuffer == null) {
            overlayBuffer = new byte[inputBuffer.length];
        }
        // 返回原始textureId
        return textureId;
    }

    public void reset() { }
    public void destroy() { }
    public boolean isSupported() { return true; }

    public void clearBuffers() {
        inputBuffer = null;
        overlayBuffer = null;
    }

    public void release() {
        // 释放所有资源
        inputBuffer = null;
        overlayBuffer = null;
    }

    public boolean applyBeauty(byte[] data, int width, int height, int orientation, int outFormat, long outTs) {
        // 1. 保存原始图像数据到inputBuffer
        if (inputBuffer == null) {
            // Sized once from the first frame and then reused for every later frame.
            inputBuffer = new byte[data.length];
        }
        System.arraycopy(data, 0, inputBuffer, 0, data.length);

        // 2. 直接将overlayBuffer内容复制回data
        if (overlayBuffer != null) {
            System.arraycopy(inputBuffer, 0, overlayBuffer, 0, overlayBuffer.length);
            System.arraycopy(overlayBuffer, 0, data, 0, overlayBuffer.length);
        }
        // 3. 返回true表示处理成功
        return true;
    }
}
