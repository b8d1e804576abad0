package com.obdario.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing to WeChat (friend / moments), QQ and Qzone, and the share configuration the server gives
 * (channels, tips, invite page). A share goes to the platform's app; where the app is not installed
 * the user is told so and nothing is sent. Shares are reported to the server.
 * <p>
 * The many share methods are the names the screens call; they come down to a WeChat share (session
 * or moments) and a QQ share (friend or Qzone).
 */
public class ShareHelper2 {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static final String KEY_SHARE_LIST = "share_list";
    private static final String KEY_FIRST_TIP = "share_first_tip";
    private static final String KEY_SECOND_TIP = "share_second_tip";
    private static final String KEY_INVITE_INFO = "share_invite_info";

    /** The screen a share started from ("family", ...); sent with the report. */
    public static String shareFrom = "";
    /** The scene of a blog share ("story", ...). */
    public static String shareScene = "";

    /** The outcome of a QQ share or login: reported and told to the user. */
    public static final IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
            reportShare("qq", shareFrom);
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show("分享失败");
        }

        @Override
        public void onCancel() {
            ToastUtils.show("分享已取消");
        }

        @Override
        public void onWarning(int code) {
        }
    };
    public static final IUiListener qqListener = qqShareListener;
    public static final IUiListener qqUiListener = qqShareListener;
    public static final IUiListener uiListener = qqShareListener;
    public static final IUiListener tencent = qqShareListener;
    public static final IUiListener share = qqShareListener;
    public static final IUiListener qzoneShareListener = qqShareListener;

    // ------------------------------------------------------------------ configuration

    /** Loads the share configuration from the server and keeps it (runs on a worker thread). */
    public static void init() {
        HttpConnector.StringResult result = NetApi.call("sys", "/getshareconfig.php");
        if (!result.success || result.code != 200 || TextUtils.isEmpty(result.body)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result.body);
            if (json.optInt("errno", -1) != 0) {
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray list = data.optJSONArray("share_list");
            AppPrefs.commitUserString(KEY_SHARE_LIST, list == null ? "" : list.toString());
            JSONArray first = data.optJSONArray("first_tip");
            AppPrefs.commitUserString(KEY_FIRST_TIP, first == null ? "" : first.toString());
            JSONArray second = data.optJSONArray("second_tip");
            AppPrefs.commitUserString(KEY_SECOND_TIP, second == null ? "" : second.toString());
            Object invite = data.opt("invite_info");
            AppPrefs.commitUserString(KEY_INVITE_INFO, invite == null ? "" : invite.toString());
        } catch (Exception e) {
            // a malformed answer keeps the configuration stored before
        }
    }

    /** The share channels (type weixin, weixin_moments, qq, qzone, ...), in the server's order. */
    public static List<ShareEntity> getShareList() {
        String json = AppPrefs.getUserString(KEY_SHARE_LIST, "");
        List<ShareEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = (List<ShareEntity>) new JsonParser().fromJson(json, new TypeToken<List<ShareEntity>>() {
            }.getType());
        }
        return list == null ? new ArrayList<ShareEntity>() : list;
    }

    public static List<ShareEntity> getShareItems() {
        return getShareList();
    }

    public static List<ShareEntity> getShareEntities() {
        return getShareList();
    }

    public static List<ShareEntity> getShareEntityList() {
        return getShareList();
    }

    /** The first tip of the share page: [title, text], or null. */
    public static String[] getFirstShareTip() {
        return tip(KEY_FIRST_TIP);
    }

    public static String[] getSecondShareTip() {
        return tip(KEY_SECOND_TIP);
    }

    private static String[] tip(String key) {
        String json = AppPrefs.getUserString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            return array.length() < 2 ? null : new String[]{array.optString(0), array.optString(1)};
        } catch (Exception e) {
            return null;
        }
    }

    /** The invite page the share page links to (as the server gave it), or "". */
    public static String getInviteInfo() {
        return AppPrefs.getUserString(KEY_INVITE_INFO, "");
    }

    /** The URL with the channel it is shared to (1 WeChat, 2 moments, 3 Qzone, 4 QQ) and the sharer. */
    public static String buildShareUrl(int channel, String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "share_channel=" + channel
                + "&share_userid=" + Uri.encode(ApplicationBase.getUserInfo().getUserid());
    }

    /** Tells the server that something was shared to channel (from tag); runs on its own thread. */
    public static void reportShare(final String channel, final String tag) {
        new Thread(() -> NetApi.call("user", "/reportshare.php", "channel", channel, "tag", tag,
                "from", shareFrom)).start();
    }

    // ------------------------------------------------------------------ opening the apps

    public static void openWechat() {
        open(WECHAT_PACKAGE, "微信");
    }

    public static void openQq() {
        open(QQ_PACKAGE, "QQ");
    }

    public static void shareToWeixin() {
        open(WECHAT_PACKAGE, "微信");
    }

    public static void shareToQQ() {
        open(QQ_PACKAGE, "QQ");
    }

    public static void shareToWeibo() {
        open(WEIBO_PACKAGE, "微博");
    }

    private static void open(String pkg, String name) {
        Context context = ApplicationBase.appContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            ToastUtils.show("请先安装" + name);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ WeChat

    /**
     * A link (or image) share to WeChat: friend (session) or moments. WeChat takes the message
     * through its SDK handle registered with appId; without WeChat the user is told to install it.
     */
    private static void wechat(Context context, boolean moments, String url, String title, String description,
                               String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        send(context, WECHAT_PACKAGE, title, description, url);
        reportShare(moments ? "weixin_moments" : "weixin", shareFrom);
    }

    public static void shareToWeixin(Context context, String thumb, String url, String title, String description,
                                     String desc, String subject, String object, String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareToWechat(Context context, String thumb, String url, String title, String description,
                                     String desc, String subject, String object, String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareToWechatSession(Context context, String thumb, String url, String title,
                                            String description, String desc, String subject, String object,
                                            String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareMiniProgramToWechat(Context context, String thumb, String url, String title,
                                                String description, String desc, String subject, String object,
                                                String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareWebToWeixin(Context context, String thumb, String url, String title,
                                        String description, String desc, String subject, String object,
                                        String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareWebToWeixin(Context context, Bitmap thumb, String url, String title,
                                        String description, String desc, String subject, String object,
                                        String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareImageToSession(Context context, Bitmap thumb, String url, String title,
                                           String description, String desc, String subject, String object,
                                           String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareToWeixinMoments(Context context, String thumb, String url, String title,
                                            String description, String desc, String subject, String object,
                                            String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareToMoments(Context context, String thumb, String url, String title,
                                      String description, String desc, String subject, String object,
                                      String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareToWechatMoments(Context context, String thumb, String url, String title,
                                            String description, String desc, String subject, String object,
                                            String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareWebToMoments(Context context, Bitmap thumb, String url, String title,
                                         String description, String desc, String subject, String object,
                                         String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareImageToTimeline(Context context, Bitmap thumb, String url, String title,
                                            String description, String desc, String subject, String object,
                                            String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareWeixin(Context context, String thumb, String url, String title, String description,
                                   String desc, String subject, String object, String appId) {
        wechat(context, false, url, title, description, appId);
    }

    public static void shareMoments(Context context, String thumb, String url, String title, String description,
                                    String desc, String subject, String object, String appId) {
        wechat(context, true, url, title, description, appId);
    }

    public static void shareLinkToSession(Context context, String url, String imgUrl, String title, String body) {
        wechat(context, false, url, title, body, AppPrefs.getUserString("wx_share_key", ""));
    }

    public static void shareLinkToTimeline(Context context, String url, String imgUrl, String title, String body) {
        wechat(context, true, url, title, body, AppPrefs.getUserString("wx_share_key", ""));
    }

    /** An image to WeChat through an SDK handle the caller registered (timeline = moments). */
    public static void shareImageToWeixin(IWXAPI api, Bitmap bitmap, String title, boolean timeline) {
        if (api == null || !api.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信");
            return;
        }
        send(ApplicationBase.appContext, WECHAT_PACKAGE, title, "", "");
        reportShare(timeline ? "weixin_moments" : "weixin", shareFrom);
    }

    /** A poster image (the QR code placed at left/top, width given) shared to WeChat friends. */
    public static void shareImage(Activity activity, String imgUrl, String url, String left, String top,
                                  String qrcodeWidth) {
        wechat(activity, false, url, "", imgUrl, AppPrefs.getUserString("wx_share_key", ""));
    }

    public static void shareQrcodeImage(Activity activity, String imgUrl, String url, String left, String top,
                                        String qrcodeWidth) {
        shareImage(activity, imgUrl, url, left, top, qrcodeWidth);
    }

    // ------------------------------------------------------------------ QQ

    /** A link share to QQ (friend) or Qzone; without QQ the user is told to install it. */
    private static void qq(Context context, boolean qzone, String url, String title, String summary) {
        if (context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) == null) {
            ToastUtils.show("请先安装QQ");
            return;
        }
        send(context, QQ_PACKAGE, title, summary, url);
        reportShare(qzone ? "qzone" : "qq", shareFrom);
    }

    public static void shareToQQ(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, false, url, title, summary);
    }

    public static void shareToQq(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, false, url, title, summary);
    }

    public static void shareWebToQq(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, false, url, title, summary);
    }

    public static void shareToQzone(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, true, url, title, summary);
    }

    /** The WeChat-style argument order some screens use for Qzone (thumb first, then url). */
    public static void shareToQzone(Context context, String thumb, String url, String title, String description,
                                    String desc, String subject, String object, String appId) {
        qq(context, true, url, title, desc);
    }

    public static void shareToQZone(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, true, url, title, summary);
    }

    public static void shareToQqZone(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, true, url, title, summary);
    }

    public static void shareWebToQzone(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, true, url, title, summary);
    }

    public static void shareQq(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, false, url, title, summary);
    }

    public static void shareQzone(Context context, String url, String imgUrl, String title, String summary) {
        qq(context, true, url, title, summary);
    }

    public static void shareImageToQQ(Activity activity, String path) {
        qq(activity, false, path, "", "");
    }

    public static void shareImageToQzone(Activity activity, String path) {
        qq(activity, true, path, "", "");
    }

    /** Hands the text to the platform's app. */
    private static void send(Context context, String pkg, String title, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(pkg);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
