/*
 * Drives rewarded video requests. loadAd fetches the ad's data with an async task, onAdLoaded
 * saves the returned ids and asks the ad platform to load, and the shared listener reacts to show,
 * skip, close and error. The static isLoadingAd flag makes loadAd refuse a new request from any
 * instance while one is active, and the failure, error, close and release paths clear it. When
 * preloading is on, a ready ad held by the SDK manager is adopted if its code id matches, and
 * after a reward shows, the next preload id is requested on the main tab screen. The activity is
 * held weakly, so loading stops once it is gone.
 */
package com.obdario.advert;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.ad.AdResultCallback;
import com.rensavio.ad.AdSdkManager;
import com.rensavio.ad.BaseAd;
import com.rensavio.ad.RewardAdListener;
import com.rensavio.ad.ZjRewardAd;
import com.rensavio.android.sdk.core.app.SdkContext;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.util.CrashReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.permission.setting.PermissionSettingManager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.AdVideoAsyncTask;
import com.obdario.view.model.bean.AdVideoBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AdManager {
    public static final String TAG = "TTAdManager";
    /**
     * These are the default ad ids that AdConfig.getAdId returns for types 1, 2 and 3 when no id
     * is saved.
     */
    public static final String TT_APP_ID_1 = "YOUR_AD_CODE_ID_1";
    public static final String TT_APP_ID_2 = "YOUR_AD_CODE_ID_2";
    public static final String TT_APP_ID_3 = "YOUR_AD_CODE_ID_3";//众简

    /**
     * This is the type as this instance sees it. Only type 3 creates a ZjRewardAd, so for other
     * types adPlatform stays null unless tryUsePreloaded adopts the SDK manager's current ad.
     */
    private int adType;
    private WeakReference<Activity> activityRef;
    private BaseAd adPlatform;
    private String adTaskKey = "";
    private Handler handler;

    //加载中标签
    public static boolean isLoadingAd = false;
    //预加载完成标签
    public static boolean isAdCached = false;
    //是否已经预加载过
    private boolean hasPreloadedAd = false;
    //预加载id
    private String preAdId = "";
    //广告视频展示数据
    private AdVideoBean videoBean;
    //调用场景
    private String scene = "";

    /**
     * The task key is resolved from the scene before anything else, using the id saved for
     * whatever type the SDK manager reports at that moment.
     */
    public AdManager(Activity activity, boolean isEnabled, String scene) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.scene = scene;

        if (StringUtils.isEmpty(scene)) {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene);
        }
        adType = AdSdkManager.getInstance().getAdType();
        try {
            if ("0".equals(String.valueOf(adType))) {
                // With no type yet, initAds reads the type from preferences. The reward ad object
                // for type 3 is created inside the success callback, which may run after the
                // constructor returns.
                AdConfig.initAds(SdkContext.appContext, new AdResultCallback() {
                    @Override
                    public void onSuccess() {
                        adType = AdSdkManager.getInstance().getAdType();
                        if (adType == 3) {
                            adPlatform = new ZjRewardAd(activityRef.get(), false);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
                // The type is read again at once, before the callback may have run, so adPlatform
                // can still be null here even for type 3.
                adType = AdSdkManager.getInstance().getAdType();
            } else if (adType == 3) {
                adPlatform = new ZjRewardAd(activityRef.get(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试获取预加载对象
     *
     * @return 是否可直接展示
     */
    private boolean tryUsePreloaded(String adTaskKey) {
        // Returns true only when the SDK manager holds an ad whose code id equals adTaskKey and
        // whose field e reads true. That ad then becomes adPlatform, so the following loadRewardAd
        // call runs on it.
        if (StringUtils.isEmpty(adTaskKey)) {
            return false;
        }
        BaseAd ad = AdSdkManager.getInstance().getCurrentAd();
        if (ad != null) {
            // A cached ad with no preload id recorded is released instead of reused, and the
            // caller loads afresh.
            if (StringUtils.isEmpty(preAdId) && isAdCached) {
                AdSdkManager.getInstance().release();
                return false;
            }
            if (!adTaskKey.equals(ad.getCodeId())) {
                return false;
            }
            Boolean isCached = null;
            try {
                // Field e of BaseAd is read by reflection, and any failure leaves isCached null,
                // which counts as not ready.
                Field isCachedField = BaseAd.class.getDeclaredField("e");
                isCachedField.setAccessible(true);
                isCached = (Boolean) isCachedField.get(ad);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isCached != null && isCached) {
                adPlatform = ad;
                isAdCached = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing shown here resets this flag, so each instance retries error 999003 at most once.
     */
    private boolean hasRetried = false;

    /**
     * 加载出错时尝试重试
     */
    private boolean retryOnLoadError(int errno, int adType) {
        // Retries only for type 3 with fetched data and error code 999003. Any other case returns
        // false so that onError goes on to report the failure.
        if (!"3".equals(String.valueOf(adType))) {
            return false;
        }
        if (videoBean == null) {
            return false;
        }
        if (errno == 999003) {
            // 单次加载失败重试
            if (hasRetried) {
                CrashReporter.logHint("众简广告重试", "重试失败");
                return false;
            }
            // Marks loading again and builds a fresh ZjRewardAd, then reruns onAdLoaded with the
            // stored data under the constructor's scene.
            hasRetried = true;
            isLoadingAd = true;
            adPlatform = new ZjRewardAd(activityRef.get(), false);
            onAdLoaded(videoBean, scene);
            CrashReporter.logHint("众简广告重试", "成功触发重试");
            return true;
        }
        return false;
    }

    private RewardAdListener adListener = new RewardAdListener() {
        @Override
        public void onLoaded() {
        }

        @Override
        public void onCached(boolean isPre) {
            // Only a cache that is not a preload counts as shown, so a preload finishing in the
            // background leaves rewardShown alone.
            if (!isPre) {
                AdConfig.rewardShown = true;
            }
        }

        @Override
        public void onRewardedAdShow() {
            AdConfig.rewardShown = true;
            // Once a reward plays, the ad under preAdId is preloaded on the main tab screen so
            // that a later request can adopt it through tryUsePreloaded.
            if (StringUtils.isNotEmpty(preAdId) && MainTabActivity.instance != null) {
                String currUserId = DensityUtil.formatUserId(UserManager.getInstance().getUserId());
                int adType = AdSdkManager.getInstance().getAdType();
                AdSdkManager.getInstance().loadAd(currUserId, preAdId, MainTabActivity.instance, adType);
            }
        }

        @Override
        public void onSkippedVideo() {
            AdConfig.rewardShown = false;
            dismissAd();
        }

        @Override
        public void onVideoError() {
            isLoadingAd = false;
            dismissAd();
        }

        @Override
        public void onClose() {
            AdConfig.rewardShown = false;
            isLoadingAd = false;

            // 延迟后展示对话框或关闭广告
            if (videoBean != null && handler != null) {
                // The delay runs on the main looper. The common dialog then receives the current
                // ad data as a serializable extra, with index 4.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AdConfig.getCurrentAd() != null) {
                            // 显示对话框
                            ARouter.getInstance().build("/app/CommonDialogActivity")
                                    .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                                    .withSerializable("common_key_tt_ad_data", AdConfig.getCurrentAd())
                                    .navigation();
                            // Released after navigation, which also clears the listener this
                            // callback belongs to.
                            release();
                        } else {
                            dismissAd();
                        }
                    }
                }, 500);
            } else {
                dismissAd();
            }
        }

        @Override
        public void onError(int errno, String msg) {
            try {
                // 重置加载状态
                isLoadingAd = false;
                dismissAd();

                // 记录错误日志
                if ("3".equals(String.valueOf(adType))) {
                    CrashReporter.logHint("众简广告" + errno, "result :" + msg);
                } else {
                    CrashReporter.logHint("穿山甲广告" + errno, "result :" + msg);
                }

                // 尝试重试机制
                RewardAdListener dismissedListener = adListener;
                adListener = this;
                // When a retry starts, no failure event or toast is sent, and the retried load
                // reports through its own callbacks.
                if (retryOnLoadError(errno, adType)) {
                    return;
                }
                adListener = dismissedListener;

                // 发送加载失败事件
                EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0122", null));

                // 显示错误提示
                ToastUtils.show("加载失败，请稍后再试");

            } catch (Exception e) {
                e.printStackTrace();
                // The failure event is sent again here so that it still goes out when the handling
                // above throws.
                EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0122", null));
            }
        }
    };


    /**
     * 释放资源
     */
    public void release() {
        // A preloaded ad is torn down by dismissAd, which then returns true. Only otherwise is
        // adPlatform released here and the shared state reset by hand.
        if (dismissAd()) {
            return;
        }

        // 释放广告资源
        if (adPlatform != null) {
            adPlatform.onRelease();
        }

        // 重置状态
        isLoadingAd = false;
        AdConfig.rewardShown = false;
        adListener = null;
    }

    /**
     * Re-targets an existing instance to a new activity and scene with an explicit type, without
     * touching SDK initialisation. adPlatform is replaced only for type 3.
     */
    public void init(Activity activity, boolean isEnabled, String scene, int adType) {
        this.activityRef = new WeakReference<>(activity);
        this.handler = new Handler(Looper.getMainLooper());
        this.scene = scene;

        if (StringUtils.isEmpty(scene)) {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + scene);
        }
        this.adType = adType;

        if (adType == 3) {
            adPlatform = new ZjRewardAd(activityRef.get(), false);
        }
    }

    // 加载广告
    public void loadAd(final String adId) {
        if (!AdConfig.isEnabled()) {
            return;
        }

        // The static flag blocks a second request from any instance until a failure, error, close
        // or release clears it.
        if (isLoadingAd) {
            Logger.log(TAG, "=================isCheckLoadingAd");
            return;
        }
        isLoadingAd = true;

        // adId is a scene name here. It is mapped to its saved id the same way as in the
        // constructor, and the raw name is what the async task and onAdLoaded receive.
        if (StringUtils.isEmpty(adId)) {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_WEB);
        } else {
            this.adTaskKey = AdConfig.getAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + adId);
        }

        // Success hands the fetched data to onAdLoaded. Failure clears the loading flag, posts the
        // failure event and toasts the server's message.
        AdVideoAsyncTask task = new AdVideoAsyncTask(adId, adType, new TaskCallback<AdVideoBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(AdVideoBean bean) {
                // Stored before onAdLoaded, which reads videoBean rather than its argument for the
                // saved ids; the current ad is the one whose reward onClose shows.
                videoBean = bean;
                AdConfig.setCurrentAd(bean);
                onAdLoaded(bean, adId);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                isLoadingAd = false;
                EventPoster.getInstance().sendEvent(new EventMessage("EVENT_CODE_0122", null));
                ToastUtils.show(errorItem.getMessage());
            }
        });
        task.execute();
    }

    /**
     * 广告加载完毕回调
     */
    private void onAdLoaded(AdVideoBean adVideoBean, String adId) {
        // Type 3 uses the zj_ fields and other types use the plain ones. The scene's id is saved
        // for next time and becomes the task key, and the preload id is kept for onRewardedAdShow.
        if (videoBean != null) {
            if ("3".equals(String.valueOf(adType))) {
                AdConfig.saveAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + adId, videoBean.zj_ad_id);
                adTaskKey = adVideoBean.zj_ad_id;
                preAdId = videoBean.zj_pre_ad_id;
            } else {
                AdConfig.saveAdId(AdConfig.AdTaskKeys.TASK_SCENES_PREFIX + adId, videoBean.ad_id);
                adTaskKey = adVideoBean.ad_id;
                preAdId = videoBean.pre_ad_id;
            }
            PermissionSettingManager.getInstance().handleTrigger(videoBean.trigger);
        }

        // 验证必要条件
        if (activityRef == null || activityRef.get() == null) {
            isLoadingAd = false;
            return;
        }

        // 重置广告展示标志
        AdConfig.rewardShown = false;

        // 获取用户ID
        String chatId = DensityUtil.formatUserId(UserManager.getInstance().getUserId());

        // 尝试使用预加载的广告
        if (AdConfig.isPreloadOpen()) {
            // hasPreloadedAd records whether a ready ad was adopted, which later decides whether
            // dismissAd tears it down.
            hasPreloadedAd = tryUsePreloaded(adTaskKey);
        }

        // With no platform, which happens for a type other than 3 with no matching preloaded ad,
        // nothing loads and the flag is cleared so that later requests are not blocked.
        if (adPlatform != null) {
            adPlatform.loadRewardAd(chatId, adTaskKey, adListener);
        } else {
            isLoadingAd = false;
        }
    }

    /**
     * 关闭广告
     */
    public boolean dismissAd() {
        // Returns true only when preloading is on and this instance adopted a preloaded ad. In
        // that case it releases the ad, through the SDK manager if that ad is still current and
        // directly otherwise, then resets the shared state. A false result tells release to do the
        // cleanup itself.
        if (!AdConfig.isPreloadOpen()) {
            return false;
        }

        if (adPlatform != null && hasPreloadedAd) {
            if (adPlatform == AdSdkManager.getInstance().getCurrentAd()) {
                AdSdkManager.getInstance().release();
                isLoadingAd = false;
                AdConfig.rewardShown = false;
                adListener = null;
                return true;
            }

            // 释放广告资源
            if (adPlatform != null) {
                adPlatform.onRelease();
            }
            isLoadingAd = false;
            AdConfig.rewardShown = false;
            adListener = null;
            return true;
        }
        return false;
    }
}
