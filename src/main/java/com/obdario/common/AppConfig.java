package com.obdario.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.obdario.common.util.AppContexts;

/**
 * App-wide settings: the running application (appContext / context / application), whether it is
 * a debug build, the UI style, and the texts that name the app. With genericTextMode 1 every text
 * is given without the app's name (like AppTextConfig).
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /** 1: texts without the app's name; any other value: the branded texts. */
    public static int genericTextMode = 0;
    /** 0: the default style. */
    public static int appStyle = 0;

    public static Context appContext = AppContexts.get();
    public static Context context = appContext;
    public static Application application = (Application) appContext;
    public static boolean isDebug = appContext != null
            && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    public static boolean debug = isDebug;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private static String text(String branded, String generic) {
        return genericTextMode == 1 ? generic : branded;
    }

    public String getCashShareText() {
        return text("我在心美领到了现金红包", "我领到了现金红包");
    }

    public String getDefaultRedPacketNickname() {
        return text("心美红包", "红包");
    }

    public String getNickname() {
        return text("心美官方", "官方");
    }

    public String getRecommendTitle() {
        return text("心美推荐", "推荐");
    }

    public String getRedPacketSender() {
        return text("心美小秘书", "小秘书");
    }

    public String getGoldShareText() {
        return text("我在心美抢到了金币", "我抢到了金币");
    }

    public String getGuardName() {
        return text("心美守护", "守护");
    }

    public String getIdLabel() {
        return text("心美号", "ID");
    }

    public String getIdName() {
        return text("心美号", "ID");
    }

    public String getIdPrefix() {
        return text("心美号", "ID");
    }

    public String getKeepOnlineText() {
        return text("保持心美在线，才能及时收到消息", "保持在线，才能及时收到消息");
    }

    public String getMakeFriendText() {
        return text("来心美交朋友", "来交朋友");
    }

    public String getObdarioNumTitle() {
        return text("心美号", "ID");
    }

    public String getPrivilegeLevelTitle() {
        return text("心美特权等级", "特权等级");
    }

    public String getRedPacketShareText() {
        return text("快来心美抢红包", "快来抢红包");
    }

    public String getShareText() {
        return text("分享心美", "分享");
    }

    public String getVersionUpdateText() {
        return text("心美有新版本了", "有新版本了");
    }

    public String getVipLevelTitle() {
        return text("心美会员等级", "会员等级");
    }
}
