/*
 * Adapts a Sigmob interstitial ad to the rewarded-ad flow and to bidding. loadAd builds a
 * WindInterstitialAd and attaches a SigmobInterstitialListener, which reports the load result to
 * the loader's callback at most once. Bid results and eCPM reads act on that same SDK object.
 * createWrapper then moves the SDK object into a SigmobInterstitialHolder and points the listener
 * at the holder, so play, click, error and close events drive the wrapper. Bid calls therefore
 * have to come before createWrapper, because afterwards the loader no longer holds the SDK object.
 */
package com.zj.zjsdkplug.internal.z0.rewardedvideo;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.bidding.BiddingAd;
import com.zj.zjsdkplug.internal.callback.AdCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.loss.LossReasons;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.request.RequestConfig;
import com.zj.zjsdkplug.internal.slot.SlotConfig;

import java.util.HashMap;

/**
 * Sigmob-激励插屏
 * 213
 */
public class SigmobInterstitialRewardAd extends AbstractRewardAd implements BiddingAd<ZJRewardedAd> {

    public static final String TAG = "--213";

    /**
     * Set by loadAd and cleared when the holder takes it over; while it is null, notifyBidResult
     * does nothing, getSdkEcpm returns 0 and isAdReady returns false.
     */
    public WindInterstitialAd sigmobAd;
    /**
     * Kept so that createWrapper can point the listener at the holder; a load error clears it.
     */
    public SigmobInterstitialListener listener;

    public SigmobInterstitialRewardAd(AdCallback<ZJRewardedAd> callback, String unionPosId, SlotConfig slot, RequestConfig config) {
        super(callback, unionPosId, slot, config);
    }

    @Override
    public ZJRewardedAd createWrapper() {
        return new SigmobInterstitialHolder(this);
    }

    @Override
    public void loadAd() {
        // Without a callback there is nowhere to report the result, so no request is made.
        if (callback == null) {
            return;
        }
        try {
            // The request carries only the slot's posId, with an empty user id and no options map.
            WindInterstitialAdRequest adRequest = new WindInterstitialAdRequest(slot.posId, "", null);
            adRequest.setEnableKeepOn(true);
            sigmobAd = new WindInterstitialAd(adRequest);
            listener = new SigmobInterstitialListener(this);
            sigmobAd.setWindInterstitialAdListener(listener);
            sigmobAd.loadAd();
        } catch (Throwable e) {
            Logger.error(TAG, "loadAd error", e);
            // Any failure while building or starting the request is reported as a load failure
            // whose message ends with the exception's simple class name.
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
            // On a win, the auction price and the floor are sent to the SDK before setBidEcpm
            // records the real eCPM. On a loss, LossReasons turns the reason code and the
            // competing eCPM into the SDK's loss info.
            if (win) {
                this.bidEcpm = reallECPM;
                //汇价知悉胜利
                HashMap<String, Object> map = new HashMap<>();
                map.put("AUCTION_PRICE", String.valueOf(hECPM));//竞胜价
                // The highest losing price is the real eCPM minus 10, floored at 0: a real eCPM of
                // 500 gives 490, and 6 gives 0.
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
            // The SDK gives eCPM as a string. "120" parses to 120, while null or a non-integer
            // such as "12.5" throws and ends in 0.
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

    public static class SigmobInterstitialListener implements WindInterstitialAdListener {

        /**
         * Loader that receives the load result. It is cleared once the result is delivered or a
         * holder takes over, so each load is reported at most once.
         */
        public SigmobInterstitialRewardAd owner;
        /**
         * Set by setHolder; receives playback events until the ad closes.
         */
        public SigmobInterstitialHolder holder;

        public SigmobInterstitialListener(SigmobInterstitialRewardAd owner) {
            this.owner = owner;
        }

        public final void setHolder(SigmobInterstitialHolder holder) {
            this.holder = holder;
            // Clearing the owner makes any late load callback a no-op once the ad is wrapped.
            this.owner = null;
        }

        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            if (owner == null) {
                return;
            }
            owner.callback.onAdLoaded(owner);
            owner = null;
        }

        @Override
        public void onInterstitialAdPreLoadSuccess(String s) {
        }

        @Override
        public void onInterstitialAdPreLoadFail(String s) {
        }

        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
            if (owner == null) {
                return;
            }
            owner.callback.onAdLoadFailed(owner, windAdError.getErrorCode(), windAdError.getMessage());
            // Besides the callback, load errors are also sent to AdEventReporter with event code
            // 4.
            AdEventReporter.report(owner.slot, 4, windAdError.getErrorCode(), windAdError.getMessage());
            // After this, createWrapper must not be called, because the holder constructor
            // dereferences the loader's listener.
            owner.listener = null;
            owner = null;
        }

        @Override
        public void onInterstitialAdPlayStart(String s) {
            if (holder != null) {
                holder.reportShow();
            }
        }

        @Override
        public void onInterstitialAdPlayEnd(String s) {
            if (holder != null) {
                holder.onVideoComplete();
            }
        }

        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
            if (holder != null) {
                holder.reportError(windAdError.getErrorCode(), windAdError.getMessage());
            }
        }

        @Override
        public void onInterstitialAdClicked(String s) {
            if (holder != null) {
                holder.reportClick();
            }
        }

        @Override
        public void onInterstitialAdClosed(String s) {
            if (holder != null) {
                // Close reports dismiss first and then close, then destroys the SDK ad and drops
                // the holder, so any later playback event is ignored.
                holder.reportDismiss();
                holder.reportClose();
                if (holder.sigmobAd != null) {
                    try {
                        holder.sigmobAd.destroy();
                    } catch (Throwable e) {
                        Logger.error(TAG, "destroy error", e);
                    }
                    holder.sigmobAd = null;
                }
            }
            holder = null;
        }

    }

    public static class SigmobInterstitialHolder extends AdWrapper {

        public WindInterstitialAd sigmobAd;

        public SigmobInterstitialHolder(SigmobInterstitialRewardAd ad) {
            super(ad);
            // Moves ownership of the SDK ad from the loader to the holder. This requires a
            // successful loadAd, so that the listener is still set.
            sigmobAd = ad.sigmobAd;
            ad.sigmobAd = null;
            ad.listener.setHolder(this);
        }

        @Override
        public void show(@NonNull Activity activity) {
            try {
                // The activity argument is not passed on; the SDK's show is called with null.
                sigmobAd.show(null);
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
            return sigmobAd != null && sigmobAd.isReady();
        }

        public final void reportShow() {
            onAdShow();
        }

        public final void onVideoComplete() {
            complete();
        }

    }

}
