/*
 * Keeps the process-wide ad state in static fields and wraps the ad SDK manager for setup, ad id
 * lookup and preloading. initAds or initAdsWithType must run first, because getAdId, saveAdId,
 * isInitialized and preload all depend on the type that the SDK manager reports, and isInitialized
 * treats a type of 0 as not initialised. Ad ids are stored in preferences under a key built from
 * the type plus a task key, so each type keeps its own id per scene. The flags rewardShown,
 * playing and enabled and the currentAd data are shared by every caller.
 */
package com.obdario.advert;

import android.content.Context;

import com.rensavio.ad.AdResultCallback;
import com.rensavio.ad.AdSdkManager;
import com.rensavio.android.sdk.core.app.SdkContext;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.view.model.bean.AdVideoBean;

public class AdConfig {
    // 广告状态跟踪标志
    public static boolean rewardShown = false;
    public static boolean playing = false;
    // 是否启用广告
    private static boolean enabled = true;
    private static AdVideoBean currentAd;

    /**
     * 初始化广告
     */
    public static void initAds(Context context, AdResultCallback callback) {
        // The SDK type is read as text from preferences, with "3" as the default, so a fresh
        // install starts with type 3.
        int adType = StringUtils.parseInt(PreferenceHelper.getInstance().getStringWithDefault("ad_KEY_AD_PANGOLIN_TYPE", "3"));
        // Debug mode is copied before init so that the SDK starts in the same mode as the host.
        AdSdkManager.debugMode = SdkContext.debugMode;
        AdSdkManager.zjAppId = "YOUR_ZJ_APP_ID";
        AdSdkManager.init(context, adType, callback);
    }

    /**
     * 获取广告启用状态
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否启用预加载
     */
    public static boolean isPreloadOpen() {
        // Preloading counts as on only when the stored flag is exactly "1", which is also its
        // default, and any other stored text turns it off.
        return "1".equals(PreferenceHelper.getInstance().getStringWithDefault("common_KEY_AD_VIDEO_PRELOAD_OPEN", "1"));
    }

    /**
     * 广告ID配置
     */
    public interface AdTaskKeys {
        String TASK_WEB = "AD_TASK_WEB";
        /**
         * A scene name is appended to this prefix, so scene "sign" gives "AD_TASK_SCENES_sign",
         * and getAdId then adds its own type-based prefix in front.
         */
        String TASK_SCENES_PREFIX = "AD_TASK_SCENES_";
    }

    /**
     * 初始化广告
     */
    public static void initAdsWithType(Context context, int adType, AdResultCallback callback) {
        // 释放之前的广告资源
        AdSdkManager.getInstance().release();
        AdSdkManager.debugMode = SdkContext.debugMode;
        AdSdkManager.init(context, adType, callback);
    }

    /**
     * 设置广告启用状态
     */
    public static void setEnabled(boolean enabled) {
        AdConfig.enabled = enabled;
    }


    // 获取当前广告ID
    public static String getAdId(String taskKey) {
        // The key joins the fixed prefix, the current type and the task key, so type 2 with
        // TASK_WEB gives "ad_KEY_AD_ID_SCENE_2AD_TASK_WEB". The matching AdManager constant is
        // returned when nothing is stored under that key.
        int toExType = AdSdkManager.getInstance().getAdType();
        if (2 == toExType) {
            return PreferenceHelper.getInstance().getStringWithDefault("ad_KEY_AD_ID_SCENE_" + toExType + taskKey, AdManager.TT_APP_ID_2);
        } else if (1 == toExType) {
            return PreferenceHelper.getInstance().getStringWithDefault("ad_KEY_AD_ID_SCENE_" + toExType + taskKey, AdManager.TT_APP_ID_1);
        } else if (3 == toExType) {
            return PreferenceHelper.getInstance().getStringWithDefault("ad_KEY_AD_ID_SCENE_" + toExType + taskKey, AdManager.TT_APP_ID_3);
        }
        // Any other type, including 0, gets an empty id, and both preload and
        // AdManager.tryUsePreloaded treat an empty id as no ad.
        return "";
    }

    // 保存当前广告ID
    public static void saveAdId(String taskKey, String value) {
        int toExType = AdSdkManager.getInstance().getAdType();
        // Uses the same key scheme as getAdId, so a saved value replaces the default for this type
        // and task only, and it is written under whatever type is current.
        PreferenceHelper.getInstance().putString("ad_KEY_AD_ID_SCENE_" + toExType + taskKey, value);
    }

    /**
     * 获取当前广告数据
     */
    public static AdVideoBean getCurrentAd() {
        return currentAd;
    }

    /**
     * 设置当前广告数据
     */
    public static void setCurrentAd(AdVideoBean ad) {
        currentAd = ad;
    }

    /** Whether an ad SDK was initialised (initAds or initAdsWithType named its type). */
    public static boolean isInitialized() {
        return AdSdkManager.getInstance().getAdType() != 0;
    }

    /** Preloads the reward ad of a scene (its id saved under TASK_SCENES_PREFIX + scene) on the main tabs or the given screen. */
    public static void preload(String scene, android.app.Activity activity) {
        // Falls back to the main tab screen's static instance when no activity is passed, and if
        // both are null nothing is loaded.
        android.app.Activity host = activity != null ? activity : com.obdario.view.activity.MainTabActivity.instance;
        String adId = getAdId(AdTaskKeys.TASK_SCENES_PREFIX + scene);
        // Returns without loading when ads are disabled, preloading is off, there is no host, or
        // the scene has no saved or default id.
        if (!enabled || !isPreloadOpen() || host == null || StringUtils.isEmpty(adId)) {
            return;
        }
        // The user id is formatted the same way AdManager formats it for its own loads and its
        // post-reward preload.
        String userId = com.obdario.common.util.DensityUtil.formatUserId(com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId());
        AdSdkManager.getInstance().loadAd(userId, adId, host, AdSdkManager.getInstance().getAdType());
    }
}
