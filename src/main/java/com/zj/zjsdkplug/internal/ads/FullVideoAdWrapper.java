/*
 * Wraps the DSP full-screen video ad behind AdInterface so the bidding and loading layer can drive
 * it. DSP listener events go to an AdLoadListener while loading and to an AdCallback while
 * showing. loadAd picks one of two sources: with a configured video url it verifies a file, builds
 * a UrlVideoAd and reports the ad loaded at once. Otherwise it creates and configures a
 * ZjDspFullVideoAd and waits for its cached callback. The ready flag is set by either load path
 * and cleared after a show; it feeds getState, which show uses to choose between playing and
 * reporting an error.
 */
package com.zj.zjsdkplug.internal.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.zj.zjdsp.ad.ZjDspFullVideoAd;
import com.zj.zjdsp.ad.ZjDspRewardVideoAdListener;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdkplug.internal.bidding.AdInterface;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.error.AdErrorReporter;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.reward.RewardInfo;
import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.video.AdFileVerifier;
import com.zj.zjsdkplug.internal.video.UrlVideoAd;

import java.lang.ref.WeakReference;

public class FullVideoAdWrapper extends BaseAd implements ZjDspRewardVideoAdListener, AdInterface {
    public static final String TAG = "-217";
    /**
     * Held weakly so this wrapper does not keep the Activity alive; loadAd and showAd read it each
     * time and may find it cleared.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Set only by the url load path; once non-null, getState reports 1 and show plays it instead
     * of the DSP ad.
     */
    public UrlVideoAd urlVideoAd;
    /**
     * Created by the DSP load path and left null on the url path, so bidding and ecpm calls have
     * no effect after a url load.
     */
    public ZjDspFullVideoAd fullVideoAd;
    /**
     * Written only when a bid is won; it stays 0 until then.
     */
    public int bidEcpm;

    public FullVideoAdWrapper(Activity activity, AdLoadListener adLoadListener, AdCallback adCallback, String posId, AdConfig adConfig, RewardInfo rewardInfo) {
        super(adLoadListener, adCallback, posId, adConfig, rewardInfo);
        this.activityRef = new WeakReference<>(activity);
        // This type value reaches the host inside the extras map passed with onAdReward.
        this.extras.put("type", 1);
    }

    @Override
    public int getBidEcpm() {
        return this.bidEcpm;
    }

    @Override
    public void updateBidResult(boolean win, int price, int ecpm, int lossReason, int adnType) {
        try {
            ZjDspFullVideoAd zjDspFullVideoAd = this.fullVideoAd;
            if (zjDspFullVideoAd != null && win) {
                this.bidEcpm = ecpm;
                zjDspFullVideoAd.setBidEcpm(price, ecpm);
            } else if (zjDspFullVideoAd != null) {
                Pair<Integer, AdExposureFailedReason> bidFailure = getBidFailure(adnType, lossReason, price);
                this.fullVideoAd.reportAdExposureFailed(bidFailure.first.intValue(), bidFailure.second);
            }
        } catch (Throwable th) {
            Logger.warn(TAG, "", th);
        }
    }

    @Override
    public int getEcpm() {
        try {
            ZjDspFullVideoAd zjDspFullVideoAd = this.fullVideoAd;
            if (zjDspFullVideoAd != null) {
                return zjDspFullVideoAd.getEcpm();
            }
            return -2;
        } catch (Throwable th) {
            Logger.error(TAG, "", th);
            return -2;
        }
    }

    @Override
    public void show(Activity activity) {
        int state = getState();
        if (state == 1) {
            try {
                AdCallback adCallback = this.adCallback;
                if (adCallback != null) {
                    adCallback.onAdShowStart(this.adConfig);
                }
                UrlVideoAd player = this.urlVideoAd;
                if (player != null) {
                    // The url player gets this wrapper as listener, so its events arrive through
                    // the same callback methods as the DSP ad's.
                    player.setVolumeOn(this.rewardInfo.volumeOn);
                    this.urlVideoAd.setListener(this);
                    this.urlVideoAd.show(activity);
                } else {
                    this.fullVideoAd.showAd();
                }
                // Clearing ready makes getState return -1 for the DSP ad afterwards, so a second
                // show reports 993003 until loadAd runs again.
                this.ready = false;
                return;
            } catch (Throwable th) {
                Logger.error(TAG, "showAd error", th);
                AdCallback adCallback2 = this.adCallback;
                if (adCallback2 != null) {
                    // Show failures reach the callback with 993002; without a callback they are
                    // only logged.
                    AdErrorReporter.report(th, "", adCallback2, this.adConfig, 993002);
                    return;
                }
                return;
            }
        }
        if (state == 0) {
            AdCallback adCallback3 = this.adCallback;
            if (adCallback3 == null) {
                return;
            }
            adCallback3.onAdError(this.adConfig, 993004, "\u5e7f\u544a\u5df2\u5c55\u793a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
            return;
        }
        AdCallback adCallback4 = this.adCallback;
        if (adCallback4 == null) {
            return;
        }
        adCallback4.onAdError(this.adConfig, 993003, "");
    }

    @Override
    public String getAdId() {
        AdConfig adConfig = this.adConfig;
        return adConfig != null ? adConfig.adId : "";
    }

    @Override
    public int getState() {
        if (this.urlVideoAd != null) {
            return 1;
        }
        if (this.fullVideoAd == null || !this.ready) {
            return -1;
        }
        try {
            if (this.fullVideoAd.isValid()) {
                return 1;
            }
            return 0;
        } catch (Throwable ignored) {
            return 1;
        }
    }

    @Override
    public void loadAd() {
        this.ready = false;
        if (this.adLoadListener == null) {
            return;
        }
        if (this.activityRef.get() == null || this.activityRef.get().isFinishing()) {
            this.adLoadListener.onAdLoadFailed(this.adConfig, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
        }
        String loadUrl = getLoadUrl();
        // With a video url configured, the ad is served by UrlVideoAd instead of the DSP SDK
        if (StringUtils.isNotEmpty(loadUrl)) {
            try {
                // A failed verification and any exception both end in onAdLoadFailed with 992014,
                // and no player is kept.
                Pair<Boolean, String> verifyResult = AdFileVerifier.verify(0);
                if (verifyResult.first.booleanValue()) {
                    this.urlVideoAd = new UrlVideoAd(this.posId, 0, verifyResult.second, loadUrl, this.adConfig.params.getString(""));
                    // Unlike the DSP path, success here is reported synchronously, inside this
                    // call.
                    this.ready = true;
                    this.adLoadListener.onAdLoaded(this.adConfig, this);
                    return;
                }
                this.adLoadListener.onAdLoadFailed(this.adConfig, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
                return;
            } catch (Throwable th) {
                Logger.error(TAG, "load ad error", th);
                this.adLoadListener.onAdLoadFailed(this.adConfig, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
                return;
            }
        }
        try {
            try {
                // This wrapper is passed as listener, so SDK load and play events arrive in the
                // onRewardVideoAd methods below.
                this.fullVideoAd = new ZjDspFullVideoAd(this.activityRef.get(), this.adConfig.adId, this);
            } catch (Throwable ignored) {
                // Fall back to a constructor looked up by reflection
                this.fullVideoAd = (ZjDspFullVideoAd) Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(this.activityRef.get(), this, this.posId, this.adConfig.adId);
            }
            // App id lookup order is app_id, then pm_app_id, then platform entry 10 of the SDK
            // config. setAppId runs only when one of them is nonempty, and a failure there is
            // ignored.
            String appId = this.adConfig.params.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = this.adConfig.params.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = AdSettingsHolder.ConfigCenter.getInstance().getSdkConfig().getPlatform(10).appId;
            }
            if (StringUtils.isNotEmpty(appId)) {
                try {
                    this.fullVideoAd.setAppId(appId);
                } catch (Throwable ignored) {
                }
            }
            // Each optional setter has its own try, so a failing setter does not stop the load.
            try {
                this.fullVideoAd.setVolumeOn(this.rewardInfo.volumeOn);
            } catch (Throwable ignored) {
            }
            try {
                // With the keys absent, shake_power 15 makes the ad shakeable with force 15,
                // falling 1 gives isDisableFallingView(false), and download_confirm 0 gives
                // isDownloadConfirm(false). A shake_power of 0 turns shaking off. A throw skips
                // the rest of this block but not loadAd.
                int shakePower = this.adConfig.params.getInt("shake_power", 15);
                this.fullVideoAd.isShakeable(shakePower != 0);
                this.fullVideoAd.setShakeRequireForce(shakePower);
                this.fullVideoAd.isDisableFallingView(this.adConfig.params.getInt("falling", 1) == 0);
                this.fullVideoAd.isEnableSlideView(this.adConfig.params.getInt("enable_slide", 0) == 0);
                this.fullVideoAd.isDownloadConfirm(this.adConfig.params.getInt("download_confirm", 0) == 1);
            } catch (Throwable ignored) {
            }
            // Success is not reported here; it comes later through onRewardVideoAdVideoCached, and
            // failure through onRewardVideoAdError.
            this.fullVideoAd.loadAd();
        } catch (Throwable th) {
            Logger.error(TAG, "loadAd error", th);
            // Exceptions from construction, app id lookup or loadAd go to AdErrorHandler with this
            // prefix and 992002.
            AdErrorHandler.handle(th, "-217_", this.adLoadListener, this.adConfig, 992002);
        }
    }

    @Override
    public void showAd() {
        // Uses the stored Activity, which may have been cleared since loading.
        show(this.activityRef.get());
    }

    /**
     * Prefers lv_url_fix and falls back to lv_url. For example, an empty lv_url_fix with lv_url
     * set returns lv_url. An empty result sends loadAd down the DSP path.
     */
    public final String getLoadUrl() {
        String url = this.adConfig.params.getString("lv_url_fix");
        return TextUtils.isEmpty(url) ? this.adConfig.params.getString("lv_url") : url;
    }

    @Override
    public void onRewardVideoAdLoaded(String adId) {
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        AdLoadListener adLoadListener = this.adLoadListener;
        if (adLoadListener != null) {
            this.ready = true;
            adLoadListener.onAdLoaded(this.adConfig, this);
        }
    }

    @Override
    public void onRewardVideoAdShow() {
        AdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdShow(this.adConfig);
        }
    }

    @Override
    public void onRewardVideoAdShowError(ZjDspAdError zjDspAdError) {
        AdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdError(this.adConfig, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        AdEventReporter.report(this.adConfig, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdReward(String adId) {
    }

    // A full-screen video reports its reward when it is closed
    @Override
    public void onRewardVideoAdClose() {
        AdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdReward(this.adConfig, this.extras);
            this.adCallback.onAdClose(this.adConfig);
        }
    }

    @Override
    public void onRewardVideoAdError(ZjDspAdError zjDspAdError) {
        AdLoadListener adLoadListener = this.adLoadListener;
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(this.adConfig, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
        }
        AdEventReporter.report(this.adConfig, 4, zjDspAdError.getErrorCode(), zjDspAdError.getErrorMsg());
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        AdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdVideoComplete(this.adConfig);
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        AdCallback adCallback = this.adCallback;
        if (adCallback != null) {
            adCallback.onAdClick(this.adConfig);
        }
    }
}
