/*
 * Wraps a PAG app-open ad behind the BaseAdAdapter load-and-show contract. loadAd sends a request
 * with this object as the load listener. onAdLoaded passes the result to setAppOpenAd, which keeps
 * it in appOpenAd and reports success, while onError reports failure. showAd registers this object
 * as the interaction listener and shows the stored ad, and the show, click and dismiss callbacks
 * are passed on to adCallback. Load results go only to adLoadListener, and display events go only
 * to adCallback.
 */
package com.zj.zjsdkplug.internal.ads2;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.adapter.BaseAdAdapter;
import com.zj.zjsdkplug.internal.callback.AdCallback;

/**
 * 开屏：CSJ渠道adapter
 */
public class AppOpenAdAdapter extends BaseAdAdapter implements PAGAppOpenAdLoadListener, PAGAppOpenAdInteractionListener {

    public static final String CODE_TAG = "-125";

    //#########################################
    //对内

    /**
     * 展示开屏
     */
    @Override
    public void showAd(ViewGroup viewGroup) {
        try {
            // The activity comes from the container when it can, so a null container still works
            // as long as the stored activity is alive.
            final Activity activity = getActivity(viewGroup);
            if (activity == null) {
                if (adCallback != null)
                    adCallback.onAdError(adConfig, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
                return;
            }
            // The listener is set just before showing so that show, click and dismiss events come
            // back to this adapter. If no ad was stored, appOpenAd is null here, and the exception
            // ends in the catch block below as error 993002.
            appOpenAd.setAdInteractionListener(this);
            appOpenAd.show(activity);
        } catch (Throwable e) {
            // Exceptions from the SDK are logged and turned into an error callback instead of
            // reaching the caller.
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
            // The load fails at once, without calling the SDK, when there is no usable activity.
            // Only isFinishing is checked here, while getActivity also rejects destroyed
            // activities.
            adLoadListener.onLoadFailed(adConfig, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }

        //拉取开屏
        try {
            final PAGAppOpenRequest request = new PAGAppOpenRequest();
            request.setTimeout(3000);
            // The result arrives later through onAdLoaded or onError on this object.
            PAGAppOpenAd.loadAd(adConfig.codeId, request, this);
        } catch (Throwable e) {
            Logger.error(CODE_TAG, "PAGAppOpenAd.loadAd error", e);
            if (adLoadListener != null)
                AdErrorHandler.handle(e, CODE_TAG + "_", adLoadListener, adConfig, 992002);
        }
    }

    //#########################################
    //内部逻辑

    public PAGAppOpenAd appOpenAd;

    public AppOpenAdAdapter(Activity activity, AdLoadListener adLoadListener, AdCallback adCallback, String activityTag, AdConfig adConfig) {
        super(activity, adLoadListener, adCallback, activityTag, adConfig);
    }

    /**
     * Returns the container's own context when it is an Activity, otherwise the stored activity.
     * In either case it returns null if that activity is finishing or destroyed. It does not fall
     * back to the stored activity when the container's activity is no longer usable.
     */
    private Activity getActivity(ViewGroup viewGroup) {
        Activity activity = null;
        if (viewGroup != null && viewGroup.getContext() instanceof Activity) {
            activity = (Activity) viewGroup.getContext();
        } else {
            activity = activityRef.get();
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    public void setAppOpenAd(PAGAppOpenAd appOpenAd) {
        // With no load listener the ad is dropped and nothing is stored, so a later showAd has no
        // ad to show.
        if (adLoadListener != null) {
            if (appOpenAd != null) {
                this.appOpenAd = appOpenAd;
                adLoadListener.onLoadSuccess(adConfig, this);
            } else {
                // A null ad counts as a failed load: the listener gets error 992008, and the same
                // failure goes to AdEventReporter.
                adLoadListener.onLoadFailed(adConfig, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
                AdEventReporter.report(adConfig, 4, 992008, "\u6e20\u9053\u8fd4\u56de\u4e3a\u7a7a");
            }
        }
    }

    /**
     * 广告展示完成
     */
    @Override
    public void onAdDismissed() {
        if (adCallback != null)
            adCallback.onAdClose(adConfig);
    }

    /**
     * 广告展示
     */
    @Override
    public void onAdShowed() {
        if (adCallback != null)
            adCallback.onAdShow(adConfig);
    }

    /**
     * 点击
     */
    @Override
    public void onAdClicked() {
        if (adCallback != null)
            adCallback.onAdClick(adConfig);
    }

    @Override
    public void onError(int code, String msg) {
        // The SDK's code and message are passed on unchanged, and only when a load listener
        // exists.
        if (adLoadListener != null) {
            adLoadListener.onLoadFailed(adConfig, code, msg);
            AdEventReporter.report(adConfig, 4, code, msg);
        }
    }

    @Override
    public void onAdLoaded(PAGAppOpenAd splashAd) {
        setAppOpenAd(splashAd);
    }
}
