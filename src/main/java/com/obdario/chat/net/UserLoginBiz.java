/*
 * Loads the server configuration, logs users in and keeps their login records, and starts the
 * SmAntiFraud and WatchMan SDKs on the main thread. loadLoginConfig does most of the work. It
 * fetches the config body and copies dozens of fields into the AppPrefs, PreferenceHelper and
 * SharePreferenceHelp stores and some static fields. It then syncs the local ad table, passes the
 * body to LinkOpener and may post an upgrade message. The login methods save the new userid in
 * SharePreferenceHelp before they touch UserLoginDb, because every storage helper here opens the
 * store chosen by that saved userid.
 */
package com.obdario.chat.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.google.gson.reflect.TypeToken;
import com.ishumei.smantifraud.SmAntiFraud;
import com.obdario.account.db.UserDbManager;
import com.obdario.account.db.UserLoginDb;
import com.obdario.ad.entity.AdInfo;
import com.obdario.advert.AdConfig;
import com.obdario.ad.dao.AdInfoDao;
import com.obdario.advert.load.AdLoadTask;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.db.DBManager;
import com.obdario.common.entity.AbcBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.SvgaListBean;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ThirdPartyIds;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.match.entity.MatchBean;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.ResponseHelper;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.more.entity.Upgrade;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.verify.AvatarVerifyManager;
import com.obdario.web.X5WebConfig;
import com.netease.mobsec.InitCallback;
import com.netease.mobsec.WatchMan;
import com.netease.mobsec.WatchManConf;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户登录和获取相关信息。
 */
public class UserLoginBiz {
    private static final String TAG = "UserLoginBiz";

    /**
     * Starts WatchMan only when ThirdPartyIds reports third-party switch 2 as enabled; otherwise
     * it only logs. initWatchMan merely queues the setup on the main looper, so this returns
     * before the SDK has started, whatever thread calls it.
     */
    public static void startWatchMan() {
        if (ThirdPartyIds.isThirdEnabled(2)) {
            initWatchMan();//启动网易易盾
        } else {
            Logger.log(TAG,"不启动易盾 该服务");
        }
    }//启动网易易盾

    /**
     * Queues SmAntiFraud.create on the main looper instead of running it inline, so it can be
     * reached from the thread that loads the config. Any exception from building the options or
     * from create is caught inside the posted Runnable and passed to BuglyReporter.logHint, so a
     * failed start never reaches the caller.
     */
    private static void initShuMei() {
        // A fresh Handler bound to the main Looper is made on each call; posting through it queues
        // the Runnable behind any work already pending on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDetail(TAG,"数美","initShuMei");
                try {
                    // 创建数美反欺诈SDK接口
                    SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
                    // 不采集的信息项
                    Set<String> notCollect = new HashSet<>();
                    notCollect.add("sn");
                    notCollect.add("apps");
                    notCollect.add("riskapp");
                    notCollect.add("adid");
                    notCollect.add("mac");
                    option.setNotCollect(notCollect);
                    // 组织机构代码，可在数美后台获取
                    option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
                    // 业务标识
                    option.setAppId("default");
                    // 数美公钥
                    option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMTkxMTI2MTAzOTM3WhcNMzkxMTIxMTAzOTM4WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCf4hcWaUYENrXXf1dKmYDBI3/WcrHVEdGoPtvAD6QKuvojiD6GA/Rk0zxSo1JWk/CooZwZDUVZBKtw8VbIEIDUYZdMqF7lM8bDZb7KZaKAlDA86BdHSuWAmFAb/ofbQClLU3Fo5/tvDgwivjv2Gxxu4LN4M64czXAa4YDtCyffN4c5SVnRdep+LK/VC1S7Ko2yTtp77rksAuPuS+lM+ajjoV/jOcQLYC8GxCfjc4/lrA1eqIcPjfOtHiLxe7dXrzhS6otIqYMNePVWH9SJhGRdAJaadXnidRZQJwXayMT9qL786fiJSxD2lYDW5VqmL1lq5JH5MOcp6eAwbA+pAqivAgMBAAGjUDBOMB0GA1UdDgQWBBRClTXfs+0nZjjWxldBlkr7uA4jOTAfBgNVHSMEGDAWgBRClTXfs+0nZjjWxldBlkr7uA4jOTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQAzrHYkhCJjbeCFhKEVKXA6QLhWlDsNdf9cN23rz6KSA22LDBE2ySdaETvbY/d5XV6Idz7qUKeKK4NnBgRXqmyS7NcM1ytERDtBMXWfxYSDqc8ewPuOkCintaJNVd0yYVJA77I6n6iYWGFOQm/LNSnuvOJU4s/q8jBRfAglAiCyx2gafKdUp+5sPHX8YXSDJYfmN1j4jNVRODoGJwSnA846oGQ0PUjgogd4V6Xskl2uQ8PzpxL012t304/TJkJ+H3K5OYM4AcCg0r+PVIj8rR7+uEgg9mgAgGegrZEDgRegXGsyaATEYnVxCZ0NcumoIt67tEF+lm2Tv0zw9N/EZe7T");
                    option.setAinfoKey("YOUR_SHUMEI_AINFO_KEY");
                    // create runs with the options exactly as set above; if it throws, the catch
                    // below only reports the message and no retry is made.
                    SmAntiFraud.create(ApplicationBase.appContext, option);
                } catch (Exception e) {
                    BuglyReporter.logHint("数美","初始化异常->"+e.getLocalizedMessage());
                }
            }
        });
    }//初始化数美

    /**
     * Builds a WatchManConf that collects package info but not sensor data, then runs
     * WatchMan.init on the main looper with the application context and a fixed product id.
     */
    private static void initWatchMan() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                //设置配置对象
                WatchManConf watchManConf = new WatchManConf();
                //采集安装包信息
                watchManConf.setCollectApk(true);
                //不采集传感器
                watchManConf.setCollectSensor(false);
                //初始化
                WatchMan.init(ApplicationBase.appContext, "YOUR_YIDUN_PRODUCT_ID", watchManConf, new InitCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        Logger.log(TAG, "init OnResult , code = " + code + " msg = " + msg);
                        CommonUtil.onWatchManInit();
                    }
                });
            }
        });
    }//初始化易盾

    /**
     * Sends the first-upload request until it succeeds once. The flag firstUpLoadInfo starts at 0
     * and becomes 1 only after HTTP 200, a non-empty body and an errno of 0. Any other outcome
     * leaves the flag at 0, including a parse exception, which is swallowed, so the next call
     * sends the request again. For example, a 200 reply with errno 5 stores nothing and is retried
     * later.
     */
    public static void uploadFirstInfo() {//第一次请求上传信息
        int isfirst = AppPrefs.getUserInt("firstUpLoadInfo", 0);
        if (0 == isfirst) {
            NetResult.NetResponse response = NetApi.requestFirstUpload();
            if (response.success && response.code == 200) {
                String body = response.body;
                if (!StringUtil.isEmpty(body)) {
                    try {
                        // errno is read with optInt, so a body without errno counts as 0 and is
                        // taken as success, just as in loadLoginConfig.
                        JSONObject jsonObject = ResponseHelper.ResponseParser.parse(body, false);
                        int errno = jsonObject.optInt("errno");
                        if (0 == errno) {
                            AppPrefs.putUserInt("firstUpLoadInfo", 1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }//上传首次请求

    /**
     * Fetches the server config and copies it into local stores in one long pass. Most fields are
     * written only when present; the ones with a default or reset beside them are always written.
     * A load succeeds only on HTTP 200 with a non-empty body and errno 0. Keys read with
     * getJSONObject or getString, or dereferenced after optJSONObject, throw when absent. The
     * outer catch then skips every later step in the try, including the ad sync, LinkOpener, the
     * upgrade message and the EVENT_CODE_0087 event.
     */
    public static void loadLoginConfig() {
        NetResult.NetResponse response = NetApi.requestConfig();
        // A failed or non-200 response skips the whole config block, and configLoaded and every
        // stored value keep their previous contents.
        if (response.success && response.code == 200) {
            String body = response.body;
            if (!StringUtil.isEmpty(body)) {
                try {
                    JSONObject jsonObject = ResponseHelper.ResponseParser.parse(body, false);
                    int errno = jsonObject.optInt("errno");
                    if (0 == errno) {
                        // reqLastGkTime records the wall-clock milliseconds of this fetch. It is
                        // written before any field is parsed, so it is set even when a later step
                        // throws.
                        AppPrefs.putUserLong("reqLastGkTime", System.currentTimeMillis());//最后请求 gk 时间
                        // configLoaded is set to true before parsing starts; an exception further
                        // down leaves it true with only some of the fields stored.
                        ApplicationBase.configLoaded = true;//请求配置为true;
                        //时间矫正值
                        if (jsonObject.has("time")) {
                            // The stored offset is server seconds minus local seconds. For
                            // example, server time 1000500 with a local clock of 1000200000 ms
                            // gives 1000500 − 1000200 = 300, so adding 300 to local seconds gives
                            // server time. getLong throws on a non-numeric value, which ends the
                            // load in the catch.
                            AppPrefs.putUserLong("time_d_value", jsonObject.getLong("time") - System.currentTimeMillis() / 1000);
                        }
                        if (jsonObject.has("toast_config")) {//拦截toast 的配置文件
                            PreferenceHelper.getInstance().commitString("common_KEY_TOAST_CONFIG", jsonObject.optString("toast_config"));
                        }
                        if (jsonObject.has("report_type")) {
                            AppPrefs.commitUserString("login_KEY_REPORT_REASONS", jsonObject.optString("report_type"));
                        }
                        // These interval values are stored as longs; a present but non-numeric
                        // value reads as 0 through optLong and is stored as 0.
                        if (jsonObject.has("user_refresh_time")) {
                            AppPrefs.putUserLong("user_refresh_time", jsonObject.optLong("user_refresh_time"));
                        }
                        if (jsonObject.has("userinfo_deault_tab")) {
                            PreferenceHelper.getInstance().putString("common_key_userinfo_deault_tab", jsonObject.optString("userinfo_deault_tab"));
                        }
                        if (jsonObject.has("permission_cache_time")) {
                            AppPrefs.putUserLong("permission_cache_time", jsonObject.optLong("permission_cache_time"));
                        }
                        if (jsonObject.has("visitor_interval_time")) {
                            AppPrefs.putUserLong("visitor_interval_time", jsonObject.optLong("visitor_interval_time"));
                        }
                        if (jsonObject.has("website_url")) {
                            PreferenceHelper.getInstance().putString("website_url", jsonObject.optString("website_url"));
                        }
                        if (jsonObject.has("feedback_h5_url")) {//意见反馈
                            PreferenceHelper.getInstance().putString("feedback_h5_url", jsonObject.optString("feedback_h5_url"));
                        }
                        if (jsonObject.has("emoji_type")) { //默认表情
                            AppPrefs.commitUserString("emoji_type", jsonObject.optString("emoji_type"));
                        }
                        if (jsonObject.has("message_ad_refresh_time")) {//消息广告刷新时间
                            AppPrefs.putUserLong("message_ad_refresh_time", jsonObject.optLong("message_ad_refresh_time"));
                        }

                        if (jsonObject.has("accost_show_type")) {//搭讪状态显示类型
                            AppPrefs.commitUserString("accost_show_type", jsonObject.optString("accost_show_type"));
                        }
                        if (jsonObject.has("charm_back")) {
                            AppPrefs.commitUserString("charm_back", jsonObject.optString("charm_back"));
                        }
                        if (jsonObject.has("charm_icon_f")) {
                            AppPrefs.commitUserString("charm_icon_f", jsonObject.optString("charm_icon_f"));
                        }
                        if (jsonObject.has("charm_icon_m")) {
                            AppPrefs.commitUserString("charm_icon_m", jsonObject.optString("charm_icon_m"));
                        }
                        if (jsonObject.has("xingguang_back")) {
                            AppPrefs.commitUserString("xingguang_back", jsonObject.optString("xingguang_back"));
                        }
                        if (jsonObject.has("tuhao_back")) {
                            AppPrefs.commitUserString("tuhao_back", jsonObject.optString("tuhao_back"));
                        }
                        if (jsonObject.has("onecity")) {
                            AppPrefs.putUserInt("service_onecity", jsonObject.optInt("onecity"));
                        }

                        if (jsonObject.has("nearlist_change_button")) {
                            AppPrefs.putUserInt("nearlist_change_button", jsonObject.optInt("nearlist_change_button"));
                        }
                        if (jsonObject.has("iicall_service")) {
                            PreferenceHelper.getInstance().putString("common_key_iicall_service", jsonObject.optString("iicall_service", "0"));
                        }

                        // Both recharge style keys fall back to "1" when the server omits them, so
                        // a style from an earlier config does not survive a config without it.
                        if (jsonObject.has("first_charge_popup_style")) {//首充界面样式
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", jsonObject.optString("first_charge_popup_style", "1"));
                        } else {
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_FIRST_STYLE", "1");
                        }
                        if (jsonObject.has("go_link")) {
                            PreferenceHelper.getInstance().putString("common_KEY_ANDROID_LOCATION_REVIEW", jsonObject.optString("go_link", "0"));
                        }

                        if (jsonObject.has("charge_popup_style")) {//非首冲充值页面样式
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", jsonObject.optString("charge_popup_style", "1"));
                        } else {
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_STYLE", "1");
                        }
                        // When popup_new_conf is absent the key is reset to an empty string rather
                        // than left alone, so stale native recharge data is dropped on every load.
                        if (jsonObject.has("popup_new_conf")) {//充值界面native控制配置
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", jsonObject.optString("popup_new_conf"));
                        } else {
                            //重置
                            PreferenceHelper.getInstance().putString("pay_KEY_PAY_RECHARGE_NORMAL_DATA", "");
                        }
                        if (jsonObject.has("live_guard_icon")) {//直播间主播头像边框
                            AppPrefs.commitUserString("live_guard_icon", jsonObject.optString("live_guard_icon"));
                        }
                        if (jsonObject.has("nearlist_default")) { // 默认首页
                            AppPrefs.commitUserString("login_KEY_NEARLIST_DEFAULT", jsonObject.optString("nearlist_default"));
                        }
                        if (jsonObject.has("nobility_default_level")) {
                            AppPrefs.commitUserString("nobility_default_level", jsonObject.optString("nobility_default_level"));
                        }
                        if (jsonObject.has("delete_all_msg")) {//删除本地消息记录配置
                            PreferenceHelper.getInstance().putString("common_key_delete_all_msg", jsonObject.optString("delete_all_msg"));
                        }
                        if (jsonObject.has("video_type")) {//视频播放器
                            PreferenceHelper.getInstance().putString("common_key_video_player_type", jsonObject.optString("video_type", "1"));
                        }
                        if (jsonObject.has("photo_proportion")) {//照片比例
                            PreferenceHelper.getInstance().putString("KEY_PHOTO_PROPORTION", jsonObject.optString("photo_proportion"));
                        }
                        // One value drives three effects: the stored flag, AdConfig.setEnabled,
                        // which is true only for exactly "1", and the EVENT_CODE_0053 event with
                        // payload true. The event is posted whenever the key is present, even when
                        // the value turns the feature off.
                        if (jsonObject.has("init_pangolin")) {//是否初始化穿山甲
                            String init_pangolin = jsonObject.optString("init_pangolin", "0");
                            PreferenceHelper.getInstance().putString("ad_KEY_AD_PANGOLIN_INIT", init_pangolin);
                            AdConfig.setEnabled("1".equals(init_pangolin));
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0053", true));
                        }
                        if (jsonObject.has("pangolin_type")) {//穿山甲类型
                            PreferenceHelper.getInstance().putString("ad_KEY_AD_PANGOLIN_TYPE", jsonObject.getString("pangolin_type"));
                        }
                        // The server value is always saved under nearby_KEY_AVATAR_VERIFY_DEFAULT.
                        // avatarstatus is overwritten only while common_key_auth_clicked reads 0;
                        // once that value is non-zero, the stored avatarstatus is left as it is.
                        if (jsonObject.has("avatar_verify")) {
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", jsonObject.optInt("avatar_verify"));
                            if (PreferenceHelper.getInstance().getInt("common_key_auth_clicked") == 0) {
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setIntValue("avatarstatus", jsonObject.optInt("avatar_verify"));
                            }
                        }
                        if (jsonObject.has("blog_refresh_time")) {
                            AppPrefs.commitUserString("blog_refresh_time", jsonObject.optString("blog_refresh_time"));
                        }
                        if (jsonObject.has("button_tab_message_type")) {//首页消息提示tab样式
                            PreferenceHelper.getInstance().putString("login_KEY_BUTTON_TAB_MESSAGE_TYPE", jsonObject.optString("button_tab_message_type"));
                        }
                        if (jsonObject.has("push_errro_log")) {//是否开启推送 log
                            String push_errro_log = jsonObject.optString("push_errro_log", "0");
                            // Only the exact string "1" turns the push log on; values such as
                            // "true" or "2" store false.
                            PreferenceHelper.getInstance().putBoolean("im_KEY_PUSH_LOG", "1".equals(push_errro_log) ? true : false);
                        }
                        if (jsonObject.has("search_gender")) {
                            // optJSONObject returns null when search_gender is not a JSON object,
                            // and the next line then throws into the outer catch, ending the load
                            // at this point.
                            JSONObject search_gender_obj = jsonObject.optJSONObject("search_gender");
                            AppPrefs.commitUserString("search_gender_female", search_gender_obj.optString("female"));
                            AppPrefs.commitUserString("search_gender_male", search_gender_obj.optString("male"));
                        }
                        if (jsonObject.has("lastlogin_times")) {
                            PreferenceHelper.getInstance().putString("im_KEY_LAST_LOGIN_TIME", jsonObject.optString("lastlogin_times"));
                        }
                        if (jsonObject.has("chat_quick_type")) {
                            PreferenceHelper.getInstance().putString("common_KEY_CHAT_QUICK_MESSAGE_TYPE", jsonObject.optString("chat_quick_type"));
                        }
                        // config is required: getJSONObject throws when it is missing or not an
                        // object, and every remaining field, the ad sync and the link opening are
                        // then skipped.
                        JSONObject config = jsonObject.getJSONObject("config");
                        if (config.has("need_local")) {
                            PreferenceHelper.getInstance().commitString("common_KEY_NEED_LOCAL", config.optString("need_local"));
                        }

                        if (config.has("share_h5_url")) {
                            PreferenceHelper.getInstance().commitString("common_KEY_SHARE_H5_URL", config.optString("share_h5_url"));
                        }
                        if (config.has("rule_h5_url")) {
                            PreferenceHelper.getInstance().commitString("common_KEY_RULE_H5_URL", config.optString("rule_h5_url"));
                        }
                        if (config.has("rtpserv_switch")) {
                            // rtpserv_switch falls back to "1" when absent, so the switch is
                            // written on every successful load.
                            String rtpserv_switch = config.optString("rtpserv_switch");
                            PreferenceHelper.getInstance().commitString("common_KEY_RTP_SERV_SWITCH", rtpserv_switch);
                        } else {
                            PreferenceHelper.getInstance().commitString("common_KEY_RTP_SERV_SWITCH", "1");
                        }
                        if (config.has("recent_message_fix")) {// 最近聊天未读消息数修复开关
                            // Any value other than "1", including an empty string, stores false;
                            // when the key is absent the stored flag is left unchanged.
                            if ("1".equals(config.optString("recent_message_fix"))) {
                                PreferenceHelper.getInstance().putBoolean("im_KEY_RECENT_MESSAGE_FIX", true);
                            } else {
                                PreferenceHelper.getInstance().putBoolean("im_KEY_RECENT_MESSAGE_FIX", false);
                            }
                        }
                        if (config.has("chat_message_unread_fix")) {// 聊天消息未读数修复开关
                            // This switch lives in a static field on ChatMessageFactory, not in a
                            // preference, so this line does not persist it; it is set again on
                            // each load that carries the key.
                            ChatMessageFactory.unreadFixEnabled = "1".equals(config.optString("chat_message_unread_fix"));
                        }
                        if (config.has("wait_upload_avatar")) {// 是否弹出完善信息引导弹框
                            PreferenceHelper.getInstance().putString("common_KEY_WAIT_UPLOAD_AVATAR", config.optString("wait_upload_avatar"));
                        }
                        if (config.has("check_new_message_id")) {// 检查最新消息 id
                            // The new id is written only when it differs from the stored one,
                            // which defaults to "0". For example, stored "0" with server "0"
                            // writes nothing, while server "17" replaces it. nullToEmpty keeps the
                            // comparison from failing on a null.
                            String check_new_message_id = config.optString("check_new_message_id");
                            String b = PreferenceHelper.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "0");
                            if (!StringUtils.nullToEmpty(check_new_message_id).equals(b)) {
                                PreferenceHelper.getInstance().putString("common_KEY_CHECK_NEW_MESSAGE_ID", check_new_message_id);
                            }
                        }
                        if (config.has("not_gift_to_self")) {// 送礼给自己的拦截配置
                            // Same compare-then-write rule as above, but the stored default is the
                            // empty string, so an empty server value on first load writes nothing.
                            String not_gift_to_self = config.optString("not_gift_to_self");
                            String b = PreferenceHelper.getInstance().getString("KEY_INTERCEPTOR_GIFT_SEND_SELF", "");
                            if (!StringUtils.nullToEmpty(b).equals(not_gift_to_self)) {
                                PreferenceHelper.getInstance().putString("KEY_INTERCEPTOR_GIFT_SEND_SELF", not_gift_to_self);
                            }
                        }
                        if (config.has("send_h_m")) {// 禁止/提示发送的聊天消息头部
                            // The header text is kept both in the static
                            // ApplicationBase.sendHeaderMsg and in PreferenceHelper under
                            // KEY_SEND_CHAT_MESSAGE_HEADER, and both receive the same value.
                            ApplicationBase.sendHeaderMsg = config.optString("send_h_m");
                            PreferenceHelper.getInstance().commitString("KEY_SEND_CHAT_MESSAGE_HEADER", config.optString("send_h_m"));
                        }
                        if (config.has("custom_ring_channel")) {
                            PreferenceHelper.getInstance().commitString("common_KEY_CUSTOM_NOTIFICATION_OPEN", config.optString("custom_ring_channel"));
                        }
                        if (config.has("download_delay")) {
                            PreferenceHelper.getInstance().commitString("common_KEY_DOWNLOAD_DELAY", config.optString("download_delay"));
                        }

                        if (config.has("enable_new_advideo_logic")) { //广告预加载视频新版逻辑开关
                            PreferenceHelper.getInstance().putString("common_KEY_AD_VIDEO_PRELOAD_OPEN", config.optString("enable_new_advideo_logic"));
                        }
                        if (config.has("right_slide_accost")) {// 右滑搭讪开关
                            PreferenceHelper.getInstance().putString("common_right_slide_accost", config.optString("right_slide_accost"));
                        }
                        if (config.has("show_manual_mobile")) {// 是否显示手动输入手机号
                            PreferenceHelper.getInstance().putString("common_key_bind_phone_show_manual", config.optString("show_manual_mobile"));
                        }
                        if (config.has("msg_popup_config")) {// 消息红点配置
                            PreferenceHelper.getInstance().putString("common_key_msg_popup_config", config.optString("msg_popup_config"));
                        }
                        if (config.has("enable_flash_login")){//是否启动闪验登录
                            // A single server value feeds two keys, so the login and phone config
                            // keys always hold the same flag.
                            PreferenceHelper.getInstance().putString("common_key_login_config", config.optString("enable_flash_login"));
                            PreferenceHelper.getInstance().putString("common_key_phone_config", config.optString("enable_flash_login"));
                        }
                        // Without nearlist_right_icon_set the key is cleared to an empty string,
                        // so an icon set from a previous config is removed.
                        if (config.has("nearlist_right_icon_set")) {
                            PreferenceHelper.getInstance().putString("common_key_nearlist_right_icon_set", config.optString("nearlist_right_icon_set"));
                        } else {
                            PreferenceHelper.getInstance().putString("common_key_nearlist_right_icon_set", "");
                        }
                        if (config.has("message_read")) {// 已读未读显示
                            PreferenceHelper.getInstance().putString("common_key_message_read", config.optString("message_read"));
                        }
                        if (config.has("send_read_message")) {// 已读未读回执
                            PreferenceHelper.getInstance().putString("common_key_send_read_message", config.optString("send_read_message"));
                        }
                        if (config.has("avatar_size_limit")) {// 头像限制尺寸
                            // Once avatar_size_limit is present it must be an object, or
                            // getJSONObject throws; w and h are stored as strings and are empty
                            // when missing.
                            JSONObject avatar_size_limit = config.getJSONObject("avatar_size_limit");
                            PreferenceHelper.getInstance().putString("common_key_avatar_size_limit_w", avatar_size_limit.optString("w"));
                            PreferenceHelper.getInstance().putString("common_key_avatar_size_limit_h", avatar_size_limit.optString("h"));
                        }
                        if (config.has("shake_animation_time")) {// 摇一摇停留时长
                            PreferenceHelper.getInstance().putString("common_key_shake_animation_time", config.optString("shake_animation_time"));
                        }
                        if (config.has("accost_popup_show")) {//老用户智能招呼弹框
                            PreferenceHelper.getInstance().putString("nearby_KEY_ACCOST_POPUP_SHOW", config.optString("accost_popup_show"));
                        }
                        if (config.has("set_pwd_default_text")) {// 设置密码默认的提示
                            PreferenceHelper.getInstance().putString("login_KEY_PWD_HINT", config.optString("set_pwd_default_text"));
                        }
                        if (config.has("set_pwd_length_min")) {
                            PreferenceHelper.getInstance().putString("login_KEY_PWD_MIN", config.optString("set_pwd_length_min"));
                        }
                        if (config.has("set_pwd_length_max")) {//密码长度
                            PreferenceHelper.getInstance().putString("login_KEY_PWD_MAX", config.optString("set_pwd_length_max"));
                        }

                        if (config.has("web_type")) {
                            // web_type is handed straight to X5WebConfig.setWebType and is not
                            // written to a preference store on this line.
                            X5WebConfig.setWebType(config.optString("web_type"));
                        }
                        if (config.has("real_name_desc")) {
                            PreferenceHelper.getInstance().putString("common_key_real_name_desc", config.optString("real_name_desc"));
                        }
                        if (config.has("login_input_desc")) {
                            PreferenceHelper.getInstance().putString("common_key_login_input_desc", config.optString("login_input_desc"));
                        }
                        if (config.has("signsound_conf")) {// 语音签名配置
                            AppPrefs.commitUserString("signsound_conf", config.optString("signsound_conf"));
                        }
                        if (config.has("sts_conf")) {// STS 配置
                            PreferenceHelper.getInstance().putString("sts_conf", config.optString("sts_conf"));
                        }
                        if (config.has("clip_type")) { //裁切样式
                            PreferenceHelper.getInstance().commitString("common_key_clip_type", config.optString("clip_type"));
                        }
                        if (config.has("avatar_pic_edit_tips")) { //头像裁切提示 文案
                            PreferenceHelper.getInstance().commitString("common_key_avatar_pic_edit_tips", config.optString("avatar_pic_edit_tips"));
                        }
                        if (config.has("album_pic_edit_tips")) { //相册照片裁切提示 文案
                            PreferenceHelper.getInstance().commitString("common_key_album_pic_edit_tips", config.optString("album_pic_edit_tips"));
                        }
                        if (config.has("new_people_conf")) {// 新人首页信息展示配置
                            PreferenceHelper.getInstance().putString("nearby_KEY_NEW_PEOPLE_CONF", config.optString("new_people_conf"));
                        }

                        // These four keys are written on every successful load; a key missing from
                        // config stores the empty string from optString and replaces the earlier
                        // value.
                        PreferenceHelper.getInstance().setString("dynamic_blog_publish_position", config.optString("blog_publish_position"));
                        PreferenceHelper.getInstance().setString("dynamic_blog_new_interval", config.optString("blog_new_interval"));
                        PreferenceHelper.getInstance().setString("login_KEY_REGISTER_INFO_INVITATION_ENABLE", config.optString("register_invitation_enable"));
                        PreferenceHelper.getInstance().setString("login_KEY_REGISTER_INFO_INVITATION_TIPS", config.optString("invitation_default"));

                        // agreement_dialog_show is read once, before both SDK starts. When it is
                        // false neither startWatchMan nor startAliRisk runs on this load, though
                        // their switches below are still stored.
                        boolean agreementDialogShow = AppPrefs.getUserBoolean("agreement_dialog_show", false);
                        if (config.has("yidun_enable")) {//易盾开关
                            AppPrefs.commitUserString("yidun_enable", config.optString("yidun_enable"));
                        }
                        if (agreementDialogShow) {
                            startWatchMan();
                        }

                        if (config.has("ali_enable")) {//阿里云风控开关
                            AppPrefs.commitUserString("ali_enable", config.optString("ali_enable"));
                        }
                        if (agreementDialogShow) {
                            // startAliRisk checks third-party switch 1 and, when it is on, starts
                            // the SmAntiFraud SDK through initShuMei.
                            startAliRisk();
                        }
                        if (config.has("get_position_time")) {//定位时长
                            AppPrefs.commitUserString("get_position_time", config.optString("get_position_time"));
                        }
                        if (config.has("first_video_match")) {//首次是否直接进入视频匹配
                            AppPrefs.commitUserString("first_video_match", config.optString("first_video_match"));
                        }

                        if (config.has("first_live")) {//首次是否直接进入直播
                            AppPrefs.commitUserString("first_live", config.optString("first_live"));
                        }
                        if (config.has("first_match")) {//首次是否直接进入匹配
                            AppPrefs.commitUserString("first_match", config.optString("first_match"));
                        }

                        if (config.has("chat_conf")) {// 消息顶置配置
                            AppPrefs.commitUserString("chat_conf", config.optString("chat_conf"));
                        }
                        if (config.has("share_type")) {// 分享类型的控制
                            AppPrefs.commitUserString("share_type", config.optString("share_type"));
                        }
                        // blog_detail_code and blog_list_code both write to
                        // dynamic_blog_detail_code; when both are present the list value is
                        // written last and is the one kept.
                        if (config.has("blog_detail_code")) {
                            AppPrefs.commitUserString("dynamic_blog_detail_code", config.optString("blog_detail_code"));
                        }
                        if (config.has("blog_list_code")) {
                            AppPrefs.commitUserString("dynamic_blog_detail_code", config.optString("blog_list_code"));
                        }
                        if (config.has("avatar_verify_type")) {
                            // avatar_verify_type is passed to the AvatarVerifyManager singleton
                            // instead of being stored on this line.
                            AvatarVerifyManager.getInstance().setAvatarVerifyType(config.optString("avatar_verify_type"));
                        }
                        if (config.has("gift_banner_show_times")) {//礼物横幅展示次数
                            // getString is used after has, so a JSON null here throws and ends the
                            // load in the catch.
                            PreferenceHelper.getInstance().putString("chat_KEY_GIFT_BANNER_SHOW_TIMES", config.getString("gift_banner_show_times"));
                        }

                        if (config.has("is_show_between_couples")) {//是否显示心灵速配功能入口
                            PreferenceHelper.getInstance().putString("match_KEY_SHOW_BETWEEN_COUPLES", config.getString("is_show_between_couples"));
                        }
                        if (config.has("dynamic_emoji_url_prefix")) {
                            PreferenceHelper.getInstance().putString("common_key_emoji_url_prefix", config.optString("dynamic_emoji_url_prefix"));
                        }
                        if (config.has("log_level")) {//自定义日志级别
                            PreferenceHelper.getInstance().putString("common_key_log_level", config.optString("log_level"));
                        }
                        if (config.has("kits_icon_url_prefix")) {//百宝囊图标前缀
                            PreferenceHelper.getInstance().putString("common_key_kits_icon_url_prefix", config.optString("kits_icon_url_prefix"));
                        }
                        // For each animation entry with a non-empty key, the JSON cached under
                        // common_key_svga_json_ plus the key is compared by name. The same name
                        // keeps the cached status, while a new key or a changed name resets status
                        // to "0". For example, cached {key a, name x, status 1} with server {key
                        // a, name x} stores status 1; server {key a, name y} stores status 0.
                        // Entries with an empty key are not written.
                        if (config.has("svga_list")) {
                            JsonParser jsonParser = new JsonParser();
                            Type type = new TypeToken<ArrayList<SvgaListBean>>(){}.getType();
                            // parseJson returns an untyped result that is cast to the list type; a
                            // null result skips the loop and stores nothing.
                            ArrayList<SvgaListBean> svgaListBeans = (ArrayList<SvgaListBean>) jsonParser.parseJson(config.optString("svga_list"), type);
                            if (svgaListBeans != null) {
                                for (SvgaListBean svgaListBean : svgaListBeans) {
                                    if (StringUtils.isNotEmpty(svgaListBean.getKey())) {
                                        SvgaListBean cacheBean = jsonParser.fromJson(PreferenceHelper.getInstance().getString("common_key_svga_json_" + svgaListBean.getKey()), SvgaListBean.class);
                                        if (cacheBean != null && StringUtils.isNotEmpty(cacheBean.getName()) && cacheBean.getName().equals(svgaListBean.getName())) {
                                            svgaListBean.setStatus(cacheBean.getStatus());
                                        } else {
                                            svgaListBean.setStatus("0");
                                        }
                                        PreferenceHelper.getInstance().putString("common_key_svga_json_" + svgaListBean.getKey(),jsonParser.toJson(svgaListBean));
                                    }
                                }
                            }
                        }
                        // talk_refresh_time is read from the top level of the body, not from
                        // config, even though it sits among the config fields.
                        if (jsonObject.has("talk_refresh_time")) {//聊天页面刷新间隔
                            String talkRefreshTime = jsonObject.getString("talk_refresh_time");
                            PreferenceHelper.getInstance().putString("im_KEY_TALK_REFRESH_TIME", talkRefreshTime);
                        }
                        // From here many fields are written unconditionally, so a missing key
                        // stores "" or 0 and replaces the previous value.
                        PreferenceHelper.getInstance().putString("gift_KEY_GIFT_SRC_SWITCH", config.optString("gift_src_switch"));
                        AppPrefs.commitUserString("gift_list_show_type", config.optString("gift_list_show_type"));
                        // first_payment is required; getJSONObject throws when it is absent, which
                        // ends the load.
                        JSONObject first_payment = config.getJSONObject("first_payment");
                        AppPrefs.commitUserString("first_payment_img", first_payment.optString("img"));//首冲图片
                        AppPrefs.commitUserString("first_payment_url", first_payment.optString("url"));//首冲地址

                        AppPrefs.commitUserString("allow_connect_login", config.optString("allow_connect_login"));
                        AppPrefs.putUserInt("showme", config.optInt("showme"));
                        AppPrefs.commitUserString("slogan", config.optString("slogan"));
                        AppPrefs.putUserInt("open_green_dao", config.optInt("open_green_dao"));
                        AppPrefs.putUserInt("ischinaip", config.optInt("ischinaip"));
                        AppPrefs.putUserInt("smscounts", config.optInt("smscounts"));
                        AppPrefs.commitUserString("qqgroup", config.optString("qqgroup"));
                        AppPrefs.commitUserString("user_tips", config.optString("user_tips"));
                        AppPrefs.commitUserString("avatar_verify_enable", config.optString("avatar_verify_enable"));
                        AppPrefs.commitUserString("angel_enable", config.optString("angel_enable"));
                        // angel_enable is written twice in a row; the second write stores "0", so
                        // the server value from the line above is never what remains stored.
                        AppPrefs.commitUserString("angel_enable", "0");
                        AppPrefs.commitUserString("watchme_enable", config.optString("watchme_enable"));
                        AppPrefs.commitUserString("share_tips_interval", config.optString("share_tips_interval"));
                        AppPrefs.commitUserString("force_share", config.optString("force_share"));

                        if (config.has("gift_custom")) {// 礼物自定义地址 配置
                            JSONObject gift_custom = config.getJSONObject("gift_custom");
                            if (gift_custom.has("url")) {
                                AppPrefs.commitUserString("gift_custom_url", gift_custom.getString("url"));
                            }
                        }

                        if (config.has("underage_tips")) {// 未成年家长警告
                            AppPrefs.commitUserString("underage_tips", config.optString("underage_tips"));
                        }
                        if (config.has("underage_tips_expire")) {// 未成年家长警告过期时间
                            PreferenceHelper.getInstance().putString("common_key_underage_tips_expire", config.optString("underage_tips_expire"));
                        }
                        if (config.has("voip_conf")) {// voip_conf配置
                            AppPrefs.commitUserString("voip_conf", config.optString("voip_conf"));
                        }
                        AppPrefs.commitUserString("gift_share_price", config.optString("gift_share_price"));
                        MatchBean matchBean = new MatchBean();
                        //匹配单身开关
                        matchBean.setMatch_enable(config.optInt("match_enable"));
                        //视频匹配开关
                        matchBean.setVideo_match_enable(config.optInt("video_match_enable"));
                        AppPrefs.commitUserString("check_signsound", config.optString("check_signsound"));
                        // The fallback "1" makes this flag true when wait_signsound_check_res is
                        // absent; only a present value other than "1" sets it false.
                        PreferenceHelper.getInstance().putBoolean("me_USER_PLAY_VOICE", "1".equals(config.optString("wait_signsound_check_res", "1")));
                        AppPrefs.commitUserString("rank_list_site", config.optString("rank_list_site"));
                        PreferenceHelper.getInstance().setString("rank_rank_list_show_type", config.optString("rank_list_show_type"));
                        // register_type comes from the top level, is stored here and is used again
                        // below to choose a default gender.
                        String register_type = jsonObject.optString("register_type");
                        PreferenceHelper.getInstance().setString("login_KEY_REGISTER_INFO_FLAG", register_type);
                        // my_menu and its share field are both required; getJSONObject or
                        // getString throws when either is missing.
                        JSONObject my_menu = config.getJSONObject("my_menu");
                        AppPrefs.commitUserString("my_menu_share", my_menu.getString("share"));

                        if (config.has("my_menu_new")) {
                            // The array is stored as its JSON text, and readers have to parse it
                            // again.
                            JSONArray my_menu_new = config.getJSONArray("my_menu_new");
                            if (my_menu_new != null) {
                                AppPrefs.commitUserString("my_menu_new", my_menu_new.toString());
                            }
                        }
                        if (config.has("nav")) {
                            JSONArray nav = config.getJSONArray("nav");
                            if (nav != null) {
                                AppPrefs.commitUserString("nav", nav.toString());
                            }
                        }
                        // Without popup_conf the key is reset to an empty string, so a popup
                        // config from an earlier load is dropped.
                        if (config.has("popup_conf")) {
                            AppPrefs.commitUserString("popup_conf", config.getString("popup_conf"));
                        } else {
                            AppPrefs.commitUserString("popup_conf", "");
                        }
                        if (config.has("msglist_chatroom_show")) {//消息列表圈子/聊天室显示配置
                            AppPrefs.commitUserString("msglist_chatroom_show", config.optString("msglist_chatroom_show"));
                        }
                        if (config.has("hallid")) {
                            AppPrefs.commitUserString("hallid", config.optString("hallid"));
                        }
                        if (config.has("nearlist_cols")) {//头像列表是几列
                            AppPrefs.putUserInt("nearlist_cols", config.optInt("nearlist_cols"));
                        }
                        if (jsonObject.has("nobility_icon")) {//贵族等级礼物图标
                            // optJSONObject returns null when nobility_icon is not an object, and
                            // toString then throws into the catch.
                            AppPrefs.commitUserString("nobility_icon", jsonObject.optJSONObject("nobility_icon").toString());
                        }
                        if (config.has("roomchat")) {//是否开启私密聊天室
                            AppPrefs.commitUserString("roomchat", config.optString("roomchat"));
                        }
                        if (config.has("showlive")) {//是否展示直播
                            AppPrefs.putUserInt("showlive", config.optInt("showlive"));
                        }
                        if (config.has("homepage")) {//首页的tab
                            AppPrefs.commitUserString("obdario_homepage", config.optString("homepage"));
                        }
                        if (config.has("upload_signsound_desc")) {//上传语音播报文字
                            AppPrefs.commitUserString("upload_signsound_desc", config.optString("upload_signsound_desc"));
                        }
                        if (config.has("accost_expired")) {//点击打招呼后的操作过期时间 单位毫秒
                            // accost_expired arrives in seconds and is stored in milliseconds, so
                            // 30 becomes 30000. A non-numeric value reads as 0 through optLong and
                            // stores 0.
                            AppPrefs.putUserLong("accost_expired", config.optLong("accost_expired") * 1000);
                        }
                        if (config.has("blog_accost_expired")) {//动态打招呼的操作过期时间 单位毫秒
                            // The same seconds-to-milliseconds conversion as above: 45 becomes
                            // 45000.
                            AppPrefs.putUserLong("blog_accost_expired", config.optLong("blog_accost_expired") * 1000);
                        }
                        if (config.has("friend_tips")) {
                            AppPrefs.commitUserString("friend_tips", config.optString("friend_tips"));
                        }
                        if (config.has("listpackets")) {//红包菜单名称
                            AppPrefs.commitUserString("obdario_listpackets", config.optString("listpackets"));
                        }
                        if (config.has("invite_code_enable")) { //邀请码体验账号入口是否显示
                            AppPrefs.putUserInt("invite_code_enable", config.optInt("invite_code_enable"));
                        }
                        if (config.has("show_weibo_register_port")) {//绑定页面 是否显示微博注册
                            PreferenceHelper.getInstance().putString("login_KEY_SHOW_WEIBO_REGISTER_PORT", config.optString("show_weibo_register_port"));
                        }

                        if (config.has("show_phone_register_port")) {//绑定页面 是否显示手机注册
                            PreferenceHelper.getInstance().putString("login_KEY_SHOW_PHONE_REGISTER_PORT", config.optString("show_phone_register_port"));
                        }
                        if (config.has("show_voice_video_set")) {//设置里面的 视频语音密码 开关
                            PreferenceHelper.getInstance().putString("common_key_show_voice_video_set", config.optString("show_voice_video_set"));
                        }

                        //获取注册相关配置
                        if (config.has("regiser_conf")) {
                            // Every sub-key read with getJSONObject must be a JSON object once it
                            // is present, or the load ends in the catch; the string keys are
                            // stored as given.
                            JSONObject register_conf = config.getJSONObject("regiser_conf");
                            if (register_conf.has("gender_tips")) {
                                PreferenceHelper.getInstance().putString("login_KEY_KEY_CONFIG_SEX_MSG", register_conf.getJSONObject("gender_tips").toString());//存储对应的性别信息。
                            }
                            if (register_conf.has("default_birthday")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_BIRTHDAY_CFG", register_conf.getJSONObject("default_birthday").toString());//存储对应的生日信息
                            }
                            if (register_conf.has("default_nickname")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_NICKNAME_CFG", register_conf.getJSONObject("default_nickname").toString());//存储对应的昵称信息
                            }

                            if (register_conf.has("invitation_code")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_INVITATION_CODE_CFG", register_conf.getJSONObject("invitation_code").toString());//存储对应的邀请码信息
                            }
                            if (register_conf.has("default_image")) {//配置性别是男女对应的默认头像
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_IMAGE_CFG", register_conf.getJSONObject("default_image").toString());
                            }
                            if (register_conf.has("upload_box")) {//配置是否显示照片和签名语音上传框
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_UPLOAD_BOX", register_conf.getString("upload_box"));
                            }
                            if (register_conf.has("main_title")) {//第一界面标题
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_MAIN_TITLE", register_conf.getString("main_title"));
                            }
                            if (register_conf.has("show_third_party")) {//是否显示第三方头像/昵称
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_SHOW_THIRD_PARTY", register_conf.getString("show_third_party"));
                            }
                            if (register_conf.has("show_third_nickname")) {//是否显示第三方的昵称
                                PreferenceHelper.getInstance().putString("common_key_show_third_nickname", register_conf.optString("show_third_nickname"));
                            }
                            if (register_conf.has("sub_title")) {//第一界面副标题
                                PreferenceHelper.getInstance().putString("login_KEY_CONFIG_SUB_TITLE", register_conf.getString("sub_title"));
                            }
                            if (register_conf.has("change_avatar_text")) {
                                PreferenceHelper.getInstance().putString("login_KEY_CHANGE_AVATAR_TEXT", register_conf.getString("change_avatar_text"));
                            }
                            if (register_conf.has("education_conf")) {//学历等级
                                PreferenceHelper.getInstance().commitString("login_KEY_REGISTER_EDUCATION_CONFIG", register_conf.getJSONObject("education_conf").toString());
                            }
                            if (register_conf.has("invitation_code_position")) {//邀请码位置
                                PreferenceHelper.getInstance().commitString("login_KEY_REGISTER_INVITATION_POSITION", register_conf.getString("invitation_code_position"));
                            }
                            if (register_conf.has("education_tips_text")) {//学历tips
                                PreferenceHelper.getInstance().commitString("login_KEY_EDUCATION_TIPS_TEXT", register_conf.optString("education_tips_text"));
                            }
                            // A default gender is applied only when register_type is "4", the
                            // config has default_gender and no sex is stored yet. "1" sets
                            // UserInfo.MAN, "2" sets UserInfo.WOMAN, and any other value leaves
                            // the sex unset. For example, type "4" with default "2" and an empty
                            // sex stores WOMAN, while the same config after the user picked a sex
                            // changes nothing.
                            if ("4".equals(register_type) && register_conf.has("default_gender") && StringUtils.isEmpty(LoginPreferences.getInstance().getSex())) {//注册类型为 4 且未选性别时使用默认性别
                                if ("1".equals(register_conf.optString("default_gender"))) {
                                    LoginPreferences.getInstance().setSex(UserInfo.MAN);
                                } else if ("2".equals(register_conf.optString("default_gender"))) {
                                    LoginPreferences.getInstance().setSex(UserInfo.WOMAN);
                                }
                            }
                        }
                        // 是否密码登录
                        if (config.has("pwd_mobile")) {
                            // pwd_mobile is passed to LoginPreferences as given; no default is
                            // written when it is absent.
                            LoginPreferences.getInstance().setPasswordLogin(config.optString("pwd_mobile"));
                        }
                        // 广告 ID 列表，dateline 用来判断广告是否变更
                        if (config.has("adid")) {
                            // Each entry is matched against the local ad table. Status 0 deletes
                            // the record, an unknown id is inserted and loaded, and a known id
                            // whose dateline changed is deleted and loaded again. For example, a
                            // local timestamp of 100 with a server dateline of 120 removes the row
                            // and starts AdLoadTask for that id, while a dateline of 100 does
                            // nothing.
                            JSONArray adid = config.getJSONArray("adid");
                            for (int i = 0; i < adid.length(); i++) {
                                JSONObject info = adid.getJSONObject(i);
                                // A missing id, dateline or status falls back to "", 0 and 0. An
                                // entry with an id but no status therefore takes the delete path
                                // below.
                                String id = info.has("id") ? info.getString("id") : "";
                                long dateLine = info.has("dateline") ? info.getLong("dateline") : 0;
                                int status = info.has("status") ? info.getInt("status") : 0;
                                // The DAO is built for each entry, before the id check, on the
                                // database named "1000000000"; the else branch below uses the
                                // database named by the saved userid instead.
                                AdInfoDao adInfoDao = new AdInfoDao(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.appContext);
                                // Entries without an id are skipped before the status check, so
                                // they never trigger the delete path.
                                if (StringUtil.isNullOrEmpty(id)) {
                                    continue;
                                }

                                if (status == 0) {
                                    adInfoDao.deleteById(id);
                                    // A status of 0 deletes the local ad record and moves on to
                                    // the next ad entry.
                                    continue;
                                }

                                AdInfo adInfo = adInfoDao.getAdInfoById(id);
                                if (adInfo == null) { // 本地无广告记录
                                    // A new record starts with failtime "0" and the server
                                    // dateline, and it is inserted before AdLoadTask is started
                                    // with its id.
                                    adInfo = new AdInfo();
                                    adInfo.setId(id);
                                    adInfo.setFailtime("0");
                                    adInfo.setTimestamp(dateLine);
                                    adInfoDao.insert(adInfo);
                                    new AdLoadTask(null).execute(new String[]{adInfo.getId()});
                                } else { // 本地存在广告记录
                                    if (adInfo.getTimestamp() != dateLine) {
                                        // The new timestamp is set on the object, but the row is
                                        // deleted rather than updated; the load task receives only
                                        // the id.
                                        adInfo.setTimestamp(dateLine);
                                        adInfoDao.delete(adInfo);
                                        new AdLoadTask(null).execute(new String[]{adInfo.getId()});
                                    }
                                }
                            }
                        }else {
                            // With no adid list, every ad record is removed from the database
                            // named by the saved userid.
                            AdInfoDao adInfoDao = new AdInfoDao(DBManager.getInstance().getDatabase(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")), ApplicationBase.appContext);
                            adInfoDao.deleteAll();
                        }

                        if (jsonObject.has("checkbox")) {//登录窗口的checkbox框配置
                            // check sets whether the login checkbox starts ticked and show sets
                            // setLoginProviceMode; a missing field passes an empty string.
                            JSONObject info = jsonObject.getJSONObject("checkbox");
                            LoginPreferences.getInstance().setLoginCheckbox(info.optString("check"));//是否默认选中checkbox框
                            LoginPreferences.getInstance().setLoginProviceMode(info.optString("show"));//是否显示checkbox框
                        }
                        // msg_unlock, randomchat, vip_img, priv_img, gift_tag_img, share_conf,
                        // nearlist, medal_img and blog_conf with its video object are all required
                        // here. If any is missing the dereference throws, and the catch skips
                        // everything after that point.
                        JSONObject msg_unlock = jsonObject.optJSONObject("msg_unlock");
                        AppPrefs.commitUserString("msg_desc", msg_unlock.optString("desc"));
                        AppPrefs.commitUserString("msg_m", msg_unlock.optString("m"));
                        AppPrefs.commitUserString("msg_n", msg_unlock.optString("n"));
                        JSONObject randomchat = jsonObject.optJSONObject("randomchat");
                        AppPrefs.commitUserString("chat_mode", randomchat.optString("mode"));
                        AppPrefs.commitUserString("chat_lock", randomchat.optString("lock"));
                        AppPrefs.commitUserString("chat_rate", randomchat.optString("rate"));
                        AppPrefs.commitUserString("waiting_btn_show", randomchat.optString("waiting_btn_show"));
                        String video_match_cfg = jsonObject.optString("video_match_cfg");//视频匹配相关配置
                        AppPrefs.commitUserString("video_match_cfg", TextUtils.isEmpty(video_match_cfg) ? "" : video_match_cfg);
                        AppPrefs.commitUserString("vip_img", jsonObject.optJSONObject("vip_img").toString());
                        AppPrefs.commitUserString("tuhao_icon", jsonObject.optString("tuhao_icon"));
                        if(jsonObject.has("refresh_time")){
                            AppPrefs.putUserInt("refresh_time", jsonObject.optInt("refresh_time"));
                        }
                        if(jsonObject.has("live_refresh_time")){//刷新直播间
                            AppPrefs.putUserInt("live_refresh_time", jsonObject.optInt("live_refresh_time"));
                        }
                        AppPrefs.commitUserString("priv_img", jsonObject.optJSONObject("priv_img").toString());
                        AppPrefs.commitUserString("gift_tag_img", jsonObject.optJSONObject("gift_tag_img").toString());
                        AppPrefs.commitUserString("share_conf", jsonObject.optJSONObject("share_conf").toString());
                        // The nearlist array is stored under the key nearlist_1114.
                        AppPrefs.commitUserString("nearlist_1114", jsonObject.optJSONArray("nearlist").toString());
                        AppPrefs.commitUserString("medal_img", jsonObject.optJSONArray("medal_img").toString());
                        AppPrefs.commitUserString("ranklist_type", jsonObject.optString("ranklist"));
                        AppPrefs.commitUserString("dynamiclist_type",jsonObject.optString("blog_tabs"));
                        JSONObject blog_conf = jsonObject.optJSONObject("blog_conf");
                        JSONObject video = blog_conf.optJSONObject("video");
                        AppPrefs.commitUserString("min_duration", video.optString("min_duration"));
                        AppPrefs.commitUserString("max_duration", video.optString("max_duration"));
                        AppPrefs.commitUserString("button_tabs",jsonObject.optString("button_tabs"));
                        // has only checks presence; if live_tabs is not an array, optJSONArray
                        // returns null and the toString call throws into the catch.
                        if(jsonObject.has("live_tabs")) {
                            AppPrefs.commitUserString("live_tabs", jsonObject.optJSONArray("live_tabs").toString());
                        }

                        if (jsonObject.has("userverify_model")) {//用户审核模式
                            PreferenceHelper.getInstance().putString("common_userverify_model", jsonObject.optString("userverify_model"));
                        }
                        if (jsonObject.has("user_privacy_version")) {//用户隐私协议版本
                            // The server privacy version is copied into read_user_privacy_version
                            // only when nothing is stored yet. For example, stored empty with
                            // server "3" stores "3", while stored "2" with server "3" stays "2".
                            String user_privacy_version = jsonObject.getString("user_privacy_version");
                            String read_user_privacy_version = AppPrefs.getUserString("read_user_privacy_version", "");
                            if(StringUtils.isEmpty(read_user_privacy_version)){
                                AppPrefs.commitUserString("read_user_privacy_version", user_privacy_version);
                            }
                        }
                        if (config.has("my_menu_vip")) {//会员中心菜单
                            AppPrefs.commitUserString("my_menu_vip", config.optString("my_menu_vip"));
                        }
                        if (jsonObject.has("allow_entry_popup")) {//是否展示资料入库弹框
                            JSONObject allow_entry_popup = jsonObject.optJSONObject("allow_entry_popup");
                            if (allow_entry_popup != null) {
                                // putStringPair writes the switch and description together;
                                // nothing is written when allow_entry_popup is not a JSON object.
                                AppPrefs.putStringPair("allow_entry_popup_switch", allow_entry_popup.optString("switch"),
                                        "allow_entry_popup_desc", allow_entry_popup.optString("desc")
                                );
                            }
                        }

                        // 认证菜单
                        if (config.has("my_menu_verify")) {
                            AppPrefs.commitUserString("my_menu_verify", config.optString("my_menu_verify"));
                        }
                        if (jsonObject.has("friend_tabs")) {
                            AppPrefs.commitUserString("friend_tabs", jsonObject.optString("friend_tabs"));
                        }

                        if (jsonObject.has("report_active_time_interval")) {//活跃上报间隔
                            AppPrefs.commitUserString("report_active_time_interval", jsonObject.optString("report_active_time_interval"));
                        }
                        // The whole body is also parsed as an AbcBean, saved through UserDbManager
                        // and applied to ApplicationBase. These steps run last, so any earlier
                        // throw skips them.
                        AbcBean abcBean =  new JsonParser().fromJson(body, AbcBean.class);
                        UserDbManager.getInstance().saveAbcBean(abcBean);
                        ApplicationBase.applyAbcConfig(abcBean);
                    } else {
                        // A non-zero errno marks the config as not loaded but still falls through
                        // to the link opening and the event below.
                        ApplicationBase.configLoaded = false;
                    }
                    LinkOpener opener = new LinkOpener();
                    // LinkOpener receives the raw body after either errno branch, but not when the
                    // request failed, the body was empty or an earlier step threw.
                    opener.open(body);
                    // Upgrade.update is a static value read after LinkOpener has run; 1 and 2 post
                    // the upgrade message and any other value posts nothing.
                    if (Upgrade.update == 1 || Upgrade.update == 2) {
                        MessageSender.sendUpgradeMessage();
                    }
                    // EVENT_CODE_0087 is posted with a null payload after each body that got this
                    // far, whether errno was 0 or not.
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0087", null));
                } catch (Exception e) {
                    // Failures are only printed and logged, never rethrown, so the caller cannot
                    // tell a partial load from a full one through an exception.
                    e.printStackTrace();
                    Logger.log(TAG, "ERROR==" + e.getLocalizedMessage());
                }
            }
        }
        // This request runs on every call, whatever the config outcome. The raw body is stored
        // without parsing.
        NetResult.NetResponse netResponse = NetApi.requestOneKeyAccost();
        // A failed or non-200 reply leaves the earlier oneKeyAccostParameters value in place.
        if(netResponse.success && netResponse.code == 200){
            AppPrefs.commitUserString("oneKeyAccostParameters", netResponse.body);
        }
    }//请求配置参数

    /**
     * Logs in with area, name, password and picture code through
     * UserLoginHelper.loginAndSavePassword and returns that result unchanged, even when it is null
     * or has a non-zero errno. Only errno 0 runs the session setup. The order matters: the new
     * userid is saved in SharePreferenceHelp before isUserCached, saveLoginInfo or cacheLoginInfo
     * run, because those open UserLoginDb.forUser with that saved userid, so the record goes into
     * the new user's store.
     */
    public UserLoginInfo loginByCredentials(String area, String username, String password, String pictureValidate, boolean onLineSetUp) {
        UserLoginInfo info = UserLoginHelper.loginAndSavePassword(area, username, password, pictureValidate);
        if (info != null && info.getErrno() == 0) {
            // loginInfo is assigned before getUserInfo is read on the following lines for the
            // userid and token.
            ApplicationBase.loginInfo = info;
            SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
            UserManager.getInstance().setUserId(ApplicationBase.getUserInfo().getUserid());
            UserManager.getInstance().setToken(ApplicationBase.getUserInfo().getToken());
            // loginSip receives the login name, token and userid taken from the returned info.
            DorrerelInterface.loginSip(info.getLoginUserName(), info.getToken(), info.getUserid());
            // A user already in the store is saved again through saveLoginInfo; a new one is
            // stored through cacheLoginInfo.
            if (isUserCached(info.getUserid())) {
                saveLoginInfo(info);
            } else {
                cacheLoginInfo(info);
            }
            // onLineSetUp only decides whether MessageSender.sendLoginMessage runs after a
            // successful login.
            if (onLineSetUp) {
                MessageSender.sendLoginMessage();
            }
        }
        return info;
    }//根据参数登录数据
    /**
     * Phone-code login. Any of district, phone or code that is null or empty is replaced by the
     * value saved under setArea, setUserName or setPassword, so a call with all three empty
     * repeats the saved login. The request receives !onLineSetUp as its fourth argument. After
     * errno 0 it runs the same session setup as loginByCredentials. It returns null only when
     * appContext is null, and otherwise returns the helper's result as it is.
     */
    public UserLoginInfo loginWithArea(String district, String phone, String code, boolean onLineSetUp, String source, String access_token) {
        if (ApplicationBase.appContext != null) {
            if (StringUtil.isNullOrEmpty(district) || StringUtil.isNullOrEmpty(phone) || StringUtil.isNullOrEmpty(code)) {
                SharePreferenceHelp sharePreferenceHelp = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
                if (StringUtil.isNullOrEmpty(district))
                    district = sharePreferenceHelp.getStringValue("setArea");
                if (StringUtil.isNullOrEmpty(phone))
                    phone = sharePreferenceHelp.getStringValue("setUserName");
                if (StringUtil.isNullOrEmpty(code))
                    code = sharePreferenceHelp.getStringValue("setPassword");
            }
            UserLoginInfo info = UserLoginHelper.login(district, phone, code, !onLineSetUp, source, access_token);
            // Same order as in loginByCredentials: the userid is saved before UserLoginDb is
            // touched, so the cached-or-new choice uses the new user's store.
            if (info != null && info.getErrno() == 0) {
                ApplicationBase.loginInfo = info;
                SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                        .setStringValue("userid", ApplicationBase.getUserInfo().getUserid());
                UserManager.getInstance().setUserId(ApplicationBase.getUserInfo().getUserid());
                UserManager.getInstance().setToken(ApplicationBase.getUserInfo().getToken());
                DorrerelInterface.loginSip(info.getLoginUserName(), info.getToken(), info.getUserid());

                if (isUserCached(info.getUserid())) {
                    saveLoginInfo(info);
                } else {
                    cacheLoginInfo(info);
                }
                if (onLineSetUp) {
                    MessageSender.sendLoginMessage();
                }
            }

            return info;
        }

        return null;
    }//发送手机号,验证码请求

    /**
     * Writes userData into the UserLoginDb of the saved userid and tags it with that same userid.
     * forUser may return null, and then nothing is written. updateLoginState routes through here.
     */
    public void saveUserData(String userData) {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userLoginDb != null) {
            userLoginDb.saveData(userData, currentUserId);
        }
    }

    /**
     * Resolves the store from the saved userid on every call; when forUser gives null the info is
     * silently not saved.
     */
    public void saveLoginInfo(UserLoginInfo loginInfo) {
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userLoginDb != null) {
            userLoginDb.saveLoginInfo(loginInfo);
        }
    }

    /**
     * Two ids take part: the saved userid picks the store, and the argument is the id looked up in
     * it. With no store the result is false, which sends the login methods to cacheLoginInfo.
     */
    public boolean isUserCached(String userid) {
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                .getStringValue("userid"));
        if (userLoginDb != null) {
            return userLoginDb.isCached(userid);
        }
        return false;
    }//判断用户是否保存过

    /**
     * Stores a first-time login through saveInfo, while saveLoginInfo uses saveLoginInfo on the
     * store. The store is chosen by the saved userid, as in the other helpers.
     */
    public void cacheLoginInfo(UserLoginInfo loginInfo) {
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userLoginDb != null) {
            userLoginDb.saveInfo(loginInfo);
        }
    }//保存用户登录信息

    /**
     * Returns null when no store can be opened, and otherwise whatever loadInfo returns for the
     * saved userid's store.
     */
    public UserLoginInfo getLoginInfo() {
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userLoginDb != null) {
            return userLoginDb.loadInfo();
        }
        return null;
    }

    /** Whether login info of the user is stored (see isUserCached). */
    public boolean exists(String userid) {
        return isUserCached(userid);
    }

    /** Stores a new login; it becomes the session the requests carry. */
    public void insert(UserLoginInfo loginInfo) {
        cacheLoginInfo(loginInfo);
        keepSession(loginInfo);
    }

    /** Stores a login again; it becomes the session the requests carry. */
    public void update(UserLoginInfo loginInfo) {
        saveLoginInfo(loginInfo);
        keepSession(loginInfo);
    }

    /**
     * Writes userid and token together only when the info is non-null and its token non-empty; a
     * login without a token leaves the saved session untouched. insert and update store the record
     * before calling this, so their write goes to the store chosen by the userid saved before the
     * switch.
     */
    private void keepSession(UserLoginInfo loginInfo) {
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken())) {
            SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .setStringValue("userid", loginInfo.getUserid(), "token", loginInfo.getToken());
        }
    }

    /** Stores the user's gender in the saved login info. */
    public void saveGender(String gender) {
        // A read-modify-write on the saved login info; when no info is stored, the gender is
        // dropped and nothing is written.
        UserLoginInfo info = getLoginInfo();
        if (info != null) {
            info.setGender(gender);
            saveLoginInfo(info);
        }
    }

    /** Replaces the stored user data; "" erases it (on logout). */
    public void updateLoginState(String userData) {
        saveUserData(userData);
    }

    /**
     * Empty or null names are ignored, and so is the call when the saved userid gives no store.
     */
    public void saveUserName(String userName) {
        if (StringUtil.isNotEmpty(userName)) {
            UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("userid"));
            if (userLoginDb != null) {
                userLoginDb.saveName(userName);
            }
        }
    }//保存用户名称

    /**
     * 请求验证码
     *
     * @param country_id   区号ID
     * @param phone_number 手机号
     * @return 请求结果
     */
    public NetResult.NetResponse requestRegisterCode(String country_id, String phone_number) {
        // Passes the arguments to NetApi unchanged; unlike loginWithArea, there is no fallback to
        // saved values.
        return NetApi.requestRegisterCode(country_id, phone_number);
    }

    /**
     * 请求验证码
     *
     * @param country_id   区号ID
     * @param phone_number 手机号
     * @return 请求结果
     */
    public NetResult.NetResponse requestLoginCode(String country_id, String phone_number) {
        // Same pass-through as requestRegisterCode, but for the login code request; no local state
        // is read or written.
        return NetApi.requestLoginCode(country_id, phone_number);
    }

    /** The WeChat profile (nickname, headimgurl, province, city, country) of a signed-in WeChat user. */
    public NetResult.NetResponse getWechatUserInfo(String accessToken, String openId) {
        // Calls the WeChat userinfo endpoint directly through HttpURLConnection instead of NetApi,
        // blocking the caller, so it has to run off the Android main thread. A null token or
        // openid is sent as empty, and both are URL-encoded as UTF-8.
        NetResult.NetResponse response = new NetResult.NetResponse();
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL("https://api.weixin.qq.com/sns/userinfo?access_token="
                    + java.net.URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8")
                    + "&openid=" + java.net.URLEncoder.encode(openId == null ? "" : openId, "UTF-8")).openConnection();
            // The connect wait is capped at 10 seconds and each read at 30 seconds; hitting either
            // one lands in the catch below.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int status = conn.getResponseCode();
            // Statuses below 400 read the normal stream and 400 or above read the error stream, so
            // a 404 still returns its body text with success false.
            java.io.InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1; a null stream, which getErrorStream
            // can return, gives an empty body.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // success is true only for exactly 200; a 204 or a 302 returns false while keeping its
            // status and body.
            return response.set(status == 200, status, out.toString("UTF-8"));
        } catch (Exception e) {
            // Any exception, such as a timeout or an encoding failure, gives success false, status
            // 0 and an empty body.
            return response.set(false, 0, "");
        } finally {
            if (conn != null) {
                // disconnect runs on every path, after both the normal return and the catch.
                conn.disconnect();
            }
        }
    }

    /**
     * Writes the settings text into the saved userid's store, tagged with that userid; nothing
     * happens when forUser returns null.
     */
    public void saveUserSetting(String setting) {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        UserLoginDb userLoginDb = UserLoginDb.forUser(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (userLoginDb != null) {
            userLoginDb.saveSettingData(setting, currentUserId);
        }
    }//保存用户设置


    /**
     * Gated by third-party switch 1. When it is on, it starts the SmAntiFraud SDK through
     * initShuMei; when it is off, it only logs. As with startWatchMan, the SDK setup itself runs
     * later on the main looper.
     */
    public static void startAliRisk() {
        if (ThirdPartyIds.isThirdEnabled(1)) {
            initShuMei();
        } else {
            Logger.log(TAG, "不启阿里风控 该服务");
        }
    }//启动阿里风控
}
