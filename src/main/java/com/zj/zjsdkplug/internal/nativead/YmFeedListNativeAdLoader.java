/*
 * Requests native feed ads from the YmLoadManager held by YmConfig and wraps each result as a
 * ZjNativeAdData. loadAd checks the listener, the activity and the manager, then passes this
 * object as the feed-list callback. onFeedListNativeAdLoad and onError report to the
 * AdLoadListener, and getAds returns what was stored. Each YmNativeAdWrapper exposes the ad's text
 * and image fields, binds the ad to an Activity and a video view, and forwards show and click
 * events.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.hzcj.YmFeedListNativeAd;
import com.hzcj.YmLoadManager;
import com.hzcj.YmScene;
import com.hzcj.views.YmConfig;
import com.hzcj.views.YmMediaAdView;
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
import com.zj.zjsdkplug.internal.format.ErrorFormatter;
import com.zj.zjsdkplug.internal.report.AdEventReporter;
import com.rensavio.android.sdk.utils.log.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;
import com.zj.zjsdkplug.internal.adapter.AdDataAdapterBase;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Ym 原生广告- 列表广告
 */
public class YmFeedListNativeAdLoader extends AbstractAdLoader implements AdDataCallback<List<ZjNativeAdData>>, YmLoadManager.FeedListNativeAdListener {
	/**
	 * Used as the log tag and as the error-message prefix, with "_" appended.
	 */
	public static final String channelTag = "-707";

    /**
     * Stays null until a non-empty load, and is replaced on each such load.
     */
    public List<ZjNativeAdData> ads;
	public final WeakReference<Activity> activityRef;
	/**
	 * The count as given: 0 means one ad, both in the request and in how many results are kept.
	 */
	public final int adCount;

    public YmFeedListNativeAdLoader(Activity activity, AdLoadListener listener, String slotId, AdConfig slot, int count) {
		super(listener, slotId, slot);
		this.activityRef = new WeakReference<>(activity);
		adCount = count;
	}

	@Override
	public void loadAd() {
		if(listener == null){
			return;
		}
		if(activityRef.get() == null || activityRef.get().isFinishing()){
			listener.onAdError(config, 992012, "Activity为空或Finished");
			return;
		}
		YmLoadManager adManager = YmConfig.getLoadManager();
		if(adManager == null){
			listener.onAdError(config, 992006, "渠道初始化未完成");
			return;
		}

		// Zero or negative counts ask for 1 ad and larger ones are capped at 5; for example 8
		// becomes 5.
		try {
			// 请求数量：未设置时为 1 条，最多 5 条
			int newCount = adCount;
			if (newCount > 0) {
				newCount = Math.min(newCount, 5);
			} else {
				newCount = 1;
			}
			// posId goes to the SDK as the raw string, so no numeric parse step is needed.
			adManager.loadFeedListNativeAd(new YmScene.Builder().setPosId(config.posId) .setAdCount(newCount).build(), this);
		}catch (Throwable e){
			Logger.error(channelTag, "loadFeedListNativeAd error", e);
			AdErrorHandler.handle(e, channelTag + "_", listener, config, 992002);
		}
	}

	/**
	 * Forwards the SDK's code and message to the listener, then records the failure with
	 * AdEventReporter.
	 */
	public void onError(int errorIdConstant, String errorMsg) {
		if (listener != null) {
            listener.onAdError(config, errorIdConstant, errorMsg);
            AdEventReporter.report(config, 4, errorIdConstant, errorMsg);
        }
	}

	public void onFeedListNativeAdLoad(@Nullable List<YmFeedListNativeAd> list) {
		if(listener != null){
			if (list!= null && list.size() > 0) {
				ads = new LinkedList<>();
				for(YmFeedListNativeAd itemNativeAd: list) {
					/* 如果要显示 1 条广告，则不再创建更多的广告对象。 */
					if (adCount == 0 && ads.size() > 0) {
						break;
					}
					try {
						ads.add(new ZjNativeAdData(new YmNativeAdWrapper(config, slotId, itemNativeAd)));
					} catch (Throwable e) {
						Logger.error(channelTag, "unknown error", e);
					}
				}
				if (ads != null && !ads.isEmpty()) {
					listener.onAdLoaded(config, this);
					return;
				}
			}
			// Reached when the list is null or empty, or when every wrap threw.
			listener.onAdError(config, 992008, "渠道返回为空");
		}
	}

	@Override
	public List<ZjNativeAdData> getAds() {
		return ads;
	}

	/**
	 * Adapts one YmFeedListNativeAd to ZjNativeAdDataAdapter and receives its interaction
	 * callbacks. Fields the SDK does not expose, such as score, size and duration, return 0.
	 */
	public static class YmNativeAdWrapper extends AdDataAdapterBase implements ZjNativeAdDataAdapter, YmFeedListNativeAd.FeedListNativeAdInteractionListener {
		public final AdConfig slot;
		public final YmFeedListNativeAd nativeAd;
		public ZjNativeAdEventListener listener;

		public YmNativeAdWrapper(AdConfig slot, String slotId, YmFeedListNativeAd ad) {
			super(slotId, 7);
			this.slot = slot;
			this.nativeAd = ad;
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
			return StringUtils.nullToEmpty(nativeAd.getTitle());
		}

		@Override
		public List<String> getImgList() {
			ArrayList<String> list = new ArrayList<>();
			// There is always exactly one entry, and it is "" when the ad has no image URL.
			list.add(StringUtils.nullToEmpty(nativeAd.getImageUrl()));
			return list;
		}

		@Override
		public String getImgUrl() {
			return StringUtils.nullToEmpty(nativeAd.getImageUrl());
		}

		@Override
		public String getIconUrl() {
			return StringUtils.nullToEmpty(nativeAd.getIconUrl());
		}

		@Override
		public String getDesc() {
			return StringUtils.nullToEmpty(nativeAd.getDesc());
		}

		@Override
		public String getCTAText() {
			// The call-to-action text is fixed and does not depend on the ad.
			return "立即查看";
		}

		@Override
		public int getAdPatternType() {
			// Pattern types 2 and 3 pass through unchanged; any other value, 1 included, becomes
			// 4.
			int materialType = nativeAd.getAdPatternType();
			switch (materialType) {
				case 2:
					return 2;
				case 3:
					return 3;
				default:
					return 4;
			}
		}

		@Override
		public int getAppScore() {
			return 0;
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
			return 0;
		}

		@Override
		public int getPictureHeight() {
			return 0;
		}

		@Override
		public boolean isAppAd() {
			return nativeAd.isAppAd();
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
		public int getAdLogoResId() {
			return 0;
		}

		@Override
		public void bindAdToView(Context context, ZjNativeAdContainer adContainer,
				FrameLayout.LayoutParams layoutParams, List<View> clickViews) {
			// The SDK needs an Activity. Any other context reports error 993010 and binds nothing,
			// and that error is only seen if setNativeAdEventListener was called first.
			if (context instanceof Activity) {
				nativeAd.attach((Activity) context);
				nativeAd.bindView(adContainer, clickViews, this);
			} else {
				if (this.listener != null) {
					listener.onZjAdError(new ZjAdError(993010, "Context不为Activity，加载失败"));
				}
			}
		}

		@Override
		public void bindMediaView(final ZjMediaView mediaView, ZjNativeAdMediaListener mediaListener) {
			// For non-video ads nothing is added to the media view.
			if(nativeAd.isVideoAd()) {
				final YmMediaAdView videoView = new YmMediaAdView(mediaView.getContext());
				mediaView.addView(videoView, new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				// The SDK binding is posted to run after the view has been added. Any failure goes
				// to the event listener as 993002, formatted with the "-707_" prefix.
				mediaView.post(new Runnable() {
					@Override
					public void run() {
						try {
							nativeAd.bindMediaView(videoView);
						}catch (Throwable e){
							if (listener != null) {
								listener.onZjAdError(new ZjAdError(993002, ErrorFormatter.format(e, channelTag + "_")));
							}
						}
					}
				});
			}
		}

		@Override
		public void resume() {
			// Both resume and destroy hand the call straight to the SDK ad object.
			nativeAd.resume();
		}

		@Override
		public void destroy() {
			nativeAd.destroy();
		}

		@Override
		public void setNativeAdEventListener(ZjNativeAdEventListener listener) {
			this.listener = listener;
		}

		public void onAdShow() {
			// The show is recorded first, so it is counted even when no event listener is set.
			reportShow(slot);
			if (this.listener != null) {
				listener.onZjAdShown();
			}
		}

		public void onAdError() {
			// The error is only recorded, with code 12308 and an empty message; the event listener
			// is not told.
			AdEventReporter.report(slot, 4, 12308, "");
		}

		public void onAdClick() {
			// The click is recorded before it is forwarded, so it counts even without a listener.
			reportClick(slot);
			if (this.listener != null) {
				listener.onZjAdClicked();
			}
		}
	}
}
