/*
 * A BlurEngine that never blurs: prepare always returns false, and release and blur do nothing.
 */
package com.obdario.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 不执行任何模糊处理的 BlurEngine 实现
 */
public class NoOpBlurEngine implements BlurEngine {

    @Override
    public boolean prepare(Context context, Bitmap inputBitmap, float radius) {
        return false;
    }

    @Override
    public void release() {

    }

    @Override
    public void blur(Bitmap input, Bitmap output) {

    }

}
