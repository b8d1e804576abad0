/*
 * Starts outgoing voice, video and match calls by launching call screens from the application
 * context, and routes incoming calls to a screen, a floating window or a notification.
 * onIncomingCall first records the call id, then brings the app forward when no notification is
 * needed. It then picks a screen from the call type, the match-search flags, the screen state and
 * whether beauty resources still need downloading. needNotification is checked at each decision
 * point; when it holds, the prepared intent goes into a notification instead of being started.
 * Call state and network quality go out as broadcasts keyed by the constants below.
 */
package com.obdario.call;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.rensavio.android.data.db.dao.chat.CallIdDao;
import com.rensavio.android.sdk.text.TextHelper;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.helper.FloatingWindowManager;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.cache.CallIdCache;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.model.service.IICallService;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.AppStartPager;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

public class CallHelper {
    /**
     * Log tag shared by the call logging below, including needNotification and the voice branch of
     * onIncomingCall.
     */
    public static final String TAG = "CallBiz";
    public static final String KEY_USERINFO = "userinfo";
    /**
     * Same string as the literal "called_userid" extra put on the incoming video and upload
     * intents in onIncomingCall.
     */
    public static final String KEY_CALLED_USERID = "called_userid";
    public static final String KEY_CALLED_CALLID = "called_callid";
    // 通话网络质量
    public static final String KEY_CALLING_NET_STATE = "calling_net_state";
    // 通话状态
    public static final String KEY_CALLING_STATE = "calling_state";
    public static final String KEY_CALL_TYPE = "callType";

    /**
     * 发起语音通话
     */
    public static void startVoiceCall(UserInfo userinfo) {
        // Differs from startVideoCall only in carrying "fromOut" instead of "video". NEW_TASK is
        // needed because the application context, not an activity, starts the screen.
        ApplicationBase.application.startActivity(new Intent(ApplicationBase.application, NewChatActivity.class)
                .putExtra("userid", userinfo.getUserid())
                .putExtra("callout", true)
                .putExtra("fromOut", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 发起视频
     */
    public static void startVideoCall(UserInfo userinfo) {
        ApplicationBase.application.startActivity(new Intent(ApplicationBase.application, NewChatActivity.class)
                .putExtra("userid", userinfo.getUserid())
                .putExtra("callout", true)
                .putExtra("video", true)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The call button of a chat screen: a voice call. */
    public static void startChatCall(UserInfo userinfo) {
        // Calls from the chat screen always go out as plain voice calls through NewChatActivity,
        // never through the match path.
        startVoiceCall(userinfo);
    }

    /** The voice match found a partner: call her. */
    public static void startAudioMatch(UserInfo userinfo, boolean isThirdCpCall) {
        // Delegates to startMatchVoiceCall, which marks the call as outgoing and as coming from a
        // match.
        startMatchVoiceCall(userinfo, isThirdCpCall);
    }

    /**
     * 关闭音视频通话
     */
    public static void closeCall() {
        // Closing is only requested through a broadcast, and this returns at once without waiting
        // for any call screen to finish.
        Intent intent = new Intent(BroadcastActions.ACTION_CLOSE_CALL);
        ApplicationBase.application.sendBroadcast(intent);
    }

    /**
     * 匹配发起语音通话
     */
    public static void startMatchVoiceCall(UserInfo userinfo, boolean isThirdCpCall) {
        // Builds the audio screen intent from the partner's id, avatar, nickname and voip switch,
        // marked as an outgoing match call.
        Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
        AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
        intentBean.setUserid(userinfo.getUserid());
        intentBean.setAvatar(userinfo.getAvatar());
        intentBean.setNickname(userinfo.getNickname());
        intentBean.setVoip_switch(userinfo.getVoip_switch());
        intentBean.setCallOut(true);
        intentBean.setFromMatch(true);
        intent.putExtra("intentBean", intentBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When mode 1 is available, the call goes through AVChatManager as AUDIO_MATCH.
        // Long.parseLong throws NumberFormatException for a userid that is not a decimal number,
        // before any screen opens. Otherwise startMatch is called with an empty second argument.
        // The audio screen is launched after either path.
        if (AVChatManager.getInstance().isModeAvailable(1)) {
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(userinfo.getUserid()), null);
        } else {
            DorrerelInterface.startMatch(userinfo.getUserid(), "");
        }
        ApplicationBase.application.startActivity(intent);
    }


    /**
     * Records a call id in the database the first time it is seen. An empty id returns false
     * without writing, a stored id returns true, and a new id is inserted and returns false. The
     * same id "abc" passed twice therefore gives false, then true.
     */
    private static boolean isDuplicateCallInDb(String callId) {
        if (TextHelper.isEmpty(callId)) {
            return false;
        }
        if (CallIdDao.getInstance().contains(callId)) {
            return true;
        }
        CallIdDao.getInstance().insert(callId);
        return false;
    }



    /**
     * Same first-seen check as isDuplicateCallInDb, but against a cache picked per user by the
     * "userid" stored in shared preferences. An empty id is neither checked nor added.
     */
    private static boolean isDuplicateCallInCache(String callid) {
        CallIdCache cache = CallIdCache.forUser(SharePreferenceHelp.getInstance(ApplicationBase.application).getStringValue("userid"));
        if (!StringUtils.isEmpty(callid)) {
            if (cache.contains(callid)) {
                return true;
            }
            cache.add(callid);
        }
        return false;
    }

    /**
     * True only on API levels above P while IICallService.foregroundState is 0, which the log text
     * treats as the app being in the background. Callers then post a notification instead of
     * starting an activity.
     */
    private static boolean needNotification() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && IICallService.foregroundState == 0) {
            AppLogs.log(CallHelper


                    .TAG, "needNotification() Q并且应用在后台， 需要触发通知拉起界面");
            return true;
        }
        // Logged on every call, and onIncomingCall can call this twice in one branch, so the
        // message may repeat for a single incoming call.
        AppLogs.log(CallHelper


                .TAG, "needNotification() 条件不满足,当前版本是:" + Build.VERSION.SDK_INT + "，在后台：" + IICallService.foregroundState + "，所以不需要触发通知拉起界面");


        return false;
    }

    /**
     * True only when the "chat_mode" preference equals "auto"; a missing value falls back to ""
     * and gives false.
     */
    public static boolean isAutoChatMode() {
        String chat_mode = AppPrefs.getString("chat_mode", "");
        if (StringUtils.isEmpty(chat_mode) || !chat_mode.equals("auto")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Puts the network quality as an int extra under KEY_CALLING_NET_STATE on an
     * ACTION_CALL_NET_STATE broadcast; receivers read it with that key.
     */
    public static void sendNetStateBroadcast(int trueNetState) {
        Intent intent = new Intent(BroadcastActions.ACTION_CALL_NET_STATE);
        intent.putExtra(KEY_CALLING_NET_STATE, trueNetState);
        ApplicationBase.application.sendBroadcast(intent);
    }

    /**
     * 通话呼入时
     *
     * @param userid
     * @param callid
     */
    public static void onIncomingCall(String userid, String callid, String callType) {

        // Every branch first records the call id, then brings the app forward when no notification
        // is needed, and only then chooses a screen. A callType of "video" means a normal video
        // call, AUDIO_MATCH or VIDEO_MATCH values mean a match call, and any other value, null
        // included, is handled as a voice call.
        AppLogs.log("Morgan", "callType==" + callType);

        // 记录本次 callid，返回结果在此不使用
        if (!"0".equals(PreferenceHelper.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "0"))) {
            isDuplicateCallInDb(callid);
        } else {
            isDuplicateCallInCache(callid);
        }

        boolean isMatch = false;
        // A null or empty callType is never a match, so it falls through to the voice branch
        // below.
        if (!StringUtils.isEmpty(callType) && (CallTypeEnum.AUDIO_MATCH.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType))) {
            isMatch = true;
        }

        // When no notification is needed, the launcher activity AppStartPager is started first
        // with RESET_TASK_IF_NEEDED, bringing the app's task forward before the call screen is
        // started below.
        if (!needNotification()) {
            ComponentName componentName = new ComponentName(ApplicationBase.application.getPackageName(), AppStartPager.class.getName());
            Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            //在后台会报错：Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag. 所以需要增加一个标记位
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            ApplicationBase.application.startActivity(intent);
        }

        if (!isMatch) {
            if ("video".equals(callType)) {
                // The screen state picks the target. With the screen on, the call goes straight to
                // RTCStreamingActivity as the callee (role 1, call_out false). With it off, it
                // goes to NewChatActivity with screenOn false.
                boolean isScreenOn = DensityUtil.isScreenOn("obdario:tag_" + RTCStreamingActivity.class.getName());
                // While beauty resources still need downloading, the call goes to
                // UpLoadingActivity instead (index 2, with the same caller and call id), whatever
                // the screen state.
                if (!BeautyResourceManager.getInstance().needsDownload()) {
                    if (isScreenOn) {
                        Intent callIntent = new Intent(ApplicationBase.application, RTCStreamingActivity.class);
                        callIntent.putExtra("called_userid", userid);
                        callIntent.putExtra("call_out", false);
                        callIntent.putExtra("role", 1);
                        callIntent.putExtra("KEY_CALL_ID", callid);
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Each target follows the same order. The floating window gets the first
                        // try; if it declines and a notification is needed, the intent is posted
                        // as a notification. If the window accepted, nothing more is started. Only
                        // otherwise is the activity launched directly.
                        boolean shown = FloatingWindowManager.getInstance().tryShowCall(userid, callType, callIntent);
                        if (!shown && needNotification()) {
                            NotifyUtil.showNotification(ApplicationBase.application, callIntent, "心美", "收到一个视频呼叫，请打开心美接听", "chat_0x8");
                            return;
                        }
                        if (shown) {
                            return;
                        }
                        ApplicationBase.application.startActivity(callIntent);
                    } else {
                        Intent callIntent = new Intent(ApplicationBase.application, NewChatActivity.class);
                        callIntent.putExtra("userid", userid);
                        callIntent.putExtra("screenOn", isScreenOn);
                        callIntent.putExtra("KEY_CALL_ID", callid);
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        boolean shown = FloatingWindowManager.getInstance().tryShowCall(userid, callType, callIntent);
                        if (!shown && needNotification()) {
                            NotifyUtil.showNotification(ApplicationBase.application, callIntent, "心美", "收到一个视频呼叫，请打开心美接听", "chat_0x8");
                            return;
                        }
                        if (shown) {
                            return;
                        }
                        ApplicationBase.application.startActivity(callIntent);
                    }
                } else {
                    Intent upLoadingIntent = new Intent(ApplicationBase.application,
                            UpLoadingActivity.class);
                    upLoadingIntent.putExtra("index", 2);
                    upLoadingIntent.putExtra("call_out", false);
                    upLoadingIntent.putExtra("called_userid", userid);
                    upLoadingIntent.putExtra("KEY_CALL_ID", callid);
                    upLoadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    boolean shown = FloatingWindowManager.getInstance().tryShowCall(userid, callType, upLoadingIntent);
                    if (!shown && needNotification()) {
                        NotifyUtil.showNotification(ApplicationBase.application, upLoadingIntent, "心美", "收到一个视频呼叫，请打开心美接听", "chat_0x8");
                        return;
                    }
                    if (shown) {
                        return;
                    }
                    ApplicationBase.application.startActivity(upLoadingIntent);
                }

            } else {
                // Every non-match type other than "video" lands here as an incoming voice call,
                // with the call id in the bean and callOut false.
                Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(userid);
                intentBean.setCallId(callid);
                intentBean.setCallOut(false);
                intent.putExtra("intentBean", intentBean);
                AppLogs.log("CallBiz", "语音输入");
                boolean shown = FloatingWindowManager.getInstance().tryShowCall(userid, callType, intent);
                if (!shown && needNotification()) {
                    NotifyUtil.showNotification(ApplicationBase.application, intent, "心美", "收到一个语音呼叫，请打开心美接听", "chat_0x8");
                    return;
                }
                Logger.log(CallHelper


                        .TAG, "RensaVio-不是Q 版本11111或者是在前台");
                if (shown) {
                    return;
                }
                ApplicationBase.application.startActivity(intent);
            }
        } else { //如果是语音雷达/视频匹配，则直接进行接听
            // Match calls are routed by whichever search screen is active, not by callType. While
            // the voice search runs, the call opens the audio screen marked fromMatch, and the
            // floating window is never tried.
            if (BoySearchingActivity.isSearching) {
                Intent intent = new Intent(ApplicationBase.application, AudioChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                intentBean.setUserid(userid);
                intentBean.setCallId(callid);
                intentBean.setCallOut(false);
                intentBean.setFromMatch(true);
                intent.putExtra("intentBean", intentBean);
                //交给通知处理
                if (needNotification()) {
                    NotifyUtil.showNotification(ApplicationBase.application, intent, "心美", "收到一个语音呼叫，请打开心美接听", "chat_0x8");
                    return;
                }

                // In auto chat mode, answerCall(200, 1) is issued before the audio screen starts;
                // when a notification is posted instead, this step is skipped.
                if (isAutoChatMode()) {
                    DorrerelInterface.answerCall(200, 1);
                }
                ApplicationBase.application.startActivity(intent);

            } else if (BoyVideoTalkSearchingActivity.isSearching && RTCStreamingActivity.instance == null) {
                // Mirrors the non-match video branch with "fromMatch" added and no floating
                // window, falling back to UpLoadingActivity while beauty resources still need
                // downloading.
                if (!BeautyResourceManager.getInstance().needsDownload()) {
                    Intent intent = new Intent(ApplicationBase.application, RTCStreamingActivity.class);
                    intent.putExtra("called_userid", userid);
                    intent.putExtra("call_out", false);
                    intent.putExtra("role", 1);
                    intent.putExtra("fromMatch", true);
                    intent.putExtra("KEY_CALL_ID", callid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    //交给通知处理
                    if (needNotification()) {
                        NotifyUtil.showNotification(ApplicationBase.application, intent, "心美", "收到一个视频呼叫，请打开心美接听", "chat_0x8");
                        return;
                    }
                    ApplicationBase.application.startActivity(intent);
                } else {
                    Intent upLoadingIntent = new Intent(ApplicationBase.application,
                            UpLoadingActivity.class);
                    upLoadingIntent.putExtra("index", 2);
                    upLoadingIntent.putExtra("call_out", false);
                    upLoadingIntent.putExtra("called_userid", userid);
                    upLoadingIntent.putExtra("fromMatch", true);
                    upLoadingIntent.putExtra("KEY_CALL_ID", callid);
                    upLoadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (needNotification()) {
                        NotifyUtil.showNotification(ApplicationBase.application, upLoadingIntent, "心美", "收到一个视频呼叫，请打开心美接听", "chat_0x8");
                        return;
                    }
                    ApplicationBase.application.startActivity(upLoadingIntent);
                }
            }

        }


    }

    /**
     * Same pattern as sendNetStateBroadcast, but for ACTION_CALL_STATE under KEY_CALLING_STATE,
     * carrying the int passed in as the call state.
     */
    public static void sendCallStateBroadcast(int trueNetState) {
        Intent intent = new Intent(BroadcastActions.ACTION_CALL_STATE);
        intent.putExtra(KEY_CALLING_STATE, trueNetState);
        ApplicationBase.application.sendBroadcast(intent);
    }

}
