package com.obdario.common.link;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.common.util.AppContexts;
import com.obdario.more.entity.Upgrade;
import com.rensavio.obdario.commonlibrary.constant.SchemeUris;

import org.json.JSONObject;
import com.google.gson.Gson;
import com.obdario.chat.entity.ActivityEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's links: "webview://<url>" and plain http(s) URLs in the web screen
 * (SetHelpActivity, extra "url"), and "obdario://<name>" links (see SchemeUris) in the screen the
 * name stands for (obdario://video_ad plays a rewarded video through the advert AdManager; obdario://recharge_pop shows
 * the recharge pop-up, RechargePopTask). Screens are started by class name, so a link never ties this class to them.
 * open(...) answers whether the link was one it could open.
 */
public class LinkOpener {
    public static final String WEBVIEW = "webview://";
    public static final String APP = "obdario://";
    static final String WEB_SCREEN = "com.obdario.view.activity.SetHelpActivity";

    /** obdario:// link (without query) -> screen class. */
    static final Map<String, String> SCREENS = new HashMap<>();

    static {
        SCREENS.put(SchemeUris.VIP_LIST, "com.obdario.more.view.VipActivity");
        SCREENS.put(SchemeUris.NOBLE_BUY, "com.obdario.more.view.PrivilegeActivity");
        SCREENS.put(SchemeUris.EXCHANGE_MONEY, "com.obdario.more.view.KXQExchangeMoneyActivity");
        SCREENS.put(SchemeUris.SIGN_DAILY, "com.obdario.daily.activity.DailySignLocalActivity");
        SCREENS.put("obdario://sign_calendar", "com.obdario.daily.activity.XMSignActivity");
        SCREENS.put(SchemeUris.COMMON_SETTING, "com.obdario.more.view.CommonSettingActivity");
        SCREENS.put(SchemeUris.MSG_TIPS_RULE, "com.obdario.view.activity.SetNotDisturbActivity");
        SCREENS.put(SchemeUris.ABOUT_ME, "com.obdario.view.activity.SetAboutActivity");
        SCREENS.put(SchemeUris.SET_JOB, "com.obdario.view.activity.OccupationActivity");
        SCREENS.put(SchemeUris.SET_UNIVERSITY, "com.obdario.view.activity.UniversitySelectActivity");
        SCREENS.put(SchemeUris.SET_INFO, "com.obdario.view.activity.ImproveInformationActivity");
        SCREENS.put(SchemeUris.NEW_SET_INFO, "com.obdario.view.activity.ImproveInformationActivity");
        SCREENS.put(SchemeUris.TEXT_SIGNATURE, "com.obdario.view.activity.ImproveSignActivity");
        SCREENS.put(SchemeUris.MOBILE_VERIFY, "com.obdario.view.activity.BindMobileActivity");
        SCREENS.put(SchemeUris.USER_VERIFY, "com.obdario.me.view.activity.AuthenticationCenterActivity");
        SCREENS.put(SchemeUris.REAL_VERIFY, "com.obdario.me.view.activity.kt.KXQAuthAvatarActivity");
        SCREENS.put(SchemeUris.AVATAR_VERIFY, "com.obdario.view.activity.ShowYourPhotoActivity");
        // a verification form by its type, the types VerifyLauncher names (its check request's address is lost)
        SCREENS.put(SchemeUris.VERIFY_SUBMIT + "?type=4", "com.obdario.me.view.activity.EduVerifyActivity");
        SCREENS.put(SchemeUris.VERIFY_SUBMIT + "?type=5", "com.obdario.me.view.activity.kt.AuthCarActivity");
        SCREENS.put(SchemeUris.VERIFY_SUBMIT + "?type=6", "com.obdario.me.view.activity.HouseVerifyActivity");
        SCREENS.put(SchemeUris.VERIFY_SUBMIT + "?type=7", "com.obdario.me.view.activity.kt.KXQAuthJobActivity");
        SCREENS.put(SchemeUris.VERIFY_SUBMIT + "?type=8", "com.obdario.me.view.activity.kt.KXQAuthIncomeActivity");
        SCREENS.put(SchemeUris.BLOGLIST, "com.obdario.dynamic.view.DynamicListActivityNew");
        SCREENS.put(SchemeUris.APPLY_LIST, "com.obdario.family.activity.ApplyListActivity");
        SCREENS.put(SchemeUris.AIRDROP_DETAIL, "com.obdario.airdrop.activity.kt.AirDropDetailActivity");
        SCREENS.put(SchemeUris.EXTENSION, "com.obdario.promote.activity.KXQPromoteActivity");
        SCREENS.put(SchemeUris.BEAUTY, "com.obdario.common.activity.BeautySettingActivity");
        SCREENS.put(SchemeUris.MARRIAGE_CONDITIONS_POPUP, "com.obdario.nearby.view.MarriageConditionActivity");
        SCREENS.put(SchemeUris.NEAR_SEARCH, "com.obdario.nearby.view.NearBySearchListActivity");
        SCREENS.put(SchemeUris.CHARGE_SET, "com.obdario.more.view.KXQChargeSettingActivity");
        SCREENS.put(SchemeUris.REPORT, "com.obdario.view.activity.ReportPhotosDescAcivity");
        SCREENS.put("obdario://ranks", "com.obdario.ranking.activity.RankIndexActivity");
        SCREENS.put(SchemeUris.RICH_CHARM, "com.obdario.nearby.view.kt.KXQTuhaoMeiliLevelActivity");
        SCREENS.put("obdario://nearlist", "com.obdario.view.activity.MainTabActivity");
        SCREENS.put(SchemeUris.RECOMMEND, "com.obdario.view.activity.MainTabActivity");
        SCREENS.put(SchemeUris.ACCOST_REQUEST_LIST, "com.obdario.chat.activity.KXQBlindDateRequestActivity");
        SCREENS.put("obdario://randomchat", "com.obdario.match.activity.BoyStartMatchActivity");
        SCREENS.put("obdario://randomVideoChat", "com.obdario.match.activity.BoyVideoTalkSearchingActivity");
        SCREENS.put(SchemeUris.ACCOST_LIST, "com.obdario.me.view.activity.KXQAccostActivity");
        SCREENS.put("obdario://family", "com.obdario.family.activity.FamilyActivity");
        SCREENS.put("obdario://chat_square", "com.obdario.chat.activity.ChatSquareActivity");
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Context context(Context given) {
        return given != null ? given : AppContexts.get();
    }

    /** Opens the link; false when it is empty or no screen takes it. */
    public static boolean open(String url, Context context) {
        if (TextUtils.isEmpty(url)) return false;
        Context ctx = context(context);
        if (ctx == null) return false;
        String link = url.trim();
        if (link.startsWith(WEBVIEW)) {
            return openWeb(ctx, link.substring(WEBVIEW.length()));
        }
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return openWeb(ctx, link);
        }
        if (link.startsWith(SchemeUris.VIDEO_AD) && ctx instanceof Activity) {
            return openVideoAd((Activity) ctx, link);
        }
        if (link.startsWith(APP)) {
            return openApp(ctx, link);
        }
        return false;
    }

    /** A link, or a server answer that carries one (the config: see handleResult). */
    public static boolean open(String url) {
        return url != null && url.trim().startsWith("{") ? handleResult(url, false) : open(url, (Context) null);
    }

    /** newTask: start the screen as a new task (from a service or a pushed message). */
    public static boolean open(String url, boolean newTask) {
        return open(url, (Context) null);
    }

    /** Opens the link after delaySeconds (0: now). */
    public static boolean open(final String url, boolean newTask, int delaySeconds, boolean checkEmpty, String from) {
        if (checkEmpty && TextUtils.isEmpty(url)) return false;
        if (delaySeconds <= 0) return open(url, newTask);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                open(url, (Context) null);
            }
        }, delaySeconds * 1000L);
        return true;
    }

    public static boolean openLink(String url, Context context) {
        return open(url, context);
    }

    public static boolean openUrl(String url, Context context) {
        return open(url, context);
    }

    /**
     * For a WebView's shouldOverrideUrlLoading: takes only the app's own links (obdario://,
     * webview://), so that web pages keep loading in the WebView.
     */
    public static boolean handleUrl(String url, Context context) {
        if (url == null || !(url.startsWith(APP) || url.startsWith(WEBVIEW))) return false;
        return open(url, context);
    }

    public static boolean handleUrl(String url) {
        return handleUrl(url, null);
    }

    /**
     * A server answer that carries a link: a JSON object with "tag", "url" or "act_url", or the
     * link itself. Opens it.
     */
    public static boolean handleResult(String result, boolean newTask) {
        if (TextUtils.isEmpty(result)) return false;
        String link = result.trim();
        if (link.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(link);
                link = json.optString("tag", json.optString("url", json.optString("act_url", "")));
            } catch (Exception e) {
                return false;
            }
        }
        return open(link, newTask);
    }

    public static boolean handle(String message, boolean newTask) {
        return handleResult(message, newTask);
    }

    /** A notice page (a web URL or an app link). */
    public static boolean openNotice(String url, boolean newTask) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return open(WEBVIEW + url, newTask);
        }
        return open(url, newTask);
    }

    /**
     * Reads the upgrade answer ({"update":0|1|2,"downurl","version","title","update_desc"}) into
     * {@link Upgrade}.
     */
    public void parseUpgrade(String message) {
        if (TextUtils.isEmpty(message)) return;
        try {
            JSONObject json = new JSONObject(message);
            Upgrade.update = json.optInt("update", 0);
            Upgrade.downurl = json.optString("downurl", "");
            Upgrade.version = json.optString("version", "");
            Upgrade.title = json.optString("title", "");
            Upgrade.update_desc = json.optString("update_desc", "");
        } catch (Exception ignored) {
            Upgrade.update = 0;
        }
    }

    /** Reads an activity card's body ({"type","title","body":{"desc","href",...}}); null when it does not parse. */
    public ActivityEntity parseActivity(String message) {
        if (TextUtils.isEmpty(message)) return null;
        try {
            return new Gson().fromJson(message, ActivityEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean openWeb(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Intent intent = new Intent().setClassName(ctx, WEB_SCREEN);
        intent.putExtra("url", url);
        return start(ctx, intent);
    }

    /** obdario://video_ad[?scene=...]: a rewarded video of the scene (its ad and reward from the server's ad config). */
    static boolean openVideoAd(Activity activity, String link) {
        String scene = Uri.parse(link).getQueryParameter("scene");
        new com.obdario.advert.AdManager(activity, true, scene == null ? "" : scene).loadAd(scene == null ? "" : scene);
        return true;
    }

    static boolean openApp(Context ctx, String link) {
        int q = link.indexOf('?');
        String key = q < 0 ? link : link.substring(0, q);
        if (SchemeUris.UPGRADE.equals(key)) {
            // the version check: its answer opens the upgrade screen when there is a newer version
            new com.obdario.common.asynctask.UpgradeCheckTask().executeTask();
            return true;
        }
        if (SchemeUris.RECHARGE_POP.equals(key) && ctx instanceof androidx.fragment.app.FragmentActivity) {
            // the recharge pop-up over the screen: its products come from the server first
            new com.obdario.common.asynctask.RechargePopTask((androidx.fragment.app.FragmentActivity) ctx).executeTask();
            return true;
        }
        String screen = SCREENS.get(SchemeUris.VERIFY_SUBMIT.equals(key)
                ? key + "?type=" + Uri.parse(link).getQueryParameter("type") : key);
        if (screen == null) return false;
        Intent intent = new Intent().setClassName(ctx, screen);
        intent.setData(Uri.parse(link));
        if (q >= 0) {
            Uri uri = Uri.parse(link);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
        }
        if (screen.startsWith("com.obdario.view.activity.Improve")) {
            openWithProfileConf(ctx, intent);
            return true;
        }
        return start(ctx, intent);
    }

    /**
     * The profile-improving screens (setinfo, text_signature) show the items the profile settings list: those
     * settings (getuserextconf) are fetched first and handed in as "bean".
     */
    static void openWithProfileConf(final Context ctx, final Intent intent) {
        new com.obdario.common.asynctask.UserExtConfTask(new com.obdario.callback.AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(com.rensavio.obdario.commonlibrary.bean.BaseBean result) {
                if (result instanceof com.obdario.me.model.bean.UserExtConfBean && result.getErrno() == 0) {
                    intent.putExtra("bean", (com.obdario.me.model.bean.UserExtConfBean) result);
                    start(ctx, intent);
                }
            }
        }).setUserId(com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId()).execute();
    }

    private static boolean start(Context ctx, Intent intent) {
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
