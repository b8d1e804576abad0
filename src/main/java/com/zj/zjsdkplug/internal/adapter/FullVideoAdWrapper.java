/*
 * Adapts a full-screen video ad to the plugin's load, show and bidding interfaces. The ad is
 * served either from a locally verified video file or from a ZjDspFullVideoAd. loadAd takes the
 * local path when a load URL is configured; otherwise it builds and configures the SDK ad and
 * waits for its cached callback. Both paths end in loadListener.onAdLoaded or onAdLoadError. The
 * loaded and shown flags from BaseAdAdapter feed getAdState, which showAd checks first, while bid
 * results and eCPM queries reach only the SDK ad.
 */
package com.zj.zjsdkplug.internal.adapter;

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
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.init.AdInitParams;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.video.AdFileVerifier;
import com.zj.zjsdkplug.internal.local.LocalVideoAd;
import com.zj.zjsdkplug.internal.settings.AdSettingsHolder;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

import java.lang.ref.WeakReference;

public class FullVideoAdWrapper extends BaseAdAdapter implements ZjDspRewardVideoAdListener, AdInterface {
  public final static String adTypeCode = "-319";
  public final boolean muted;
  public ZjDspFullVideoAd fullVideoAd;
  public LocalVideoAd cachedAd;
  /**
   * Held weakly so the wrapper does not keep a finished Activity alive, which is why every use
   * checks get() for null again.
   */
  public final WeakReference<Activity> activityRef;
  /**
   * Winning price stored by reportBidResult and returned by getBidEcpm; it stays 0 until a win is
   * reported.
   */
  public int bidEcpm;

  public FullVideoAdWrapper(Activity activity, AdLoadListener loadListener, AdCallback callback, String slotId, AdConfig config, AdInitParams adInitParams) {
    super(loadListener, callback, slotId, config);
    this.activityRef = new WeakReference<>(activity);
    this.muted = adInitParams.muted;
  }

  @Override
  public void loadAd() {
    // With no load listener no result could be delivered, so loading is skipped entirely.
    if (loadListener == null) return;
    if (activityRef.get() == null || activityRef.get().isFinishing()) {
      loadListener.onAdLoadError(config, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
      return;
    }
    // A non-empty local video URL selects the local path, which returns inside this branch and
    // never reaches the SDK setup below.
    final String lvUrl = getLoadUrl();
    if (StringUtils.isNotEmpty(lvUrl)) {
      try {
        Pair<Boolean, String> verify = AdFileVerifier.verify(0);
        // On success verify.second goes into the LocalVideoAd and the ad counts as loaded at once,
        // with no SDK callback. A failed check or any exception reports 992014.
        if (verify.first) {
          cachedAd = new LocalVideoAd(slotId, 1, verify.second, lvUrl, "");
          loaded = true;
          loadListener.onAdLoaded(config, this);
        } else {
          loadListener.onAdLoadError(config, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
        }
        return;
      } catch (Throwable e) {
        Logger.error(adTypeCode, "load ad error", e);
        loadListener.onAdLoadError(config, 992014, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
        return;
      }
    } else {
      try {
        // If the direct constructor throws, a reflective construction is tried. If that also
        // fails, the error goes through AdErrorHandler with code 992002 and loading stops.
        fullVideoAd = new ZjDspFullVideoAd(activityRef.get(), config.adId, this);
      } catch (Throwable ignored) {
        try {
          fullVideoAd = (ZjDspFullVideoAd) Class.forName("").getConstructor(Activity.class, ZjDspRewardVideoAdListener.class, String.class, String.class).newInstance(activityRef.get(), this, slotId, config.adId);
        } catch (Throwable t) {
          Logger.error(adTypeCode, "loadAd error", t);
          AdErrorHandler.handle(t, adTypeCode + "_", loadListener, config, 992002);
          return;
        }
      }
    }
    try {
      // The app id falls back in order: app_id, then pm_app_id, then the app id of platform 10 in
      // the shared settings. It is set on the ad only if one of them is non-empty.
      String appId = config.params.getString("app_id");
      if (TextUtils.isEmpty(appId)) appId = config.params.getString("pm_app_id");
      if (TextUtils.isEmpty(appId)) appId = AdSettingsHolder.ConfigCenter.getInstance().getSettings().getPlatform(10).appId;
      if (StringUtils.isNotEmpty(appId))
        try {
          fullVideoAd.setAppId(appId);
        } catch (Throwable ignore) {
        }
      // Option setup has its own catch so a failing setter does not abort the load. Example: with
      // shake_power absent the power is 15, so shaking is on with force 15, and shake_power 0
      // turns shaking off. falling defaults to 1, which keeps the falling view; enable_slide 0
      // enables sliding; download confirmation is on only when download_confirm is 1.
      try {
        int shakePower = config.params.getInt("shake_power", 15);
        fullVideoAd.isShakeable(shakePower != 0);
        fullVideoAd.setShakeRequireForce(shakePower);
        fullVideoAd.isDisableFallingView(config.params.getInt("falling", 1) == 0);
        fullVideoAd.isEnableSlideView(config.params.getInt("enable_slide", 0) == 0);
        fullVideoAd.isDownloadConfirm(config.params.getInt("download_confirm", 0) == 1);
      } catch (Throwable ignore) {
      }
      // Reset before each request so a reused wrapper is not treated as loaded or shown. loaded
      // becomes true again only in onRewardVideoAdVideoCached.
      loaded = false;
      shown = false;
      fullVideoAd.loadAd();
    } catch (Throwable t) {
      Logger.error(adTypeCode, "loadAd error", t);
      AdErrorHandler.handle(t, adTypeCode + "_", loadListener, config, 992002);
    }
  }

  @Override
  public int getBidEcpm() {
    return bidEcpm;
  }

  @Override
  public void reportBidResult(boolean isWin, int secEcpm, int winEcpm, int loseReason, int adnId) {
    // A win records winEcpm and passes both prices to the SDK ad. A loss is mapped by
    // getExposureFailure to a code and reason. With no SDK ad, as on the local path, nothing is
    // reported.
    try {
      if (fullVideoAd != null && isWin) {
        bidEcpm = winEcpm;
        fullVideoAd.setBidEcpm(secEcpm, winEcpm);
      } else if (fullVideoAd != null) {
        Pair<Integer, AdExposureFailedReason> reason = getExposureFailure(adnId, loseReason, secEcpm);
        fullVideoAd.reportAdExposureFailed(reason.first, reason.second);
      }
    } catch (Throwable throwable) {
      Logger.warn(adTypeCode, "", throwable);
    }
  }

  @Override
  public int queryEcpm() {
    // Returns -2 when there is no SDK ad or getEcpm throws.
    try {
      if (fullVideoAd != null) {
        return fullVideoAd.getEcpm();
      }
    } catch (Throwable throwable) {
      Logger.error(adTypeCode, "", throwable);
    }
    return -2;
  }

  @Override
  public String getAdId() {
    return config != null ? config.adId : "";
  }

  // 1: ready to show, 0: already shown, -1: not loaded
  public final int getAdState() {
    // A local ad reports 1 whatever the shown flag is. An SDK ad needs loaded set, and it is 0
    // once shown.
    if (cachedAd != null) {
      return 1;
    } else if (fullVideoAd == null || !loaded) {
      return -1;
    } else if (shown) {
      return 0;
    }
    return 1;
  }

  @Override
  public void showAd(Activity activity) {
    final int adState = getAdState();
    if (adState == 1) {
      // shown is set before showing, so a second showAd on an SDK ad hits state 0 and error
      // 993004. The Activity check guards only the local path, because the SDK ad's showAd takes
      // no Activity. Any failure is reported with code 993002.
      try {
        shown = true;
        if (cachedAd != null) {
          if (activity == null) activity = activityRef.get();
          if (activity == null || activity.isFinishing()) {
            if (callback != null)
              callback.onAdError(config, 992012, "Activity\u4e3a\u7a7a\u6216Finished");
            return;
          }
          cachedAd.setMuted(muted);
          cachedAd.setListener(this);
          cachedAd.show(activity);
        } else {
          fullVideoAd.showAd();
        }
      } catch (Throwable throwable) {
        Logger.error(adTypeCode, "showAd error", throwable);
        if (callback != null)
          AdErrorReporter.report(throwable, "", callback, config, 993002);
      }
    } else if (adState == 0) {
      if (callback == null) return;
      callback.onAdError(config, 993004, "\u5e7f\u544a\u5df2\u5c55\u793a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u8bf7\u6c42");
    } else {
      // State -1, meaning nothing loaded, yields 993003.
      if (callback == null) return;
      callback.onAdError(config, 993003, "");
    }
  }

  public final String getLoadUrl() {
    // lv_url_fix takes precedence over lv_url, and an empty result sends loadAd down the SDK path.
    String url = config.params.getString("lv_url_fix");
    if (TextUtils.isEmpty(url))
      url = config.params.getString("lv_url");
    return url;
  }

  @Override
  public void onRewardVideoAdLoaded(String s) {
  }

  @Override
  public void onRewardVideoAdVideoCached() {
    // Load success is signalled once the video is cached, not in onRewardVideoAdLoaded, which is
    // left empty.
    if (loadListener != null) {
      loaded = true;
      loadListener.onAdLoaded(config, this);
    }
  }

  @Override
  public void onRewardVideoAdShow() {
    if (callback != null) callback.onAdShow(config);
  }

  @Override
  public void onRewardVideoAdClick() {
    if (callback != null) callback.onAdClick(config);
  }

  @Override
  public void onRewardVideoAdClose() {
    // The reward is delivered on close, with null data, before onAdClose. onRewardVideoAdReward
    // does nothing, so closing is the only reward trigger here.
    if (callback != null) {
      callback.onReward(config, null);
      callback.onAdClose(config);
    }
  }

  @Override
  public void onRewardVideoAdVideoComplete() {
    if (callback != null) callback.onVideoComplete(config);
  }

  @Override
  public void onRewardVideoAdReward(String s) {
  }

  @Override
  public void onRewardVideoAdError(ZjDspAdError adError) {
    // Load-phase errors go to the load listener and show-phase errors to the callback. Both are
    // also reported to AdEventReporter as event 4.
    if (loadListener != null) loadListener.onAdLoadError(config, adError.getErrorCode(), adError.getErrorMsg());
    AdEventReporter.report(config, 4, adError.getErrorCode(), adError.getErrorMsg());
  }

  @Override
  public void onRewardVideoAdShowError(ZjDspAdError adError) {
    if (callback != null) callback.onAdError(config, adError.getErrorCode(), adError.getErrorMsg());
    AdEventReporter.report(config, 4, adError.getErrorCode(), adError.getErrorMsg());
  }
}
