/*
 * Loads native feed ads through a mediation SDK and wraps each returned ad as a ZjNativeAd for the
 * caller. loadAd waits for the SDK's configuration if it is not ready, coming back through
 * configLoad, then builds a slot request; the SDK answers through onAdLoaded or onAdLoadedFail,
 * which report to the AdLoadListener. Each NativeAdWrapper renders in two passes: render starts
 * SDK rendering, and the SDK's onRenderSuccess callback calls render again to attach the express
 * view to the container. Wrapper events flow through an AdCallback that reports them and posts
 * codes to a main-looper Handler, which forwards them to the caller's interaction listener.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.probe.ValueProbe;
import com.zj.zjsdkplug.internal.ecpminfo.EcpmFormatter;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.report.RenderErrorReporter;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.request.FeedAdRequest;
import com.zj.zjsdkplug.internal.util.ErrorMessages;
import com.rensavio.android.sdk.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own configuration callback and load callback, so the same instance handed to the SDK
 * receives both the configuration-ready notice and the ad results.
 */
public class NativeAdLoader extends AbstractAdLoader implements
        AdDataCallback<List<ZjNativeAd>>, GMSettingConfigCallback, GMNativeAdLoadCallback {

    /**
     * Held weakly so a pending load does not keep the activity alive; it may already be cleared
     * when loadAd runs, and loadAd fails early in that case.
     */
    public final WeakReference<Activity> activityRef;
    public final FeedAdRequest adConfig;

    /**
     * Null until onAdLoaded builds the list, and getAds returns it as it is.
     */
    public LinkedList<ZjNativeAd> ads;

    public NativeAdLoader(
            Activity activity, AdLoadListener listener,
            String adUnitId, AdConfig config, FeedAdRequest adConfig
    ) {
        super(listener, adUnitId, config);
        this.activityRef = new WeakReference<>(activity);
        this.adConfig = adConfig;
    }

    @Override
    public void loadAd() {
        // Without loaded configuration the request is deferred, and configLoad calls loadAd again
        // once the SDK signals that it is ready.
        if (!GMMediationAdSdk.configLoadSuccess()) {
            GMMediationAdSdk.registerConfigCallback(this);
            return;
        }
        if (listener == null) {
            return;
        }
        // A missing or finishing activity is rejected with code 992012 before any request is
        // built.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onFail(config, 992012, "Activity为空或Finished");
            return;
        }
        try {
            // A count of 0 means one ad; other values are clamped to the range 1 to 3, so 5
            // becomes 3 and -2 becomes 1.
            int adCount = adConfig.adCount == 0 ? 1 : Math.max(Math.min(adConfig.adCount, 3), 1);
            final GMAdSlotNative slot = new GMAdSlotNative.Builder()
                    .setAdStyleType(1)
                    .setImageAdSize(adConfig.container.getWidth(), 0)
                    .setShakeViewSize(80, 80)
                    .setAdCount(adCount)
                    .setBidNotify(true)
                    .build();

            GMUnifiedNativeAd ad = new GMUnifiedNativeAd(activityRef.get(), config.codeId);
            ad.loadAd(slot, this);
        } catch (Throwable ex) {
            Logger.error(sdkCode, "loadAd error", ex);
            AdErrorHandler.handle(ex, sdkCode + "_", listener, config, 992002);
        }
    }

    @Override
    public void configLoad() {
        // Loads first and unregisters afterwards, so this callback is removed only after the
        // deferred request has been attempted.
        loadAd();
        GMMediationAdSdk.unregisterConfigCallback(this);
    }

    @Override
    public List<ZjNativeAd> getAds() {
        return ads;
    }

    @Override
    public void onAdLoaded(@NonNull List<GMNativeAd> ads) {
        if (listener == null) {
            return;
        }
        // An empty result skips the loop and falls through to failure code 992008.
        if (ads.size() > 0) {
            this.ads = new LinkedList<>();
            for (GMNativeAd gmNativeAd : ads) {
                // When adCount was 0, only the first wrapped ad is kept, matching the single ad
                // that was requested.
                if (adConfig.adCount == 0 && this.ads.size() > 0) {
                    break;
                }
                try {
                    this.ads.add(new NativeAdWrapper(activityRef.get(), config, adUnitId, gmNativeAd));
                } catch (Throwable ext) {
                    Logger.error(sdkCode, "unknown error", ext);
                }
            }
            if (this.ads != null && !this.ads.isEmpty()) {
                listener.onSuccess(config, this);
                return;
            }
        }

        listener.onFail(config, 992008, "渠道返回为空");
    }

    @Override
    public void onAdLoadedFail(@NonNull AdError adError) {
        if (listener != null) {
            listener.onFail(config, adError.code, adError.message);
            // The failure goes to the listener first and is then reported as event 4 with the same
            // code and message.
            AdEventReporter.report(config, 4, adError.code, adError.message);
        }
    }

    /**
     * Adapts one mediation ad to ZjNativeAd; rendered tracks whether SDK rendering has been
     * started, and adContainer is the last view passed to render.
     */
    public static class NativeAdWrapper extends AdDataAdapterBase implements ZjNativeAd, GMNativeExpressAdListener {
        public final AdConfig slot;
        public GMNativeAd gmNativeAd;
        public boolean rendered;
        public ViewGroup adContainer;
        public FeedFullVideoAdInteractionListener interactionListener;

        public NativeAdWrapper(Activity activity, AdConfig slot, String adUnitId, GMNativeAd gmNativeAd) {
            super(adUnitId, 5);
            this.slot = slot;
            this.gmNativeAd = gmNativeAd;
            this.activityRef = new WeakReference<>(activity);
            // Bound to the main looper, so every interaction-listener call below runs on the UI
            // thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 5: // show
                            if (interactionListener != null) {
                                interactionListener.onAdShow(adContainer, 0);
                            }
                            break;
                        case 6: // click
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(adContainer, 0);
                            }
                            break;
                        case 4: // render success
                            if (interactionListener != null) {
                                interactionListener.onRenderSuccess(adContainer, 0, 0);
                            }
                            break;
                        case 3: // render error, obj carries the ZjAdError
                            if (interactionListener != null) {
                                // These defaults apply when msg.obj is not a usable ZjAdError; for
                                // example, a null obj throws NullPointerException on the first
                                // cast, leaving code 993001 and the message NullPointerException.
                                int code = 993001;
                                String msgStr;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msgStr = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable ext) {
                                    msgStr = ext.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(adContainer, new ZjAdError(code, msgStr));
                            }
                            break;
                        case 10: // close
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // Each SDK event is reported first and then posted to the handler, and the codes match
            // the switch above: 6 click, 10 close, 5 show, 4 render success, 3 error.
            callbacks = new AdCallback() {
                @Override
                public void onClick(AdConfig config) {
                    reportClick(config);
                    sendMessage(handler, 6);
                }

                @Override
                public void onClose(AdConfig config) {
                    sendMessage(handler, 10);
                }

                @Override
                public void onShow(AdConfig config) {
                    reportExpose(config);
                    // Both show paths post code 5 and report events 2 and 3; onShowEcpm is used
                    // instead when the SDK supplies eCPM info.
                    sendMessage(handler, 5);
                    AdEventReporter.report(config, 2);
                    AdEventReporter.report(config, 3);
                }

                @Override
                public void onRenderSuccess(View adView) {
                    sendMessage(handler, 4, adView);
                }

                @Override
                public void onShowEcpm(AdConfig config, String realRitId, int ecpm, String biddingTypeStr) {
                    reportErrorByName(realRitId, ecpm, biddingTypeStr);
                    sendMessage(handler, 5);
                    AdEventReporter.report(config, 2);
                    AdEventReporter.report(config, 3);
                }

                @Override
                public void onError(AdConfig config, int code, String message) {
                    reportError(config, code, message);
                    // The error travels as msg.obj so the handler can rebuild it for onRenderFail.
                    sendMessage(handler, 3,
                            new ZjAdError(code, ErrorMessages.format(message)));
                }
            };
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        }

        @Override
        public int getECPM() {
            // Negative probe results are clamped to 0.
            return Math.max(0, ValueProbe.probeValue(null, slot).get());
        }

        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener listener) {

        }

        /**
         * 设置广告和广告dislike的交互回调
         */
        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener listener) {
            // Events posted before a listener is set are dropped by the handler's null checks.
            this.interactionListener = listener;
        }

        @Override
        public void onZjAdShow() {

        }

        @Override
        public void onZjAdLoaded() {

        }

        @Override
        public void onZjAdError(ZjAdError adError) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public void onZjAdClicked() {

        }

        @Override
        public void render(ViewGroup view) {
            adContainer = view;
            // First pass: hook dislike and the express listener, start SDK rendering and return;
            // the view is attached later, when onRenderSuccess calls back into render.
            if (!rendered) {
                if (gmNativeAd.hasDislike()) {
                    gmNativeAd.setDislikeCallback(activityRef.get(), new GMDislikeCallback() {
                        @Override
                        public void onSelected(int position, @Nullable String value) {
                            // Choosing a dislike option destroys the SDK ad before posting close,
                            // so the caller's onZjAdClose arrives after the ad is released.
                            destroy();
                            callbacks.onClose(slot);
                        }

                        @Override
                        public void onCancel() {

                        }

                        public void onRefuse() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                try {
                    gmNativeAd.setNativeAdListener(this);
                    gmNativeAd.render();
                    // If render() throws instead, the error is reported and execution falls
                    // through to attach whatever express view already exists, with rendered still
                    // false.
                    rendered = true;
                    return;
                } catch (Throwable ext) {
                    Logger.logThrowable(ext);
                    RenderErrorReporter.report(ext, callbacks, slot, 993006);
                }
            }

            try {
                // Second pass: a null express view is reported as render error 993006.
                View expressView = gmNativeAd.getExpressView();
                if (expressView == null) {
                    callbacks.onError(slot, 993006, "getExpressView() return null");
                    return;
                }
                try {
                    // Clears earlier content of the container; a failure here is ignored so
                    // attaching can still proceed.
                    view.removeAllViews();
                } catch (Throwable ext) {
                    // do nothing
                }
                // A View can have only one parent, so it is detached from any previous container
                // before addView.
                if (expressView.getParent() != null) {
                    ((ViewGroup) expressView.getParent()).removeView(expressView);
                }
                // Width fills the container and height wraps the ad; success then reaches the
                // listener as code 4.
                view.addView(expressView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                callbacks.onRenderSuccess(view);
            } catch (Throwable ext) {
                RenderErrorReporter.report(ext, callbacks, slot, 993006);
            }
        }

        /**
         * Releases the SDK ad and clears the reference; a failure in the SDK's destroy is only
         * logged.
         */
        public final void destroy() {
            if (gmNativeAd != null) {
                try {
                    gmNativeAd.destroy();
                } catch (Throwable ext) {
                    Logger.error(sdkCode, "destroy error", ext);
                }
            }
            gmNativeAd = null;
        }

        @Override
        public View getExpressAdView() {
            // Returns the container passed to render, not the SDK's express view, so it is null
            // before render is called.
            return adContainer;
        }

        @Override
        public void onAdClick() {
            callbacks.onClick(slot);
        }

        @Override
        public void onAdShow() {
            GMAdEcpmInfo show = gmNativeAd.getShowEcpm();
            if (show != null) {
                callbacks.onShowEcpm(slot, show.getAdNetworkRitId(), EcpmFormatter.format(show), String.valueOf(show.getReqBiddingType()));
            } else {
                callbacks.onShow(slot);
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // The SDK's own code is replaced by 993006, and only its message is kept.
            callbacks.onError(slot, 993006, msg);
        }

        @Override
        public void onRenderSuccess(float width, float height) {
            // Setting rendered before calling render makes that call skip the first pass and
            // attach the express view.
            rendered = true;
            render(adContainer);
        }
    }

    /**
     * Used as the log tag and as the prefix of error strings passed to AdErrorHandler.
     */
    public static final String sdkCode = "-507";
}
