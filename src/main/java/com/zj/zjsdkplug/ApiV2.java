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
import com.zj.zjsdkplug.internal.activity.tracker.ActivityTracker;
import com.zj.zjsdkplug.internal.adapter.BaseAdAdapter;
import com.zj.zjsdkplug.internal.adapter.PangleFullScreenVideoAd;
import com.zj.zjsdkplug.internal.adapter.PangleInterstitialAd;
import com.zj.zjsdkplug.internal.adapter.PangleRewardVideoAd;
import com.zj.zjsdkplug.internal.ads.RewardVideoAdWrapper;
import com.zj.zjsdkplug.internal.ads2.AppOpenAdAdapter;
import com.zj.zjsdkplug.internal.ads2.CsjSplashAdAdapter;
import com.zj.zjsdkplug.internal.ads2.FullScreenVideoAdAdapter;
import com.zj.zjsdkplug.internal.ads2.SplashAdAdapter;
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
import com.zj.zjsdkplug.internal.reward.RewardInfo;
import com.zj.zjsdkplug.internal.slot.SlotConfig;
import com.zj.zjsdkplug.internal.slot.SlotSources;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.AbstractRewardAd;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.SigmobInterstitialRewardAd;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.SigmobRewardVideoAd;
import com.zj.zjsdkplug.internal.z0.rewardedvideo.TtFullScreenRewardAd;
import com.zj.zjdsp.ad.ZjDspSplashAdListener;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.provider.SplashAdLoader;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plug-in's v2 API: loads a rewarded or interstitial ad for a slot through the slot's network
 * loader and hands it to the app once loaded (or an error; or a timeout after loadTimeout seconds).
 * The network is the one the ad server's slot config names (SlotSources: "pangle", "tt", "csj",
 * ... see each method); an unconfigured slot uses Sigmob (rewarded, interstitial) or the DSP (splash).
 */
public final class ApiV2 {
    private static final ApiV2 INSTANCE = new ApiV2();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiV2 getInstance() {
        return INSTANCE;
    }

    /** s2cId: the id the network's server-side reward callback names (passed as the reward's user id). */
    public void rewardedAd(final Activity activity, final String adId, String s2cId, String extra, String rewardRatios,
                           boolean volumeOn, int reserved, final ZJRewardedAdLoadListener listener, int loadTimeout) {
        final Once once = new Once();
        final AdCallback<ZJRewardedAd> callback = new AdCallback<ZJRewardedAd>() {
            @Override
            public void onAdLoaded(Object loader) {
                if (once.take()) listener.onAdLoaded(wrapper(loader));
            }

            @Override
            public void onAdLoadFailed(Object loader, int code, String message) {
                if (once.take()) listener.onError(code, message);
            }
        };
        final RequestConfig request = request(s2cId, extra);
        track(activity);
        // channel "pangle": Pangle's rewarded video; "tt": a TT full-screen video as reward; "zjdsp":
        // the DSP's (its video URL "lv_url" played on the plug-in's reward screen); else Sigmob
        SlotSources.fetch(adId, "RewardVideo", new SlotSources.Answer() {
            @Override
            public void onSource(String channel, SlotConfig slot) {
                if ("pangle".equals(channel)) {
                    Adapted ad = new Adapted(callback);
                    ad.load(new PangleRewardVideoAd(activity, ad.loaded, ad, adId, slot));
                } else if ("zjdsp".equals(channel)) {
                    Adapted ad = new Adapted(callback);
                    RewardInfo reward = new RewardInfo();
                    reward.userId = request.userId;
                    reward.extra = request.extra;
                    ad.load(new RewardVideoAdWrapper(activity, ad.loaded, ad, adId, slot, reward));
                } else if ("tt".equals(channel)) {
                    new TtFullScreenRewardAd(callback, adId, slot, request).loadAd();
                } else {
                    new SigmobRewardVideoAd(callback, adId, slot, request).loadAd();
                }
            }
        });
        timeout(once, loadTimeout, new Runnable() {
            @Override
            public void run() {
                listener.onError(992004, "load timeout");
            }
        });
    }

    public void interstitialAd(final Activity activity, final String adId, final String extra, boolean volumeOn, int reserved,
                               final ZJInterstitialAdLoadListener listener) {
        final Once once = new Once();
        final AdCallback<ZJRewardedAd> callback = new AdCallback<ZJRewardedAd>() {
            @Override
            public void onAdLoaded(Object loader) {
                if (once.take()) listener.onAdLoaded(new Interstitial(wrapper(loader)));
            }

            @Override
            public void onAdLoadFailed(Object loader, int code, String message) {
                if (once.take()) listener.onError(code, message);
            }
        };
        track(activity);
        // channel "pangle": Pangle's interstitial; "pangle_full": its full-screen video; "csj_full":
        // CSJ's full-screen video; else Sigmob's interstitial
        SlotSources.fetch(adId, "Interstitial", new SlotSources.Answer() {
            @Override
            public void onSource(String channel, SlotConfig slot) {
                Adapted ad = new Adapted(callback);
                if ("pangle".equals(channel)) {
                    ad.load(new PangleInterstitialAd(activity, ad.loaded, ad, adId, slot));
                } else if ("pangle_full".equals(channel)) {
                    ad.load(new PangleFullScreenVideoAd(activity, ad.loaded, ad, adId, slot));
                } else if ("csj_full".equals(channel)) {
                    ad.load(new FullScreenVideoAdAdapter(activity, ad.loaded, ad, adId, slot));
                } else {
                    new SigmobInterstitialRewardAd(callback, adId, slot, request("", extra)).loadAd();
                }
            }
        });
    }

    /**
     * A splash for posId shown in container once loaded, its events under the DSP splash listener's
     * names. Channel "csj": CSJ's splash; "tt": the TT splash; "pangle": Pangle's app-open ad; else
     * the DSP's own splash (fetchDelay: how long it may take, countdown: its seconds on screen).
     */
    public void splashAd(final Activity activity, final String posId, final ViewGroup container,
                         final ZjDspSplashAdListener listener, final int fetchDelay, final int countdown) {
        track(activity);
        SlotSources.fetch(posId, "Splash", new SlotSources.Answer() {
            @Override
            public void onSource(String channel, SlotConfig slot) {
                AdCallback<Object> events = new AdCallback<Object>() {
                    @Override
                    public void onAdShow(AdConfig config) {
                        listener.onSplashAdShow();
                    }

                    @Override
                    public void onAdClick(AdConfig config) {
                        listener.onSplashAdClicked();
                    }

                    @Override
                    public void onAdSkip(AdConfig config) {
                        listener.onSplashAdDismissed();
                    }

                    @Override
                    public void onAdClose(AdConfig config) {
                        listener.onSplashAdDismissed();
                    }

                    @Override
                    public void onAdError(AdConfig config, int code, String message) {
                        listener.onSplashAdError(new ZjDspAdError(code, message));
                    }
                };
                final BaseAdAdapter[] adapter = new BaseAdAdapter[1];
                AdLoadListener loaded = new AdLoadListener() {
                    @Override
                    public void onAdLoaded(AdConfig config, Object ad) {
                        listener.onSplashAdLoaded();
                        adapter[0].showAd(container);
                    }

                    @Override
                    public void onAdLoadError(AdConfig config, int code, String message) {
                        listener.onSplashAdError(new ZjDspAdError(code, message));
                    }
                };
                if ("csj".equals(channel)) {
                    adapter[0] = new CsjSplashAdAdapter(activity, loaded, events, posId, slot, 0, 0);
                } else if ("tt".equals(channel)) {
                    adapter[0] = new SplashAdAdapter(activity, loaded, events, posId, slot, 0, 0);
                } else if ("pangle".equals(channel)) {
                    adapter[0] = new AppOpenAdAdapter(activity, loaded, events, posId, slot);
                } else {
                    SplashAdLoader dsp = new SplashAdLoader(activity, posId, listener, fetchDelay);
                    dsp.setCountdown(countdown);
                    dsp.loadAdInto(container);
                    return;
                }
                adapter[0].loadAd();
            }
        });
    }

    /** The ad a loader has ready: an API v2 loader's wrapper, or the adapter's ZJRewardedAd itself. */
    private static ZJRewardedAd wrapper(Object loader) {
        return loader instanceof AbstractRewardAd ? ((AbstractRewardAd) loader).createWrapper() : (ZJRewardedAd) loader;
    }

    /** Network loaders find the app's screen through the tracker: the asking Activity until another resumes. */
    private static void track(Activity activity) {
        ActivityTracker tracker = ActivityTracker.getInstance();
        if (tracker.getCurrentActivity() == null && activity != null) tracker.onActivityResumed(activity);
    }

    // ---- native and feed ads (the host's ZjNativeAdLoader / ZjFeedAdLoader) ----

    /**
     * Loads count self-rendered ads of a slot through the loader of the network its config names
     * (SlotSources: "gdt", "ks", "baidu", "octopus", "pangle", "ym", "youmi"; else the DSP).
     */
    public void nativeAd(final Activity activity, final String adId, final int count, final ZjNativeAdLoader.Listener listener) {
        SlotSources.fetch(adId, "Native", new SlotSources.Answer() {
            @Override
            public void onSource(String channel, SlotConfig config) {
                nativeAd(activity, adId, channel, config, count, listener);
            }
        });
    }

    private void nativeAd(Activity activity, String adId, String source, AdConfig config, int count, final ZjNativeAdLoader.Listener listener) {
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

    /** Loads count express feed ads of a slot, sized to container: the DSP's feed, or GroMore's where its config names "gromore". */
    public void feedAd(final Activity activity, final String adId, final android.view.ViewGroup container, final int count,
                       final ZjFeedAdLoader.Listener listener) {
        SlotSources.fetch(adId, "Feed", new SlotSources.Answer() {
            @Override
            public void onSource(String channel, SlotConfig config) {
                feedAd(activity, adId, channel, config, container, count, listener);
            }
        });
    }

    private void feedAd(Activity activity, String adId, String source, AdConfig config, android.view.ViewGroup container, int count,
                        final ZjFeedAdLoader.Listener listener) {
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

    /**
     * A network adapter (BaseAdAdapter: a load listener and an AdCallback) as a loaded ZJRewardedAd:
     * its load result goes to the request's callback, its events to the app's listener.
     */
    private static final class Adapted extends AdCallback<Object> implements ZJRewardedAd {
        private final AdCallback<ZJRewardedAd> request;
        private BaseAdAdapter adapter;
        private ZJRewardedAdInteractionListener listener;
        final AdLoadListener loaded = new AdLoadListener() {
            @Override
            public void onAdLoaded(AdConfig config, Object ad) {
                request.onAdLoaded(Adapted.this);
            }

            @Override
            public void onAdLoadError(AdConfig config, int code, String message) {
                request.onAdLoadFailed(Adapted.this, code, message);
            }
        };

        Adapted(AdCallback<ZJRewardedAd> request) {
            this.request = request;
        }

        void load(BaseAdAdapter adapter) {
            this.adapter = adapter;
            adapter.loadAd();
        }

        @Override
        public void setAdInteractionListener(ZJRewardedAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void show(Activity activity) {
            adapter.showAd((ViewGroup) activity.findViewById(android.R.id.content));
        }

        @Override
        public void onAdShow(AdConfig config) {
            if (listener != null) listener.onRewardedAdShow();
        }

        @Override
        public void onAdClick(AdConfig config) {
            if (listener != null) listener.onRewardedAdClick();
        }

        @Override
        public void onAdClose(AdConfig config) {
            if (listener != null) listener.onRewardedAdClose();
        }

        @Override
        public void onAdReward(AdConfig config, Map<String, Object> extras) {
            if (listener != null) listener.onRewardVerify(extras != null ? String.valueOf(extras) : "");
        }

        @Override
        public void onAdError(AdConfig config, int code, String message) {
            if (listener != null) listener.onRewardedAdShowError(code, message);
        }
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
