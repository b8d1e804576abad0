/*
 * Requests one native ad through PAGNativeAd.loadAd and wraps it as a single ZjNativeAdData for
 * the host. The loader is itself the load listener: onAdLoaded builds a PangleNativeAdData and
 * reports success through loadListener, and onError forwards the SDK code and message.
 * PangleNativeAdData plays three parts at once. It is the data adapter the host reads and binds,
 * the interaction listener passed to registerViewForInteraction for show, click and dismiss, and
 * the video listener set on the media view for playback. The request is made on the calling thread
 * and needs no Activity.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGMediaView;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGVideoAdListener;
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

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PangleNativeAd extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>>,
        PAGNativeAdLoadListener {

    /**
     * Prefix for log entries and, with "_" appended, for formatted error messages.
     */
    private static final String ERROR_TAG = "-708";
    /**
     * Null until a successful load; when filled it holds exactly one entry.
     */
    private List<ZjNativeAdData> adDataList;

    public PangleNativeAd(AdLoadListener adLoadListener, String pid, AdConfig adConfig) {
        super(adLoadListener, pid, adConfig);
    }

    @Override
    public void loadAd() {
        // With no listener nobody can receive a result, so no request is made.
        if (loadListener == null) {
            return;
        }
        // Only exceptions thrown by the call itself are handled here, becoming onLoadFailed with
        // fallback code 992002; the result arrives later through onAdLoaded or onError.
        try {
            PAGNativeAd.loadAd(adConfig.slotId, new PAGNativeRequest(), this);
        } catch (Throwable e) {
            Logger.error(ERROR_TAG, "loadData error", e);
            AdErrorHandler.handleLoadError(e, ERROR_TAG + "_", loadListener, adConfig, 992002);
        }
    }

    @Override
    public List<ZjNativeAdData> getNativeAdDataList() {
        return adDataList;
    }

    @Override
    public void onAdLoaded(PAGNativeAd ad) {
        handleAdLoaded(ad);
    }

    @Override
    public void onError(int code, String message) {
        if (loadListener == null) {
            return;
        }
        // Forwards the SDK code and message unchanged, then reports event 4 with the same values.
        loadListener.onLoadFailed(adConfig, code, message);
        AdEventReporter.report(adConfig, 4, code, message);
    }

    private void handleAdLoaded(PAGNativeAd nativeAd) {
        if (loadListener == null) {
            return;
        }
        // A null ad or a wrapper that fails to build both fall through to the 992008 failure
        // below; on success the return inside the try skips it.
        if (nativeAd != null) {
            adDataList = new LinkedList<>();
            try {
                adDataList.add(new ZjNativeAdData(new PangleNativeAdData(adConfig, placementId, nativeAd)));
                loadListener.onLoadSuccess(adConfig, this);
                return;
            } catch (Throwable e) {
                Logger.error(ERROR_TAG, "unknown error", e);
            }
        }
        loadListener.onLoadFailed(adConfig, 992008, "渠道返回为空");
    }


    /**
     * Keeps the PAGNativeAd until destroy, which only drops references and makes no call into the
     * SDK.
     */
    private static class PangleNativeAdData extends AdDataAdapterBase implements ZjNativeAdDataAdapter,
            PAGNativeAdInteractionListener, PAGVideoAdListener {

        private PAGNativeAd nativeAd;
        private ZjNativeAdEventListener eventListener;
        /**
         * Set by bindMediaView; video playback events reach the host only after that call.
         */
        private ZjNativeAdMediaListener mediaListener;
        private final AdConfig adConfig;

        PangleNativeAdData(AdConfig adConfig, String placementId, PAGNativeAd nativeAd) {
            super(placementId, 7);
            this.adConfig = adConfig;
            this.nativeAd = nativeAd;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public int getAdPatternType() {
            // A video media type gives 2; image, unknown or missing data all give 1, so this never
            // returns 0.
            if (nativeAd != null && nativeAd.getNativeAdData() != null) {
                PAGNativeAdData.PAGNativeMediaType mediaType = nativeAd.getNativeAdData().getMediaType();
                if (mediaType != null) {
                    if (mediaType == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                        return 2;
                    }
                }
                return 1;
            }
            return 1;
        }

        @Override
        public int getAppScore() {
            // A fixed score of 5, whatever the ad.
            return 5;
        }

        @Override
        public int getAppStatus() {
            return 0;
        }

        @Override
        public long getDownloadCount() {
            return 0;
        }

        @Override
        public String getIconUrl() {
            // The icon URL is read from the nested icon image; a missing level at any point gives
            // "".
            if (nativeAd != null && nativeAd.getNativeAdData() != null
                    && nativeAd.getNativeAdData().getIcon() != null) {
                String iconUrl = nativeAd.getNativeAdData().getIcon().getImageUrl();
                if (iconUrl != null) {
                    return iconUrl;
                }
            }
            return "";
        }

        @Override
        public String getImgUrl() {
            // No image URL or image list is exposed here; image ads are shown by moving the SDK
            // media view in bindAdToView.
            return "";
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public String getTitle() {
            if (nativeAd != null && nativeAd.getNativeAdData() != null) {
                String title = nativeAd.getNativeAdData().getTitle();
                if (title != null) {
                    return title;
                }
            }
            return "";
        }

        @Override
        public String getDesc() {
            if (nativeAd != null && nativeAd.getNativeAdData() != null) {
                String desc = nativeAd.getNativeAdData().getDescription();
                if (desc != null) {
                    return desc;
                }
            }
            return "";
        }

        @Override
        public String getCTAText() {
            if (nativeAd != null && nativeAd.getNativeAdData() != null) {
                String buttonText = nativeAd.getNativeAdData().getButtonText();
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
            return null;
        }

        @Override
        public int getECPM() {
            return 0;
        }

        @Override
        public void setNativeAdEventListener(ZjNativeAdEventListener eventListener) {
            this.eventListener = eventListener;
        }

        @Override
        public void bindMediaView(ZjMediaView mediaGroup, ZjNativeAdMediaListener adMediaListener) {
            // Stored before the media-type check, so it is kept even for image ads, though only a
            // video media view gets this adapter as its video listener.
            this.mediaListener = adMediaListener;
            if (nativeAd != null && nativeAd.getNativeAdData() != null
                    && nativeAd.getNativeAdData().getMediaType() != null
                    && nativeAd.getNativeAdData().getMediaType() == PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeVideo) {
                PAGMediaView mediaView = nativeAd.getNativeAdData().getMediaView();
                if (mediaView != null) {
                    mediaView.setVideoAdListener(this);
                    View view = mediaView;
                    // The media view may still be attached from an earlier bind, and Android
                    // refuses to add a view that already has a parent, so it is detached first.
                    if (view.getParent() != null) {
                        try {
                            ((ViewGroup) view.getParent()).removeView(view);
                        } catch (Throwable ignore) {
                        }
                    }
                    // Afterwards mediaGroup holds only this media view.
                    mediaGroup.removeAllViews();
                    mediaGroup.addView(mediaView);
                }
            }
        }

        @Override
        public void bindAdToView(Context context, ZjNativeAdContainer adContainer,
                                 FrameLayout.LayoutParams params, List<View> clickableViewList) {
            // When download confirmation is on, null is passed as the third list, so the clickable
            // views are given only as the second argument.
            boolean shouldInterceptClick = adConfig.settings.isDownloadConfirm();
            try {
                // For image ads the SDK media view is moved into the host child tagged
                // ZJ_NATIVE_IMAGE_CONTAINER. If no such ViewGroup exists, the image is not shown,
                // but interaction is still registered.
                if (nativeAd.getNativeAdData().getMediaType() ==
                        PAGNativeAdData.PAGNativeMediaType.PAGNativeMediaTypeImage) {
                    View imageContainer =
                            adContainer.findViewWithTag("ZJ_NATIVE_IMAGE_CONTAINER");
                    if (imageContainer instanceof ViewGroup) {
                        View imageView = nativeAd.getNativeAdData().getMediaView();
                        if (imageView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) imageView.getParent()).removeView(imageView);
                        }
                        ((ViewGroup) imageContainer).addView(imageView);
                    }
                }
                // This adapter is passed as the interaction listener, so this registration drives
                // onAdShowed, onAdClicked and onAdDismissed below.
                nativeAd.registerViewForInteraction(adContainer, clickableViewList,
                        shouldInterceptClick ? null : clickableViewList,
                        null, this);
            } catch (Throwable e) {
                // Any failure while moving the image or registering is sent to the event listener
                // as error 993002, with a message built from the exception.
                Logger.error(ERROR_TAG, "registerViewForInteraction error", e);
                if (eventListener != null) {
                    eventListener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(e, ERROR_TAG + "_")));
                }
            }
        }

        @Override
        public void onVideoAdPlay() {
            // Each playback callback is forwarded only after bindMediaView has stored a media
            // listener.
            if (mediaListener != null) {
                mediaListener.onZjVideoStart();
            }
        }

        @Override
        public void onVideoAdPaused() {
            if (mediaListener != null) {
                mediaListener.onZjVideoPause();
            }
        }

        @Override
        public void onVideoAdComplete() {
            if (mediaListener != null) {
                mediaListener.onZjVideoCompleted();
            }
        }

        @Override
        public void destroy() {
            // After this the getters return their defaults and host listeners are no longer
            // called, while show and click reports from the base class still run.
            nativeAd = null;
            eventListener = null;
            mediaListener = null;
        }

        @Override
        public void resume() {
        }

        @Override
        public int getAdLogoResId() {
            return 0;
        }

        @Override
        public double getAppPrice() {
            return 0;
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
        public void onAdShowed() {
            // The show is reported before, and regardless of, the host listener; onAdClicked
            // follows the same order.
            reportShow(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdShown();
            }
        }

        @Override
        public void onAdClicked() {
            reportClick(adConfig);
            if (eventListener != null) {
                eventListener.onZjAdClicked();
            }
        }

        @Override
        public void onAdDismissed() {
            // Dismissal releases the adapter's references, so later reads return empty values.
            destroy();
        }

        @Override
        public void onVideoError() {
            // Every playback error becomes code 993002 with a fixed message, since the callback
            // carries no details.
            if (mediaListener != null) {
                mediaListener.onZjVideoError(new ZjAdError(993002, "播放错误，请重新请求"));
            }
        }
    }
}
