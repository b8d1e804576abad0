/*
 * Loads a Bitmap for a local file path by turning the path into a Uri and taking a video frame
 * from that Uri through VideoThumbnailUtils.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;

import com.rensavio.android.sdk.core.config.SdkConfig;
import com.luck.picture.lib.tools.UriUtil;

/**
 * Desc 加载本地图片
 *
 */
public class BitmapUtils {
    public static Bitmap loadBitmapFromPath(String path) {
        return com.rensavio.obdario.commonlibrary.utils.VideoThumbnailUtils.getVideoFrame(UriUtil.getUriFromFilePath(SdkConfig.appContext, path, 2));
    }

}
