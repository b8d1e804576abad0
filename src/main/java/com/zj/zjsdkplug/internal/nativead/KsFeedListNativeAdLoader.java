/*
 * Requests native feed ads from the KsAdSDK load manager and wraps each returned KsNativeAd as a
 * ZjNativeAdData. loadAd checks the listener, the activity, the SDK manager and the numeric
 * position id, then passes this object as the SDK callback. The result arrives later through
 * onNativeAdLoad or onError, and those report to the AdLoadListener. After onAdLoaded, getAds
 * hands out the stored list. Each KsNativeAdWrapper maps the ad's fields and forwards show, click
 * and video events to the listeners it is given later.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdDataAdapter;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.internal.loader.AbstractAdLoader;
import com.zj.zjsdkplug.internal.loader.AdDataCallback;
import com.zj.zjsdkplug.internal.listener.AdLoadListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.AdErrorHandler;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 快手原生广告- 列表广告
 */
public class KsFeedListNativeAdLoader extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>>, KsLoadManager.NativeAdListener {
	/**
	 * Used as the log tag, and with "_" appended as the prefix passed to AdErrorHandler.
	 */
	public static final String channelTag = "-701";

    /**
     * Stays null until onNativeAdLoad gets a non-empty list, and is replaced with a new list on
     * each such load.
     */
    public List<ZjNativeAdData> ads;
	/**
	 * Only loadAd reads this, to refuse to load when the activity is gone or finishing; the
	 * activity itself is never passed to the SDK.
	 */
	public final WeakReference<Activity> activityRef;
	/**
	 * The count as the caller gave it: 0 asks for one ad in loadAd and keeps only one ad in
	 * onNativeAdLoad.
	 */
	public final int adCount;

    public KsFeedListNativeAdLoader(Activity activity, AdLoadListener listener, String slotId, AdConfig slot, int count) {
		super(listener, slotId, slot);
		this.activityRef = new WeakReference<>(activity);
		adCount = count;
	}

	@Override
	public void loadAd() {
		// With no listener no result could be delivered, so it returns without reporting anything.
		if(listener == null){
			return;
		}
		if(activityRef.get() == null || activityRef.get().isFinishing()){
			listener.onAdError(config, 992012, "Activity为空或Finished");
			return;
		}
		KsLoadManager adManager = KsAdSDK.getLoadManager();
		if(adManager == null){
			listener.onAdError(config, 992006, "渠道初始化未完成");
			return;
		}

		long newPosId;
		try {
			// The SDK needs a numeric position id; a value such as "12ab" fails here and gives
			// error 992007 without sending a request.
			newPosId = Long.parseLong(config.posId);
		}catch (NumberFormatException e){
			listener.onAdError(config, 992007, "渠道配置错误");
			return;
		}
		// For example 0 becomes 1, 3 stays 3, and 8 is capped to 5.
		int newCount = adCount;
		if (newCount == 0) {
			newCount = 1;
		} else {
			/* 一次请求的广告个数最多 5 个。 */
			newCount = Math.min(newCount, 5);
		}
		// Results come back asynchronously through onNativeAdLoad or onError; only exceptions
		// thrown during the call itself are handled here.
		try {
			adManager.loadNativeAd(new KsScene.Builder(newPosId).adNum(newCount).build(), this);
		}catch (Throwable e){
			Logger.error(channelTag, "loadData error", e);
			AdErrorHandler.handle(e, channelTag + "_", listener, config, 992002);
		}
	}

	@Override
	public void onError(int errorIdConstant, String errorMsg) {
		// Passes the SDK's own code and message on to the listener, then records them with
		// AdEventReporter.
		if (listener != null) {
            listener.onAdError(config, errorIdConstant, errorMsg);
            AdEventReporter.report(config, 4, errorIdConstant, errorMsg);
        }
	}

	@Override
	public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
		if(listener == null){
			return;
		}
		// A null or empty list falls through to error 992008.
		if (list != null && list.size() > 0) {
			ads = new LinkedList<>();
			for(KsNativeAd itemNativeAd: list) {
				/* 如果要显示 1 条广告，则不再创建更多的广告对象。 */
				if (adCount == 0 && ads.size() > 0) {
					break;
				}
				try {
					ads.add(new ZjNativeAdData(new KsNativeAdWrapper(config, slotId, itemNativeAd)));
				}catch (Throwable e){
					Logger.error(channelTag, "unknown error", e);
				}
			}
			// Covers the case where every wrap threw and the list is still empty.
			if(ads != null && !ads.isEmpty()){
				listener.onAdLoaded(config, this);
				return;
			}
		}
		listener.onAdError(config, 992008, "渠道返回为空");
	}

	@Override
	public List<ZjNativeAdData> getAds() {
		return ads;
	}

	/**
	 * Adapts one KsNativeAd to ZjNativeAdDataAdapter and acts as its interaction and video
	 * listener. The event and media listeners are empty until setNativeAdEventListener and
	 * bindMediaView set them.
	 */
	public static class KsNativeAdWrapper extends AdDataAdapterBase implements ZjNativeAdDataAdapter, KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener{
		public final int clickMode;
		public final AdConfig slot;
		public final KsNativeAd nativeAd;
		public ZjNativeAdEventListener listener;
		public ZjNativeAdMediaListener mediaListener;

		public KsNativeAdWrapper(AdConfig slot, String slotId, KsNativeAd ad) {
			super(slotId, 7);
			this.slot = slot;
			this.nativeAd = ad;
			// 点击视图的交互类型，竞价与非竞价不同
			clickMode = slot.bidInfo.isBidding() ? 2 : 1;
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
		public String getTitle() {
			String title;
			// For example, type 1 returns getAppName() and any other type returns
			// getProductName(); null becomes "".
			if (nativeAd.getInteractionType() == 1) {
				title = nativeAd.getAppName();
			} else {
				title = nativeAd.getProductName();
			}
			return title == null ? "" : title;
		}

		@Override
		public List<String> getImgList() {
			// Builds a new list on each call, with one URL per image in SDK order, or an empty
			// list when there are no images.
			ArrayList<String> list = new ArrayList<>();
			List<KsImage> ksImages = nativeAd.getImageList();
			if (ksImages != null && ksImages.size() > 0) {
				for(KsImage ksi: ksImages) {
					list.add(ksi.getImageUrl());
				}
			}
			return list;
		}

		@Override
		public String getImgUrl() {
			// Only the first image counts here; it returns "" when the list is null, empty or
			// starts with null.
			List<KsImage> ksImages = nativeAd.getImageList();
			if (ksImages != null && ksImages.size() > 0) {
				KsImage ksImage = ksImages.get(0);
				if(ksImage!=null){
					return ksImage.getImageUrl();
				}
			}
			return "";
		}

		@Override
		public String getIconUrl() {
			return StringUtils.nullToEmpty(nativeAd.getAppIconUrl());
		}

		@Override
		public String getDesc() {
			// Unlike the other text getters, this value is not converted from null.
			return nativeAd.getAdDescription();
		}

		@Override
		public String getCTAText() {
			String actionDesc = nativeAd.getActionDescription();
			return actionDesc == null ? "" : actionDesc;
		}

		@Override
		public int getAdPatternType() {
			// Material type 1 maps to 2, 2 to 4 and 3 to 3; any other value maps to 1.
			int materialType = nativeAd.getMaterialType();
			switch (materialType) {
				case 1:
					return 2;
				case 2:
					return 4;
				case 3:
					return 3;
				default:
					return 1;
			}
		}

		@Override
		public int getAppScore() {
			// The cast truncates toward zero, so a score of 4.7 becomes 4.
			return (int) nativeAd.getAppScore();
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
		public double getAppPrice() {
			return 0;
		}

		@Override
		public int getPictureWidth() {
			// Width and height come from the first image only, and are 0 when there is none.
			List<KsImage> ksImages = nativeAd.getImageList();
			if (ksImages != null && ksImages.size() > 0) {
				KsImage ksImage = ksImages.get(0);
				if(ksImage!=null){
					return ksImage.getWidth();
				}
			}
			return 0;
		}

		@Override
		public int getPictureHeight() {
			List<KsImage> ksImages = nativeAd.getImageList();
			if (ksImages != null && ksImages.size() > 0) {
				KsImage ksImage = ksImages.get(0);
				if(ksImage!=null){
					return ksImage.getHeight();
				}
			}
			return 0;
		}

		@Override
		public boolean isAppAd() {
			// Interaction type 1 is the app-download type, the same one getTitle uses for the app name.
			return nativeAd.getInteractionType() == 1;
		}

		@Override
		public int getVideoDuration() {
			return nativeAd.getVideoDuration();
		}

		@Override
		public int getProgress() {
			return 0;
		}

		@Override
		public int getAdLogoResId() {
			// Returns -1 if the logo resource cannot be resolved at run time.
			try {
				return R.drawable.zj_sdk_logo_ks;
			} catch (Throwable e) {
				return -1;
			}
		}

		@Override
		public boolean handleDownloadDialog(final DialogInterface.OnClickListener dialogInterface) {
			return false;
		}

		@Override
		public void bindAdToView(Context context, ZjNativeAdContainer adContainer,
				FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
			// getMethod throws if this SDK build has no Map-based registerViewForInteraction. The
			// catch then uses the List-based overload, as it also does if the Map call itself
			// throws. In the Map form each click view gets clickMode as its click type.
			try {
				Class[] parameterTypes = new Class[] {
						Activity.class,
						ViewGroup.class,
						Map.class,
						KsNativeAd.AdInteractionListener.class
				};
				KsNativeAd.class.getMethod("registerViewForInteraction", parameterTypes);
				HashMap<View, Integer> viewClickTypes = new HashMap<>();
				if(clickViews!=null){
					for (View view : clickViews){
						viewClickTypes.put(view, clickMode);
					}
				}
				nativeAd.registerViewForInteraction((Activity) context, adContainer, viewClickTypes, this);
			} catch (Throwable e) {
				// The List-based overload receives an empty list rather than null.
				if(clickViews==null){
					clickViews = new ArrayList<>();
				}
				nativeAd.registerViewForInteraction((Activity) context, adContainer, clickViews, this);
			}
		}

		@Override
		public void bindMediaView(ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
			// The listener is stored for every ad, but video callbacks arrive only after
			// setVideoPlayListener, which is called for material type 1 alone.
			this.mediaListener = mediaListener;
			if(nativeAd.getMaterialType() == 1) {
				nativeAd.setVideoPlayListener(this);
				// The video starts muted.
				final View videoView = nativeAd.getVideoView(mediaView.getContext(), new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).build());
				if (videoView != null) {
					// A View can have only one parent, and addView throws if the view is still
					// attached elsewhere, for example after an earlier bindMediaView.
					if(videoView.getParent()!=null) {
						try {
							((ViewGroup) videoView.getParent()).removeView(videoView);
						}catch (Throwable e){
							Logger.error(e);
						}
					}
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					mediaView.addView(videoView, layoutParams);
				}
			}
		}

		/**
		 * resume and destroy do nothing for this channel.
		 */
		@Override
		public void resume(){
		}

		@Override
		public void destroy(){
		}

		@Override
		public void setNativeAdEventListener(ZjNativeAdEventListener listener){
			this.listener = listener;
		}

		//----------	nativeAd.AdInteractionListener	---------//
		@Override
		public void onDownloadTipsDialogShow() {
		}

		@Override
		public void onDownloadTipsDialogDismiss() {}

		@Override
		public void onAdShow(KsNativeAd ad) {
			// The show is reported before the listener check, so it is counted even when no event
			// listener is set.
			reportShow(slot);
			if(this.listener != null){
				listener.onZjAdShown();
			}
		}

		@Override
		public void onAdClicked(View view, KsNativeAd ad) {
			// The click is reported the same way, whether or not a listener is set.
			reportClick(slot);
			if(this.listener != null){
				listener.onZjAdClicked();
			}
		}

		//----------	nativeAd.VideoPlayListener	---------//
		@Override
		public void onVideoPlayStart() {
			if(mediaListener != null){
				mediaListener.onZjVideoStart();
			}
		}

		@Override
		public void onVideoPlayPause() {
			if(mediaListener != null){
				mediaListener.onZjVideoPause();
			}
		}

		@Override
		public void onVideoPlayResume() {
			if(mediaListener != null){
				mediaListener.onZjVideoResume();
			}
		}

		@Override
		public void onVideoPlayComplete() {
			if(mediaListener != null){
				mediaListener.onZjVideoCompleted();
			}
		}

		@Override
		public void onVideoPlayError(int what, int extra) {
			if(mediaListener != null){
				// The SDK's what becomes the error code and extra goes into the message; for
				// example what=1 and extra=-5 give code 1 and "extra:-5".
				mediaListener.onZjVideoError(new ZjAdError(what, "extra:"+extra));
			}
		}

		@Override
		public void onVideoPlayReady() {
			if(mediaListener != null){
				mediaListener.onZjVideoReady();
			}
		}
	}
}
