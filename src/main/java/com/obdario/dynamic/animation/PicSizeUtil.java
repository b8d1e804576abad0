/*
 * Turns a picture's raw width and height into a display size in pixels. The long side becomes
 * 180dp, with the other side scaled to match; a square uses 180dp for both sides. Missing or
 * non-positive sizes give 360x480. A picture more than three times longer than it is wide, or the
 * reverse, has its short side set to 60dp. Null input returns a Pic_Size with nothing set.
 */
package com.obdario.dynamic.animation;

import com.rensavio.android.sdk.core.app.ContextHolder;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.Pic_Size;

/**
 * 文件描述：动态封面尺寸计算
 */
public class PicSizeUtil {

    public static Pic_Size computeCoverSize(Pic_Size pic_size){
        Pic_Size pic_size1 = new Pic_Size();
        if(pic_size == null){
            return pic_size1;
        }
        int width = StringUtils.toInt(pic_size.getWidth());
        int height = StringUtils.toInt(pic_size.getHeight());

        int w = 0;
        int h = 0;

        // 按宽高比换算到180dp的显示尺寸，无尺寸时使用默认值
        if (width > 0 && height > 0) {
            if (width > height) {
                w = DensityUtil.dp2px(ContextHolder.appContext, 180.0F);
                // Uses integer division: 1920x1080 with 180dp = 540 px gives h = 540*1080/1920 =
                // 303.
                h = w * height / width;
            } else if (width < height) {
                h = DensityUtil.dp2px(ContextHolder.appContext, 180.0F);
                w = h * width / height;
            } else {
                w = DensityUtil.dp2px(ContextHolder.appContext, 180.0F);
                h = DensityUtil.dp2px(ContextHolder.appContext, 180.0F);
            }
        }else{
            w = 360;
            h = 480;
        }

        // 宽高比超过3倍时，短边固定为60dp
        if (width > 0 && height > 0 && (width * 3 < height || height * 3 < width)){
            if (w > h) {
                h = DensityUtil.dp2px(ContextHolder.appContext, 60.0F);
            } else if (h > w) {
                w = DensityUtil.dp2px(ContextHolder.appContext, 60.0F);
            }
        }
        pic_size1.setWidth(String.valueOf(w));
        pic_size1.setHeight(String.valueOf(h));
        return pic_size1;
    }

}
