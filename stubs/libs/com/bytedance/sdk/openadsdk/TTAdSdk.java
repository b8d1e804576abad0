// Stand-in for Pangle (ByteDance CSJ ad SDK) TTAdSdk. No ad network is reachable here: init keeps
// the config, and every ad load answers on the main thread with a plain placeholder ad
// (standin.ads.PlaceholderAd) that reports shown, clicked, closed and (rewarded) verified.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.os.Handler;
import android.os.Looper;

import standin.ads.PlaceholderAd;

public class TTAdSdk {
    private static volatile TTAdConfig config;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        PlaceholderAd.watch(context);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Posts an ad SDK callback to the main thread, where the real SDK calls back. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new Native(context);
        }

        @Override
        public String getSDKVersion() {
            return "5.1.0.0-standin";
        }
    };

    static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onSplashAdLoad(new Splash(context));
                }
            });
        }

        @Override
        public void loadSplashAd(AdSlot slot, final CSJSplashAdListener listener, int timeout) {
            post(new Runnable() {
                @Override
                public void run() {
                    CSJSplashAd ad = new CsjSplash();
                    listener.onSplashLoadSuccess(ad);
                    listener.onSplashRenderSuccess(ad);
                }
            });
        }

        @Override
        public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    TTRewardVideoAd ad = new RewardVideo();
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                }
            });
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
            post(new Runnable() {
                @Override
                public void run() {
                    TTFullScreenVideoAd ad = new FullScreenVideo();
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                }
            });
        }
    }

    /** A rewarded video: verified when closed after being shown. */
    static final class RewardVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            PlaceholderAd.show(activity, new PlaceholderAd.Events() {
                public void onShow() {
                    if (listener != null) listener.onAdShow();
                }

                public void onClick() {
                    if (listener != null) listener.onAdVideoBarClick();
                }

                public void onClose() {
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "", 0, "");
                    listener.onRewardArrived(true, 0, new Bundle());
                    listener.onAdClose();
                }
            });
        }
    }

    static final class FullScreenVideo implements TTFullScreenVideoAd {
        private final long expires = System.currentTimeMillis() + 30 * 60 * 1000L;
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
            listener = l;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            PlaceholderAd.show(activity, new PlaceholderAd.Events() {
                public void onShow() {
                    if (listener != null) listener.onAdShow();
                }

                public void onClick() {
                    if (listener != null) listener.onAdVideoBarClick();
                }

                public void onClose() {
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            });
        }

        @Override
        public long getExpirationTimestamp() {
            return expires;
        }

        @Override
        public int getFullVideoAdType() {
            return 0;
        }
    }

    /** A splash: shown when its view is attached, over (time over) 3 s later. */
    static final class Splash implements TTSplashAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener l) {
            listener = l;
        }

        Splash(Context context) {
            final TTSplashAd self = this;
            view = PlaceholderAd.inline(context, new PlaceholderAd.Events() {
                public void onShow() {
                }

                public void onClick() {
                    if (listener != null) listener.onAdClicked(view, 0);
                }

                public void onClose() {
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) listener.onAdShow(view, 0);
                    MAIN.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onAdTimeOver();
                        }
                    }, 3000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /** A CSJ splash shown in the container it is given; closed (type 1, time over) 3 s later. */
    static final class CsjSplash implements CSJSplashAd {
        private SplashAdListener listener;

        @Override
        public void setSplashAdListener(SplashAdListener l) {
            listener = l;
        }

        @Override
        public void showSplashView(ViewGroup container) {
            final CSJSplashAd self = this;
            container.addView(PlaceholderAd.inline(container.getContext(), new PlaceholderAd.Events() {
                public void onShow() {
                }

                public void onClick() {
                    if (listener != null) listener.onSplashAdClick(self);
                }

                public void onClose() {
                }
            }), new ViewGroup.LayoutParams(-1, -1));
            if (listener != null) listener.onSplashAdShow(self);
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onSplashAdClose(self, 1);
                }
            }, 3000);
        }
    }
}
