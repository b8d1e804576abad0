/*
 * Loads and plays a CSJ full-screen video ad. loadAd clears ready and requests the ad with this
 * object as the listener. The ad counts as loaded only once onFullScreenVideoCached delivers it;
 * that method stores the ad, sets ready and reports success. showAd plays the stored ad on the
 * stored activity, with this object receiving show, click and close events that are passed on to
 * adCallback. Each loaded ad can be shown only once, because showAd clears the stored ad
 * afterwards.
 */
package com.zj.zjsdkplug.internal.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.adapter.BaseAdAdapter;
import com.zj.zjsdkplug.internal.callback.AdCallback;

/**
 * 全屏视频：CSJ渠道adapter
 */
public class FullScreenVideoAdAdapter extends BaseAdAdapter implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public static final String CODE_TAG = "-108";

    //#########################################
    //对内

    /**
     * 显示全屏视频
     */
    @Override
    public void showAd(ViewGroup viewGroup) {
        try {
            //弹
            if (fullScreenVideoAd != null && ready) {
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(this);
                // The video is shown on the activity stored in the base class. viewGroup is not
                // used.
                fullScreenVideoAd.showFullScreenVideoAd(activityRef.get());
            } else {
                if (adCallback != null)
                    adCallback.onAdError(adConfig, 993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            }
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "showFullScreenVideoAd error", e);
            if (adCallback != null)
                AdErrorReporter.report(e, CODE_TAG + "_", adCallback, adConfig, 993002);
        }
        // The ad is cleared after every attempt, successful or not, so a second showAd without a
        // new load reports 993003.
        fullScreenVideoAd = null;
    }

    //#########################################
    //对外

    /**
     * 开始拉取全屏视频
     */
    @Override
    public void loadAd() {

        //没有监听是无法返回结果的
        if (adLoadListener == null) return;

        //Activity 为空
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            adLoadListener.onLoadFailed(adConfig, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        //拉取全屏视频
        ready = false;
        try {
            TTAdNative tTAdNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            if (tTAdNative == null) {
                adLoadListener.onLoadFailed(adConfig, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }
            // The result arrives through onFullScreenVideoCached or onError on this object.
            tTAdNative.loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(adConfig.codeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(1, 1)
                    .setOrientation(1) //期望视频的播放方向
                    .build(), this);
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "loadFullScreenVideoAd error", e);
            if (adLoadListener != null)
                AdErrorHandler.handle(e, CODE_TAG + "_", adLoadListener, adConfig, 992002);
        }
    }

    //#########################################
    //内部逻辑

    public TTFullScreenVideoAd fullScreenVideoAd;

    public FullScreenVideoAdAdapter(Activity activity, AdLoadListener adLoadListener, AdCallback adCallback, String activityTag, AdConfig adConfig) {
        super(activity, adLoadListener, adCallback, activityTag, adConfig);
    }

    /**
     * 广告加载（不处理，等缓存完成）
     */
    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
    }

    /**
     * 准备就绪
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
        // The ad is stored and marked ready even when no load listener exists. Only the success
        // and failure callbacks depend on the listener.
        if (fullScreenVideoAd != null) {
            this.fullScreenVideoAd = fullScreenVideoAd;
            ready = true;
            if (adLoadListener != null)
                adLoadListener.onLoadSuccess(adConfig, this);
        } else if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            AdEventReporter.report(adConfig, 4, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    /**
     * 广告关闭
     */
    @Override
    public void onAdClose() {
        if (adCallback != null)
            adCallback.onAdClose(adConfig);
    }

    /**
     * 广告显示
     */
    @Override
    public void onAdShow() {
        // Two show callbacks are sent, and the second carries no extra data.
        if (adCallback != null) {
            adCallback.onAdShow(adConfig);
            adCallback.onAdShowExtra(adConfig, null);
        }
    }

    /**
     * 广告点击
     */
    @Override
    public void onAdVideoBarClick() {
        if (adCallback != null)
            adCallback.onAdClick(adConfig);
    }

    /**
     * 失败回掉
     */
    @Override
    public void onError(int i, String s) {
        // Load errors keep the SDK's own code and message and are reported only when a load
        // listener exists.
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, i, s);
            AdEventReporter.report(adConfig, 4, i, s);
        }
    }

    //##### 无关方法 ↓

    /**
     * 广告播放完成
     */
    @Override
    public void onVideoComplete() {
    }

    /**
     * 跳过视频
     */
    @Override
    public void onSkippedVideo() {
    }
}
