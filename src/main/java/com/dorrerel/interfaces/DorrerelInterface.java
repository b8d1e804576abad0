/*
 * Offers one static entry point for call control that routes each action to either the AV-chat
 * layer or the SIP manager. init runs first: it installs the relay transport, fills MyCrpty's
 * server key, stores a derived API token, and starts SIP only when the IM manager is already
 * initialized. loginSip stores the credentials, then, if the network is up, logs in to IM on the
 * main thread and fetches the VoIP server list on a background thread before the SIP login.
 * Routing methods ask AVChatManager.isUsingAvChat for a mode number, and some also require
 * isInCall. Otherwise they fall back to SipManager, whose 0 return becomes true.
 */
package com.dorrerel.interfaces;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.service.ResultCallback;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.MessageCallbackManager;
import com.obdario.nearby.util.TimeUtil;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.SipServerInfo;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.http.NetState;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.GetVoipBiz;
import com.weilingkeji.sip.SipManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DorrerelInterface {

    /**
     * 初始化，需要时启用SIP功能。
     */
    public static void init(Application application, String userId, String token) {

        // The relay transport is installed before the key setup and before any SIP initialization
        // below.
        SipManager.setTransport(ServerRelayTransport.getInstance());
        // Fills the cached server key that MyCrpty's keyless encrypt and decrypt calls read.
        MyCrpty.init();
        // Also sets Constants.account to userId as a side effect of deriving the token.
        getToken(SharePreferenceHelp.getInstance(application), userId, token);
        // When the IM manager is not yet initialized, neither pushInited nor SIP initialization
        // happens here.
        if(RensaVioIMManager.getInstance().isInitialized()) {
            // The first call creates the shared Pjsua, and initSip below receives that same
            // instance.
            Constants.getM_pjSipHelper();
            RensaVioIMManager.pushInited = true;
            SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
        }
    }

    /**
     * SIP登陆接口
     */
    public static void loginSip(String userId, String password, String extension) {
        // Credentials are stored even when offline, so a later getVoipList call can log in with
        // them.
        SipManager.getInstance().setUserInfo(userId, password, extension);

        // Without a connection, neither the IM login nor the SIP login is started.
        if (NetState.checkNetConnection()) {
            if (RensaVioIMManager.getInstance().isImEnabled()) {
                loginYXIM();
            }

            getVoipList();
        }

    }

    /**
     * IM 登陆，在主线程执行
     */
    private static void loginYXIM() {
        // Off the main thread, the login is posted to the main looper, and this method returns
        // before the login runs.
        if(Looper.myLooper() != Looper.getMainLooper()){
            Logger.log("");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RensaVioIMManager.getInstance().login();
                }
            });
        } else {
            Logger.log("");
            RensaVioIMManager.getInstance().login();
        }
    }

    /**
     * 退出登陆
     */
    public static void loginOut(boolean flag) {
        // IM logout needs both an active IM login and flag true. SIP logout always runs.
        if (RensaVioIMManager.getInstance().isLoggedIn()) {
            if (flag) {
                if(Looper.myLooper() != Looper.getMainLooper()){
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RensaVioIMManager.getInstance().logout();
                        }
                    });
                } else {
                    RensaVioIMManager.getInstance().logout();
                }
            }
        }
        SipManager.getInstance().logoutSip();
    }

    /**
     * 发起呼叫
     */
    public static boolean startCall(String userId) {
        // AV-chat mode 1 takes priority and reports true at once. userId must parse as a long, or
        // parseLong throws NumberFormatException.
        if (AVChatManager.getInstance().isUsingAvChat(1)) {
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO, Long.parseLong(userId),null);
            return true;
        }
        // SipManager returns 0 on success, and any other code maps to false.
        return SipManager.getInstance().makeCall(userId) == 0;
    }

    /**
     * 匹配呼叫
     * @param callType 呼叫类型
     */
    public static boolean startMatch(String userId, String callType) {
        // A VOIP call type always goes through SIP, even while AV-chat mode 1 is active.
        if (AVChatManager.getInstance().isUsingAvChat(1) && !CallTypeEnum.VOIP.getValue().equals(callType)) {
            AVChatManager.getInstance().startCall(CallTypeEnum.AUDIO_MATCH, Long.parseLong(userId),null);
            return true;
        }


        // Match mode is set on the AV-chat manager even though the call continues over SIP.
        AVChatManager.getInstance().setMatchMode(true);
        if(!RensaVioIMManager.getInstance().isInitialized()){
            // If IM is not initialized, it is started here and the calling thread blocks for 6000
            // ms before the SIP call.
            RensaVioIMManager.getInstance().initialize();
            // 等待初始化完成
            SystemClock.sleep(6000);
        }

        return SipManager.getInstance().makeCall2(userId, callType) == 0;
    }

    /**
     * 设置通话回调接口
     */
    public static void setMessageCallback(RecevierMessageInterface messageService) {
        SipManager.getInstance().setMessageCallBack(messageService);
        MessageCallbackManager.getInstance().setMessageCallback(messageService);
    }

    /**
     * 接听 判断
     */
    public static boolean answerCall(int callType, int callProtocol) {
        // the call's own transport: AV chat in its mode while that layer holds the call (its room), else SIP
        if (AVChatManager.getInstance().isUsingAvChat(callProtocol) && AVChatManager.getInstance().isInCall()) {
            // These are SIP status codes: 486 hangs up plainly, 408 hangs up with the last flag
            // true, and 200 accepts. Any other code does nothing yet still returns true.
            if (callType == 486) {
                AVChatManager.getInstance().hangUp(null, false, false);
            } else if (callType == 408) {
                AVChatManager.getInstance().hangUp(null, false, true);
            }else if (callType == 200){
                AVChatManager.getInstance().acceptCall((CallTypeEnum) null,(ResultCallback) null);
            }
            return true;
        } else {
            // On the SIP path every non-200 code is sent as 486. For example, 408 becomes 486.
            if (callType != 200) {
                callType = 486;
            }
            return SipManager.getInstance().answerCall(callType) == 0;
        }
    }

    /**
     * 通话挂断
     */
    public static boolean endCall(int current) {
        // The shared elapsed-time counter is cleared before either hang-up path runs.
        TimeUtil.elapsedSeconds = 0;
        // the call's own transport: AV chat in its mode while that layer holds the call (its room), else SIP
        if (AVChatManager.getInstance().isUsingAvChat(current) && AVChatManager.getInstance().isInCall()) {
            AVChatManager.getInstance().hangUp(null, false, false);
            return true;
        } else {
            return SipManager.getInstance().endCall() == 0;
        }
    }

    /**
     * 音视频接听
     */
    public static boolean videoAnswerCall(int callType,int extra) {
        // the call's own transport: AV chat in its mode while that layer holds the call (its room), else SIP
        if (AVChatManager.getInstance().isUsingAvChat(2) && AVChatManager.getInstance().isInCall()) {
            AVChatManager.getInstance().acceptCall((CallTypeEnum) null,(ResultCallback) null);
            return true;
        } else {
            // The video path checks the fixed mode 2 rather than a caller-supplied mode.
            return SipManager.getInstance().videoAnswerCall(callType, extra) == 0;
        }
    }

    /**
     * 应用回到前台时调用
     */
    public static void openSoft(int type) {
        SipManager.getInstance().receptionSystem(type);
    }

    /**
     * 应用退到后台时调用
     */
    public static void closeSoft() {
        SipManager.getInstance().backstageSystem();
    }

    /**
     * 网络状况改变时调用
     */
    public static void netChange() {
        SipManager.getInstance().netChange(true);
    }


    /**
     * 播放声音
     */
    public static void playVoice(int callType, int domain) {
        // Unlike the answer and hang-up methods, this routing needs no active AV-chat call, only
        // the mode given by domain.
        if (AVChatManager.getInstance().isUsingAvChat(domain)) {
            AVChatManager.getInstance().playVoice(callType, domain);
        } else {
            SipManager.getInstance().playRingBackVoice(callType);
        }
    }

    /**
     * 是否在线
     */
    public static boolean checkIsOnLine() {
        return SipManager.getInstance().checkIsOnLine();
    }

    /**
     * 停止语音播放
     */
    public static void stopVoice(int domain) {
        if (AVChatManager.getInstance().isUsingAvChat(domain)) {
            AVChatManager.getInstance().stopVoice();
        } else {
            SipManager.getInstance().stopRingVoice();
        }
    }

    /**
     * 发送消息
     */
    public static int sendMessage(String phone, String message, String userid) {
        return SipManager.getInstance().sendMessageByType(phone, message, userid);
    }


    /**
     * 获取voip列表并登陆SIP
     */
    public static void getVoipList(){
        // The server fetch and SIP login run on a new thread, so the caller does not wait on the
        // network.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        List<SipServerInfo> list = new GetVoipBiz().getVoipList();
                        if(null != list && list.size() > 0){
                            // The server IP list is refreshed only for a non-empty result, but the
                            // SIP login below runs even when the list is null or empty.
                            SipManager.getInstance().getServerIpList(1);
                        }
                        AppLogs.printLog("loginSip","getVoipList");
                        SipManager.getInstance().loginSip();
                    }
                }
        ).start();
    }

    /**
     * 更新语音适配参数
     */
    public static void setVoiceAdapter(){
        SipManager.getInstance().setNewVoiceAdaper();
    }

    /**
     * 设置麦克风开关 true静音
     */
    public static void setMicMute(boolean flag){
        // Only AV-chat mode 1 takes the mute. The speaker setting below always goes to SIP.
        if (AVChatManager.getInstance().isUsingAvChat(1)) {
            AVChatManager.getInstance().setMute(flag);
        }else {
            SipManager.getInstance().setMicMute(flag);
        }
    }

    /**
     * 设置扬声器 开关
     */
    public static void setSpeakerOn(boolean flag){
        SipManager.getInstance().setSpeakerOn(flag);
    }

    /**
     * 发送消息
     */
    public static int sendMessageByType(String phone, String message, String userid) {
        // Same delegate as sendMessage, kept as a second entry point.
        return SipManager.getInstance().sendMessageByType(phone, message, userid);
    }

    public static boolean checkIICallService(){
        // The setting defaults to "0". Every branch, including the SDK 26 check, returns false.
        String type = PreferenceHelper.getInstance().getString("common_key_iicall_service", "0");
        if("0".equals(type)){
            return false;
        }else if("1".equals(type)){
            if(Build.VERSION.SDK_INT != 26){
                return false;
            }
            return false;
        }else if("2".equals(type)){
            return false;
        }
        return false;
    }

    /**
     * Derives the API token by sorting the bytes of uname + pwd, then taking the MD5 and storing
     * it under "dorrerelPassApitoken". For example, "ba" + "1" gives bytes 98, 97, 49, which sort
     * to 49, 97, 98 ("1ab"), so the token is MD5("1ab").
     */
    public static void getToken(SharePreferenceHelp sharePreferenceHelp, String uname, String pwd) {
        String token = uname + pwd;
        // Uses the platform default charset. Bytes are compared as signed values, so bytes at 0x80
        // and above sort before ASCII.
        byte[] strarry = token.getBytes();
        Constants.account = uname;
        // 对字节排序后取摘要
        for (int i = 0, len = strarry.length - 1; i < len; i++) {
            for (int j = 0; j < len; j++) {
                if (strarry[j] > strarry[j + 1]) {
                    byte b = strarry[j + 1];
                    strarry[j + 1] = strarry[j];
                    strarry[j] = b;
                }
            }
        }
        token = "";
        try {
            // ISO-8859-1 maps each byte to one char, so the sorted order survives before MD5
            // re-encodes the text as UTF-8.
            token = new String(strarry, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        token = MyCrpty.MD5(token);
        sharePreferenceHelp.setStringValue("dorrerelPassApitoken", token);
    }

}
