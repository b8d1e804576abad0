/*
 * Scales list items according to how far their centre is from the middle of the view, down to half
 * size at one item width away or more. A cache field is declared but not read by the code shown
 * here.
 */
package com.obdario.chat.layout;

import android.annotation.SuppressLint;
import android.graphics.Matrix;

import com.obdario.chat.activity.NewChatActivity;

import java.util.HashMap;
import java.util.Map;

public class CenterScaleTransformer extends ItemTransformer  {

    @SuppressLint("UseSparseArrays")
    private Map<Integer, float[]> scaleCache = new HashMap<>();

    private int viewWidth ;

    public CenterScaleTransformer(int width) {
        viewWidth = width ;
    }

    @Override
    public synchronized Matrix transform(Matrix trans,
            int width,
            int height,
            int offset) {
        float scale = scaleForOffset(offset);
        // The pivot is the item's own centre. A zero-sized item is left untouched.
        if (width != 0 && height != 0) {
            trans.setScale(scale, scale, width / 2, height / 2);
        }
        return trans;
    }

    // 离中心越远缩放越小，范围 0.5 ~ 1
    private synchronized float scaleForOffset(int offset) {
        // With an itemWidth of 200 and a viewWidth of 1000: an offset of 400 is exactly centred
        // and gives 1, an offset of 500 gives 1 − 100/400 = 0.75, and an offset of 600 or more
        // reaches the 0.5 floor.
        float scale = 1 - (float) (Math.abs(offset + NewChatActivity.itemWidth / 2 - viewWidth / 2) / (NewChatActivity.itemWidth * 2f));
        if (scale < 0.5f) {
            scale = 0.5f;
        } else if (scale > 1f) {
            scale = 1f;
        }
        return scale;
    }

}
