package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.live.sdk.streaming.zego.ZegoStreaming;

/**
 * Description: 推拉流工厂类
 */
public class StreamingFactory {

    /**
     * @param context 上下文
     * @param appkey  未使用
     * @return 推拉流实例
     */
    public static LiveStreaming create(Context context, String appkey) {
        // Always returns a ZegoStreaming. appkey plays no part in the choice.
        return new ZegoStreaming(context);
    }

}
