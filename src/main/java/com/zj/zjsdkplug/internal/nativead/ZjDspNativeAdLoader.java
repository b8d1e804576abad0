/*
 * Loads native ads from a ZjDspNativeAdProvider and wraps each ZjDspNativeAd as a ZjNativeAdData
 * for the common native-ad interface. loadAd builds the provider, falling back to a reflective
 * constructor. It then resolves an app id from several settings sources, applies the
 * download-confirm flag and requests at most three ads. The provider answers through
 * onNativeAdLoaded or onNativeAdLoadFailed on this loader. The nested ZjDspNativeAdData supplies
 * title, description, image and logo from the ad and fixed values for the rest; it forwards show,
 * click and error events once bindAdToView registers it as the ad's listener.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zj.zjdsp.ad.ZjDspNativeAd;
import com.zj.zjdsp.ad.ZjDspNativeAdListener;
import com.zj.zjdsp.ad.ZjDspNativeAdProvider;
import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.format.ErrorFormatter;
import com.zj.zjsdkplug.internal.appconfig.center.ConfigCenter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.util.ErrorMessages;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Serves both as the loader reported to AdLoadListener and as the provider's listener, so results
 * land on this instance.
 */
public class ZjDspNativeAdLoader extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>>, ZjDspNativeAdProvider.NativeAdProviderListener {

    /**
     * Null until onNativeAdLoaded receives a non-empty list.
     */
    public List<ZjNativeAdData> ads;
    public final WeakReference<Activity> activityRef;
    /**
     * Used twice: it sizes the request in loadAd, and when it is 0 only the first delivered ad is
     * kept.
     */
    public final int maxAdCount;
    /**
     * ZjDSP渠道错误码，用作日志标签及错误前缀
     */
    public final static String ERROR_CODE_TAG = "-704";

    public ZjDspNativeAdLoader(Activity activity, AdLoadListener listener, String posId, AdConfig config, int maxAdCount) {
        super(listener, posId, config);
        this.activityRef = new WeakReference<>(activity);
        this.maxAdCount = maxAdCount;
    }

    @Override
    public void loadAd() {
        // With no listener to receive a result, no provider is created.
        if (listener == null) {
            return;
        }
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            listener.onAdFailed(config, 992012, "Activity为空或Finished");
            return;
        }
        // A value of 0 requests one ad and other values are capped at 3: maxAdCount 5 asks for 3
        // and 2 asks for 2.
        int currentMaxCount = (maxAdCount == 0) ? 1 : Math.min(maxAdCount, 3);
        ZjDspNativeAdProvider provider;
        try {
            // The provider receives config.appId here; the setAppId call below may replace it.
            provider = new ZjDspNativeAdProvider(activityRef.get(), config.appId, this);
        } catch (Throwable e) {
            // 三参数构造不可用时，反射调用带广告位 ID 的四参数构造
            try {
                Class<?> clazz = Class.forName("com.zj.zjdsp.ad.ZjDspNativeAdProvider");
                // The reflective constructor takes the position id before the app id.
                Constructor<?> constructor = clazz.getConstructor(Activity.class, String.class, String.class, ZjDspNativeAdProvider.NativeAdProviderListener.class);
                provider = (ZjDspNativeAdProvider) constructor.newInstance(activityRef.get(), posId, config.appId, this);
            } catch (Throwable throwable) {
                // If neither constructor works, the error is logged and passed to AdErrorHandler
                // and no request is made.
                Logger.error(ERROR_CODE_TAG, "loadAd error", throwable);
                AdErrorHandler.handle(throwable, ERROR_CODE_TAG + "_", listener, config, 992002);
                return;
            }
        }
        try {
            // App id lookup order: the app_id setting, then pm_app_id, then adAppId of channel
            // config 10 from ConfigCenter. setAppId runs only when the result passes
            // StringUtils.isValid.
            String appId = config.settings.getString("app_id");
            if (TextUtils.isEmpty(appId)) {
                appId = config.settings.getString("pm_app_id");
            }
            if (TextUtils.isEmpty(appId)) {
                appId = ConfigCenter.getInstance().getAppSettings().getChannelConfig(10).adAppId;
            }
            if (StringUtils.isValid(appId)) {
                // Each optional provider call swallows its own Throwable, so a missing or failing
                // setter never stops the request.
                try {
                    provider.setAppId(appId);
                } catch (Throwable ignore) {
                }
            }
            try {
                // The default is 0, so the flag is true only when download_confirm is exactly 1.
                boolean downloadConfirm = config.settings.getInt("download_confirm", 0) == 1;
                provider.isDownloadConfirm(downloadConfirm);
            } catch (Throwable ignore) {
            }
            // Results arrive later in onNativeAdLoaded or onNativeAdLoadFailed.
            provider.loadAd(currentMaxCount);
        } catch (Throwable e) {
            // Failures while configuring or requesting are logged and sent to AdErrorHandler with
            // the prefix "-704_" and code 992002.
            Logger.error(ERROR_CODE_TAG, "loadAd error", e);
            AdErrorHandler.handle(e, ERROR_CODE_TAG + "_", listener, config, 992002);
        }
    }

    @Override
    public void onNativeAdLoaded(List<ZjDspNativeAd> list) {
        if (listener == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            ads = new LinkedList<>();
            for (ZjDspNativeAd ad : list) {
                // maxAdCount 为 0 时只取一条
                if (maxAdCount == 0 && ads.size() > 0) {
                    break;
                }
                // An ad that fails to wrap is logged and skipped. If none succeed, the list stays
                // empty and the 992008 failure below is sent.
                try {
                    ads.add(new ZjNativeAdData(new ZjDspNativeAdData(config, this.posId, ad)));
                } catch (Throwable e) {
                    Logger.error(ERROR_CODE_TAG, "unknown error", e);
                }
            }
            if (ads != null && !ads.isEmpty()) {
                listener.onAdLoaded(config, this);
                return;
            }
        }
        listener.onAdFailed(config, 992008, "渠道返回为空");
    }

    @Override
    public void onNativeAdLoadFailed(ZjDspAdError error) {
        // The provider's code and message are forwarded unchanged and reported as event 4.
        if (listener != null) {
            listener.onAdFailed(config, error.getErrorCode(), error.getErrorMsg());
            AdEventReporter.report(config, 4, error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public List<ZjNativeAdData> getAds() {
        return ads;
    }

    /**
     * Adapter over one ZjDspNativeAd. It becomes the ad's listener only inside bindAdToView, so
     * show, click and failure callbacks arrive only after views are bound.
     */
    public static class ZjDspNativeAdData extends AdDataAdapterBase implements ZjNativeAdDataAdapter, ZjDspNativeAdListener {

        public final ZjDspNativeAd dspAd;
        public final AdConfig adRequest;
        public ZjNativeAdEventListener adEventListener;

        public ZjDspNativeAdData(AdConfig adRequest, String posId, ZjDspNativeAd ad) {
            super(posId, 7);
            this.adRequest = adRequest;
            this.dspAd = ad;
        }

        /**
         * App fields, price, score, ECPM, picture size and duration are not read from the ad and
         * return fixed defaults.
         */
        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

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
            // Always an empty list; the single image comes from getImgUrl.
            return new ArrayList<>();
        }

        @Override
        public String getImgUrl() {
            // Values from the ad are returned as they are, with no null-to-empty conversion.
            return dspAd.getImage();
        }

        @Override
        public String getCTAText() {
            // The call-to-action text is fixed whatever the ad contains.
            return "查看详情";
        }

        @Override
        public int getPictureWidth() {
            return 0;
        }

        @Override
        public int getPictureHeight() {
            return 0;
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public String getTitle() {
            return dspAd.getTitle();
        }

        @Override
        public String getDesc() {
            return dspAd.getDesc();
        }

        @Override
        public String getIconUrl() {
            return dspAd.getLogo();
        }

        @Override
        public int getAdLogoResId() {
            return -1;
        }

        @Override
        public int getAdPatternType() {
            // Every ad reports pattern 1, whatever its material.
            return 1;
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
            this.adEventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, ZjNativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
            // The listener is attached after bindView, so if bindView throws, setAdListener is
            // skipped and no show or click is forwarded. The caller instead gets error 993002 with
            // a message built by ErrorFormatter.
            try {
                dspAd.bindView(container, clickViews);
                dspAd.setAdListener(this);
            } catch (Throwable e) {
                Logger.error("NativeAda", "bindView error", e);
                if (adEventListener != null) {
                    adEventListener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(e, ERROR_CODE_TAG + "_")));
                }
            }
        }

        /**
         * No media view is bound, so callers get no video callbacks from this channel.
         */
        @Override
        public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {

        }

        @Override
        public void destroy() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void onAdClicked(ZjDspNativeAd dspNativeAd) {
            // The click is reported through the base class before the caller's listener runs;
            // onAdShow does the same for exposure.
            reportClick(adRequest);
            if (adEventListener != null) {
                adEventListener.onZjAdClicked();
            }
        }

        @Override
        public void onAdShow(ZjDspNativeAd dspNativeAd) {
            reportExposure(adRequest);
            if (adEventListener != null) {
                adEventListener.onZjAdShown();
            }
        }

        @Override
        public void onAdFail(ZjDspNativeAd dspNativeAd, ZjDspAdError error) {
            // The caller sees the translated message, while the event report keeps the raw one.
            // The report is sent even when no listener is set.
            if (adEventListener != null) {
                adEventListener.onZjAdError(new ZjAdError(error.getErrorCode(), ErrorMessages.translate(error.getErrorMsg())));
            }
            AdEventReporter.report(adRequest, 4, error.getErrorCode(), error.getErrorMsg());
        }

        /**
         * Download-confirm dialog callbacks are not forwarded.
         */
        @Override
        public void onDownloadConfirmDialogShow() {

        }

        @Override
        public void onDownloadConfirmDialogDismiss() {

        }
    }
}
