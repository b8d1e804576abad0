/*
 * Turns a feed ad request into a parameter map for the inherited request call, then wraps each
 * loaded AdData in a FeedAdImpl and hands the list to the provider listener. The size and
 * interactive settings are only read when requestAds and dispatchResults run, so their setters
 * must be called before those methods to take effect. Each FeedAdImpl holds one AdData, records
 * bid prices through setBidEcpm, and builds its FeedAdRenderer on the first render call, passing
 * those prices as extras.
 */
package com.zj.zjdsp.internal.provider;

import android.app.Activity;
import android.view.View;

import com.zj.zjdsp.ad.ZjDspFeedAd;
import com.zj.zjdsp.ad.ZjDspFeedAdListener;
import com.zj.zjdsp.ad.ZjDspFeedAdProvider;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.internal.callback.FeedAdCallback;
import com.zj.zjdsp.internal.error.ErrorCode;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.render.AdRenderer;
import com.zj.zjdsp.internal.render.FeedAdRenderer;
import com.zj.zjdsp.internal.util.ImageSizeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Feed Ad 加载器
 * <pre>
 * loaded -> {@link ZjDspFeedAdProvider.FeedAdProviderListener#onFeedAdLoaded(List)}
 * error  -> {@link ZjDspFeedAdProvider.FeedAdProviderListener#onFeedAdLoadFailed(ZjDspAdError)}
 * </pre>
 */
public class FeedAdLoader extends BaseAdLoader implements FeedAdCallback {

    /**
     * May be null; every callback path checks it first, so a null listener drops both results and
     * errors without any failure.
     */
    public final ZjDspFeedAdProvider.FeedAdProviderListener listener;

    public ZjDspSize adSize;
    public boolean interactive = true;

    public FeedAdLoader(Activity activity, String slotId, ZjDspFeedAdProvider.FeedAdProviderListener listener) {
        super(activity, slotId, "Feed");
        this.listener = listener;
    }

    /**
     * 请求广告
     *
     * @param adCount 期望的广告数量
     */
    @Override
    public void requestAds(int adCount) {
        Map<String, Object> params = new HashMap<>();
        // The count is sent as given, with no range check in this method.
        params.put("ad_num", adCount);

        // 补偿自渲染期望图尺寸
        if (adSize != null) {
            // Only a positive dimension is sent, so width and height are added or left out
            // independently; for example, a size of 300 x 0 sends only image_width.
            if (adSize.getWidth() > 0) {
                try {
                    // The WeakReference may already be cleared; any throw from the conversion just
                    // leaves the key out instead of failing the request.
                    params.put("image_width", ImageSizeUtil.toDp(activityRef.get(), adSize.getWidth()));
                } catch (Throwable ignored) {
                }
            }
            if (adSize.getHeight() > 0) {
                try {
                    params.put("image_height", ImageSizeUtil.toDp(activityRef.get(), adSize.getHeight()));
                } catch (Throwable ignored) {
                }
            }
        }

        request(params);
    }

    @Override
    public void notifyError(ZjDspAdError error) {
        if (listener != null) {
            listener.onFeedAdLoadFailed(error);
        }
    }

    @Override
    public void setAdSize(ZjDspSize size) {
        this.adSize = size;
    }

    @Override
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void dispatchResults() {
        // A null or empty list reports NO_DATA and returns before anything is built.
        if (adList == null || adList.isEmpty()) {
            if (listener != null) {
                listener.onFeedAdLoadFailed(ErrorCode.NO_DATA);
            }
            return;
        }

        List<ZjDspFeedAd> ads = new ArrayList<>();
        for (AdData ad : adList) {
            try {
                // The interactive flag is copied onto each ad's config at dispatch time, so
                // calling setInteractive later does not change ads that were already delivered.
                ad.config.flag = interactive;
                FeedAdImpl feedAd = new FeedAdImpl(getActivity());
                feedAd.setAdData(ad);
                ads.add(feedAd);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (listener != null) {
            // If every ad failed to wrap, the caller gets EMPTY_LIST, which tells this case apart
            // from NO_DATA for an empty response.
            if (ads.isEmpty()) {
                listener.onFeedAdLoadFailed(ErrorCode.EMPTY_LIST);
            } else {
                listener.onFeedAdLoaded(ads);
            }
        }
    }

    // ======================================================
    // Feed Ad
    // ======================================================

    public static class FeedAdImpl extends ZjDspFeedAd {

        // 宿主 Activity 的弱引用
        public final WeakReference<Activity> activityRef;

        // 广告数据
        public AdData adData;

        // 视图渲染器
        public AdRenderer renderer;

        // 当前外部设置的广告交互的监听
        public ZjDspFeedAdListener adListener;

        // 本地竞价数据
        public int transPrice;
        public int losePrice;

        public FeedAdImpl(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Built fresh on each call from the current prices, which stay 0 until setBidEcpm runs;
         * losePrice goes out under the lose_ecpm key.
         */
        public final Map<String, Object> buildBidParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("trans_price", transPrice);
            params.put("lose_ecpm", losePrice);
            return params;
        }

        public final void setAdData(AdData adData) {
            this.adData = adData;
        }

        @Override
        public int getEcpm() {
            // adData is read without a check, so setAdData must have run before this is called.
            return adData.ecpm;
        }

        @Override
        public void reportAdExposureFailed(int reason, AdExposureFailedReason AdExposureFailedReason) {

        }

        @Override
        public void setBidEcpm(int transPrice, int losePrice) {
            this.transPrice = transPrice;
            this.losePrice = losePrice;
        }

        @Override
        public View getAdView() {
            // Stays null until render has created the renderer.
            return renderer != null ? renderer.getView() : null;
        }

        @Override
        public void setAdListener(ZjDspFeedAdListener listener) {
            this.adListener = listener;
        }

        @Override
        public void render() {
            // The renderer is created only once, with the adListener current at that moment; a
            // listener set later is used for the success callback below but is not passed to the
            // renderer.
            if (renderer == null) {
                renderer = new FeedAdRenderer(adData, activityRef, adListener, this);
            }

            // Extras and activity are pushed again on every render, so bid prices set between two
            // render calls reach the renderer.
            renderer.setExtras(buildBidParams());
            renderer.setActivity(activityRef.get());

            // Success is reported only when a listener is set and the renderer has produced a
            // view; nothing is reported otherwise.
            if (adListener != null && renderer.getView() != null) {
                adListener.onFeedAdRenderSucceed(this, renderer.getView());
            }
        }
    }
}
