/*
 * Loads native feed ads through BaiduNativeManager and wraps each returned NativeResponse as a
 * ZjNativeAdData for the common native-ad interface. loadAd builds the manager from the host
 * Activity and the config. The manager then calls back into this loader as its FeedAdListener:
 * onNativeLoad fills ads and notifies the AdLoadListener, while onNativeFail and onNoAd report
 * failure. The nested BaiduNativeAdData maps NativeResponse fields and download states onto the
 * adapter contract and binds views and the portrait video player. It also forwards exposure, click
 * and playback callbacks to the listeners the caller sets. getAds returns a list only after
 * onNativeLoad has received a non-empty list.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.IFeedPortraitListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the loader handed to AdLoadListener.onAdLoaded and as the feed listener passed to
 * loadFeedAd, so load results arrive on this same instance.
 */
public class BaiduNativeAdLoader extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>>, BaiduNativeManager.FeedAdListener {

    /**
     * Null until onNativeLoad receives a non-empty list, so getAds returns null before that.
     */
    public List<ZjNativeAdData> ads;
    /**
     * Held weakly so a pending request does not keep the Activity alive; loadAd checks it before
     * each use.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Only the value 0 has an effect in this loader: it limits the result to one ad, while any
     * other value keeps every ad the callback delivers.
     */
    public final int maxAdCount;
    /**
     * 百度渠道错误码，用作日志标签及错误前缀
     */
    public final static String ERROR_CODE_TAG = "-703";

    public BaiduNativeAdLoader(Activity activity, AdLoadListener listener, String posId, AdConfig config, int maxAdCount) {
        super(listener, posId, config);
        this.activityRef = new WeakReference<>(activity);
        this.maxAdCount = maxAdCount;
    }

    @Override
    public void loadAd() {
        // Without a listener nothing could receive the result, so no request is sent at all.
        if (listener == null) {
            return;
        }
        // A missing or finishing Activity fails at once with 992012 instead of creating the
        // manager.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onAdFailed(config, 992012, "Activity为空或Finished");
            return;
        }
        try {
            BaiduNativeManager manager = new BaiduNativeManager(activityRef.get(), config.appId);
            // setAppSid is called only when init_switch equals 1 and the app_sid setting passes
            // StringUtils.isValid.
            if (config.settings.getInt("init_switch") == 1) {
                String appSid = config.settings.getString("app_sid");
                if (StringUtils.isValid(appSid)) {
                    manager.setAppSid(appSid);
                }
            }
            // A true download-confirm setting selects policy 2 and a false one selects 3; the
            // value goes straight into downloadAppConfirmPolicy.
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(config.settings.isDownloadConfirm() ? 2 : 3)
                    .build();
            // Results come back later to onNativeLoad, onNativeFail or onNoAd on this instance.
            manager.loadFeedAd(requestParameters, this);
        } catch (Throwable e) {
            // Any Throwable from setup, Errors included, is logged under the channel tag and
            // passed to AdErrorHandler with the prefix "-703_" and code 992002.
            Logger.error(ERROR_CODE_TAG, "loadFeedAd error", e);
            AdErrorHandler.handle(e, ERROR_CODE_TAG + "_", listener, config, 992002);
        }
    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        if (listener == null) {
            return;
        }
        // A null or empty list falls through to the 992008 failure below.
        if (list != null && list.size() > 0) {
            // A new list is created on each callback and replaces any earlier result.
            ads = new LinkedList<>();
            for (NativeResponse ad : list) {
                // maxAdCount 为 0 时只取一条
                if (maxAdCount == 0 && ads.size() > 0) {
                    break;
                }
                // A response that throws while being wrapped is logged and skipped so the rest
                // still load. With maxAdCount 0 and three responses, the loop breaks on the second
                // pass and keeps one.
                try {
                    ads.add(new ZjNativeAdData(new BaiduNativeAdData(config, this.posId, ad)));
                } catch (Throwable e) {
                    Logger.error(ERROR_CODE_TAG, "unknown error", e);
                }
            }
            // Success is signalled by passing this loader itself, whose getAds then returns the
            // list.
            if (ads != null && !ads.isEmpty()) {
                listener.onAdLoaded(config, this);
                return;
            }
        }
        // Reached both for a null or empty channel list and when no response could be wrapped.
        listener.onAdFailed(config, 992008, "渠道返回为空");
    }

    @Override
    public void onNativeFail(int code, String msg) {
        // The channel code and message are passed on unchanged, then reported as event 4 through
        // AdEventReporter.
        if (listener != null) {
            listener.onAdFailed(config, code, msg);
            AdEventReporter.report(config, 4, code, msg);
        }
    }

    /**
     * Video download and landing-page callbacks required by FeedAdListener are ignored.
     */
    @Override
    public void onVideoDownloadSuccess() {
    }

    @Override
    public void onVideoDownloadFailed() {
    }

    @Override
    public void onLpClosed() {
    }


    /**
     * Handled exactly like onNativeFail: same listener call, same report.
     */
    @Override
    public void onNoAd(int code, String msg) {
        if (listener != null) {
            listener.onAdFailed(config, code, msg);
            AdEventReporter.report(config, 4, code, msg);
        }
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        return ads;
    }

    /**
     * Adapter over one NativeResponse. It is also the interaction listener given to
     * registerViewForInteraction and the portrait-video listener given to FeedPortraitVideoView,
     * so exposure, click and playback events all arrive here.
     */
    public static class BaiduNativeAdData extends AdDataAdapterBase implements ZjNativeAdDataAdapter, NativeResponse.AdInteractionListener, IFeedPortraitListener {

        /**
         * Copied from the config's download-confirm setting at construction. It decides which view
         * list receives clickViews in bindAdToView and is passed to the video view.
         */
        public final boolean useDownloadFrame;
        public final AdConfig adRequest;
        public final NativeResponse response;
        /**
         * Set by setNativeAdEventListener and may stay null, so every use is guarded.
         */
        public ZjNativeAdEventListener adEventListener;
        /**
         * Captured in bindMediaView; the play callbacks do nothing while it is null.
         */
        public ZjNativeAdMediaListener mediaListener;

        public BaiduNativeAdData(AdConfig adRequest, String posId, NativeResponse response) {
            super(posId, 7);
            this.adRequest = adRequest;
            this.response = response;
            this.useDownloadFrame = adRequest.settings.isDownloadConfirm();
        }

        @Override
        public boolean isAppAd() {
            // Only action type 2 counts as an app ad; this also picks the default CTA text.
            return response.getAdActionType() == 2;
        }

        @Override
        public int getAppStatus() {
            // Download status mapping: 0 to 100 gives 4, 101 gives 8, 102 gives 32, 103 gives 1,
            // 104 gives 16, and any other value, negatives included, gives 0. For example, status
            // 57 yields 4.
            int status = response.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                return 4;
            } else if (status == 101) {
                return 8;
            } else if (status == 102) {
                return 32;
            } else if (status == 103) {
                return 1;
            } else if (status == 104) {
                return 16;
            } else {
                return 0;
            }
        }

        @Override
        public int getProgress() {
            // A status from 0 to 100 is itself the progress, so 57 returns 57. Statuses 101 and
            // 103 report 100, and every other value reports 0.
            int status = response.getDownloadStatus();
            if (status >= 0 && status <= 100) {
                return status;
            } else if (status == 101 || status == 103) {
                return 100;
            } else {
                return 0;
            }
        }

        /**
         * Price, score, download count, ECPM and ECPM level are not read from the response and
         * return fixed 0 or null.
         */
        @Override
        public double getAppPrice() {
            return 0;
        }

        @Override
        public int getAppScore() {
            return 0;
        }

        @Override
        public long getDownloadCount() {
            return 0;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public String getECPMLevel() {
            return null;
        }

        @Override
        public List<String> getImgList() {
            // Returns the multi-picture URLs when any exist, otherwise a new empty list, so
            // callers never get null.
            if (response != null) {
                List<String> images = response.getMultiPicUrls();
                if (images != null && images.size() > 0) {
                    return images;
                }
            }
            return new ArrayList<>();
        }

        @Override
        public String getImgUrl() {
            // Null fields become empty strings here and in getTitle, getDesc and getIconUrl.
            String url = response.getImageUrl();
            return (url == null) ? "" : url;
        }

        @Override
        public String getCTAText() {
            String text = response.getActButtonString();
            // The channel's button text wins when non-null; otherwise the fallback text depends on
            // isAppAd.
            return text != null ? text : isAppAd() ? "立即下载" : "查看详情";
        }

        @Override
        public int getPictureWidth() {
            return response.getMainPicWidth();
        }

        @Override
        public int getPictureHeight() {
            return response.getMainPicHeight();
        }

        @Override
        public int getVideoDuration() {
            return response.getDuration();
        }

        @Override
        public String getTitle() {
            String title = response.getTitle();
            return (title == null) ? "" : title;
        }

        @Override
        public String getDesc() {
            String desc = response.getDesc();
            return (desc == null) ? "" : desc;
        }

        @Override
        public String getIconUrl() {
            String url = response.getIconUrl();
            return (url == null) ? "" : url;
        }

        @Override
        public int getAdLogoResId() {
            // The resource lookup is guarded so any Throwable yields -1 instead of propagating.
            try {
                return R.drawable.zj_sdk_logo_bd;
            } catch (Throwable ignore) {
                return -1;
            }
        }

        @Override
        public int getAdPatternType() {
            // Video maps to 2. Normal and HTML materials map to 3 when multi-picture URLs exist,
            // else to 1 when the icon URL is valid, else to 4. Any other material type gives 0.
            NativeResponse.MaterialType type = response.getMaterialType();
            switch (type) {
                case VIDEO:
                    return 2;
                case NORMAL:
                case HTML: {
                    if ((response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0)) {
                        return 3;
                    } else if (StringUtils.isValid(response.getIconUrl())) {
                        return 1;
                    } else {
                        return 4;
                    }
                }
                default:
                    return 0;
            }
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
            this.adEventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
            // The same clickViews list goes into one of the two list parameters and a new empty
            // list into the other. With useDownloadFrame true, clickViews is the second argument;
            // otherwise it is the third.
            List<View> downloadNullViews = new ArrayList<>();
            response.registerViewForInteraction(container, (useDownloadFrame ? clickViews : downloadNullViews), (!useDownloadFrame ? clickViews : downloadNullViews), this);
        }

        @Override
        public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
            // Stored even for non-video material, so it is replaced on every bind.
            this.mediaListener = mediaListener;
            // Only video material gets a player; for other types the media view is left untouched
            // and onZjVideoReady is never sent.
            if (response.getMaterialType() == NativeResponse.MaterialType.VIDEO) {
                FeedPortraitVideoView feedPortraitVideoView = new FeedPortraitVideoView(mediaView.getContext());
                mediaView.addView(feedPortraitVideoView);
                feedPortraitVideoView.setAdData(response);
                // Playback starts muted and right away on bind. onZjVideoReady is sent directly
                // after play() is called, not from a player callback.
                feedPortraitVideoView.setVideoMute(true);
                feedPortraitVideoView.setCanClickVideo(true);
                feedPortraitVideoView.showFeedVideoCover(response);
                feedPortraitVideoView.setUseDownloadFrame(useDownloadFrame);
                feedPortraitVideoView.setFeedPortraitListener(this);
                feedPortraitVideoView.play();
                if (mediaListener != null) {
                    mediaListener.onZjVideoReady();
                }
            }
        }

        /**
         * destroy and resume do no work for this channel.
         */
        @Override
        public void destroy() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void onADExposed() {
            // Exposure is reported through the base class before the caller's listener is
            // notified; onAdClick follows the same order for clicks.
            reportExposure(adRequest);
            if (adEventListener != null) {
                adEventListener.onZjAdShown();
            }
        }

        /**
         * Exposure failures, status changes, union clicks and pause-button clicks are not
         * forwarded.
         */
        @Override
        public void onADExposureFailed(int reason) {

        }

        @Override
        public void onAdClick() {
            reportClick(adRequest);
            if (adEventListener != null) {
                adEventListener.onZjAdClicked();
            }
        }

        @Override
        public void onADStatusChanged() {

        }

        @Override
        public void onAdUnionClick() {

        }

        @Override
        public void playCompletion() {
            if (mediaListener != null) {
                mediaListener.onZjVideoCompleted();
            }
        }

        /**
         * Player errors reach the caller as a ZjAdError with code 993009.
         */
        @Override
        public void playError() {
            if (mediaListener != null) {
                mediaListener.onZjVideoError(new ZjAdError(993009, "视频播放出错"));
            }
        }

        @Override
        public void playRenderingStart() {
            if (mediaListener != null) {
                mediaListener.onZjVideoStart();
            }
        }

        @Override
        public void playPause() {
            if (mediaListener != null) {
                mediaListener.onZjVideoPause();
            }
        }

        @Override
        public void playResume() {
            if (mediaListener != null) {
                mediaListener.onZjVideoResume();
            }
        }

        @Override
        public void pauseBtnClick() {

        }
    }
}
