package com.dorrerel.interfaces;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.call.CallHelper;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.im.data.avc.CallTypeEnum;

import com.obdario.chat.helper.ClientMessageReceiver;
import com.obdario.model.net.HttpConnector;
import com.obdario.model.net.NetApi;
import com.weilingkeji.sip.SipManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Carries the SIP layer's signals (register, calls, messages) through the server: a signal is posted to
 * im./send.php for its addressee; while the user is registered a background thread polls im./poll.php
 * and hands what came for this user to SipManager.receive (and MESSAGE packets to the app-wide
 * ClientMessageReceiver).
 */
public class ServerRelayTransport implements SipManager.Transport {
    private static final String TAG = "ServerRelayTransport";
    private static final long POLL_MILLIS = 1000;
    private static final ServerRelayTransport INSTANCE = new ServerRelayTransport();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private volatile Thread poller;
    private final Object pollLock = new Object();
    /** The current call (last INVITE sent or received) is a video call. */
    private volatile boolean video;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ServerRelayTransport getInstance() {
        return INSTANCE;
    }

    @Override
    public int send(final String kind, String from, final String to, final String body) {
        int code;
        try {
            code = sender.submit(() -> post(kind, to, body)).get(15, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w(TAG, "send " + kind, e);
            code = 408;
        }
        if ("INVITE".equals(kind)) {
            video = body != null && body.contains("|video");
            callState(code == 200 ? 7 : code == 480 ? 3 : code == 619 ? 619 : 0); // 619: too few coins for the call
        } else if ("ANSWER".equals(kind) && body != null && body.contains("|200")) {
            callState(9);
        }
        if ("REGISTER".equals(kind) && code == 200) {
            startPolling();
        } else if ("UNREGISTER".equals(kind)) {
            stopPolling();
        }
        return code;
    }

    private int post(String kind, String to, String body) throws Exception {
        HttpConnector.StringResult r = NetApi.call("im", "/send.php", "kind", kind, "to", to == null ? "" : to,
                "body", body == null ? "" : body);
        if (r == null || r.ServerCallBackInfo == null) {
            return 408;
        }
        JSONObject reply = new JSONObject(r.ServerCallBackInfo);
        return reply.optInt("errno", -1) == 0 ? reply.optInt("code", 500) : 403;
    }

    private synchronized void startPolling() {
        if (poller != null) {
            return;
        }
        Thread t = new Thread(this::pollLoop, "sip-relay-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private synchronized void stopPolling() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private void pollLoop() {
        while (poller == Thread.currentThread()) {
            pollOnce();
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * What the SIP layer reports of a call: an INVITE (body "callid|audio[:type]" or "callid|video:type")
     * rings through CallHelper.onIncomingCall; the peer's ANSWER (body "callid|code") connects (200),
     * is declined (486) or timed out (408); its BYE hangs up. States go out as ACTION_CALLING_STATE
     * (ACTION_VIDEO_CALL_STATE for a video call).
     */
    private void onCallSignal(String kind, final String from, String body) {
        final String[] parts = body == null ? new String[0] : body.split("\\|");
        if ("INVITE".equals(kind) && parts.length > 1) {
            String media = parts[1];
            int colon = media.indexOf(':');
            final String type = colon > 0 ? media.substring(colon + 1) : CallTypeEnum.AUDIO.getValue();
            video = media.startsWith("video");
            main.post(() -> CallHelper.onIncomingCall(from, parts[0], type));
        } else if ("ANSWER".equals(kind) && parts.length > 1) {
            callState("200".equals(parts[1]) ? 9 : "408".equals(parts[1]) ? 8 : 11);
        } else if ("BYE".equals(kind)) {
            callState(10);
        }
    }

    /** A call the app's own signalling announced (an offline call's state) rings as a relayed INVITE does. */
    @Override
    public void incoming(final String from, final String callId, final String callType) {
        video = CallTypeEnum.VIDEO.getValue().equals(callType) || CallTypeEnum.VIDEO_MATCH.getValue().equals(callType);
        main.post(() -> CallHelper.onIncomingCall(from, callId, callType));
    }

    /**
     * A state of a call of the app's AV chat signalling: to its call screen (the voice call's before the
     * call has its data: a refused call request; the app requests voice calls only).
     */
    @Override
    public void state(int state) {
        com.rensavio.im.data.avc.ObdarioAVCData call = com.rensavio.im.avchat.AVChatManager.getInstance().getCurrentAvChatData();
        video = call != null && (call.getCallTypeEnum() == CallTypeEnum.VIDEO || call.getCallTypeEnum() == CallTypeEnum.VIDEO_MATCH);
        callState(state);
    }

    /** A call's state: to the video call screen while the call is a video call, else to the voice call's. */
    private void callState(final int state) {
        final String action = video ? BroadcastActions.ACTION_VIDEO_CALL_STATE : BroadcastActions.ACTION_CALLING_STATE;
        main.post(() -> ApplicationBase.application.sendBroadcast(new Intent(action)
                .putExtra(CallHelper.KEY_CALLING_STATE, state)));
    }

    /**
     * Fetches and hands on this user's pending signals; answers how many came. One poll at a time (a poller
     * stopped mid-request finishes its poll), so that signals are handed on in the order they were sent.
     */
    public int pollOnce() {
        synchronized (pollLock) {
            return fetchAndHandOn();
        }
    }

    private int fetchAndHandOn() {
        try {
            HttpConnector.StringResult r = NetApi.call("im", "/poll.php");
            if (r == null || r.ServerCallBackInfo == null) {
                return 0;
            }
            JSONArray list = new JSONObject(r.ServerCallBackInfo).optJSONArray("list");
            if (list == null) {
                return 0;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                String kind = s.optString("kind");
                String from = s.optString("from");
                String body = s.optString("body");
                SipManager.getInstance().receive(kind, from, s.optString("to"), body);
                if ("MESSAGE".equals(kind)) {
                    ClientMessageReceiver.onSipMessage(from, body);
                } else {
                    onCallSignal(kind, from, body);
                }
            }
            return list.length();
        } catch (Exception e) {
            Log.w(TAG, "poll", e);
            return 0;
        }
    }
}
