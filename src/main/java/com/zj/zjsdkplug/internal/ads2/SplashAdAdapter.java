/*
 * Loads a CSJ splash ad as a TTSplashAd and shows it by placing its view into a caller's
 * container. loadAd builds an AdSlot sized by getTargetSize and calls loadSplashAd with this
 * object as the listener. onSplashAdLoad stores the ad and reports success, and onError or
 * onTimeout report failure. showAd takes the splash view from the stored ad and adds it to the
 * container. After that, show, click, skip and countdown-end events are passed on to adCallback.
 * The stored splashAd links the load and show phases.
 */
package com.zj.zjsdkplug.internal.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.utils.ScreenUtils2;
import com.zj.zjsdkplug.internal.adapter.BaseAdAdapter;
import com.zj.zjsdkplug.internal.callback.AdCallback;

/**
 * 开屏：CSJ渠道adapter
 */
public class SplashAdAdapter extends BaseAdAdapter implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

    public static final String CODE_TAG = "-106";

    //#########################################
    //对内

    /**
     * 显示开屏
     */
    @Override
    public void showAd(final ViewGroup adContainer) {
        //容器不能为空
        if (adContainer == null) {
            // The container check runs outside the try block: a null container reports 992011 and
            // nothing else happens.
            if (adCallback != null)
                adCallback.onAdError(adConfig, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }

        try {
            //弹开屏
            if (splashAd != null) {
                // A missing ad or a null splash view falls through to error 993003 below.
                View splashView = splashAd.getSplashView();
                if (splashView != null) {
                    // The listener is set before the view is attached so that its events reach
                    // this adapter.
                    splashAd.setSplashInteractionListener(this);
                    try {
                        // Existing children are removed so the splash view is the container's only
                        // content. A failure here is ignored, so the view is still added.
                        adContainer.removeAllViews();
                    } catch (Throwable ignored) {
                    }
                    // The view fills the container, and the return skips the 993003 error below.
                    adContainer.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    return;
                }
            }
            if (adCallback != null) {
                adCallback.onAdError(adConfig, 993003, "\u5e7f\u544a\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            }
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "addView error", e);
            if (adCallback != null)
                AdErrorReporter.report(e, CODE_TAG + "_", adCallback, adConfig, 993002);
        }
    }

    //#########################################
    //对外

    /**
     * 开始拉取开屏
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

        //拉取开屏
        try {
            TTAdNative tTAdNative = TTAdSdk.getAdManager().createAdNative(activityRef.get());
            if (tTAdNative == null) {
                // A null TTAdNative ends the load with 992006, and no request is sent.
                adLoadListener.onLoadFailed(adConfig, 992006, "\u6e20\u9053\u521d\u59cb\u5316\u672a\u5b8c\u6210");
                return;
            }
            //目标尺寸
            Pair<Integer, Integer> targetSize = getTargetSize(activityRef.get());
            //加载
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(adConfig.codeId)
                    .setSupportDeepLink(true)//支持直接打开应用
                    .setImageAcceptedSize(ScreenUtils2.dpToPx(activityRef.get(), targetSize.first), ScreenUtils2.dpToPx(activityRef.get(), targetSize.second))
                    .setExpressViewAcceptedSize(targetSize.first, targetSize.second)
                    .build();
            // ready is cleared before the request and is never set again in this class.
            ready = false;
            // The third argument is the load timeout given to the SDK. It is 4500 here, against
            // 3000 in CsjSplashAdAdapter.
            tTAdNative.loadSplashAd(adSlot, this, 4500);
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "loadSplashAd error", e);
            if (adLoadListener != null)
                AdErrorHandler.handle(e, CODE_TAG + "_", adLoadListener, adConfig, 992002);
        }
    }

    //#########################################
    //内部逻辑

    public final int targetWidth;
    public final int targetHeight;
    public TTSplashAd splashAd;

    /**
     * @param targetWidth    目标宽
     * @param targetHeight   目标高
     */
    public SplashAdAdapter(Activity activity, AdLoadListener adLoadListener, AdCallback adCallback, String activityTag, AdConfig adConfig, int targetWidth, int targetHeight) {
        super(activity, adLoadListener, adCallback, activityTag, adConfig);
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /**
     * 广告容器尺寸
     */
    public final Pair<Integer, Integer> getTargetSize(Context ctx) {
        //用屏幕尺寸
        int targetWidth = this.targetWidth;
        // A configured size of zero or less is replaced by the window size, and positive values
        // are kept. For example, targetWidth 0 and targetHeight 720 give (window width, 720). The
        // pair is treated as dp by loadAd.
        if (targetWidth <= 0) {
            try {
                targetWidth = (int) ScreenUtils2.getWindowWidth(ctx);
            } catch (Throwable e) {
                Logger.error(CODE_TAG, "get window width error", e);
                // If reading the window width throws, a fixed 1080 px width is converted with
                // pxToDp, so the fallback is in dp like the rest of the pair.
                targetWidth = ScreenUtils2.pxToDp(ctx, 1080.0F);
            }
        }
        int targetHeight = this.targetHeight;
        if (targetHeight <= 0) {
            try {
                targetHeight = (int) ScreenUtils2.getWindowHeight(ctx);
            } catch (Throwable e) {
                Logger.error(CODE_TAG, "get window height error", e);
                // The height fallback works the same way, starting from a fixed 1920 px.
                targetHeight = ScreenUtils2.pxToDp(ctx, 1920.0F);
            }
        }
        return new Pair<>(targetWidth, targetHeight);
    }

    // 广告加载结果回调
    @Override
    public void onSplashAdLoad(TTSplashAd splashAd) {
        // With no load listener the ad is not stored, so showAd will find nothing to show.
        if (adLoadListener != null) {
            if (splashAd != null) {
                this.splashAd = splashAd;
                adLoadListener.onLoadSuccess(adConfig, this);
            } else {
                adLoadListener.onLoadFailed(adConfig, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
                AdEventReporter.report(adConfig, 4, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
        }
    }

    // 广告加载失败回调
    @Override
    public void onError(int i, String s) {
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, i, s);
            AdEventReporter.report(adConfig, 4, i, s);
        }
    }

    // 广告物料加载超时回调
    @Override
    public void onTimeout() {
        if (adLoadListener != null) {
            // A timeout is reported as failure code 4004 with the message "onTimeout", both to the
            // listener and to AdEventReporter.
            adLoadListener.onLoadFailed(adConfig, 4004, "onTimeout");
            AdEventReporter.report(adConfig, 4, 4004, "onTimeout");
        }
    }

    /**
     * 广告展示
     */
    @Override
    public void onAdShow(View view, int i) {
        if (adCallback != null)
            adCallback.onAdShow(adConfig);
    }

    /**
     * 点击
     */
    @Override
    public void onAdClicked(View view, int i) {
        if (adCallback != null)
            adCallback.onAdClick(adConfig);
    }

    /**
     * 跳过
     */
    @Override
    public void onAdSkip() {
        // A skip produces only onAdSkip. onAdClose is sent only when the countdown ends, in
        // onAdTimeOver below.
        if (adCallback != null)
            adCallback.onAdSkip(adConfig);
    }

    /**
     * 倒计时结束
     */
    @Override
    public void onAdTimeOver() {
        // The end of the countdown is reported as a close.
        if (adCallback != null)
            adCallback.onAdClose(adConfig);
    }
}
