package com.obdario.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.CustomTabItem;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.ranking.entity.RankingListType;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: the signed-in user's coin balance and its texts, recharge and report
 * screens, call state, user ids of chat messages, simple dialogs and toasts, and the
 * per-user settings the screens read. Values are kept per user in the "common_util"
 * preferences; screens are opened by class name or through LinkOpener.
 */
public class CommonUtil {

    /** The accost offer (gift and greeting) of the last accost answer; null before any. */
    private static volatile com.obdario.live.entity.AccostInfo accostInfo;

    public static com.obdario.live.entity.AccostInfo getAccostInfo() {
        return accostInfo;
    }

    public static void setAccostInfo(com.obdario.live.entity.AccostInfo info) {
        accostInfo = info;
    }
    private static final String TAG = "CommonUtil";
    private static final String PREFS = "common_util";
    static final String RECHARGE_SCREEN = "com.obdario.more.view.RechargeCoinsActivity";
    static final String REPORT_SCREEN = "com.obdario.view.activity.ReportPhotosDescAcivity";
    static final String LOGIN_SCREEN = "com.obdario.view.activity.LoginNewActivity";
    static final String USER_SCREEN = "com.obdario.nearby.view.UserInfoDetailActivity";
    static final String REMARK_SCREEN = "com.obdario.me.view.activity.SetRemarkActivity";

    /** 0: no call, 1: audio call, 2: video call. */
    private static int callType = 0;
    private static long lastClickTime = 0;
    private static boolean privateAlbumShowing = false;
    private static SettingEntity settingEntity;
    private static final Gson GSON = new Gson();

    // ---- stores ----

    private static SharedPreferences prefs() {
        return AppContexts.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The conversation row of a chat message ({@code countUnread}: a received one counts as unread). */
    public static com.obdario.chat.entity.RecentMessage toRecentMessage(com.obdario.chat.entity.ChatMessage message,
                                                                       boolean countUnread) {
        return com.obdario.chat.entity.RecentMessage.fromChatMessage(message, countUnread);
    }

    public static String getCurrentUserId() {
        try {
            return StringUtils.emptyIfNull(ApplicationBase.getCurrentUser().getUserid());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String userKey(String key) {
        return key + "_" + getCurrentUserId();
    }

    private static String getUserString(String key, String def) {
        return prefs().getString(userKey(key), def);
    }

    private static void putUserString(String key, String value) {
        prefs().edit().putString(userKey(key), value == null ? "" : value).apply();
    }

    private static float getUserFloat(String key) {
        return StringUtils.parseFloat(getUserString(key, "0"));
    }

    // ---- coins ----

    public static float getGoldCoin() {
        return getUserFloat("goldcoin");
    }

    public static double getGoldCoinDouble() {
        return StringUtils.parseDouble(getUserString("goldcoin", "0"));
    }

    public static float getBalance() {
        return getGoldCoin();
    }

    public static float getGoldBalance() {
        return getGoldCoin();
    }

    public static float getGold() {
        return getGoldCoin();
    }

    public static float getCoinBalance() {
        return getGoldCoin();
    }

    public static float getGoldValue() {
        return getGoldCoin();
    }

    public static void saveGoldCoin(String goldCoin) {
        putUserString("goldcoin", String.valueOf(StringUtils.parseDouble(goldCoin)));
    }

    public static void saveGold(String gold) {
        saveGoldCoin(gold);
    }

    public static void saveGoldcoin(String gold) {
        saveGoldCoin(gold);
    }

    public static void setGold(String gold) {
        saveGoldCoin(gold);
    }

    public static void setGoldCoin(String gold) {
        saveGoldCoin(gold);
    }

    public static void setGoldBalance(String gold) {
        saveGoldCoin(gold);
    }

    public static void setCoinBalance(String gold) {
        saveGoldCoin(gold);
    }

    /** All coins ever received (income), kept apart from the balance. */
    public static float getGoldTotal() {
        return getUserFloat("gold_total");
    }

    public static void setGoldTotal(String total) {
        putUserString("gold_total", String.valueOf(StringUtils.parseDouble(total)));
    }

    public static float getGoldRemains() {
        return getUserFloat("gold_remains");
    }

    public static void saveGoldRemains(String remains) {
        putUserString("gold_remains", String.valueOf(StringUtils.parseDouble(remains)));
    }

    public static void saveUserCredit(String credit) {
        putUserString("user_credit", StringUtils.emptyIfNull(credit));
    }

    /** How many accosts (one coin each) the balance pays for. */
    public static float getAffordableAccostNum() {
        return (float) Math.floor(getGoldCoin());
    }

    /** A coin amount without trailing zeros ("12.50" -> "12.5"). */
    public static String formatGold(String gold) {
        return new DecimalFormat("0.##").format(StringUtils.parseDouble(gold));
    }

    /** The balance as text; withUnit adds "金币". */
    public static String formatGold(boolean withUnit) {
        return formatGold(String.valueOf(getGoldCoin())) + (withUnit ? "金币" : "");
    }

    public static String formatGoldCoin(String gold) {
        return formatGold(gold);
    }

    public static String getGoldText(boolean withUnit) {
        return formatGold(withUnit);
    }

    public static String getGoldCoinText(boolean withUnit) {
        return formatGold(withUnit);
    }

    public static String getGoldBalanceText() {
        return formatGold(false);
    }

    // ---- recharge and pay ----

    private static boolean startScreen(Context context, String screen, String from) {
        Context ctx = context != null ? context : AppContexts.get();
        Intent intent = new Intent().setClassName(ctx, screen);
        if (!TextUtils.isEmpty(from)) intent.putExtra("from", from);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + screen, e);
            return false;
        }
    }

    public static void openRecharge(Activity activity) {
        startScreen(activity, RECHARGE_SCREEN, "");
    }

    public static void openRecharge(Activity activity, String from) {
        startScreen(activity, RECHARGE_SCREEN, from);
    }

    public static void startRecharge(Activity activity) {
        openRecharge(activity);
    }

    public static void openRechargePage(Activity activity) {
        openRecharge(activity);
    }

    /** Whether the medal screen asks for coins with the recharge pop-up (else its own no-diamond dialog). */
    public static boolean useRechargeDialog() {
        return false;
    }

    /** The recharge pop-up over the screen, with the server's products (RechargePopTask), as the my tab's 充值 shows it. */
    public static void showRechargeDialog(Activity activity, String tip) {
        if (activity instanceof FragmentActivity) {
            new com.obdario.common.asynctask.RechargePopTask((FragmentActivity) activity).executeTask();
        } else {
            showRechargeTip(activity, tip);
        }
    }

    public static void showRecharge(Activity activity, String tip) {
        showRechargeTip(activity, tip);
    }

    public static void showInsufficientBalance(Activity activity, String tip) {
        showRechargeTip(activity, tip);
    }

    /** Tells the balance is too low and opens the recharge screen. */
    public static void showRechargeTip(Activity activity, String tip) {
        showToast(activity, TextUtils.isEmpty(tip) ? "金币不足，请先充值" : tip);
        openRecharge(activity, "tip");
    }

    /** The recharge pop-up of the server's data (RechargePopTask): its products, pay apps and the way to the recharge screen. */
    public static void showRechargePop(FragmentActivity activity, RechargeBean bean) {
        com.obdario.common.fragment.RechargeFragmentDialog dialog = new com.obdario.common.fragment.RechargeFragmentDialog();
        dialog.setRechargeBean(bean);
        dialog.show(activity.getSupportFragmentManager(), "recharge_pop");
    }

    public static void showPayment(Activity activity, RechargeBean bean, Object listener) {
        showRechargeTip(activity, bean == null ? "" : bean.getTitle());
    }

    public static void showNoGoldDialog(FragmentActivity activity, String tip, final BaseDialog.OnDialogActionListener listener) {
        showRechargeTip(activity, tip);
        if (listener != null) listener.onAction(0);
    }

    /** A pay page's URL with where it is shown ("dialog", "page") added. */
    public static String buildPayUrl(String url, String from) {
        if (url == null) return "";
        return url + (url.contains("?") ? "&" : "?") + "from=" + Uri.encode(StringUtils.emptyIfNull(from));
    }

    public static void handlePayError(String message, String payType) {
        showPayFailure(message, payType);
    }

    public static void handlePayFailure(String message, String payType) {
        showPayFailure(message, payType);
    }

    public static void showPayError(String message, String payType) {
        showPayFailure(message, payType);
    }

    public static void showPayFailure(String message, String payType) {
        reportPayFailure(message, payType);
        showToast(AppContexts.get(), "支付失败" + (TextUtils.isEmpty(message) ? "" : "：" + message));
    }

    public static void reportPayFailure(String message, String payType) {
        Log.w(TAG, "pay failed (" + payType + "): " + message);
    }

    // ---- reports ----

    /** Opens the report screen for what the bean describes. */
    public static void startReport(ReportParamsBean bean) {
        if (bean == null) return;
        Intent intent = new Intent().setClassName(AppContexts.get(), REPORT_SCREEN);
        // the extras the report screen reads
        intent.putExtra("userid", bean.getUserid());
        intent.putExtra("KEY_REPORT_DYNAMIC_ID", bean.getBlogId());
        intent.putExtra("KEY_REPORT_SCENE", bean.getReportScene());
        intent.putExtra("KEY_REPORT_IMAGEURL", bean.getImageUrl());
        intent.putExtra("KEY_REPORT_IMAGE_ID", bean.getImageId());
        intent.putExtra("KEY_REPORT_MID", bean.getMid());
        intent.putExtra("KEY_PHOTOS_ROOMID", bean.getRoomId());
        intent.putExtra("KEY_PHOTOS_FAMILYID", bean.getFamilyId());
        Context ctx = bean.getContext() != null ? bean.getContext() : AppContexts.get();
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open the report screen", e);
        }
    }

    public static void report(ReportParamsBean bean) {
        startReport(bean);
    }

    public static void openReport(ReportParamsBean bean) {
        startReport(bean);
    }

    public static void sendReport(ReportParamsBean bean) {
        startReport(bean);
    }

    // ---- users ----

    public static boolean isCurrentUser(String userId) {
        return !TextUtils.isEmpty(userId) && userId.equals(getCurrentUserId());
    }

    public static boolean isMe(String userId) {
        return isCurrentUser(userId);
    }

    public static boolean isSelf(String userId) {
        return isCurrentUser(userId);
    }

    /** A user id is a positive number. */
    public static boolean isValidUserId(String userId) {
        return userId != null && userId.matches("\\d+") && StringUtils.parseLong(userId) > 0;
    }

    /** A real person's id (not one of the system accounts below 10000). */
    public static boolean isRealUser(String userId) {
        return isValidUserId(userId) && StringUtils.parseLong(userId) >= 10000;
    }

    public static boolean isInvalidNickname(String nickname) {
        return StringUtils.isBlank(nickname) || nickname.trim().length() > 16;
    }

    public static boolean isBlankText(String text) {
        return StringUtils.isBlank(text);
    }

    public static String safeString(String s) {
        return StringUtils.emptyIfNull(s);
    }

    public static int toInt(String s) {
        return StringUtils.parseInt(s);
    }

    public static float parseNumber(String s) {
        return StringUtils.parseFloat(s);
    }

    public static boolean isEmpty(long value) {
        return value <= 0;
    }

    public static String getAvatarUrl(String avatar) {
        return StringUtils.toLoadableUrl(avatar);
    }

    public static String getLocalImageUrl(String localFileName, String body, String def) {
        return buildLocalImageUrl(localFileName, body, def);
    }

    /** The local copy of a message's image when it is on the device, else its body (URL), else def. */
    public static String buildLocalImageUrl(String localFileName, String body, String def) {
        if (StringUtils.fileExists(localFileName)) return "file://" + localFileName;
        if (StringUtils.isNotEmpty(body)) return body;
        return StringUtils.emptyIfNull(def);
    }

    /** Whether the user registered within the given number of days (time in seconds or ms). */
    public static boolean isWithinDays(long registerTime, int days) {
        if (registerTime <= 0 || days <= 0) return false;
        long ms = registerTime < 100000000000L ? registerTime * 1000L : registerTime;
        return System.currentTimeMillis() - ms <= days * 24L * 3600L * 1000L;
    }

    public static boolean isWithinRegisterDays(long registerTime, int days) {
        return isWithinDays(registerTime, days);
    }

    public static boolean isRegisteredWithinDays(long registerTime, int days) {
        return isWithinDays(registerTime, days);
    }

    public static void setRemarkName(String userId, String name) {
        putUserString("remark_" + userId, name);
    }

    public static void updateRemark(String userId, String name) {
        setRemarkName(userId, name);
    }

    public static void updateDisplayName(String userId, String name) {
        setRemarkName(userId, name);
    }

    /** Remarks can be set on friends and intimate users. */
    public static boolean canSetRemark(String from) {
        return "friend".equals(from) || "intimacy".equals(from);
    }

    public static void saveFollowState(String userId, String followed) {
        putUserString("follow_" + userId, StringUtils.emptyIfNull(followed));
    }

    public static void saveFollowStatus(String userId, String followed) {
        saveFollowState(userId, followed);
    }

    public static void removeFollowedUser(String userId) {
        prefs().edit().remove(userKey("follow_" + userId)).apply();
    }

    /** Red names are shown for other users only. */
    public static boolean canShowRedName(String userId) {
        return !isCurrentUser(userId);
    }

    public static void openUserPage(String userId, Activity activity, Object info) {
        if (!isValidUserId(userId) || activity == null) return;
        Intent intent = new Intent().setClassName(activity, USER_SCREEN);
        intent.putExtra("userid", userId);
        activity.startActivity(intent);
    }

    public static void openSetRemark(String userId, Context context, Object info) {
        Intent intent = new Intent().setClassName(context, REMARK_SCREEN);
        intent.putExtra("userid", userId);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showSetRemark(String userId, Context context, Object info) {
        openSetRemark(userId, context, info);
    }

    // ---- chat messages ----

    /** The other user of a message: the sender, or the receiver of what I sent. */
    public static String getChatUserId(ChatMessage message) {
        if (message == null) return "";
        return isCurrentUser(message.getFromUserid()) ? StringUtils.emptyIfNull(message.getToUserid())
                : StringUtils.emptyIfNull(message.getFromUserid());
    }

    public static String getUserId(ChatMessage message) {
        return getChatUserId(message);
    }

    public static String getMessageUserId(ChatMessage message) {
        return getChatUserId(message);
    }

    public static String getFriendId(ChatMessage message) {
        return getChatUserId(message);
    }

    /** 1 for a message I sent, 0 for one I received. */
    public static int getMessageFlag(ChatMessage message) {
        return message != null && isCurrentUser(message.getFromUserid()) ? 1 : 0;
    }

    /** 1 when a received message is still unread, else 0. */
    public static int getUnreadCount(ChatMessage message) {
        return message != null && getMessageFlag(message) == 0 && message.getRealRead() == 0 ? 1 : 0;
    }

    // ---- chat conversations (chat callers) ----

    /** The conversation row of a message; {@code countUnread} counts a received one as unread. */
    public static RecentMessage buildRecentMessage(ChatMessage message, boolean countUnread) {
        return RecentMessage.fromChatMessage(message, countUnread);
    }

    /** Deletes my stored messages with {@code userId}. */
    public static void clearChatMessages(ChatMessageDao dao, String userId) {
        if (dao != null && !TextUtils.isEmpty(userId)) dao.deleteConversation(userId);
    }

    public static void deleteChatMessages(ChatMessageDao dao, String userId) {
        clearChatMessages(dao, userId);
    }

    public static void clearUserMessages(ChatMessageDao dao, String userId) {
        clearChatMessages(dao, userId);
    }

    /** Whether the conversation is pinned to the top. */
    public static boolean isTop(RecentMessage recentMessage) {
        return recentMessage != null && recentMessage.getFlag_top() == 1;
    }

    /** Opens the report screen for a chat message, in the given scene (and room, if any). */
    public static void handleChatMessage(String scene, ChatMessage message, String roomId, Activity activity) {
        if (message == null || activity == null) return;
        ReportParamsBean bean = new ReportParamsBean(activity);
        bean.setUserid(getChatUserId(message));
        bean.setMid(message.getMsgID());
        bean.setReportScene(scene);
        bean.setRoomId(roomId);
        startReport(bean);
    }

    /** Whether this user chats in the new chat (NewChatActivity): a real person, as the message tab opens them; the system accounts keep ChatActivity. */
    public static boolean isNewChatUser(String userId) {
        return isRealUser(userId);
    }

    /** Notifications are on unless the user muted this chat. */
    public static boolean canNotify(String userId) {
        return !prefs().getBoolean(userKey("mute_" + userId), false);
    }

    /** How long (ms) a sent message can still be withdrawn. */
    public static long getMessageTimeLimit() {
        return 2 * 60 * 1000L;
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ---- calls ----

    /** Kept when the call screen is cleaned up, its service stopped: the call is over. */
    public static void saveCallState(Object intentBean, Object service) {
        onAudioChatEnd(intentBean, service);
    }

    public static void onAudioChatEnd(Object intentBean, Object service) {
        callType = 0;
    }

    private static boolean audioBusy() {
        Context ctx = AppContexts.get();
        AudioManager am = ctx == null ? null : (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.getMode() == AudioManager.MODE_IN_CALL || am.getMode() == AudioManager.MODE_IN_COMMUNICATION);
    }

    public static boolean isInAudioCall() {
        return callType == 1;
    }

    public static boolean isInVideoCall() {
        return callType == 2;
    }

    public static boolean isInCall() {
        return callType != 0;
    }

    public static boolean isCalling() {
        return isInCall() || audioBusy();
    }

    public static boolean isAudioCalling() {
        return isInAudioCall();
    }

    public static boolean isVideoCalling() {
        return isInVideoCall();
    }

    public static boolean isAudioChatting(boolean includeSystemCall) {
        return isInAudioCall() || (includeSystemCall && audioBusy());
    }

    public static boolean isAudioOccupied() {
        return isInCall() || audioBusy();
    }

    public static boolean isRecordBlocked() {
        return isAudioOccupied();
    }

    public static boolean isMatchUnavailable() {
        return isInCall();
    }

    public static boolean isAudioModelLocked() {
        return isInCall();
    }

    public static boolean isVideoModelLocked() {
        return isInCall();
    }

    /** My camera is switched off in the video call (its camera button; the video screens show it so). */
    public static boolean isCameraOff() {
        return com.rensavio.im.avchat.AVChatManager.getInstance().cameraOff;
    }

    public static boolean isCameraClosed() {
        return isCameraOff();
    }

    /** A call-time setting ("times" in seconds) allows calls when it is positive. */
    public static boolean isCallTimeValid(long times) {
        return times > 0;
    }

    // ---- settings ----

    public static SettingEntity getSettingEntity() {
        if (settingEntity == null) {
            String json = getUserString("setting_entity", "");
            SettingEntity parsed = TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, SettingEntity.class);
            settingEntity = parsed != null ? parsed : new SettingEntity();
        }
        return settingEntity;
    }

    public static SettingEntity getSetting() {
        return getSettingEntity();
    }

    public static SettingEntity getPopupSetting() {
        return getSettingEntity();
    }

    public static NewPeopleConfBean getNewPeopleConf() {
        NewPeopleConfBean bean = JsonUtils.fromJson(getUserString("new_people_conf", ""), NewPeopleConfBean.class);
        return bean != null ? bean : new NewPeopleConfBean();
    }

    public static MsgPopupConfig getMsgPopupConfig() {
        MsgPopupConfig bean = JsonUtils.fromJson(getUserString("msg_popup_config", ""), MsgPopupConfig.class);
        return bean != null ? bean : new MsgPopupConfig();
    }

    public static String getDefaultArea() {
        return getUserString("area", "");
    }

    public static String getSearchArea() {
        return getUserString("search_area", getDefaultArea());
    }

    public static void resetSearchLocation() {
        prefs().edit().remove(userKey("search_area")).apply();
    }

    /** The gender to search for: the other one. */
    public static String getDefaultSearchSex() {
        return "1".equals(getGender()) ? "2" : "1";
    }

    public static String getDefaultGender() {
        return getGender();
    }

    public static String getGender() {
        return getUserString("sex", "");
    }

    public static String getDefaultEducation() {
        return getUserString("education", "");
    }

    public static int getDefaultAvatarStatus() {
        return StringUtils.parseInt(getUserString("avatarstatus", "0"));
    }

    public static int getAvatarStatus() {
        return getDefaultAvatarStatus();
    }

    /** Search in message texts only (0) or also in names (1). */
    public static int getSearchOption() {
        return 0;
    }

    public static long getRefreshInterval() {
        return 60 * 1000L;
    }

    public static long getCardRefreshInterval() {
        return 5 * 60 * 1000L;
    }

    public static long getLiveRefreshInterval() {
        return 30 * 1000L;
    }

    public static long getVisitorRefreshInterval() {
        return 60 * 1000L;
    }

    public static boolean isLocationCheckEnabled() {
        return true;
    }

    public static boolean isLocationEnabled() {
        Context ctx = AppContexts.get();
        android.location.LocationManager lm = ctx == null ? null
                : (android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? lm.isLocationEnabled()
                : lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER));
    }

    public static boolean shouldRequestLocation() {
        return isLocationEnabled();
    }

    public static boolean canRequestFineLocation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isPhoneStateCheckEnabled() {
        return false;
    }

    public static boolean isVideoPlayEnabled() {
        return true;
    }

    public static boolean canPlayVideo() {
        return isVideoPlayEnabled() && !isInCall();
    }

    public static boolean canAutoPlay() {
        return canPlayVideo() && DensityUtil.isOnline(AppContexts.get());
    }

    public static boolean canFetchNetHistory() {
        return DensityUtil.isOnline(AppContexts.get());
    }

    public static boolean shouldUseCommonDialog() {
        return true;
    }

    public static boolean shouldUploadTime() {
        return true;
    }

    public static boolean shouldFinish() {
        return false;
    }

    public static boolean shouldFinishLaunch() {
        return false;
    }

    /** A popup is shown once per key and day. */
    public static boolean canShowPopup(String key) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (today.equals(getUserString("popup_" + key, ""))) return false;
        putUserString("popup_" + key, today);
        return true;
    }

    public static boolean isRestricted() {
        return prefs().getBoolean(userKey("restricted"), false);
    }

    public static boolean isBlocked() {
        return prefs().getBoolean(userKey("blocked"), false);
    }

    public static boolean isPrivateAlbumShowing(boolean showing) {
        boolean was = privateAlbumShowing;
        privateAlbumShowing = showing;
        return was;
    }

    public static boolean isHuaweiDevice() {
        return DensityUtil.isRom(DensityUtil.ROM_HUAWEI);
    }

    /** True when called again within 500 ms of the last call. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static String getDid() {
        return DensityUtil.getImei();
    }

    public static String getDeviceId() {
        return DensityUtil.getImei();
    }

    public static void resetOnLogout() {
        callType = 0;
        settingEntity = null;
    }

    public static void initConfig() {
        settingEntity = null;
    }

    public static void initOnLaunch() {
        AppPaths.getInstance().init(AppContexts.get());
    }

    public static void onWatchManInit() {
        Log.i(TAG, "anti-fraud service ready");
    }

    public static void onLoginPageOpened() {
        resetOnLogout();
    }

    public static void relogin() {
        resetOnLogout();
        startScreen(null, LOGIN_SCREEN, "relogin");
    }

    public static void goLogin(Activity activity) {
        openLoginPage(activity, "");
    }

    public static void openLoginPage(Activity activity, String from) {
        startScreen(activity, LOGIN_SCREEN, from);
    }

    public static void openPermissionSettings(Activity activity) {
        DensityUtil.openAppSettings(activity);
    }

    public static void openAppMarket(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            showToast(activity, "没有找到应用市场");
        }
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // ---- red packets ----

    public static void savePacketsType(String type) {
        putUserString("packets_type", type);
    }

    public static void saveRedPacketType(String type) {
        savePacketsType(type);
    }

    public static void updatePacketsType(String type) {
        savePacketsType(type);
    }

    /** The red-packet gift (JSON) chosen last, for the live gift panel. */
    public static String getRedPacketGift() {
        return getUserString("red_packet_gift", "");
    }

    public static String getLiveSelectedGift() {
        return getRedPacketGift();
    }

    public static String createRedPacketGift() {
        return getRedPacketGift();
    }

    public static void notifyRedPacketReceived() {
        prefs().edit().putLong(userKey("red_packet_time"), System.currentTimeMillis()).apply();
    }

    public static void refreshRedPacketState() {
        notifyRedPacketReceived();
    }

    /** Shows a red-packet option only when the answer carries a red-packet entry. */
    public static void bindRedPacketRadio(RadioButton button, String json) {
        updateRedPacketButton(button, json);
    }

    public static void updateRedPacketTab(RadioButton button, String json) {
        updateRedPacketButton(button, json);
    }

    public static void updateRedPacketButton(RadioButton button, String json) {
        if (button == null) return;
        JSONObject obj = JsonUtils.parse(json, false);
        String name = obj == null ? "" : obj.optString("redpacket_name", obj.optString("red_packet_name", ""));
        button.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(name)) button.setText(name);
    }

    // ---- nobility ----

    public static String getNobilityIcon(String level) {
        int l = StringUtils.parseInt(level);
        return l > 0 ? "noble_" + l : "";
    }

    private static void showLevel(TextView view, String level) {
        if (view == null) return;
        int l = StringUtils.parseInt(level);
        view.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
        view.setText(l > 0 ? "贵族" + l : "");
    }

    public static void showNobleLevel(Context context, View view, String level) {
        int l = StringUtils.parseInt(level);
        if (view instanceof TextView) showLevel((TextView) view, level);
        else if (view != null) view.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
    }

    public static void setNobleLevel(Context context, View view, String level) {
        showNobleLevel(context, view, level);
    }

    public static void setNobilityLevel(Context context, View view, String level) {
        showNobleLevel(context, view, level);
    }

    public static void setNobilityIcon(Context context, View view, String level) {
        showNobleLevel(context, view, level);
    }

    public static void showNobleIcon(Context context, View view, String level) {
        showNobleLevel(context, view, level);
    }

    /** Nobles' names show in the noble color. */
    public static void applyNobilityStyle(String from, TextView name, String level) {
        if (name == null) return;
        if (StringUtils.parseInt(level) > 0) name.setTextColor(Color.parseColor("#FF9A1E"));
    }

    public static void setNobilityStyle(String from, TextView name, String level) {
        applyNobilityStyle(from, name, level);
    }

    // ---- views ----

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void setTabItemStyle(CustomTabItem item, int colorRes, boolean selected) {
        if (item == null || item.getTv_title() == null) return;
        item.getTv_title().setTextColor(ContextCompat.getColor(item.getContext(), colorRes));
        item.getTv_title().getPaint().setFakeBoldText(selected);
        item.getTv_title().setTextSize(selected ? 18 : 16);
    }

    public static void setupTitleTabs(Activity activity, CommonTitleView titleView, List<RankingListType> types) {
        initTabItems(activity, titleView, types);
    }

    public static void initTabItems(Activity activity, CommonTitleView titleView, List<RankingListType> types) {
        if (titleView == null || types == null) return;
        List<String> names = new ArrayList<>();
        for (RankingListType t : types) names.add(StringUtils.emptyIfNull(t.getTitle()));
        titleView.setupTabs(names);
    }

    /** Dims a view while it is pressed. */
    public static void setTouchEffect(View view) {
        if (view == null) return;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) v.setAlpha(0.6f);
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) v.setAlpha(1f);
                return false;
            }
        });
    }

    /** A slow blink of a background view, repeated until the view is detached. */
    public static void startBgTwinkle(View view) {
        if (view == null) return;
        AlphaAnimation a = new AlphaAnimation(1f, 0.3f);
        a.setDuration(800);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        view.startAnimation(a);
    }

    /** The rank button opens the ranking screen. */
    public static void initRankButton(ImageView button, final Activity activity, final String from) {
        if (button == null) return;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.open("obdario://ranks?from=" + from, activity);
            }
        });
    }

    public static void vibrate(long millis) {
        Context ctx = AppContexts.get();
        Vibrator v = ctx == null ? null : (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && v.hasVibrator()) v.vibrate(millis);
    }

    // ---- dialogs and toasts ----

    public static void showToast(String text) {
        showToast(AppContexts.get(), text);
    }

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) return;
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int textRes) {
        showToast(context, context.getString(textRes));
    }

    /** The video call's tip when the caller's coins don't pay the first minute (619): as showRechargeTip. */
    public static void showTip(Activity activity, String text) {
        showRechargeTip(activity, text);
    }

    public static void showTipDialog(Activity activity, String text) {
        showToast(activity, text);
    }

    public static void showPrompt(Activity activity, String text) {
        showToast(activity, text);
    }

    public static void showEvaluateDialog(Activity activity, String text) {
        openAppMarket(activity, activity.getPackageName());
    }

    private static void confirm(Activity activity, String message, final BaseDialog.OnDialogActionListener listener) {
        if (isActivityDestroyed(activity)) return;
        new android.app.AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (d, w) -> {
                    if (listener != null) listener.onAction(1);
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (listener != null) listener.onAction(0);
                })
                .show();
    }

    public static void showDialog(Activity activity, BaseDialog.OnDialogActionListener listener) {
        confirm(activity, "确定继续吗？", listener);
    }

    public static void showActionDialog(Activity activity, BaseDialog.OnDialogActionListener listener) {
        confirm(activity, "确定继续吗？", listener);
    }

    public static void showErrorDialog(Activity activity, BaseDialog.OnDialogActionListener listener) {
        confirm(activity, "操作失败，请稍后重试", listener);
    }

    public static void showNoAuthorityDialog(Activity activity, BaseDialog.OnDialogActionListener listener) {
        confirm(activity, "你还没有这个权限", listener);
    }

    public static void showLocationDeniedTip(Activity activity) {
        showToast(activity, "请在设置中打开定位权限");
    }

    public static void showPendingDialog(Activity activity) {
        showToast(activity, "正在审核中，请耐心等待");
    }

    public static void showBeautyResourceDialog(Activity activity) {
        showToast(activity, "美颜资源正在准备，请稍后");
    }

    /** A server error answer: shows its content. */
    public static void handleServerError(Activity activity) {
        showToast(activity, "服务器繁忙，请稍后重试");
    }

    public static void handleErrorData(Activity activity, Object data) {
        showToast(activity, data == null ? "操作失败" : String.valueOf(data));
    }

    /** Shows a server popup (SetPopupBean: title, text, a button opening its link); other data as a tip. */
    public static void showPopup(Activity activity, Object data) {
        if (data instanceof com.obdario.common.entity.SetPopupBean) {
            showSetPopup(activity, (com.obdario.common.entity.SetPopupBean) data);
        } else {
            handleErrorData(activity, data);
        }
    }

    public static void showSetPopup(final Activity activity, final com.obdario.common.entity.SetPopupBean popup) {
        if (popup == null || isActivityDestroyed(activity)) return;
        String button = TextUtils.isEmpty(popup.getButton_text()) ? "确定" : popup.getButton_text();
        new android.app.AlertDialog.Builder(activity)
                .setTitle(popup.getTitle())
                .setMessage(popup.getContent())
                .setPositiveButton(button, (d, w) -> {
                    if (!TextUtils.isEmpty(popup.getTag())) LinkOpener.open(popup.getTag(), activity);
                })
                .show();
    }

    /** Answer code 203: the action needs VIP; opens the VIP screen. */
    public static void showPopup203(Context context) {
        showToast(context, "开通会员后即可使用");
        LinkOpener.open(com.rensavio.obdario.commonlibrary.constant.SchemeUris.VIP_LIST, context);
    }

    /** Answer code 204: not enough coins; opens the recharge screen. */
    public static void showPopup204(Context context) {
        showToast(context, "金币不足，请先充值");
        startScreen(context, RECHARGE_SCREEN, "popup204");
    }

    /** Opens the link of a tag (obdario://, webview://, http). */
    public static void handleTag(Context context, String tag) {
        LinkOpener.open(tag, context);
    }

    /** A dialog answer: opens its tag, or shows its content. */
    public static void handleResBody(boolean fromChat, Activity activity, String body, boolean finish) {
        JSONObject obj = JsonUtils.parse(body, false);
        if (obj != null) {
            String tag = obj.optString("tag", "");
            if (!tag.isEmpty()) LinkOpener.open(tag, activity);
            else showToast(activity, obj.optString("content", ""));
        }
        if (finish && activity != null) activity.finish();
    }

    /** Praise answers: errno 0 raises the blog's praise count. */
    public static void handlePraiseResult(Activity activity, JSONObject json, BlogEntity blog, String type) {
        onPraiseSuccess(activity, json, blog, type);
    }

    public static void handleActionResult(Activity activity, JSONObject json, BlogEntity blog, String type) {
        onPraiseSuccess(activity, json, blog, type);
    }

    public static void onPraiseSuccess(Activity activity, JSONObject json, BlogEntity blog, String type) {
        if (json == null) return;
        if (json.optInt("errno", -1) != 0) {
            showToast(activity, json.optString("content", ""));
        }
    }

    public static void afterSignSuccess() {
        prefs().edit().putLong(userKey("sign_time"), System.currentTimeMillis()).apply();
    }

    public static void jumpToNextPage(Activity activity) {
        activity.finish();
    }

    public static void recordPage(Activity activity, String page) {
        Log.d(TAG, "page " + page + " " + activity.getClass().getSimpleName());
    }

    public static void onPageResume(Activity activity, String page) {
        recordPage(activity, page);
    }

    public static void onActivityResume(Activity activity, String page) {
        recordPage(activity, page);
    }

    public static void preparePlayback(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) am.setMode(AudioManager.MODE_NORMAL);
    }

    public static void prepareAudioPlay(Context context) {
        preparePlayback(context);
    }

    // ---- accosts ----

    public static void recordAccost(String userId, String giftId, String msgId, String from) {
        putUserString("accost_" + userId, giftId + "|" + msgId + "|" + from);
    }

    public static void reportAccost(String userId, String giftId, String msgId, String from) {
        recordAccost(userId, giftId, msgId, from);
    }

    public static void markAccostSent(String userId, String giftId, String msgId, String from) {
        recordAccost(userId, giftId, msgId, from);
    }

    public static void sendAccostMessage(String userId, String giftId, String msgId, String from) {
        recordAccost(userId, giftId, msgId, from);
    }

    public static void sendPraiseMessage(Activity activity, BlogEntity blog, String type) {
        if (blog != null) putUserString("praise_" + blog.getId(), type);
    }

    // ---- media ----

    /** A copy of the bitmap in ARGB_8888, ready to draw on. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        return bitmap.getConfig() == Bitmap.Config.ARGB_8888 && bitmap.isMutable() ? bitmap
                : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Scales a bitmap down to the screen's width at most. */
    public static Bitmap adjustBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int max = DensityUtil.getScreenWidth();
        if (max <= 0 || bitmap.getWidth() <= max) return bitmap;
        int h = (int) ((long) bitmap.getHeight() * max / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, max, Math.max(1, h), true);
    }

    /** Draws the invite code as a watermark in the lower left corner; answers a new bitmap. */
    public static Bitmap addImageWatermark(String code, Bitmap bitmap, String tips) {
        Bitmap out = prepareBitmap(bitmap);
        if (out == null) return null;
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        paint.setTextSize(Math.max(12, out.getWidth() / 24f));
        String text = (StringUtils.isEmpty(tips) ? "" : tips + " ") + StringUtils.emptyIfNull(code);
        canvas.drawText(text, paint.getTextSize() / 2, out.getHeight() - paint.getTextSize(), paint);
        return out;
    }

    /** Saves the bitmap into the phone's gallery; answers its Uri, or null. */
    public static Uri saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) return null;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return null;
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) return uri;
        } catch (Exception e) {
            Log.w(TAG, "saving to the gallery failed", e);
        }
        context.getContentResolver().delete(uri, null, null);
        return null;
    }

    /**
     * Makes the watermarked copy of a downloaded video in SAVE_DIR: the callback is given the output
     * path first, then told onResult on a background thread. The app ships no video encoder to draw
     * the mark onto the frames, so the copy carries the video as it is. A missing source throws.
     */
    public static void addVideoWatermark(final String path, com.obdario.more.asynctask.WatermarkAsyncTask.WatermarkBean watermark,
                                         final com.obdario.share.VideoWatermarkCallback callback) throws java.io.IOException {
        final File source = new File(StringUtils.emptyIfNull(path));
        if (!source.isFile()) throw new java.io.FileNotFoundException(path);
        final File output = new File(AppPaths.SAVE_DIR, "wm_" + source.getName());
        callback.setOutputPath(output.getAbsolutePath());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.nio.file.Files.copy(source.toPath(), output.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    callback.onResult(true);
                } catch (Exception e) {
                    Log.w(TAG, "watermarked copy failed", e);
                    callback.onError(e.toString());
                    callback.onResult(false);
                }
            }
        }, "video-watermark").start();
    }

    /** A video file is valid when it exists and has a duration. */
    public static boolean isVideoValid(String path) {
        if (!StringUtils.fileExists(path)) return false;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            return StringUtils.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Makes the upload copy of a video. No transcoder is at hand, so the copy is the video itself;
     * answers whether the copy is in place.
     */
    public static boolean compressVideo(String src, String dst, Object listener) {
        try {
            File in = new File(src);
            if (!in.exists()) return false;
            File out = new File(dst);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            java.nio.file.Files.copy(in.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "video copy failed", e);
            return false;
        }
    }
    /**
     * Runs the lines of the recharge marquee in the layout, starting at index: one line at a time,
     * the next after three seconds, round and round while the layout is attached.
     */
    public static void showPayListMarquee(final Activity activity, final android.widget.FrameLayout layout,
                                          final com.obdario.common.asynctask.PaylistLunboAsyncTask.PaylistLunboBean bean,
                                          final int index) {
        if (activity == null || layout == null || bean == null || bean.getPay_list() == null
                || bean.getPay_list().isEmpty() || activity.isFinishing()) {
            return;
        }
        final java.util.List<String> lines = bean.getPay_list();
        TextView line;
        if (layout.getChildCount() > 0 && layout.getChildAt(0) instanceof TextView) {
            line = (TextView) layout.getChildAt(0);
        } else {
            layout.removeAllViews();
            line = new TextView(activity);
            line.setSingleLine(true);
            line.setTextColor(0xFF666666);
            layout.addView(line);
        }
        line.setText(lines.get(index % lines.size()));
        layout.setVisibility(View.VISIBLE);
        if (lines.size() > 1) {
            layout.postDelayed(() -> {
                if (layout.isAttachedToWindow()) {
                    showPayListMarquee(activity, layout, bean, (index + 1) % lines.size());
                }
            }, 3000);
        }
    }
}
