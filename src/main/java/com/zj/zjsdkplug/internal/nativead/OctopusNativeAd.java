/*
 * Loads one native ad through NativeUnifiedAd on the main thread and wraps the response as a
 * single ZjNativeAdData for the host. loadAd checks the held Activity, creates an
 * OctopusAdListener tied to this loader, and starts the request. The listener's onAdLoaded fills
 * adDataList and reports success or failure through loadListener. Building the OctopusNativeAdData
 * moves the NativeUnifiedAd out of the loader and points the listener at the ad data instead of
 * the loader. From then on, click and show callbacks reach the ad data and any further load
 * callbacks are ignored.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.octopus.group.NativeUnifiedAd;
import com.octopus.group.NativeUnifiedAdListener;
import com.octopus.group.NativeUnifiedAdResponse;
import com.octopus.group.OctopusGroup;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.format.ErrorFormatter;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OctopusNativeAd extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>> {

    /**
     * Prefix for log entries and, with "_" appended, for formatted error messages.
     */
    private static final String ERROR_TAG = "-709";
    /**
     * Held weakly so a pending request does not keep the Activity alive; it is used once by loadAd
     * and then dropped.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Owned by the loader only until a response arrives; the OctopusNativeAdData constructor takes
     * it and clears this field, so from then on the ad data handles resume and destroy.
     */
    private NativeUnifiedAd nativeAd;
    /**
     * Kept as a field so the OctopusNativeAdData constructor can reach the listener and call
     * setAdData on it.
     */
    private OctopusAdListener adListener;
    /**
     * Null until onAdLoaded runs; when filled it holds at most one entry.
     */
    private List<ZjNativeAdData> adDataList;

    public OctopusNativeAd(Activity activity, AdLoadListener adLoadListener, String pid, AdConfig adConfig) {
        super(adLoadListener, pid, adConfig);
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void loadAd() {
        // Posted to the main looper, so the checks and the request run on the UI thread even if
        // loadAd is called elsewhere, and every outcome, failures included, is delivered
        // asynchronously.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // With no listener nobody can receive a result, so no request is made.
                if (loadListener == null) {
                    return;
                }
                if (activityRef == null) {
                    loadListener.onLoadFailed(adConfig, 992012, "Activity为空或Finished");
                    return;
                }
                Activity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) {
                    loadListener.onLoadFailed(adConfig, 992012, "Activity为空或Finished");
                    return;
                }
                // Direct download is set to the inverse of the download-confirm setting; any
                // failure of this global call is swallowed so it never blocks the load.
                try {
                    OctopusGroup.setDownloadDirect(!adConfig.settings.isDownloadConfirm());
                } catch (Throwable ignore) {
                }
                // Any exception while building or starting the request becomes an onLoadFailed
                // through AdErrorHandler, with 992002 as the fallback code.
                try {
                    adListener = new OctopusAdListener(OctopusNativeAd.this);
                    nativeAd = new NativeUnifiedAd(activity, adConfig.slotId, adListener, 3500L);
                    nativeAd.loadAd();
                } catch (Throwable e) {
                    Logger.error(ERROR_TAG, "loadData error", e);
                    AdErrorHandler.handleLoadError(e, ERROR_TAG + "_", loadListener, adConfig, 992002);
                }
                // Cleared after one attempt, so a second loadAd call fails with 992012 instead of
                // reusing the Activity.
                activityRef = null;
            }
        });
    }


    @Override
    public List<ZjNativeAdData> getNativeAdDataList() {
        return adDataList;
    }


    /**
     * Static nested class, so it reaches the loader only through owner, and that reference is
     * dropped once the ad data exists.
     */
    private static class OctopusAdListener implements NativeUnifiedAdListener {

        /**
         * Becomes null in setAdData; after that onAdLoaded and onAdFailed return at once.
         */
        private OctopusNativeAd owner;
        /**
         * Set by the OctopusNativeAdData constructor; click and show callbacks that arrive before
         * then are dropped.
         */
        private OctopusNativeAdData adData;

        OctopusAdListener(OctopusNativeAd owner) {
            this.owner = owner;
        }

        // Hands click/show events over to the ad data and releases the loader.
        private void setAdData(OctopusNativeAdData adData) {
            this.adData = adData;
            this.owner = null;
        }

        @Override
        public void onAdLoaded(final NativeUnifiedAdResponse response) {
            // kept: building the ad data (setAdData) releases the field
            final OctopusNativeAd owner = this.owner;
            if (owner == null) {
                return;
            }
            if (owner.loadListener == null) {
                return;
            }
            // The wrapper is built only while the list is empty. If construction throws, the error
            // is logged and the list stays empty, and the check below turns that into a 992008
            // failure.
            if (owner.adDataList == null || owner.adDataList.isEmpty()) {
                owner.adDataList = new LinkedList<>();
                try {
                    // Constructing OctopusNativeAdData takes owner.nativeAd and calls setAdData,
                    // which nulls this.owner; the local copy above keeps the rest of this method
                    // working.
                    owner.adDataList.add(new ZjNativeAdData(new OctopusNativeAdData(owner, response)));
                } catch (Throwable e) {
                    Logger.error(ERROR_TAG, "unknown error", e);
                }
            }
            if (owner.adDataList == null || owner.adDataList.isEmpty()) {
                owner.loadListener.onLoadFailed(owner.adConfig, 992008, "渠道返回为空");
            } else {
                // Passes the loader itself; its getNativeAdDataList then returns the one-element
                // list.
                owner.loadListener.onLoadSuccess(owner.adConfig, owner);
            }
        }

        @Override
        public void onAdFailed(int errorCode) {
            if (owner == null) {
                return;
            }
            if (owner.loadListener == null) {
                return;
            }
            // Forwards the SDK error code unchanged, then reports event 4 with the same code to
            // AdEventReporter.
            owner.loadListener.onLoadFailed(owner.adConfig, errorCode, "onAdFailed");
            AdEventReporter.report(owner.adConfig, 4, errorCode, "onAdFailed");
        }

        @Override
        public void onAdClick() {
            if (adData != null) {
                adData.onAdClick();
            }
        }

        @Override
        public void onAdShown() {
            if (adData != null) {
                adData.handleShown();
            }
        }
    }

    /**
     * Adapts a NativeUnifiedAdResponse to ZjNativeAdDataAdapter. Fields the response does not
     * supply come back as fixed 0, -1, false or empty values.
     */
    private static class OctopusNativeAdData extends AdDataAdapterBase implements ZjNativeAdDataAdapter {

        private NativeUnifiedAd nativeAd;
        private NativeUnifiedAdResponse adResponse;
        private ZjNativeAdEventListener eventListener;
        private final AdConfig adConfig;

        OctopusNativeAdData(OctopusNativeAd owner, NativeUnifiedAdResponse response) {
            super(owner.placementId, 7);
            adConfig = owner.adConfig;
            // Ownership moves here: the loader's field is cleared, so only this object resumes or
            // destroys the ad.
            nativeAd = owner.nativeAd;
            owner.nativeAd = null;
            adResponse = response;
            // Relies on owner.adListener being set, which loadAd does before the request starts.
            owner.adListener.setAdData(this);
        }

        private void onAdClick() {
            // The click is reported through the base class before the host is notified, so it is
            // recorded even when no event listener is set.
            reportClick(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdClicked();
            }
        }

        private void handleShown() {
            // As with clicks, the show is reported before, and regardless of, the host listener.
            reportShow(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdShown();
            }
        }

        @Override
        public void resume() {
            // Does nothing after destroy has released the ad.
            if (nativeAd != null) {
                nativeAd.resume();
            }
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public void bindMediaView(ZjMediaView mediaGroup, ZjNativeAdMediaListener adMediaListener) {
            // Only video responses add a view; for image ads mediaGroup is left untouched, and
            // adMediaListener is never used in either case.
            if (adResponse != null && adResponse.isVideo()) {
                View videoView = adResponse.getVideoView();
                if (videoView != null) {
                    mediaGroup.addView(videoView);
                }
            }
        }

        @Override
        public void bindAdToView(Context context, ZjNativeAdContainer adContainer,
                                 FrameLayout.LayoutParams params, List<View> clickableViewList) {
            // A null container is reported to the event listener as error 992011 rather than
            // thrown.
            if (adContainer == null) {
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(992011, "容器不能为空"));
                }
                return;
            }
            if (adResponse != null) {
                try {
                    ViewGroup viewGroup = adResponse.getViewContainer();   // 获取oct自定义广告View容器
                    if (viewGroup != null) {
                        // Sets the SDK container to full width and content height before it is
                        // inserted into the host container.
                        ViewGroup.LayoutParams layoutParams =
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                        viewGroup.setLayoutParams(layoutParams);

                        // Clears earlier content so binding again does not stack children.
                        viewGroup.removeAllViews();
                        // The count is taken before the loop, and each pass takes index 0 because
                        // removing a child shifts the rest down. For example, with children A, B
                        // and C, the passes move A, then B, then C, and they keep that order
                        // inside viewGroup.
                        int count = adContainer.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = adContainer.getChildAt(0);
                            adContainer.removeView(child);
                            viewGroup.addView(child);
                        }
                        // The host container ends up with viewGroup as its only child, wrapping
                        // its former views.
                        adContainer.addView(viewGroup);
                    }
                    // Runs even when getViewContainer returned null, so the given views are
                    // registered for clicks either way.
                    adResponse.registerViewForInteraction(clickableViewList);
                } catch (Throwable e) {
                    Logger.error(ERROR_TAG, "bindAdToView error", e);
                    if (eventListener != null) {
                        eventListener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(e, ERROR_TAG + "_")));
                    }
                }
            }
        }

        @Override
        public void destroy() {
            // Destroys the SDK ad only once; later destroy and resume calls find it null and do
            // nothing. Dropping the response makes the getters return defaults, and dropping the
            // listener stops host notifications.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            adResponse = null;
            eventListener = null;
        }

        @Override
        public int getAdLogoResId() {
            return -1;
        }

        @Override
        public int getAdPatternType() {
            // Material types 1 and 2 pass through unchanged; any other value, or a missing
            // response, gives 0.
            if (adResponse != null) {
                switch (adResponse.getMaterialType()) {
                    case 1:
                        return 1;

                    case 2:
                        return 2;
                }
            }
            return 0;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public double getAppPrice() {
            return 0d;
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
        public int getAppStatus() {
            return 0;
        }

        @Override
        public String getIconUrl() {
            // This and the other text getters return "" instead of null when the response or the
            // field is missing, so callers need no null checks.
            if (adResponse != null) {
                String iconUrl = adResponse.getIconUrl();
                if (iconUrl != null) {
                    return iconUrl;
                }
            }
            return "";
        }

        @Override
        public String getImgUrl() {
            if (adResponse != null) {
                String imageUrl = adResponse.getImageUrl();
                if (imageUrl != null) {
                    return imageUrl;
                }
            }
            return "";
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
        public List<String> getImgList() {
            // Returns a new list every time, filled with copies of the response's entries and
            // empty when there are none, so callers cannot change the response's own list.
            List<String> imgList = new ArrayList<>();
            if (adResponse != null) {
                List<String> list = adResponse.getImgList();
                if (list != null && !list.isEmpty()) {
                    imgList.addAll(list);
                }
            }
            return imgList;
        }

        @Override
        public String getTitle() {
            if (adResponse != null) {
                String title = adResponse.getTitle();
                if (title != null) {
                    return title;
                }
            }
            return "";
        }

        @Override
        public String getDesc() {
            if (adResponse != null) {
                String description = adResponse.getDescription();
                if (description != null) {
                    return description;
                }
            }
            return "";
        }

        @Override
        public String getCTAText() {
            if (adResponse != null) {
                String buttonText = adResponse.getButtonText();
                if (buttonText != null) {
                    return buttonText;
                }
            }
            return "";
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public int getProgress() {
            return 0;
        }

        @Override
        public String getECPMLevel() {
            return "";
        }

        @Override
        public int getECPM() {
            return 0;
        }
    }
}
