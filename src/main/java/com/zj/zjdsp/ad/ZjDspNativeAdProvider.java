package com.zj.zjdsp.ad;

import android.app.Activity;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.provider.NativeAdLoader;

import java.util.List;

/** Loads self-rendered ads of a DSP slot. */
public class ZjDspNativeAdProvider {
    public interface NativeAdProviderListener {
        void onNativeAdLoaded(List<ZjDspNativeAd> ads);

        void onNativeAdLoadFailed(ZjDspAdError error);
    }

    private final NativeAdLoader loader;

    public ZjDspNativeAdProvider(Activity activity, String slotId, NativeAdProviderListener listener) {
        loader = new NativeAdLoader(activity, slotId, listener);
    }

    public void setAppId(String appId) {
        loader.appId = appId;
    }

    public void isDownloadConfirm(boolean confirm) {
        loader.downloadConfirm = confirm;
    }

    public void loadAd(int count) {
        loader.requestAds(count);
    }
}
