/*
 * Deletes the cached .mp4 and .pdl files for a video URL from the video cache directory.
 */
package com.obdario.dynamic.animation;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.util.AppPaths;

public class VideoCacheCleaner {

    private static final String TAG = "VideoCacheUtils";
    public static void deleteVideoCache(String url){
        Logger.log(TAG,"日常缓存","删除url:"+url);
        // 缓存文件名由url去掉协议头并把"/"换成"-"得到
        String filename = url.replace("http://","").replace("/","-");
        String dir = AppPaths.getInstance().getVideoCacheDir();
        AppPaths.getInstance().deleteFile(dir+"/"+filename+".mp4");
        AppPaths.getInstance().deleteFile(dir+"/"+filename+".pdl");
    }
}
