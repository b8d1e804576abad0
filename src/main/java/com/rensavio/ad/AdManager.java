/*
 * Keeps process-wide ad SDK settings in static fields, plus a lazily created singleton that owns
 * at most one current reward ad. Static init records the ad type and starts the TT or Zj SDK at
 * most once per process. It reads appId, zjAppId and debugMode as they stand at that moment, so
 * those fields must be set before init. loadAd then builds a TouTiaoRewardAd or ZjRewardAd for the
 * type it is given, and showAd, release and getSdkVersion forward to that ad.
 */
package com.rensavio.ad;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zj.zjsdk.ZjSdk;

import java.lang.ref.WeakReference;

public class AdManager {
    /**
     * appId and zjAppId are read only inside init, when the matching SDK is first started, so
     * later changes do not reach an SDK that is already running.
     */
    public static String appId = "YOUR_TT_APP_ID";
    public static String zjAppId = "YOUR_ZJ_APP_ID";
    public static boolean debugMode = false;
    private static volatile AdManager instance;
    /**
     * These flags are set to true as soon as each SDK init call returns, whatever result is
     * reported later, so a repeat init of the same type is skipped.
     */
    private static boolean isInitialized = false;
    private static boolean isTtInitialized = false;
    private static boolean isZjInitialized = false;
    /**
     * Every init call overwrites this field, and getAdType returns it; it is not changed by the
     * type passed to loadAd.
     */
    private static int adType;
    public static final int AD_TYPE_TOUTIAO = 1;
    public static final int AD_TYPE_OTHER = 2;
    public static final int AD_TYPE_ZJ = 3;

    /**
     * Held weakly so that the manager singleton does not keep a finished Activity alive.
     */
    private WeakReference<Activity> activity;

    private BaseAd ad = null;


    public static void init(Context context, int type) {
        init(context, type, null);
    }

    /**
     * The callback is invoked only from the Zj SDK success listener. For the TT and OTHER types,
     * and for Zj once it is already initialized, it is never called.
     */
    public static void init(Context context, int type, AdResultCallback callback) {
        adType = type;
        if (type == AdManager.AD_TYPE_OTHER) {
            markInitialized(context);
        } else if (adType == AdManager.AD_TYPE_TOUTIAO) {
            if (!isTtInitialized) {
                TTAdConfig config = new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName("爱聊")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(debugMode)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(true)
                        .build();
                TTAdSdk.init(context, config);
                isTtInitialized = true;
            }
        } else if (adType == AdManager.AD_TYPE_ZJ) {
            if (!isZjInitialized) {
                // The listener fires asynchronously, so init returns before the callback runs.
                ZjSdk.init(context, zjAppId, new ZjSdk.ZjSdkInitListener() {
                    @Override
                    public void initSuccess() {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void initFail(int errorCode, @Nullable String errorMsg) {

                    }
                });
                isZjInitialized = true;
            }
        }
    }


    private static String getAndroidId(Context context) {
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ANDROID_ID;
    }


    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public String getSdkVersion() {
        if (ad != null) {
            return ad.getSdkVersion();
        }
        // This fixed fallback is returned while no ad has been loaded or after release.
        return "获取失败";
    }

    public void release() {
        if (ad != null) {
            ad.onRelease();
        }
        ad = null;
    }

    public void showAd() {
        if (ad != null) {
            ad.showAd();
        }
    }

    public BaseAd getCurrentAd() {
        return ad;
    }

    public int getAdType() {
        return adType;
    }

    private static void markInitialized(Context context) {
        if (!isInitialized) {
            isInitialized = true;
        }
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * The adType parameter shadows the static field and alone picks the ad class. For
     * AD_TYPE_OTHER or an unknown value the previous ad stays in place: after a ZJ load,
     * loadAd(..., 2) calls loadAd again on that ZjRewardAd.
     */
    public void loadAd(String userId, String codeId, Activity activity, int adType) {
        this.activity = new WeakReference<>(activity);
        // The parameter still holds a strong reference, so this is null only when a null Activity
        // was passed in.
        if (this.activity.get() == null) {
            return;
        }

        if (adType != AD_TYPE_OTHER) {
            if (adType == AD_TYPE_TOUTIAO) {
                // A new ad object replaces the current one on every TT or ZJ load. It is built
                // with autoShow true, so it waits for showAd once it is cached.
                ad = new TouTiaoRewardAd(this.activity.get(), true);
            } else if (adType == AD_TYPE_ZJ) {
                ad = new ZjRewardAd(this.activity.get(), true);
            }
        }
        if (ad != null) {
            ad.loadAd(userId, codeId);
        }
    }

    /** Releases the current ad and forgets the Activity it was loaded for. */
    public void destroy() {
        release();
        activity = null;
    }
}
