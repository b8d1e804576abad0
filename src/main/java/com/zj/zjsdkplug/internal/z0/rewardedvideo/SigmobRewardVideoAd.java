/*
 * Adapts a Sigmob rewarded video ad to the rewarded-ad flow and to bidding. loadAd builds a
 * WindRewardVideoAd for the slot and the current user, optionally with an extra value. It
 * registers a SigmobRewardVideoListener that reports the load result to the loader's callback at
 * most once. Bid outcomes and eCPM reads act on that SDK object until createWrapper moves it into
 * a SigmobRewardVideoHolder and points the listener at the holder. From then on, reward, playback,
 * click, error and close events drive the wrapper, and bid calls on the loader do nothing.
 */
package com.zj.zjsdkplug.internal.z0.rewardedvideo;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.BiddingAd;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.loss.LossReasons;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Sigmob-激励视屏
 * 212
 */
public class SigmobRewardVideoAd extends AbstractRewardAd implements BiddingAd<ZJRewardedAd> {

    public static final String TAG = "--212";

    /**
     * Set by loadAd and cleared when the holder takes it over; while it is null, notifyBidResult
     * does nothing, getSdkEcpm returns 0 and isAdReady returns false.
     */
    public WindRewardVideoAd sigmobAd;
    /**
     * Kept so that createWrapper can point the listener at the holder; a load error clears it.
     */
    public SigmobRewardVideoListener listener;

    public SigmobRewardVideoAd(AdCallback<ZJRewardedAd> callback, String unionPosId, SlotConfig slot, RequestConfig config) {
        super(callback, unionPosId, slot, config);
    }

    @Override
    public ZJRewardedAd createWrapper() {
        return new SigmobRewardVideoHolder(this);
    }

    @Override
    public void loadAd() {
        // Without a callback there is nowhere to report the result, so no request is made.
        if (callback == null) {
            return;
        }
        Map<String, Object> tempOption = null;
        try {
            // The extra value is sent only when extras are enabled and extraLevel is above 1. With
            // extraLevel 1, for example, the options stay null.
            if (config.extraEnabled && config.extraLevel > 1) {
                tempOption = new HashMap<>();
                tempOption.put("extra", config.extra);
            }

            // The request carries the slot's posId and the config's userId.
            WindRewardAdRequest windRewardInfo = new WindRewardAdRequest(slot.posId, config.userId, tempOption);
            windRewardInfo.setEnableKeepOn(true);
            sigmobAd = new WindRewardVideoAd(windRewardInfo);
            listener = new SigmobRewardVideoListener(this);
            sigmobAd.setWindRewardVideoAdListener(listener);
            sigmobAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            // Any failure while building or starting the request becomes a load failure named
            // after the exception's simple class name.
            callback.onAdLoadFailed(this, 992002, TAG + "_" + e.getClass().getSimpleName());
        }
    }

    @Override
    public int getBidEcpm() {
        return bidEcpm;
    }

    /**
     * Stays 0 until a won auction stores the real eCPM.
     */
    public int bidEcpm;

    @Override
    public void notifyBidResult(boolean win, int hECPM, int reallECPM, int otherECPM, int lossReason) {
        if (sigmobAd == null) {
            return;
        }
        try {
            // On a win, the auction price and the floor go to the SDK before setBidEcpm records
            // the real eCPM. On a loss, LossReasons builds the loss info from the reason code and
            // the competing eCPM.
            if (win) {
                this.bidEcpm = reallECPM;
                //汇价知悉胜利
                HashMap<String, Object> map = new HashMap<>();
                map.put("AUCTION_PRICE", String.valueOf(hECPM));//竞胜价
                // The highest losing price is the real eCPM minus 10, floored at 0: 300 gives 290,
                // and 4 gives 0.
                map.put("HIGHEST_LOSS_PRICE", Math.max(reallECPM - 10, 0));//最高失败价
                sigmobAd.sendWinNotificationWithInfo(map);
                sigmobAd.setBidEcpm(reallECPM);
            } else {
                //汇价宣布失败
                sigmobAd.sendLossNotificationWithInfo(LossReasons.buildLossInfo(lossReason, otherECPM));
            }
        } catch (Throwable e) {
            Logger.warn(TAG, "setBidEcpm error", e);
        }
    }

    @Override
    public int getSdkEcpm() {
        try {
            // The SDK gives eCPM as a string. "80" parses to 80, while null or "8.5" throws and
            // ends in 0.
            return sigmobAd == null ? 0 : Integer.parseInt(sigmobAd.getEcpm());
        } catch (Throwable e) {
            Logger.error(TAG, "hECPM error", e);
        }
        return 0;
    }

    @Override
    public boolean isAdReady() {
        return sigmobAd != null && sigmobAd.isReady();
    }

    public static class SigmobRewardVideoListener implements WindRewardVideoAdListener {

        /**
         * Loader that receives the load result. It is cleared once that result is delivered or a
         * holder takes over, so late load callbacks are ignored.
         */
        public SigmobRewardVideoAd owner;
        public SigmobRewardVideoHolder holder;

        public SigmobRewardVideoListener(SigmobRewardVideoAd owner) {
            this.owner = owner;
        }

        public final void setHolder(SigmobRewardVideoHolder holder) {
            this.holder = holder;
            // Clearing the owner makes load callbacks no-ops once the ad is wrapped.
            this.owner = null;
        }

        @Override
        public void onRewardAdLoadError(WindAdError windAdError, String s) {
            if (owner == null) {
                return;
            }
            owner.callback.onAdLoadFailed(owner, windAdError.getErrorCode(), windAdError.getMessage());
            // Load errors also go to AdEventReporter with event code 4.
            AdEventReporter.report(owner.slot, 4, windAdError.getErrorCode(), windAdError.getMessage());
            // After this, createWrapper must not be called, because the holder constructor
            // dereferences the loader's listener.
            owner.listener = null;
            owner = null;
        }

        @Override
        public void onRewardAdPreLoadSuccess(String s) {

        }

        @Override
        public void onRewardAdPreLoadFail(String s) {

        }

        @Override
        public void onRewardAdLoadSuccess(String s) {
            if (owner == null) {
                return;
            }
            // Success is delivered once; the owner is then dropped.
            owner.callback.onAdLoaded(owner);
            owner = null;
        }

        @Override
        public void onRewardAdRewarded(WindRewardInfo windRewardInfo, String s) {
            if (holder != null) {
                try {
                    // Dismiss is reported only when the SDK marks the reward as granted. An
                    // exception while checking is logged, and nothing is reported.
                    if (windRewardInfo.isReward()) {
                        holder.reportDismiss();
                    }
                } catch (Throwable e) {
                    Logger.error(TAG, "isReward error", e);
                }
            }
        }

        @Override
        public void onRewardAdPlayStart(String s) {
            if (holder != null) {
                holder.reportShow();
            }
        }

        @Override
        public void onRewardAdPlayEnd(String s) {
            if (holder != null) {
                holder.onVideoComplete();
            }
        }

        @Override
        public void onRewardAdPlayError(WindAdError windAdError, String s) {
            if (holder != null) {
                holder.reportError(windAdError.getErrorCode(), windAdError.getMessage());
            }
        }

        @Override
        public void onRewardAdClicked(String s) {
            if (holder != null) {
                holder.reportClick();
            }
        }

        @Override
        public void onRewardAdClosed(String s) {
            if (holder != null) {
                // Close reports only the close event, then destroys the SDK ad. Dismiss comes only
                // from the reward callback, and the holder reference stays set.
                holder.reportClose();
                if (holder.rewardVideoAd != null) {
                    try {
                        holder.rewardVideoAd.destroy();
                    } catch (Throwable e) {
                        Logger.error(TAG, "destroy error", e);
                    }
                    holder.rewardVideoAd = null;
                }
            }
        }

    }

    public static class SigmobRewardVideoHolder extends AdWrapper {

        public WindRewardVideoAd rewardVideoAd;

        public SigmobRewardVideoHolder(SigmobRewardVideoAd ad) {
            super(ad);
            // Moves ownership of the SDK ad from the loader to the holder. This requires a
            // successful loadAd, so that the listener is still set.
            rewardVideoAd = ad.sigmobAd;
            ad.sigmobAd = null;
            ad.listener.setHolder(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The activity argument is not passed on; the SDK's show is called with null.
                rewardVideoAd.show(null);
            } catch (Throwable e) {
                Logger.error(TAG, "show error", e);
                onAdFailed(993002, TAG + "_" + e.getClass().getSimpleName());
            }
        }

        public final void reportError(int code, String message) {
            // A playback error is reported both as a show error and as an ad failure.
            reportShowError(code, message);
            onAdFailed(code, message);
        }

        public final void reportClick() {
            onAdClick();
        }

        public final void reportClose() {
            onAdClose();
        }

        public final void reportDismiss() {
            dismiss();
        }

        @Override
        public boolean isValid() {
            // Valid only while the holder still owns the SDK ad, that is before close, and the SDK
            // reports it ready.
            return rewardVideoAd != null && rewardVideoAd.isReady();
        }

        public final void reportShow() {
            onAdShow();
        }

        public final void onVideoComplete() {
            complete();
        }

    }

}
