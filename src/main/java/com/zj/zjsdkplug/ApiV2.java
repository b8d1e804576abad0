package com.zj.zjsdkplug;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFeedAdLoader;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdLoader;
import com.zj.zjsdk.api.v2.ZJRewardListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.feed.FeedAdLoader;
import com.zj.zjsdkplug.internal.feed.NativeAdLoader;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.nativead.BaiduNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.GdtNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.KsFeedListNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.OctopusNativeAd;
import com.zj.zjsdkplug.internal.nativead.PangleNativeAd;
import com.zj.zjsdkplug.internal.nativead.YmFeedListNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.YoumiNativeAdLoader;
import com.zj.zjsdkplug.internal.nativead.ZjDspNativeAdLoader;
import com.zj.zjsdkplug.internal.request.FeedAdRequest;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.AbstractRewardAd;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.SigmobInterstitialRewardAd;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.SigmobRewardVideoAd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in's v2 API: loads a rewarded or interstitial ad for a slot through the slot's network
 * loader and hands it to the app once loaded (or an error; or a timeout after loadTimeout seconds).
 */
public final class ApiV2 {
    private static final ApiV2 INSTANCE = new ApiV2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiV2 getInstance() {
        return INSTANCE;
    }

    /** s2cId: the id the network's server-side reward callback names (passed as the reward's user id). */
    public void rewardedAd(Activity activity, String adId, String s2cId, String extra, String rewardRatios,
                           boolean volumeOn, int reserved, final ZJRewardedAdLoadListener listener, int loadTimeout) {
        final Once once = new Once();
        AdCallback<ZJRewardedAd> callback = new AdCallback<ZJRewardedAd>() {
            @Override
            public void onAdLoaded(Object loader) {
                if (once.take()) listener.onAdLoaded(((AbstractRewardAd) loader).createWrapper());
            }

            @Override
            public void onAdLoadFailed(Object loader, int code, String message) {
                if (once.take()) listener.onError(code, message);
            }
        };
        new SigmobRewardVideoAd(callback, adId, new SlotConfig(adId, new JSONObject()), request(s2cId, extra)).loadAd();
        timeout(once, loadTimeout, new Runnable() {
            @Override
            public void run() {
                listener.onError(992004, "load timeout");
            }
        });
    }

    public void interstitialAd(Activity activity, String adId, String extra, boolean volumeOn, int reserved,
                               final ZJInterstitialAdLoadListener listener) {
        final Once once = new Once();
        AdCallback<ZJRewardedAd> callback = new AdCallback<ZJRewardedAd>() {
            @Override
            public void onAdLoaded(Object loader) {
                if (once.take()) listener.onAdLoaded(new Interstitial(((AbstractRewardAd) loader).createWrapper()));
            }

            @Override
            public void onAdLoadFailed(Object loader, int code, String message) {
                if (once.take()) listener.onError(code, message);
            }
        };
        new SigmobInterstitialRewardAd(callback, adId, new SlotConfig(adId, new JSONObject()), request("", extra)).loadAd();
    }

    // ---- native and feed ads (issue 16: the host's ZjNativeAdLoader / ZjFeedAdLoader) ----

    /** Loads count self-rendered ads of a slot through the loader of source (the slot's network). */
    public void nativeAd(Activity activity, String adId, String source, int count, final ZjNativeAdLoader.Listener listener) {
        AdConfig config = new SlotConfig(adId, new JSONObject());
        // the DSP loader names its slot by the source's app id
        config.appId = adId;
        AdLoadListener loaded = new AdLoadListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onAdLoaded(AdConfig c, Object loader) {
                listener.onZjNativeAdLoaded(((AdDataCallback<List<ZjNativeAdData>>) loader).getAds());
            }

            @Override
            public void onAdLoadError(AdConfig c, int code, String message) {
                listener.onZjAdError(new ZjAdError(code, message));
            }
        };
        AbstractAdLoader loader;
        switch (source) {
            case "gdt": loader = new GdtNativeAdLoader(activity, loaded, adId, config, count); break;
            case "ks": loader = new KsFeedListNativeAdLoader(activity, loaded, adId, config, count); break;
            case "baidu": loader = new BaiduNativeAdLoader(activity, loaded, adId, config, count); break;
            case "octopus": loader = new OctopusNativeAd(activity, loaded, adId, config); break;
            case "pangle": loader = new PangleNativeAd(loaded, adId, config); break;
            case "ym": loader = new YmFeedListNativeAdLoader(activity, loaded, adId, config, count); break;
            case "youmi": loader = new YoumiNativeAdLoader(activity, loaded, adId, config, count); break;
            default: loader = new ZjDspNativeAdLoader(activity, loaded, adId, config, count); break;
        }
        loader.loadAd();
    }

    /** Loads count express feed ads of a slot, sized to container: the DSP's feed or GroMore's ("gromore"). */
    public void feedAd(Activity activity, String adId, String source, android.view.ViewGroup container, int count,
                       final ZjFeedAdLoader.Listener listener) {
        AdConfig config = new SlotConfig(adId, new JSONObject());
        AdLoadListener loaded = new AdLoadListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onAdLoaded(AdConfig c, Object loader) {
                listener.onZjFeedAdLoaded(((AdDataCallback<List<ZjNativeAd>>) loader).getAds());
            }

            @Override
            public void onAdLoadError(AdConfig c, int code, String message) {
                listener.onZjAdError(new ZjAdError(code, message));
            }
        };
        FeedAdRequest request = new FeedAdRequest();
        request.adView = container;
        request.container = container;
        request.adCount = count;
        if ("gromore".equals(source)) {
            new NativeAdLoader(activity, loaded, adId, config, request).loadAd();
        } else {
            new FeedAdLoader(activity, loaded, adId, config, request).loadAd();
        }
    }

    private static RequestConfig request(String userId, String extra) {
        RequestConfig config = new RequestConfig();
        config.userId = userId != null ? userId : "";
        config.extra = extra != null ? extra : "";
        return config;
    }

    private void timeout(final Once once, int seconds, final Runnable onTimeout) {
        if (seconds <= 0) return;
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (once.take()) onTimeout.run();
            }
        }, seconds * 1000L);
    }

    /** One answer per request. */
    private static final class Once {
        private boolean done;

        synchronized boolean take() {
            if (done) return false;
            done = true;
            return true;
        }
    }

    /** A loaded interstitial: the rewarded ad's events under the interstitial names. */
    private static final class Interstitial implements ZJInterstitialAd {
        private final ZJRewardedAd ad;
        private ZJInterstitialAdInteractionListener listener;
        private ZJRewardListener rewardListener;

        Interstitial(ZJRewardedAd ad) {
            this.ad = ad;
            ad.setAdInteractionListener(new ZJRewardedAdInteractionListener() {
                public void onRewardedAdShow() {
                    if (listener != null) listener.onInterstitialAdShow();
                }

                public void onRewardedAdClick() {
                    if (listener != null) listener.onInterstitialAdClick();
                }

                public void onRewardedAdClose() {
                    if (listener != null) listener.onInterstitialAdClose();
                }

                public void onRewardVerify(String extra) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("extra", extra);
                    if (rewardListener != null) rewardListener.onRewardVerify(map);
                }

                public void onRewardedAdShowError(int code, String message) {
                    if (listener != null) listener.onInterstitialAdShowError(code, message);
                }
            });
        }

        @Override
        public void setAdInteractionListener(ZJInterstitialAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void setRewardListener(ZJRewardListener l) {
            rewardListener = l;
        }

        @Override
        public void show(Activity activity) {
            ad.show(activity);
        }
    }
}
