/*
 * Compresses a video file from videoSrc into videoDest, reading quality, maximum bitrate and mode
 * from the server-side chat video config. On Android 5.1 or later with mode "1" it reads the
 * source resolution and runs VideoProcessor at a capped bitrate. In every other case it hands the
 * same settings to VideoCompressBuilder. A single shared instance is reached through getInstance.
 */
package com.obdario.chat.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;

import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.video.config.VideoBitrateConfig;
import com.rensavio.video.videocompress.builder.CompressListener;
import com.rensavio.video.videocompress.builder.VideoCompressBuilder;
import com.hw.videoprocessor.VideoProcessor;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * 视频压缩
 */
public class VideoCompressor {

    /**
     * The holder class is initialised only on the first getInstance call, which the JVM makes lazy
     * and thread-safe.
     */
    private static class SingletonHolder {//静态内部类
        private static VideoCompressor INSTANCE = new VideoCompressor();
    }

    public static VideoCompressor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private VideoCompressor() {
    }

    public boolean compressVideo(String videoSrc, String videoDest) {
        AfterBean.ChatVideoConf conf = ApplicationBase.getAfterConfig().getChat_video_conf();
        int bitrate = 2000000; //压缩最大码率
        int level = 3; //压缩质量等级
        int targetBitrate = 0; //压缩目标码率
        String mode = "";//压缩模式
        if (conf != null) {
           if (TextUtil.isNotEmpty(conf.getCompress_quality())) {
               // "2" gives level 2, "3" gives level 1, and "4" fixes the target at 2,000,000; any
               // other value keeps level 3 and target 0.
               switch (conf.getCompress_quality()) {
                   case "2":
                       level = 2;
                       break;
                   case "3":
                       level = 1;
                       break;
                   case "4":
                       targetBitrate = 2000000;
                       break;
               }
           }
           if (TextUtil.isNotEmpty(conf.getCompress_quality_max_bitrate())) {
              bitrate = StringUtils.parseInt(conf.getCompress_quality_max_bitrate());
           }
           mode = conf.getCompress_mode();
        }
        // 仅在设定的模式，且满足 安卓5.1 API 22可以使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && "1".equals(mode)) {
            try {
                Uri            videoSrcUri = UriUtil.getUriFromFilePath(AppContextHolder.context, videoSrc, 2);
                MediaMetadataRetriever r   = new MediaMetadataRetriever();
                String w;
                String h;
                try {
                    r.setDataSource(AppContextHolder.context, videoSrcUri);

                    w   =  r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//可能为null
                    h   =  r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//可能为null
                } finally {
                    // Runs even if setDataSource throws, so the retriever is freed before the
                    // exception reaches the outer catch.
                    r.release();
                }
                int    inW = StringUtils.parseInt(w);
                int    inH = StringUtils.parseInt(h);
                // A target of 0 means none was fixed by the config, so one is derived from the
                // level and the source width and height.
                if (targetBitrate <= 0) {
                    // 按质量等级和分辨率计算码率
                    targetBitrate = VideoBitrateConfig.getVideoBitrate(level, inW, inH);
                }
                // The configured maximum caps the rate: a target of 2,000,000 with a maximum of
                // 1,500,000 encodes at 1,500,000.
                int vbr = Math.min(targetBitrate, bitrate);
                VideoProcessor.processor(ApplicationBase.appContext)
                        .input(videoSrcUri) // 输入文件
                        .output(videoDest)   // 输出文件
                        .bitrate(vbr)  // 输出比特率
                        .process();
                return true;
            } catch (Exception e){
                // Any failure on this path, from reading metadata or encoding, returns false
                // without trying VideoCompressBuilder.
                return false;
            }

        } else {
            // Here the target may still be 0 and is passed as-is with the level and maximum; the
            // builder gets encoder type -1 and no listener, and its compress result is returned.
            return new VideoCompressBuilder()
                    .setInputPath(videoSrc)
                    .setEncoderType(-1)
                    .setMaxBitrate(bitrate)
                    .setOutputPath(videoDest)
                    .setQualityLevel(level)
                    .setBitrate(targetBitrate)
                    .setListener((CompressListener) null)
                    .build()
                    .compress();
        }
    }
}
