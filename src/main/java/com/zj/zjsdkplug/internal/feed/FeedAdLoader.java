/*
 * Loads native feed ads from the DSP provider for one ad slot and wraps each returned ad in a
 * FeedAdHolder that callers render and observe. loadAd builds the provider with the loader itself
 * as listener, sizes it from the request's ad view, resolves an app id and requests a count; the
 * provider then answers through onFeedAdLoaded or onFeedAdLoadFailed. Each holder renders in two
 * passes: the first render call asks the DSP ad to render, and the render-success callback stores
 * the view and calls render again to attach it. Holder events go through an AdCallback that
 * reports them and posts messages to a main-looper Handler, which forwards them to the interaction
 * listener.
 */
package com.zj.zjsdkplug.internal.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.ZjDspFeedAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.probe.ValueProbe;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.report.RenderErrorReporter;
import com.zj.zjsdkplug.internal.request.AdRequest;
import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;
import com.zj.zjsdkplug.internal.util.ErrorMessages;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class FeedAdLoader extends AbstractAdLoader implements ZjDspFeedAdProvider.FeedAdProviderListener,
        AdDataCallback<List<ZjNativeAd>> {

    /**
     * Used as the log tag and, with "_" appended, as the prefix passed to AdErrorHandler.
     */
    public static final String ERROR_TAG = "-505";

    public final AdRequest config;
    /**
     * Stays null until onFeedAdLoaded keeps at least one holder, so getAds returns null before a
     * successful load.
     */
    public LinkedList<ZjNativeAd> ads;
    /**
     * Held weakly so the loader does not keep the Activity reachable; every use re-reads it and
     * may see null.
     */
    public final WeakReference<Activity> activityRef;

    public FeedAdLoader(Activity activity,
                        AdLoadListener adLoadListener,
                        String adCloudCode,
                        AdConfig adConfig,
                        AdRequest config) {
        super(adLoadListener, adCloudCode, adConfig);
        this.activityRef = new WeakReference<>(activity);
        this.config = config;
    }

    @Override
    public void loadAd() {
        // With no listener there is nobody to hand a result or an error to, so no request is made.
        if (listener == null) return;

        // The provider needs a live Activity; a missing or finishing one fails fast with 992012
        // before any provider is built.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onAdError(adConfig, 992012, "Activity为空或Finished");
            return;
        }

        try {
            ZjDspFeedAdProvider provider = null;
            try {
                // Any Throwable here, including a linkage error, sends control to the reflective
                // four-argument constructor; if that fails too, the outer catch reports 992002.
                provider = new com.zj.zjdsp.ad.ZjDspFeedAdProvider(activityRef.get(), adConfig.posId, this);
            } catch (Throwable e) {
                // Fall back to the constructor that also takes the cloud code
                provider = (ZjDspFeedAdProvider) Class.forName("com.zj.zjdsp.ad.ZjDspFeedAdProvider")
                        .getConstructor(Activity.class, String.class, String.class, ZjDspFeedAdProvider.FeedAdProviderListener.class)
                        .newInstance(activityRef.get(), adCloudCode, adConfig.posId, this);
            }

            // Sizes come from the ad view at load time, so a view not yet laid out gives 0 x 0,
            // the same as having no view.
            provider.setAdSize(config.adView != null
                    ? new ZjDspSize(config.adView.getWidth(), config.adView.getHeight())
                    : new ZjDspSize(0, 0)
            );

            // App id precedence is the slot's "app_id", then "pm_app_id", then the config center's
            // channel 10 entry.
            String appId = adConfig.settings.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = adConfig.settings.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdSettingsHolder.ConfigCenter.getInstance().getConfig().getChannel(10).appId;
            }
            // A failing setAppId is swallowed so the load still goes ahead without it.
            if (StringUtils.isNotEmpty(appId)) {
                try {
                    provider.setAppId(appId);
                } catch (Throwable ignore) {
                }
            }

            // An adCount of 0 requests one ad; any other value requests at least three, e.g. 1
            // gives 3 and 5 gives 5.
            int count = config.adCount == 0 ? 1 : Math.max(config.adCount, 3);
            try {
                // Confirmation is on only when the setting is exactly 1; a missing setting
                // defaults to 0, and a provider that rejects the call is ignored.
                provider.isDownloadConfirm(adConfig.settings.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignore) {
            }
            provider.loadAd(count);

        } catch (Throwable e) {
            // Covers provider construction, sizing and loadAd, so any failure there ends in one
            // error callback with code 992002.
            Logger.error(ERROR_TAG, "loadConfigFeedAd error", e);
            AdErrorHandler.handle(e, ERROR_TAG + "_", listener, adConfig, 992002);
        }
    }


    @Override
    public void onFeedAdLoaded(List<ZjDspFeedAd> feedAds) {
        if (listener == null) return;

        // A null or empty list is reported as 992008 rather than as a load with no ads.
        if (feedAds == null || feedAds.size() <= 0) {
            listener.onAdError(adConfig, 992008, "渠道返回为空");
            return;
        }

        this.ads = new LinkedList<>();
        for (ZjDspFeedAd ad : feedAds) {
            // With adCount 0 only the first ad that wraps is kept, matching the single ad
            // requested; otherwise every returned ad is kept.
            if (config.adCount == 0 && this.ads.size() > 0) break;
            try {
                // A holder that fails to build is logged and skipped; if all of them fail, the
                // list stays empty and 992008 is reported below.
                ads.add(new FeedAdHolder(adConfig, adCloudCode, ad));
            } catch (Throwable e) {
                Logger.error(ERROR_TAG, "unknown error", e);
            }
        }
        if (ads != null && !ads.isEmpty()) {
            // The loader itself is handed over, and the caller reads the holders through getAds.
            listener.onAdLoaded(adConfig, this);
        } else {
            listener.onAdError(adConfig, 992008, "渠道返回为空");
        }
    }

    @Override
    public List<ZjNativeAd> getAds() {
        return ads;
    }

    @Override
    public void onFeedAdLoadFailed(ZjDspAdError zjDspAdError) {
        if (listener != null) {
            // The provider's code and message go to the listener unchanged and are also reported
            // as event 4.
            listener.onAdError(adConfig, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            AdEventReporter.report(adConfig, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
    }

    /**
     * Adapts one DSP feed ad to ZjNativeAd: it renders into a caller's container and turns DSP ad
     * events into reports and interaction-listener calls.
     */
    public static class FeedAdHolder extends AdDataAdapterBase implements
            ZjNativeAd,
            ZjDspFeedAdListener {

        public final AdConfig adSlot;
        public final ZjDspFeedAd feedAd;

        /**
         * Set by setExpressInteractionListener; while it is null, the handler drops every event.
         */
        public FeedFullVideoAdInteractionListener interactionListener;
        /**
         * Last container passed to render; the async render-success path attaches the view here,
         * and getExpressAdView returns it.
         */
        public ViewGroup adContainer;
        public View expressAdView;
        /**
         * Flips to true in onFeedAdRenderSucceed and is never reset, so later render calls only
         * re-attach expressAdView.
         */
        public boolean rendered;

        @Override
        public int getECPM() {
            // The probed value is clamped at zero, so -1 becomes 0 and 120 stays 120.
            int ecpm = (Integer) ValueProbe.probeValue(null, adSlot).get();
            return Math.max(0, ecpm);
        }

        @Override
        public void render(ViewGroup container) {
            // Stored first so the render-success callback, which may arrive later, knows where to
            // attach the view.
            adContainer = container;
            if (!rendered) {
                try {
                    // The listener is registered before render so the result reaches
                    // onFeedAdRenderSucceed or onFeedAdRenderFail; a throw here is reported with
                    // 993006.
                    feedAd.setAdListener(this);
                    feedAd.render();
                } catch (Throwable ex) {
                    Logger.error(ex);
                    RenderErrorReporter.report(ex, callback, adSlot, 993006);
                }
                return;
            }

            try {
                // If the container already holds exactly the express view, success is reported
                // again without touching the view tree.
                if (container.getChildCount() == 1 && container.getChildAt(0) == expressAdView) {
                    callback.onRenderSuccess(container);
                    return;
                }
                // Clearing errors are ignored; a null container also fails at addView below, and
                // that failure is reported as 993006.
                container.removeAllViews();
            } catch (Throwable ignored) {
            }
            try {
                // A View can have only one parent, so it is detached from any earlier container
                // before addView, which would otherwise throw.
                if (expressAdView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) expressAdView.getParent();
                    parent.removeView(expressAdView);
                }
                container.addView(expressAdView);
                callback.onRenderSuccess(container);
            } catch (Throwable ex) {
                RenderErrorReporter.report(ex, callback, adSlot, 993006);
            }
        }

        @Override
        public void setExpressInteractionListener(FeedFullVideoAdInteractionListener interactionListener) {
            this.interactionListener = interactionListener;
        }

        /**
         * These ZjNativeAd callbacks do nothing; show, click, close and error events arrive
         * through the onFeedAd callbacks below.
         */
        @Override
        public void onZjAdLoaded() {
        }

        @Override
        public void onZjAdShow() {
        }

        @Override
        public void onZjAdClicked() {
        }

        @Override
        public void onZjAdError(ZjAdError adError) {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

        }

        @Override
        public void onFeedAdShow(ZjDspFeedAd zjDspFeedAd) {
            // Routed through callback so that show reporting and message 5 both happen.
            callback.onAdShow(adSlot);
        }

        @Override
        public void onFeedAdError(ZjDspFeedAd zjDspFeedAd, ZjDspAdError zjDspAdError) {
            callback.onAdError(adSlot, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }

        @Override
        public void onFeedAdClicked(ZjDspFeedAd zjDspFeedAd) {
            callback.onAdClick(adSlot);
        }

        @Override
        public void onFeedAdDismissed(ZjDspFeedAd zjDspFeedAd) {
            callback.onAdClose(adSlot);
        }

        @Override
        public void onFeedAdRenderSucceed(ZjDspFeedAd zjDspFeedAd, View expressAdView) {
            try {
                // The view and flag are set before calling render so that it takes the attach
                // branch instead of rendering again; errors are only logged.
                this.expressAdView = expressAdView;
                rendered = true;
                render(adContainer);
            } catch (Throwable ex) {
                Logger.error(FeedAdLoader.ERROR_TAG, "addView error", ex);
            }
        }

        @Override
        public void onFeedAdRenderFail(ZjDspFeedAd zjDspFeedAd, ZjDspAdError zjDspAdError) {
            // The error reaches the interaction listener as message 3 and is also reported as
            // event 4, as in onFeedAdLoadFailed.
            callback.onAdError(adSlot, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
            AdEventReporter.report(adSlot, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }


        @Override
        public void onZjVideoPlayListener(FeedVideoPlayListener playListener) {

        }

        @Override
        public void onResume() {

        }

        @Override
        public View getExpressAdView() {
            // Returns the container rather than the DSP view, so it is null until render has been
            // called.
            return adContainer;
        }

        public FeedAdHolder(AdConfig adSlot, String adCloudCode, ZjDspFeedAd feedAd) {
            super(adCloudCode, 5);
            this.adSlot = adSlot;
            this.feedAd = feedAd;
            // Posting to the main looper means interaction-listener calls run on the UI thread
            // whatever thread the DSP callbacks use; message codes are 10 close, 4 render success,
            // 5 show, 6 click and 3 render failure.
            this.handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case 10:
                            if (interactionListener != null) {
                                interactionListener.onZjAdClose();
                            }
                            break;
                        case 4: {
                            if (interactionListener != null) {
                                interactionListener.onRenderSuccess(adContainer, 0.f, 0.f);
                            }
                            break;
                        }
                        case 5:
                            if (interactionListener != null) {
                                interactionListener.onAdShow(adContainer, 0);
                            }
                            break;
                        case 6:
                            if (interactionListener != null) {
                                interactionListener.onAdClicked(adContainer, 0);
                            }
                            break;
                        case 3:
                            if (interactionListener != null) {
                                // If msg.obj is null or not a ZjAdError, the first cast throws,
                                // the code stays 993001 and the message becomes the exception's
                                // simple class name.
                                int code = 993001;
                                String msgText;
                                try {
                                    code = ((ZjAdError) msg.obj).getErrorCode();
                                    msgText = ((ZjAdError) msg.obj).getErrorMsg();
                                } catch (Throwable e) {
                                    msgText = e.getClass().getSimpleName();
                                }
                                interactionListener.onRenderFail(adContainer, new ZjAdError(code, msgText));
                            }
                            break;
                    }

                    super.handleMessage(msg);
                }
            };

            // Each callback does its bookkeeping or reporting first and then posts the matching
            // handler message.
            callback = new AdCallback() {
                @Override
                public void onAdShow(AdConfig adSlot) {
                    notifyShow(adSlot);
                    sendMessage(handler, 5);
                    // One show event produces two reports, event 2 and then event 3.
                    AdEventReporter.report(adSlot, 2);
                    AdEventReporter.report(adSlot, 3);
                }

                @Override
                public void onAdClick(AdConfig adSlot) {
                    reportClick(adSlot);
                    sendMessage(handler, 6);
                }

                @Override
                public void onAdClose(AdConfig adSlot) {
                    sendMessage(handler, 10);
                }

                @Override
                public void onAdError(AdConfig adSlot, int errorCode, String errorMsg) {
                    notifyError(adSlot, errorCode, errorMsg);
                    // The raw message is passed through ErrorMessages.getMessage before it is
                    // wrapped for the handler's case 3.
                    sendMessage(handler, 3, new ZjAdError(errorCode, ErrorMessages.getMessage(errorMsg)));
                }

                @Override
                public void onRenderSuccess(View view) {
                    // The view is attached as msg.obj, but case 4 passes adContainer and 0 x 0 to
                    // the listener instead.
                    sendMessage(handler, 4, view);
                }
            };
        }
    }
}
