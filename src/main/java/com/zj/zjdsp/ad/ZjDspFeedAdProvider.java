package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.ad.assist.ZjDspSize;
import com.zj.zjdsp.internal.provider.FeedAdLoader;

import java.util.List;

/** Loads feed ads of a DSP slot. */
public class ZjDspFeedAdProvider {
    public interface FeedAdProviderListener {
        void onFeedAdLoaded(List<ZjDspFeedAd> ads);

        void onFeedAdLoadFailed(ZjDspAdError error);
    }

    private final FeedAdLoader loader;

    public ZjDspFeedAdProvider(Activity activity, String slotId, FeedAdProviderListener listener) {
        loader = new FeedAdLoader(activity, slotId, listener);
    }

    public void setAppId(String appId) {
        loader.appId = appId;
    }

    public void setAdSize(ZjDspSize size) {
        loader.setAdSize(size);
    }

    public void isDownloadConfirm(boolean confirm) {
        loader.downloadConfirm = confirm;
    }

    public void loadAd(int count) {
        loader.requestAds(count);
    }
}
