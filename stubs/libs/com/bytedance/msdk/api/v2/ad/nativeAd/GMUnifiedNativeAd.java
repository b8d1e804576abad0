// Stand-in for GroMore (ByteDance mediation SDK) GMUnifiedNativeAd. No ad network here: loadAd
// answers (on the main thread) with placeholder express ads (standin.ads.PlaceholderAd): render
// succeeds with a plain view, which reports shown when on screen and clicked when tapped.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

import java.util.ArrayList;
import java.util.List;

import standin.ads.PlaceholderAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

public class GMUnifiedNativeAd {
    private final String adUnitId;

    private final Context context;

    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<GMNativeAd> ads = new ArrayList<>();
                ads.add(new Placeholder());
                callback.onAdLoaded(ads);
            }
        });
    }

    final class Placeholder implements GMNativeAd {
        private GMNativeExpressAdListener listener;
        private View view;

        public boolean hasDislike() {
            return false;
        }

        public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        }

        public void setNativeAdListener(GMNativeExpressAdListener l) {
            listener = l;
        }

        public void render() {
            PlaceholderAd.Events events = new PlaceholderAd.Events() {
                public void onShow() {
                    if (listener != null) listener.onAdShow();
                }

                public void onClick() {
                    if (listener != null) listener.onAdClick();
                }
            };
            view = PlaceholderAd.inline(context, events);
            PlaceholderAd.bind(view, null, events);
            if (listener != null) listener.onRenderSuccess(-1, -2);
        }

        public View getExpressView() {
            return view;
        }

        public GMAdEcpmInfo getShowEcpm() {
            return new GMAdEcpmInfo() {
                public String getAdNetworkRitId() {
                    return adUnitId;
                }

                public int getReqBiddingType() {
                    return 0;
                }

                public String getPreEcpm() {
                    return "0";
                }
            };
        }

        public void destroy() {
            listener = null;
        }
    }
}
