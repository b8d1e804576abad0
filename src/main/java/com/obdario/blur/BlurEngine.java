package com.obdario.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Call prepare, then blur, then release. Skip blur when prepare returns false.
 */
public interface BlurEngine {

    /**
     * 准备模糊所需的资源，不可用时返回 false
     */
    boolean prepare(Context context, Bitmap inputBitmap, float radius);

    /**
     * 释放资源
     */
    void release();

    /**
     * 模糊输入图片，输出结果写入 output
     * @param input
     * @param output
     */
    void blur(Bitmap input, Bitmap output);

}
