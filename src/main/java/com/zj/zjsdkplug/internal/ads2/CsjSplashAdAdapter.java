/*
 * Loads a CSJ splash ad through TTAdNative and shows it in a caller's container under the
 * BaseAdAdapter contract. loadAd builds an AdSlot sized by getTargetSize and starts loadSplashAd
 * with this object as the listener. Success is reported only after the ad has rendered, while load
 * and render failures go to adLoadListener and AdEventReporter. showAd sets this object as the
 * splash listener and lets the SDK draw into the container, and show, click and close events are
 * passed on to adCallback. The stored csjSplashAd links the two phases, so showAd needs an earlier
 * successful render.
 */
package com.zj.zjsdkplug.internal.ads2;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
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
public class CsjSplashAdAdapter extends BaseAdAdapter implements TTAdNative.CSJSplashAdListener, CSJSplashAd.SplashAdListener {

    public static final String CODE_TAG = "-107";

    //#########################################
    //对内

    /**
     * 展示开屏
     */
    @Override
    public void showAd(final ViewGroup adContainer) {
        try {
            //容器不能为空
            if (adContainer == null) {
                if (adCallback != null)
                    adCallback.onAdError(adConfig, 992011, "\u5bb9\u5668\u4e0d\u80fd\u4e3a\u7a7a");
                return;
            }
            // The listener is set before showSplashView so that show, click and close events reach
            // adCallback. A null csjSplashAd throws here and is reported through the catch block
            // as 993002.
            csjSplashAd.setSplashAdListener(this);
            csjSplashAd.showSplashView(adContainer);
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "showSplashView error", e);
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
            // ready is cleared before each request and is never set back to true in this class.
            ready = false;
            // The third argument is the load timeout given to the SDK. Results come back through
            // the CSJSplashAdListener methods of this object.
            tTAdNative.loadSplashAd(adSlot, this, 3000);
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "loadCsjSplashAd error", e);
            if (adLoadListener != null)
                AdErrorHandler.handle(e, CODE_TAG + "_", adLoadListener, adConfig, 992002);
        }
    }

    //#########################################
    //内部逻辑

    public final int targetWidth;
    public final int targetHeight;
    public CSJSplashAd csjSplashAd;

    /**
     * @param targetWidth    目标宽
     * @param targetHeight   目标高
     */
    public CsjSplashAdAdapter(Activity activity, AdLoadListener adLoadListener, AdCallback adCallback, String activityTag, AdConfig adConfig, int targetWidth, int targetHeight) {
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
        // A configured size of zero or less means "use the window size", and positive values are
        // kept as given. For example, targetWidth 0 and targetHeight 640 give (window width, 640).
        if (targetWidth <= 0) {
            try {
                targetWidth = (int) ScreenUtils2.getWindowWidth(ctx);
            } catch (Throwable e) {
                // If reading the window width throws, a fixed 1080 px width is converted with
                // pxToDp. The fallback is then in dp, the unit loadAd expects from this method.
                Logger.error(CODE_TAG, "get window width error", e);
                targetWidth = ScreenUtils2.pxToDp(ctx, 1080.0F);
            }
        }
        int targetHeight = this.targetHeight;
        if (targetHeight <= 0) {
            try {
                targetHeight = (int) ScreenUtils2.getWindowHeight(ctx);
            } catch (Throwable e) {
                // The height fallback works the same way, starting from a fixed 1920 px.
                Logger.error(CODE_TAG, "get window height error", e);
                targetHeight = ScreenUtils2.pxToDp(ctx, 1920.0F);
            }
        }
        return new Pair<>(targetWidth, targetHeight);
    }

    // 广告渲染成功回调
    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        // Only this render callback completes the load. An ad that loads but fails to render is
        // reported through onSplashRenderFail, not as a success. With no load listener the ad is
        // not kept.
        if (adLoadListener != null) {
            if (csjSplashAd != null) {
                this.csjSplashAd = csjSplashAd;
                adLoadListener.onLoadSuccess(adConfig, this);
            } else {
                adLoadListener.onLoadFailed(adConfig, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
                AdEventReporter.report(adConfig, 4, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
        }
    }

    // 广告渲染失败回调
    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        if (adLoadListener != null) {
            // Render failures pass on the SDK's own code and message, both to the listener and to
            // AdEventReporter.
            adLoadListener.onLoadFailed(adConfig, csjAdError.getCode(), csjAdError.getMsg());
            AdEventReporter.report(adConfig, 4, csjAdError.getCode(), csjAdError.getMsg());
        }
    }

    // 广告物料加载成功回调
    @Override
    public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
    }

    // 广告物料加载失败回调
    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        if (adLoadListener != null) {
            // Material load failures also pass on the SDK's code and message, and only when a load
            // listener exists.
            adLoadListener.onLoadFailed(adConfig, csjAdError.getCode(), csjAdError.getMsg());
            AdEventReporter.report(adConfig, 4, csjAdError.getCode(), csjAdError.getMsg());
        }
    }

    // 广告物料加载成功回调
    public void onSplashLoadSuccess() {
    }

    /**
     * 广告展示
     */
    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        if (adCallback != null)
            adCallback.onAdShow(adConfig);
    }

    /**
     * 关闭
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
        // Every close type in the second argument leads to the same onAdClose callback.
        if (adCallback != null)
            adCallback.onAdClose(adConfig);
    }

    /**
     * 展示点击
     */
    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        if (adCallback != null)
            adCallback.onAdClick(adConfig);
    }

}
