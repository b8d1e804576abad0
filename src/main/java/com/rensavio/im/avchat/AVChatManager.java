/*
 * Runs one voice or video call at a time through a single shared instance. It builds "callState"
 * JSON signals and sends them through RensaVioIMManager, and it reacts to incoming signals and to
 * room-join results. An outgoing call runs startCall, then sendCallRequest; the server reply
 * reaches operationCallback through handleAvChatData, and isCallAllowed joins the room, whose
 * code-1 event makes avChatObserver send the invitation. Incoming signals go through
 * handleSipMessage, which sets state codes on currentAvChatData, forwards them with
 * notifyServiceState, and ends calls through hangUp. startCallListening(true), reached through
 * init, must run first so avChatObserver exists; modes are persisted in PreferenceHelper and
 * re-read by every getter.
 */
package com.rensavio.im.avchat;

import android.content.Context;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.common.AppConfig;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.data.avc.AVChatExtData;
import com.rensavio.im.data.avc.CallTypeEnum;
import com.rensavio.im.data.avc.ObdarioAVCData;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.im.receiver.CallStateRegistry;
import com.rensavio.im.receiver.ObserverRegistry;
import com.rensavio.im.receiver.PhoneCallStateObserver;
import com.rensavio.im.service.AvChatListener;
import com.rensavio.im.service.ObserverMessage;
import com.rensavio.im.service.ResultCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.service.INordeTiaSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.ServiceCallback;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nimlib.sdk.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All call state lives in one instance, so the fields below describe the single call currently
 * being set up or held.
 */
public class AVChatManager {
    /**
     * Tag for every Logger line written by this class, including those routed through logCall.
     */
    public static final String LOG_TAG = "RensaVioAVChatManager";
    public static final int STATE_CALLING = 1;
    public static final int STATE_CALLED = 2;
    /**
     * Static and public, so other classes can read or clear it. It is true from startCall until
     * the server answers the call request, and while it is set handleSipMessage answers every
     * nonzero signal with busy.
     */
    public static boolean isCalling;
    /**
     * Resolved once in the constructor; every server request, UI state update and decoding of
     * signal bodies goes through it.
     */
    private INordeTiaSeivice obdarioService;
    /**
     * The single active call, or null when there is none. hangUp resets it and sets it to null;
     * endCall only resets it.
     */
    private ObdarioAVCData currentAvChatData;
    /**
     * Set by sendCallRequest and invoked by handleAvChatData when the server's AVChatExtData reply
     * to the request arrives.
     */
    private ResultCallback<AVChatExtData> operationCallback;
    /**
     * Created by setupCallObserver(true) and set to null by setupCallObserver(false); while it is
     * null, room-join results from isCallAllowed are dropped.
     */
    private ObserverMessage<ObdarioAVCData> avChatObserver;
    /**
     * Created lazily by checkPendingCallOnResume; the no-argument Handler binds to the looper of
     * the thread that first creates it.
     */
    private Handler mHandler;
    /**
     * Holds the call that was current when cancelPendingCallCheck ran, so that
     * checkPendingCallOnResume leaves that call alone; hangUp clears it.
     */
    private ObdarioAVCData lastAvCharData;//在判断超时回调时，是否是同一条数据
    /**
     * Caches of persisted preferences; getAudioMode and getVideoMode overwrite these fields from
     * PreferenceHelper on every read, defaulting to 1.
     */
    private int audioModel = 1;
    private int videoModel = 1;
    private boolean handsFree = false;
    public boolean speakerOn = false;
    public boolean cameraOff = false;
    /**
     * Preparation flags set by markAudioPrepared and markVideoPrepared; startCall and acceptCall
     * test them so preparation happens once, and video teardown clears videoInit.
     */
    private boolean audioInit = false;
    private boolean videoInit = false;
    /**
     * Default beauty level, used until getBeautyModel reads the persisted value, which also
     * defaults to 3.
     */
    private int beautyModel = 3;

    /**
     * Holder idiom: class initialization creates INSTANCE once, on the first getInstance call, and
     * the JVM makes that creation thread-safe.
     */
    private static class InstanceHolder {
        public final static AVChatManager INSTANCE = new AVChatManager();
    }

    public static AVChatManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Registered through CallStateRegistry once the caller's room is created for a video call, and
     * removed on state 9 or in hangUp. When it fires while a call exists, it reports state 8 and
     * hangs up with timeout set. For an unanswered incoming call, that makes hangUp send 10
     * instead of 6.
     */
    Observer<Integer> overTimeObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer data) {
            logCall("超时", "" + data);
            // 超时
            if (currentAvChatData == null) {
                return;
            }
            notifyServiceState(8);
            hangUp(null, false, true);
        }
    };

    /**
     * Registered once a call connects and shouldSkipVideo holds. Each event asks the server for
     * the room's talk time: talkStatus "1" shows the one-minute tip, "2" hangs up, and any other
     * value or a failure does nothing.
     */
    Observer<Integer> talkTimeCheckObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer data) {
            logCall("talkTimeCheckObserver", "回调一次");
            if (currentAvChatData == null) {
                return;
            }
            logCall("talkTimeCheckObserver", "api 准备调用");
            obdarioService.getTalkTime(currentAvChatData.getRoomId(), new ServiceCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof ObdarioAVCData) {
                        ObdarioAVCData avcData = (ObdarioAVCData) data;
                        if ("1".equals(avcData.getTalkStatus())) {
                            logCall("im_api_getTalkTime接口回调", "tip 提醒余额剩余1分钟");
                            obdarioService.showTip(obdarioService.getTipText(1), false);
                        } else if ("2".equals(avcData.getTalkStatus())) {
                            logCall("im_api_getTalkTime接口回调", "余额不足，直接挂断");
                            hangUp(null, false, false);
                        }
                    }
                }

                @Override
                public void onFailure(ErrorItem error) {
                }
            });
        }
    };

    /**
     * Registered with PhoneCallStateObserver in startCallListening; its body only logs in debug
     * builds and does not end the call.
     */
    Observer<Integer> autoHangUpForLocalPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer event) {
            logCall("本地来电", "autoHangUpForLocalPhoneObserver，本地来电，自动挂断");
        }
    };

    /**
     * The service is looked up by its ARouter route path and cast to INordeTiaSeivice; every other
     * method assumes this succeeded.
     */
    private AVChatManager() {
        obdarioService = (INordeTiaSeivice) ARouter.getInstance().build("/app/NordeTiaServiceImple").navigation();
    }

    /**
     * Because && binds tighter than ||, this is true with no call, for any non-video call type, or
     * for a video call whose mode is not 0. For example, VIDEO with mode 1 gives true, while
     * VIDEO_MATCH with mode 0 gives false. Callers use it to decide whether to start the talk-time
     * check.
     */
    private boolean shouldSkipVideo() {
        return currentAvChatData == null
                || currentAvChatData.getCallTypeEnum() != CallTypeEnum.VIDEO && currentAvChatData.getCallTypeEnum() != CallTypeEnum.VIDEO_MATCH
                || getVideoMode() != 0;
    }

    private void releaseCallService() {
        obdarioService.releaseAvChat();
    }

    public void stopCallService() {
        obdarioService.stopAvChat();
    }

    private void registerTalkTimeCheck() {
        ObserverRegistry.getInstance().observe(talkTimeCheckObserver, true);
    }

    private void unregisterTalkTimeCheck() {
        ObserverRegistry.getInstance().observe(talkTimeCheckObserver, false);
    }

    /**
     * Written by setTimeoutMillis from the server's call reply or the caller's expiredTime, and
     * sent as expiredTime in every state-1 invitation.
     */
    public long getTimeoutMillis() {
        return PreferenceHelper.getInstance().getLong("im_KEY_IM_AV_TIME_OUT", 60000L);
    }

    public ObdarioAVCData getAvChatData() {
        return currentAvChatData;
    }

    /**
     * Returns an empty string rather than null when there is no call, so callers can compare it
     * without a null check.
     */
    public String getRoomId() {
        if (currentAvChatData == null) {
            return "";
        }
        return currentAvChatData.getRoomId();
    }

    /**
     * 获取服务类型
     *
     * @return
     */
    public int getServiceMode() {
        return obdarioService.getServiceMode();
    }

    /**
     * 获取当前视频的模式
     *
     * @return
     */
    public int getVideoMode() {
        // Re-reads the preference on every call, so a mode stored by setVideoMode or taken from a
        // peer's signal applies immediately.
        videoModel = PreferenceHelper.getInstance().getInt("im_KEY_VIDEO_CAHA_MODEL", 1);
        return videoModel;
    }

    /**
     * 判断是否在通话中
     *
     * @return
     */
    public boolean isInCall() {
        // An incoming call has its room id as soon as its object is built; an outgoing call gets
        // it from the server reply in startCall.
        if (currentAvChatData == null) {
            return false;
        }
        return !StringUtil.isEmpty(currentAvChatData.getRoomId());
    }

    @Deprecated
    public boolean isCallActive() {
        // Audio mode 1 or 2, or video mode 1, counts as active.
        boolean isCalling = (getAudioMode() == 1 || getAudioMode() == 2 || getVideoMode() == 1);
        // Both branches of the conditional yield isCalling, so the result depends only on the
        // modes; checkAndSwitchType is invoked only when that is true, because && short-circuits.
        return isCalling && RensaVioIMManager.getInstance().checkAndSwitchType() ? true : isCalling;
    }

    public boolean isHandsFree() {
        return handsFree;
    }

    /**
     * Only records that audio is prepared; the context is not used.
     */
    public void markAudioPrepared(Context context) {
        audioInit = true;
    }

    public void markVideoPrepared(Context context) {
        videoInit = true;
    }

    private void markAudioPreparedInternal(Context context) {
        markAudioPrepared(context);
    }

    /**
     * Passing false only drops the observer. Passing true builds one that handles four cases. A
     * caller-side join sends the invitation; a callee-side join sends 9; in video mode 1 a code 9
     * stops early; code 11 forwards the error and resets.
     */
    private void setupCallObserver(boolean register) {
        if (!register) {
            avChatObserver = null;
            return;
        }
        avChatObserver = new ObserverMessage<ObdarioAVCData>() {
            @Override
            public void onEvent(ObdarioAVCData message) {
                if (currentAvChatData == null) {
                    return;
                }
                // The invitation goes out only after the room join, because buildCallStateWithFlag
                // reads the token, channel id and msgRoomId for state 1 from currentAvChatData.
                if (message.getCode() == 1 && isSelfAccount(currentAvChatData.getFromId())) {
                    Logger.info(LOG_TAG, "发起呼叫成功，房间创建成功，等待对方响应，(主叫api回调方法，并发给被叫信令)");
                    currentAvChatData.setChannelId(message.getChannelId());
                    notifyServiceState(1);
                    String sendCallState = buildCallStateWithFlag(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), 1, "0", false);
                    sendCallState(sendCallState, currentAvChatData.getToId());
                    //模拟超时判断
                    if (currentAvChatData != null && (CallTypeEnum.VIDEO_MATCH == currentAvChatData.getCallTypeEnum() || CallTypeEnum.VIDEO == currentAvChatData.getCallTypeEnum())) {
                        CallStateRegistry.getInstance().observe(overTimeObserver, true, false);//开启超时
                    }
                    return;
                }
                // The callee side, where fromId is the peer: joining the room is what counts as
                // answering, so 9 goes to the caller.
                if (message.getCode() == 1 && !isSelfAccount(currentAvChatData.getFromId())) {
                    Logger.info(LOG_TAG, "被叫方进入房间成功，通话中(被叫收到主叫呼叫信令并进入房间，发送信令通知主叫已经进入房间)");
                    String sendCallState = buildCallState(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), 9, "1");
                    sendCallState(sendCallState, currentAvChatData.getFromId());
                    currentAvChatData.setCode(9);
                    notifyServiceState(9);
                    if (shouldSkipVideo()) {
                        registerTalkTimeCheck();//启动Api剩余时间计算，处理余额不足场景
                    }
                    return;
                }
                if ((message.getCallTypeEnum() == CallTypeEnum.VIDEO || message.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH) && getVideoMode() == 1) {
                    // In video mode 1, a code-9 event ends here without reaching the code-11
                    // check.
                    if (message.getCode() == 9) {
                        return;
                    }
                    message.getCode();
                }
                // Code 11 is forwarded to whichever of fromId and toId is not this user before the
                // call object is reset.
                if (message.getCode() == 11) {
                    String sendCallState = buildCallState(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), 11, "1");
                    sendCallState(sendCallState, isSelfAccount(currentAvChatData.getFromId()) ? currentAvChatData.getToId() : currentAvChatData.getFromId());
                    notifyServiceState(11);
                    isCalling = false;
                    // 释放资源
                    currentAvChatData.reset();
                }
            }
        };
    }

    public void updateAudioState(boolean isAudio) {
        if (2 == getAudioMode()) {
        } else if (1 == getAudioMode()) {
        }
    }

    public void updateVideoState(boolean isAudio) {
        if (2 == getAudioMode()) {
        } else if (1 == getAudioMode()) {
        }
    }

    public ObdarioAVCData getCurrentAvChatData() {
        return currentAvChatData;
    }

    /**
     * Every signal is sent as the "callState" command to one account; the body is null if building
     * the JSON failed.
     */
    private void sendCallState(String sendCallState, String callee) {
        RensaVioIMManager.getInstance().sendObdarioCommand("callState", sendCallState, callee);
    }

    /**
     * Only registration is handled; false changes nothing. Data arriving here goes to
     * handleAvChatData with handState false, so the receive-type busy check in handleSipMessage is
     * skipped for it. init's listening flag keeps this path to one registration.
     */
    private void registerExtObserver(boolean register) {
        if (!register) {
            return;
        }
        RensaVioIMManager.getInstance().observeAvc(new ObserverMessage<ObdarioAVCData>() {
            @Override
            public void onEvent(ObdarioAVCData data) {
                handleAvChatData(false, data);
            }
        });
    }

    /**
     * 更新当前状态
     *
     * @param state
     */
    private void notifyServiceState(int state) {
        // Forwards a state code to the service. Code 8 is used only by the timeout observer.
        obdarioService.updateCallState(state);
    }

    public void setHandsFree(boolean handsFree) {
        this.handsFree = handsFree;
    }

    public void setVideoMode(int videoMode) {
        this.videoModel = videoMode;
        // Persisted, so the next getVideoMode returns it as well.
        PreferenceHelper.getInstance().putInt("im_KEY_VIDEO_CAHA_MODEL", videoMode);
    }

    public int getBeautyModel() {
        beautyModel = PreferenceHelper.getInstance().getInt("im_KEY_BEAUTY_MODEL", 3);
        return beautyModel;
    }

    /**
     * 音视频通话监听
     *
     * @param register
     */
    public void startCallListening(boolean register) {
        // The order sets up the phone-call observer, then avChatObserver, then the signal
        // observer.
        PhoneCallStateObserver.getInstance().observeAutoHangUp(autoHangUpForLocalPhoneObserver, register);
        setupCallObserver(register);
        registerExtObserver(register);
    }

    public void setBeautyModel(int beautyModel) {
        this.beautyModel = beautyModel;
        PreferenceHelper.getInstance().putInt("im_KEY_BEAUTY_MODEL", beautyModel);
    }

    /**
     * 获取当前语音的模式
     *
     * @return
     */
    public int getAudioMode() {
        audioModel = PreferenceHelper.getInstance().getInt("im_KEY_AUDIO_CAHA_MODEL", 1);
        return audioModel;
    }

    /**
     * Acts only for an incoming call (the caller is not this user) still at code 1 that differs
     * from the call recorded by cancelPendingCallCheck. For example, if call A is still the
     * current call 3000 ms after resume, hangUp sends the decline. Capturing the call and
     * comparing by identity keeps a newer call from being hung up.
     */
    public void checkPendingCallOnResume() {
        if (!isCallCapable()) {
            return;
        }
        if (currentAvChatData == null) {
            return;
        }
        if (currentAvChatData.getCode() != 1) {
            return;
        }
        if (isSelfAccount(currentAvChatData.getFromId())) {
            return;
        }
        if (currentAvChatData == lastAvCharData) {
            return;
        }
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // 3s后仍是同一通未接来电，则挂断并清理
        final ObdarioAVCData mAvChatData = currentAvChatData;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentAvChatData != null && currentAvChatData == mAvChatData) {
                    hangUp(null, false, false);
                    BuglyReporter.logHint("漏接场景", "后台切前台3s后，清理当前资源");
                }
            }
        }, 3000L);
    }

    private boolean isSelfAccount(String account) {
        // Compares account ids as strings with equals on the logged-in user id. A match on fromId
        // means this user placed the call.
        return UserManager.getInstance().getUserId().equals(account);
    }

    private void logCall(String tag, String msg) {
        // Debug builds only; in release builds these trace lines are dropped entirely.
        if (!AppConfig.isDebug) {
            return;
        }
        Logger.info(LOG_TAG, "RensaVio" + "-" + tag + "\n" + msg);
    }

    /**
     * Mode 2 marks audio prepared; the other branch only refreshes the cached mode. Either way,
     * listening is then started.
     */
    public void initCallListeners(Context mContext) {
        if (getAudioMode() == 2) {
            markAudioPrepared(mContext);
        } else {
            getAudioMode();
        }
        startCallListening(true);
    }

    public void setAudioMode(int audioMode) {
        this.audioModel = audioMode;
        // Persisted, so the next getAudioMode and the audioModel field in outgoing signals reflect
        // it.
        PreferenceHelper.getInstance().putInt("im_KEY_AUDIO_CAHA_MODEL", audioMode);
    }

    /**
     * 处理不同状态的音视频状态
     *
     * @param handState
     * @param data
     */
    public void handleAvChatData(boolean handState, ObdarioAVCData data) {
        if (data.getAvChatExtData() != null) {
            if (operationCallback != null) {
                if (data.getAvChatExtData().getState() == 0) {
                    operationCallback.onSuccess(data.getAvChatExtData());
                } else {
                    operationCallback.onFailed(data.getAvChatExtData().getState(), "error");
                }
            } else {
                // With no pending callback the reply cannot be delivered, so only the in-progress
                // flag is cleared.
                isCalling = false;
            }
        } else {
            //来自信令服务器
            if (data.getObdaRioSipMessage() != null) {
                Logger.debug(LOG_TAG, "收到对方的信令来更新通话状态");
                handleSipMessage(handState, data.getObdaRioSipMessage());
            }
        }
    }

    /**
     * State 0 with an empty room id is the call request. State 0 never reads currentAvChatData, so
     * this works before any call object exists; the server reply returns through handleAvChatData
     * to the callback stored here.
     */
    private void sendCallRequest(CallTypeEnum callType, String toAccount, ResultCallback<AVChatExtData> callback) {
        sendCallState(buildCallState(callType.getValue(), "", 0, "0"), toAccount);
        operationCallback = callback;
    }

    /**
     * 呼叫 （发起呼叫）
     *
     * @param callType
     * @param toAccount
     */
    public void startCall(final CallTypeEnum callType, final long toAccount, ResultCallback<ObdarioAVCData> resultCallback) {
        // A second startCall while a request is pending is ignored silently; one during an active
        // call shows a toast instead.
        if (isCalling) {
            logCall("呼叫", "正在准备呼叫中...");
            return;
        }
        if (isInCall()) {
            ToastUtils.showToast("正在通话中");
            return;
        }
        isCalling = true;
        sendCallRequest(callType, String.valueOf(toAccount), new ResultCallback<AVChatExtData>() {
            @Override
            public void onSuccess(AVChatExtData avChatData) {
                // A null reply ends the attempt with no call object created and no state notified.
                if (avChatData == null) {
                    isCalling = false;
                    return;
                }
                String rtcToken = avChatData.getToken();
                String roomId = avChatData.getRoomId();
                int appKeyType = getServiceMode();
                // The caller-side call object: fromId is this user, the server supplies room,
                // tokens and msgRoomId, and its timeout is persisted for the invitation's
                // expiredTime.
                currentAvChatData = new ObdarioAVCData();
                currentAvChatData.setFromId(UserManager.getInstance().getUserId());
                currentAvChatData.setToId(String.valueOf(toAccount));
                currentAvChatData.setRoomId(roomId);
                currentAvChatData.setRoomToken(rtcToken);
                currentAvChatData.setToRoomToken(avChatData.getToToken());
                currentAvChatData.setCallTypeEnum(callType);
                currentAvChatData.setMsgRoomId(avChatData.getMsgRoomId());
                setTimeoutMillis(avChatData.getTimeOut());
                currentAvChatData.setCode(1);
                notifyServiceState(1);
                isCalling = false;
                logCall("音视频通话", "准备进入房间,roomId:" + roomId);
                // In video mode 0, a code-1 event is fed straight to avChatObserver with no room
                // join. In mode 1, the room is joined first and the observer fires on success. Any
                // other video mode joins nothing.
                if (callType == CallTypeEnum.VIDEO || callType == CallTypeEnum.VIDEO_MATCH) {
                    if (getVideoMode() == 0 && avChatObserver != null) {
                        //模拟回调动作
                        logCall("视频", "七牛");
                        ObdarioAVCData mAVChatData = new ObdarioAVCData();
                        mAVChatData.setCallTypeEnum(callType);
                        mAVChatData.setCode(1);
                        avChatObserver.onEvent(mAVChatData);
                    } else if (getVideoMode() == 1) {
                        logCall("视频", "声网");
                        isCallAllowed(true, rtcToken, roomId, appKeyType);
                    }
                } else {
                    // Audio mode 2 prepares audio; mode 1 sets the video flag instead. Either way
                    // the room is joined afterwards.
                    if (getAudioMode() == 2) {
                        if (!audioInit) {
                            markAudioPrepared(AppConfig.context);
                        }
                    } else if (getAudioMode() == 1) {
                        if (!videoInit) {
                            markVideoPrepared(AppConfig.context);
                        }
                    }
                    isCallAllowed(true, rtcToken, roomId, appKeyType); // the room is joined as for a video call
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                logCall("准备呼叫", "返回code:" + code);
                // The failure code from the server is passed to the UI unchanged as the call
                // state.
                notifyServiceState(code);
                endCall(callType);
            }
        });
    }

    /**
     * Unlike hangUp, this sends no signal and keeps the call object assigned after resetting it.
     * Video mode 1 also stops capture and clears videoInit.
     */
    public void endCall(CallTypeEnum callTypeEnum) {
        isCalling = false;
        if ((callTypeEnum == CallTypeEnum.VIDEO || callTypeEnum == CallTypeEnum.VIDEO_MATCH) && getVideoMode() == 1) {
            stopVideoCapture();
            videoInit = false;
        }

        // 释放资源
        if (currentAvChatData != null) {
            currentAvChatData.reset();
            isCalling = false;
        }
    }

    /**
     * 接听 （接通）
     */
    public void acceptCall(final CallTypeEnum callType, ResultCallback resultCallback) {
        if (currentAvChatData == null) {
            return;
        }
        final String fromId = UserManager.getInstance().getUserId();
        String roomId = currentAvChatData.getRoomId();
        final String rtcToken = currentAvChatData.getToRoomToken();
        final int appKeyType = getServiceMode();
        Logger.info(LOG_TAG, "接听,roomId:" + roomId + ",account:" + fromId + ",");
        CallTypeEnum callTypeEnum = currentAvChatData.getCallTypeEnum();
        if (callTypeEnum == CallTypeEnum.VIDEO || callTypeEnum == CallTypeEnum.VIDEO_MATCH) {
            if (getVideoMode() == 1) {
                isCallAllowed(true, rtcToken, roomId, appKeyType);
            } else {
                currentAvChatData.setCode(9);
                notifyServiceState(9);
                String sendCallState = buildCallState(callTypeEnum.getValue(), currentAvChatData.getRoomId(), 9, "1");
                sendCallState(sendCallState, currentAvChatData.getFromId());
            }
        } else {
            if (getAudioMode() == 2) {
                if (!audioInit) {
                    markAudioPrepared(AppConfig.context);
                }
            } else if (getAudioMode() == 1) {
                if (!videoInit) {
                    markVideoPrepared(AppConfig.context);
                }
            }
            isCallAllowed(true, rtcToken, roomId, appKeyType); // the room is joined as for a video call
        }
    }

    /**
     * type类型 转 audioMode
     *
     * @param callType
     * @return
     */
    public int callTypeToMode(String callType) {
        // For example, "VIDEO" or "VIDEO_MATCH" values give 2; any other string, including null,
        // gives 1, since equals with a null argument returns false.
        if (CallTypeEnum.VIDEO.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 处理信令
     *
     * @param handState
     * @param message
     */
    private void handleSipMessage(boolean handState, ObdaRioSipMessage message) {
        String body = message.getBody();
        String fromId = message.getFrom();
        String toId = message.getTo();
        try {
            String publicKey = obdarioService.decodeMessage(body);
            JSONObject jsonObject = new JSONObject(publicKey);
            String cmd = jsonObject.getString("cmd");
            if ("callState".equals(cmd)) {
                JSONObject data = jsonObject.getJSONObject("data");
                int state = data.getInt("state");
                String callType = data.optString("callType");
                String roomIdData = data.optString("roomId");
                CallTypeEnum callTypeEnum = CallTypeEnum.getCallTypeEnum(callType);
                // Only with handState set and no call in progress: if receiving is enabled and the
                // locally chosen call type's mode is unavailable, busy is sent back. For example,
                // receive type 2 with video mode 0 and imType "2" replies 5.
                if (handState && !isInCall()) {
                    boolean receiveStatus = obdarioService.isReceiveEnabled();
                    int localCallType = obdarioService.getReceiveCallType();

                    boolean isAudio = 1 == localCallType && !isModeAvailable(localCallType);
                    boolean isVideo = 2 == localCallType && !isModeAvailable(localCallType);

                    if (receiveStatus && (isAudio || isVideo)) {
                        String sendCallState = buildCallState(callType, roomIdData, 5, "1");
                        sendCallState(sendCallState, fromId);
                        return;
                    }
                }

                // Nonzero states are call signals. State 0 falls through to the branches below,
                // which only store the peer's mode.
                if (state != 0) {
                    // A busy reply goes out while our own outgoing request is pending, and
                    // the signal is dropped.
                    if (isCalling) {
                        Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，但是被叫正在准备语音通话中，返回正忙");
                        String sendCallState = buildCallState(callTypeEnum.getValue(), roomIdData, 5, "1");
                        sendCallState(sendCallState, fromId);
                        return;
                    }

                    // Signals for a room other than the current one are dropped, and only an
                    // invitation gets a busy reply. If the current call has no room id yet, this
                    // check is skipped.
                    if (currentAvChatData != null && StringUtil.isNotEmpty(currentAvChatData.getRoomId()) && !currentAvChatData.getRoomId().equals(roomIdData)) {
                        //正在通话中，拦截不是通话中的各种信令
                        Logger.debug(LOG_TAG, "拦截第三方呼入的各种信令");
                        if (1 == state) {
                            Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                            String sendCallState = buildCallState(callTypeEnum.getValue(), roomIdData, 5, "1");
                            sendCallState(sendCallState, fromId);
                        }
                        return;
                    }

                    if (1 == state) {
                        // A non-idle system phone state means busy, unless TelephonyManager
                        // reports idle, in which case the observer's state is treated as wrong and
                        // the invitation proceeds. Both inner branches send busy while
                        // isCallCapable returns true.
                        if (PhoneCallStateObserver.getInstance().getPhoneCallState() != PhoneCallStateObserver.PhoneCallStateEnum.IDLE) {
                            //正在系统电话通话中
                            Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，但是被叫正在系统通话中，返回正忙");
                            boolean pinStatus = true;
                            if (isCallCapable()) {
                                TelephonyManager tm = (TelephonyManager) AppConfig.context.getSystemService(Context.TELEPHONY_SERVICE);
                                if (tm != null && tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                                    BuglyReporter.logHint("漏接场景", "系统通话广播判断错误");
                                    pinStatus = false;
                                }
                            }
                            if (pinStatus) {
                                Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，但是被叫正在系统通话中，返回正忙");
                                if (currentAvChatData != null) {
                                    BuglyReporter.logHint("漏接场景", "系统通话中，返回正忙 2");
                                    String sendCallState = buildCallState(callTypeEnum.getValue(), roomIdData, 5, "1");
                                    sendCallState(sendCallState, fromId);
                                } else {
                                    BuglyReporter.logHint("漏接场景", "系统通话中，返回正忙");
                                    if (isCallCapable()) {
                                        String sendCallState = buildCallState(callTypeEnum.getValue(), roomIdData, 5, "1");
                                        sendCallState(sendCallState, fromId);
                                    }
                                }
                                return;
                            }
                        }

                        // By this point, any current room equals the incoming room (the check
                        // above returns otherwise), so a repeated invitation for the same room is
                        // answered busy.
                        if (currentAvChatData != null && StringUtil.isNotEmpty(currentAvChatData.getRoomId())) {
                            Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，但是被叫正在语音通话中，返回正忙");
                            String sendCallState = buildCallState(callTypeEnum.getValue(), roomIdData, 5, "1");
                            sendCallState(sendCallState, fromId);
                            return;
                        }

                        //保存这次超时时间
                        setTimeoutMillis(Long.parseLong(data.optString("expiredTime", "60000")));
                        String toRoomTokenData = data.optString("roomToken");
                        String checkRoomIdData = data.optString("msgRoomId");
                        Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，跳转到呼叫页面");
                        // The callee-side call object: fromId is the peer, and code 1 marks it as
                        // ringing but unanswered.
                        currentAvChatData = new ObdarioAVCData();
                        currentAvChatData.setFromId(fromId);
                        currentAvChatData.setToId(toId);
                        currentAvChatData.setRoomId(roomIdData);
                        currentAvChatData.setToRoomToken(toRoomTokenData);
                        currentAvChatData.setCode(1);
                        currentAvChatData.setCallTypeEnum(callTypeEnum);
                        AVChatExtData mAVChatExtData = new AVChatExtData();
                        mAVChatExtData.setMsgRoomId(checkRoomIdData);
                        currentAvChatData.setAvChatExtData(mAVChatExtData);
                        currentAvChatData.setMsgRoomId(checkRoomIdData);
                        // Opens the call screen. Its callback may hang up synchronously and set
                        // currentAvChatData to null, which is why the object is checked again
                        // before the ringing signal.
                        obdarioService.receiverCalled(fromId, roomIdData, callTypeEnum.getValue());
                        Logger.debug(LOG_TAG, "被叫收到主叫的呼叫，跳转到呼叫页面之后，发信令通知对方响铃状态");
                        if (currentAvChatData == null) {
                            Logger.debug(LOG_TAG, "说明:iNordeTiaSeivice.receiverCalled()回调已经挂断电话，avChatData已经置空");
                            return;
                        }
                        // State 7 tells the caller this side is ringing.
                        String sendCallState = buildCallState(callTypeEnum.getValue(), currentAvChatData.getRoomId(), 7, "1");
                        sendCallState(sendCallState, currentAvChatData.getFromId());
                        notifyServiceState(7);
                    } else if (9 == state) {
                        // The caller learns the callee has joined: the code becomes 9, the
                        // no-answer timeout is cancelled, and the talk-time check starts when
                        // shouldSkipVideo allows.
                        Logger.debug(LOG_TAG, "主叫收到被叫进入聊天页面，开始计时");
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(9);
                        }
                        notifyServiceState(9);
                        //取消超时
                        CallStateRegistry.getInstance().observe(overTimeObserver, false, false);
                        if (currentAvChatData != null && shouldSkipVideo()) {
                            registerTalkTimeCheck();//启动Api剩余时间计算，处理余额不足场景
                        }
                    } else if (6 == state) {
                        // Setting code 6 before hangUp makes it only notify the UI and send
                        // nothing back.
                        Logger.debug(LOG_TAG, "被叫方拒绝接听电话");
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(6);
                        }
                        // 中断正在处理的电话
                        hangUp(null, true, false);
                    } else if (10 == state) {
                        //主动挂断
                        Logger.debug(LOG_TAG, "主叫方主动挂断电话");
                        // Code 10 moves the call out of hangUp's code-1 branches, and
                        // receiverDecline true keeps hangUp from echoing a hang-up signal.
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(10);
                        }
                        // 中断正在处理的电话
                        hangUp(null, true, false);
                    } else if (5 == state) {
                        // The UI receives 5, but the call is marked 6 so hangUp takes its silent
                        // branch and sends nothing back.
                        Logger.debug(LOG_TAG, "对方正忙");
                        notifyServiceState(state);
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(6);
                        }
                        // 中断正在处理的电话
                        hangUp(null, false, false);
                    } else if (7 == state) {
                        // The UI is told only when a call exists, unlike states 9 and 11.
                        Logger.debug(LOG_TAG, "开始响铃状态");
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(7);
                            notifyServiceState(state);
                        }
                    } else if (11 == state) {
                        // With code 11 and receiverDecline false, hangUp's last branch sends a 10
                        // to the peer.
                        Logger.debug(LOG_TAG, "AUDIO_ERROR");
                        if (currentAvChatData != null) {
                            currentAvChatData.setCode(11);
                        }
                        notifyServiceState(state);
                        hangUp(null, false, false);
                    }
                } else if (CallTypeEnum.AUDIO.getValue().equals(callType) || CallTypeEnum.AUDIO_MATCH.getValue().equals(callType)) {
                    //音频模式存储下信令对方的模式
                    try {
                        // Parse failures are swallowed, leaving the stored mode unchanged.
                        audioModel = Integer.parseInt(data.optString("audioModel"));
                        setAudioMode(audioModel);
                    } catch (Exception e) {
                    }
                } else if (CallTypeEnum.VIDEO.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType)) {
                    //视频模式存储下信令对方的模式
                    try {
                        // Same as the audio branch: a peer's video mode is stored only from
                        // state-0 signals.
                        videoModel = Integer.parseInt(data.optString("videoModel"));
                        setVideoMode(videoModel);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 挂断
     *
     * @param iNordeTiaSeivice
     * @param receiverDecline 对方已挂断，不再发送挂断信令
     * @param timeout         是否超时挂断
     */
    public void hangUp(ResultCallback iNordeTiaSeivice, boolean receiverDecline, boolean timeout) {
        stopCallService();
        if (currentAvChatData == null) {
            isCalling = false;
            return;
        }
        try {
            // The callee's reply state decides how the caller's side reads the end: 10 for a
            // timeout, 6 for a decline.
            if (currentAvChatData.getCode() == 1 && !isSelfAccount(currentAvChatData.getFromId())) {
                Logger.debug(LOG_TAG, "被叫收到主叫呼叫 ，但是未接通，被叫直接挂断，并发信令给主叫");
                int status = timeout ? 10 : 6;
                String sendCallState = buildCallState(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), status, "1");
                sendCallState(sendCallState, currentAvChatData.getFromId());
                notifyServiceState(6);
                currentAvChatData.setCode(6);
            } else if (currentAvChatData.getCode() == 1 && isSelfAccount(currentAvChatData.getFromId())) {
                Logger.debug(LOG_TAG, "被叫收到主叫呼叫 ，但是未接通，主叫直接挂断");
                //主动挂断
                notifyServiceState(10);
                String sendCallState = buildCallState(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), 10, "0");
                sendCallState(sendCallState, currentAvChatData.getToId());
                currentAvChatData.setCode(10);
            } else if (currentAvChatData.getCode() == 6) {
                Logger.debug(LOG_TAG, "主叫收到 被叫直接拒绝接听的信令");
                notifyServiceState(6);
            } else {
                Logger.debug(LOG_TAG, "挂断正在进行的通话");
                if (!receiverDecline) {
                    Logger.debug(LOG_TAG, "挂断正在进行的通话,自己主动挂");
                    // The signal goes to the other party: fromId, or toId when this user placed
                    // the call.
                    String toId = currentAvChatData.getFromId();
                    currentAvChatData.setCode(10);
                    if (isSelfAccount(currentAvChatData.getFromId())) {
                        toId = currentAvChatData.getToId();
                    }
                    // The callee field is "0" when the caller sends and "1" when the callee does,
                    // matching the invitation and request, which the caller sends with "0".
                    String timeOut = "0";
                    if (!isSelfAccount(currentAvChatData.getFromId())) {
                        timeOut = "1";
                    }
                    String sendCallState = buildCallStateWithFlag(currentAvChatData.getCallTypeEnum().getValue(), currentAvChatData.getRoomId(), 10, timeOut, timeout);
                    sendCallState(sendCallState, toId);
                } else {
                    Logger.debug(LOG_TAG, "挂断正在进行的通话,对方主动挂");
                }
                notifyServiceState(10);
            }
            CallStateRegistry.getInstance().observe(overTimeObserver, false, false);//取消超时
            Logger.debug(LOG_TAG, "真正挂断通话");
            // The room id is still set here because the object is reset only after this block, so
            // isInCall still reflects the ending call.
            if (isInCall() && (currentAvChatData.getCallTypeEnum() == CallTypeEnum.AUDIO || currentAvChatData.getCallTypeEnum() == CallTypeEnum.AUDIO_MATCH)) {
                //语音
                if (getAudioMode() == 2) {

                } else if (getAudioMode() == 1) {
                    videoInit = false;
                }
                unregisterTalkTimeCheck();
            } else if (isInCall() && (currentAvChatData.getCallTypeEnum() == CallTypeEnum.VIDEO || currentAvChatData.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH)) {
                if (getVideoMode() == 0) {
                } else if (getVideoMode() == 1) {
                    Logger.debug(LOG_TAG, "主线程:" + ClickUtils.isMainThread());
                    stopVideoCapture();
                    videoInit = false;
                }
            }
        } catch (Exception ex) {
            logCall("挂断", "挂断异常:" + ex.getMessage());
        } finally {
            // Runs even if a branch above threw, so the talk-time polling never outlives the call.
            unregisterTalkTimeCheck();
        }
        logCall("挂断", "重置所有数据");
        isCalling = false;
        // currentAvChatData is still non-null here, since only the early return handles null.
        // Clearing lastAvCharData keeps the next call from being mistaken for the one whose check
        // was cancelled.
        currentAvChatData.setFromId("");
        currentAvChatData.setToId("");
        currentAvChatData.reset();
        currentAvChatData = null;
        lastAvCharData = null;
    }

    /**
     * Type 2 means video; the service receives the audio value, true, and whether this is video.
     */
    public void updateModes(int audio, int type) {
        boolean video = false;
        if (type == 2) {
            updateVideoState(true);
            video = true;
        } else {
            updateVideoState(false);
        }

        obdarioService.updateCallModes(audio, true, video);
    }

    /**
     * 通过呼叫信令传参数
     *
     * @param callType
     * @param roomId     房间号id
     * @param callState
     * @param callee
     * @return
     */
    private String buildCallState(String callType, String roomId, int callState, String callee) {
        // For callers that never flag a timeout; state 10 sent from here carries timeOut "0".
        return buildCallStateWithFlag(callType, roomId, callState, callee, false);
    }

    /**
     * Only state 1 reads the token, channel id and msgRoomId, so it requires currentAvChatData to
     * be non-null. Other states pass empty strings, which buildCallStateJson does not write
     * anyway.
     */
    private String buildCallStateWithFlag(String callType, String roomId, int callState, String callee, boolean timeOut) {
        String roomToken;
        String aUserId;
        String msgRoomId;
        if (callState == 1) {
            roomToken = currentAvChatData.getToRoomToken();
            aUserId = currentAvChatData.getChannelId();
            msgRoomId = currentAvChatData.getMsgRoomId();
        } else {
            roomToken = "";
            aUserId = "";
            msgRoomId = "";
        }
        return buildCallStateJson(callType, roomToken, roomId, callState, callee, timeOut, aUserId, msgRoomId);
    }

    /**
     * Shape: cmd, MsgID, and data holding callType, state, roomId and callee, plus the invitation
     * fields for state 1, timeOut for state 10, and both modes. MsgID joins the user id and the
     * current millis; user "42" at 1000 ms gives "421000". Returns null if a put fails.
     */
    private String buildCallStateJson(String callType, String toRoomToken, String roomId, int callState, String callee, boolean timeOut, String aUserId, String msgRoomId) {
        String msgId = UserManager.getInstance().getUserId() + System.currentTimeMillis();
        String jsonObjectStr;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cmd", "callState");
            jsonObject.put("MsgID", msgId);
            JSONObject dataObject = new JSONObject();
            dataObject.put("callType", callType);
            dataObject.put("state", callState);
            dataObject.put("roomId", roomId);
            dataObject.put("callee", callee);
            if (callState == 1) {
                dataObject.put("roomToken", toRoomToken);//这个是被叫的roomToken
                dataObject.put("expiredTime", String.valueOf(getTimeoutMillis()));
                dataObject.put("cId", aUserId);
                dataObject.put("msgRoomId", msgRoomId);
            }
            // 10挂断
            if (callState == 10) {
                dataObject.put("timeOut", timeOut ? "1" : "0");//是否是超时挂断1=超时 0=正常
            }

            // Every signal carries both modes, but the receiver stores them only from state-0
            // signals.
            dataObject.put("audioModel", String.valueOf(getAudioMode()));//当前模式的id
            dataObject.put("videoModel", String.valueOf(getVideoMode()));//当前模式的id
            jsonObject.put("data", dataObject);
            jsonObjectStr = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObjectStr = null;
        }
        logCall("生成消息体: ", jsonObjectStr);
        return jsonObjectStr;
    }

    private void setTimeoutMillis(long timeout) {
        // Persisted rather than held in a field, so the value survives until the next reply or
        // invitation overwrites it.
        PreferenceHelper.getInstance().putLong("im_KEY_IM_AV_TIME_OUT", timeout);
    }

    /**
     * Mode 1 is available for audio mode 1 or 2. Mode 2 is available for video mode 1, or video
     * mode 0 when imType is "1" or "3". Anything else is false; for example, mode 2 with video
     * mode 0 and imType "2" gives false.
     */
    public boolean isModeAvailable(int mode) {
        if (mode == 1) {
            //音频模式
            if (getAudioMode() == 1 || getAudioMode() == 2) {
                return true;
            }
        } else if (mode == 2) {
            //视频模式
            if (getVideoMode() == 1) {
                return true;
            } else if (getVideoMode() == 0) {
                String imType = RensaVioIMManager.getInstance().getImType();
                if ("1".equals(imType) || "3".equals(imType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setBeautyLevel(AvChatListener listener, BeautyLevelData data) {
        // Marks video as prepared the first time; a later call with videoInit already set does
        // nothing.
        if (!videoInit) {
            markVideoPrepared(AppConfig.context);
        }
    }

    public void setVideoParams(String dimensions, String frameRate) {
        Logger.debug(LOG_TAG, "视频-after接口下发参数=dimensions：" + dimensions + ",frameRate:" + frameRate);
        // Stored in static fields of VideoParams, so they apply to every call until replaced.
        VideoParams.dimensions = dimensions;
        VideoParams.frameRate = frameRate;
    }

    /**
     * Removes everything pending on mHandler, which here is only the 3 s check, then records the
     * current call so later resumes skip it.
     */
    public void cancelPendingCallCheck() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        lastAvCharData = currentAvChatData;
    }

    /**
     * Returns whether a call object exists; when none does, report only chooses which diagnostic
     * hint is logged.
     */
    public boolean hasCallData(boolean report) {
        if (currentAvChatData == null) {
            if (report) {
                BuglyReporter.logHint("漏接场景", "通话状态未释放");
            } else {
                BuglyReporter.logHint("漏接场景", "静态变量为true，但实际没有通话数据");
            }
            return false;
        }
        return true;
    }

    /**
     * Joins the call's media room (the RTC SDK's place: through the app's AV chat room,
     * INordeTiaSeivice.uploadAudioFile); the join is reported to avChatObserver as code 1, as the
     * SDK reports it. Media itself does not flow here.
     */
    private boolean isCallAllowed(boolean checkBusy, final String rtcToken, final String roomId, final int appKeyType) {
        // Captures the call so a join result that arrives after hangUp or a newer call is ignored
        // by the identity check in onSuccess.
        final ObdarioAVCData call = currentAvChatData;
        obdarioService.uploadAudioFile(UserManager.getInstance().getUserId(), roomId, rtcToken, new ServiceCallback() {
            @Override
            public void onSuccess(Object room) {
                if (avChatObserver != null && call != null && call == currentAvChatData) {
                    ObdarioAVCData joined = new ObdarioAVCData();
                    joined.setCallTypeEnum(call.getCallTypeEnum());
                    joined.setCode(1);
                    avChatObserver.onEvent(joined);
                }
            }
        });
        return true;
    }

    public void attachLocalView(final FrameLayout localContainer) {
    }

    public void detachLocalView(FrameLayout localContainer) {
    }

    public boolean isCallCapable() {
        return true;
    }

    public void releaseVideoResources() {
    }

    public void stopVideoCapture() {
    }

    public void onCallConnected() {
    }

    public void onCallDisconnected() {
    }

    // ---- what the call screens and DorrerelInterface call (media itself does not flow here) ----

    private FrameLayout localView;
    private FrameLayout remoteView;
    private boolean matchMode;
    private boolean mute;
    /**
     * The call that joinChannel last handled; comparing by identity limits it to one run per call
     * object.
     */
    private ObdarioAVCData joinedCall;

    /** Whether calls of this mode (1 voice, 2 video) go through the AV chat layer rather than SIP. */
    public boolean isUsingAvChat(int mode) {
        return isModeAvailable(mode);
    }

    /**
     * Same test as isUsingAvChat.
     */
    public boolean isCallMode(int mode) {
        return isModeAvailable(mode);
    }

    /** The current call's code (1 ringing, ... ), 0 without a call. */
    public int getCallState() {
        return currentAvChatData == null ? 0 : currentAvChatData.getCode();
    }

    /**
     * getCallState returns 0 without a call, so checkState(0) is true when there is no call.
     */
    public boolean checkState(int state) {
        return getCallState() == state;
    }

    /**
     * Guards init; nothing here resets it, so after startCallListening(false), init will not
     * register the listeners again.
     */
    private boolean listening;

    /** Sets up the call listeners (once: the app's call layer start and the video screen both ask). */
    public void init() {
        if (!listening) {
            listening = true;
            initCallListeners(AppConfig.context);
        }
    }

    /** Joins the call's room (once per call); the call counts as connected. */
    public void joinChannel() {
        // A repeated call for the same call object, or one made with no call, returns without
        // clearing isCalling.
        if (currentAvChatData == null || joinedCall == currentAvChatData) {
            return;
        }
        joinedCall = currentAvChatData;
        isCalling = false;
        onCallConnected();
    }

    public void setSpeaker(boolean on) {
        // Keeps the public speakerOn flag and handsFree in step.
        speakerOn = on;
        setHandsFree(on);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMatchMode(boolean matchMode) {
        this.matchMode = matchMode;
    }

    public boolean isMatchMode() {
        return matchMode;
    }

    public void setLocalView(FrameLayout container) {
        localView = container;
        attachLocalView(container);
    }

    public void setRemoteView(FrameLayout container) {
        remoteView = container;
    }

    public void openCamera() {
        // Only toggles the public cameraOff flag; nothing in this class reads it.
        cameraOff = false;
    }

    public void closeCamera() {
        cameraOff = true;
    }

    public void onVideoParamsChanged(AvChatListener listener, BeautyLevelData data) {
        // Delegates to setBeautyLevel, which only ensures video is marked prepared.
        setBeautyLevel(listener, data);
    }

    public int getBeautyMode() {
        // Reads the persisted level, defaulting to 3.
        return getBeautyModel();
    }

    public void setBeautyMode(int mode) {
        setBeautyModel(mode);
    }

    /** Drops the pending check of an unanswered call (the call screen took it). */
    public void cancelPendingTimeout() {
        cancelPendingCallCheck();
    }

    /** The ring (back) tone of a call through the AV chat layer. */
    public void playVoice(int callType, int domain) {
        // Sends the call type as the mode with both flags true to the service; domain is not used.
        // stopVoice sends 0 with both flags false.
        if (obdarioService != null) {
            obdarioService.updateCallModes(callType, true, true);
        }
    }

    public void stopVoice() {
        if (obdarioService != null) {
            obdarioService.updateCallModes(0, false, false);
        }
    }
}
