// Stand-in for the weilingkeji SipManager (SIP login, calls and SIP messages). No SIP server and no
// audio exist here; signals (REGISTER, INVITE, ANSWER, BYE, MESSAGE) go through a small pluggable
// Transport (setTransport), so that a later part can carry them through the replacement server.
// By default they stay in this process: a MESSAGE addressed to the user logged in here reaches the
// message callback, and every sent MESSAGE reports its delivery status (SIP code) to that callback.
package com.weilingkeji.sip;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weilingkeji.dorrerel.sua.MyAudioMng;
import com.weilingkeji.dorrerel.sua.Pjsua;

import java.lang.reflect.Method;
import java.util.UUID;

public class SipManager {
    private static final String TAG = "SipManager";

    /** Carries one SIP signal to its addressee; answers a SIP status code (200 = accepted). */
    public interface Transport {
        int send(String kind, String from, String to, String body);

        /** An incoming call the app announced by its own signalling (not an INVITE) is to ring. */
        default void incoming(String from, String callId, String callType) {
        }

        /** A call state the app's own call signalling reached is to be reported to the call screens. */
        default void state(int state) {
        }
    }

    /** Delivers within this process only: what is addressed to this process's user comes back in. */
    public static final Transport LOCAL = new Transport() {
        @Override
        public int send(String kind, String from, String to, String body) {
            if ("REGISTER".equals(kind) || "UNREGISTER".equals(kind)) {
                return 200;
            }
            return getInstance().receive(kind, from, to, body) ? 200 : 480;
        }
    };

    public static volatile String currentCallId = "";
    public static volatile boolean isLoginSipNow;

    private static final SipManager INSTANCE = new SipManager();
    private static volatile Transport transport = LOCAL;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Pjsua pjsua;
    private String userId = "";
    private String password = "";
    private String extension = "";
    private volatile boolean online;
    private volatile String peer = "";
    private volatile int callState;
    private volatile boolean micMute;
    private volatile boolean foreground = true;
    private Object messageCallBack;

    public static SipManager getInstance() {
        return INSTANCE;
    }

    public static void setTransport(Transport t) {
        transport = t == null ? LOCAL : t;
    }

    public void initSip(Pjsua pjsua) {
        this.pjsua = pjsua;
    }

    public void unInit() {
        logoutSip();
        pjsua = null;
    }

    public void setUserInfo(String userId, String password, String extension) {
        this.userId = userId == null ? "" : userId;
        this.password = password == null ? "" : password;
        this.extension = extension == null ? "" : extension;
    }

    public synchronized void loginSip() {
        if (userId.isEmpty()) {
            return;
        }
        isLoginSipNow = true;
        try {
            online = transport.send("REGISTER", userId, "", extension) == 200;
            if (pjsua != null) {
                pjsua.setUserRegistered(online);
            }
        } finally {
            isLoginSipNow = false;
        }
    }

    public synchronized void logoutSip() {
        if (online) {
            transport.send("UNREGISTER", userId, "", "");
        }
        online = false;
        if (pjsua != null) {
            pjsua.setUserRegistered(false);
        }
    }

    public boolean checkIsOnLine() {
        return online;
    }

    public void getServerIpList(int type) {
    }

    public void netChange(boolean connected) {
    }

    public void receptionSystem(int type) {
        foreground = true;
    }

    public void backstageSystem() {
        foreground = false;
    }

    public int makeCall(String to) {
        return invite(to, "audio");
    }

    public int makeCall2(String to, String callType) {
        return invite(to, "audio:" + callType);
    }

    public int makeCallVideo(String to, String callType, int domain) {
        return invite(to, "video:" + callType);
    }

    private int invite(String to, String body) {
        if (!online || to == null || to.isEmpty()) {
            return -1;
        }
        currentCallId = UUID.randomUUID().toString();
        peer = to;
        int code = transport.send("INVITE", userId, to, currentCallId + "|" + body);
        if (code >= 300) {
            currentCallId = "";
            peer = "";
            return -1;
        }
        callState = 1;
        return 0;
    }

    public int answerCall(int code) {
        return answer(String.valueOf(code));
    }

    public int videoAnswerCall(int code, int extra) {
        return answer(code + "|" + extra);
    }

    private int answer(String body) {
        if (peer.isEmpty()) {
            return -1;
        }
        transport.send("ANSWER", userId, peer, currentCallId + "|" + body);
        callState = body.startsWith("200") ? 2 : 0;
        if (callState == 0) {
            peer = "";
        }
        return 0;
    }

    public int endCall() {
        if (peer.isEmpty()) {
            return -1;
        }
        transport.send("BYE", userId, peer, currentCallId);
        peer = "";
        callState = 0;
        return 0;
    }

    public void playRingBackVoice(int callType) {
    }

    public void stopRingVoice() {
    }

    public void setNewVoiceAdaper() {
    }

    public void setMicMute(boolean mute) {
        micMute = mute;
    }

    public void setSpeakerOn(boolean on) {
        MyAudioMng.setSpeakerOn(on);
    }

    /** The app's message callback (it has getMessgeContact(from, to, message, code, count, resbody)). */
    public void setMessageCallBack(Object callBack) {
        this.messageCallBack = callBack;
    }

    /**
     * The app's own call signalling (AVChatManager) tells the SIP layer a call's state; the SIP layer
     * reports it to the call screens as it reports its own calls' states.
     */
    public void onCallNotifyState(int state, String reason) {
        callState = state;
        if (state == 0) {
            peer = "";
        }
        transport.state(state);
    }

    /** The app tells the SIP layer about an incoming call it shows. */
    // the app's own call signalling (AVChatManager) names the call's room in displayName; it rings as an INVITE would
    public void onIncomingCallNotifyState(boolean video, String num, String callId, String displayName, String extra, String flag) {
        peer = num == null ? "" : num;
        if (callId != null && !callId.isEmpty()) {
            currentCallId = callId;
        } else if (displayName != null && !displayName.isEmpty()) {
            currentCallId = displayName;
        }
        transport.incoming(peer, currentCallId, flag);
    }

    /** Sends a SIP MESSAGE; its delivery status comes back to the message callback. */
    public int sendMessageByType(final String to, final String message, String userid) {
        if (to == null || message == null) {
            return -1;
        }
        final int code = online ? transport.send("MESSAGE", userId, to, message) : 408;
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver(userId, to, message, code);
            }
        });
        return code < 300 ? 0 : -1;
    }

    /**
     * Entry point of the transport: one signal arrived for the user logged in here. Answers whether
     * it was taken (the addressee is this process's user).
     */
    public boolean receive(String kind, final String from, final String to, final String body) {
        if (to == null || !(to.equals(userId) || (!extension.isEmpty() && to.equals(extension)))) {
            return false;
        }
        if ("MESSAGE".equals(kind)) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(from, to, body, 200);
                }
            });
        } else if ("INVITE".equals(kind)) {
            peer = from;
            int bar = body == null ? -1 : body.indexOf('|');
            currentCallId = bar > 0 ? body.substring(0, bar) : "";
        } else if ("BYE".equals(kind) && from != null && from.equals(peer)) {
            peer = "";
            callState = 0;
        }
        return true;
    }

    private void deliver(String from, String to, String message, int code) {
        Object cb = messageCallBack;
        if (cb == null) {
            return;
        }
        try {
            Method m = cb.getClass().getMethod("getMessgeContact", String.class, String.class, String.class,
                    int.class, int.class, String.class);
            m.setAccessible(true);
            m.invoke(cb, from, to, message, code, 1, "");
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "message callback failed", e);
        }
    }
}
