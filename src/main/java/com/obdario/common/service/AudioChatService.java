/*
 * Runs one voice call in the background. The first start reads the call's IntentBean, starts an
 * outgoing or incoming session through AudioChatMessageUtils and DorrerelInterface, then listens
 * for call-state, mute, unmute and hang-up broadcasts. Each call state is mapped to a mark on the
 * call manager and reposted over RxBus to AudioChatActivity and, while it runs,
 * FloatingAudioChatService. Once the call is answered, a one-second timer ticks TimeUtil and
 * passes the time string to a Handler, which stores it in the bean and reposts it as
 * EVENT_TIME_UPDATE. The static fields are shared with other classes and reset in onDestroy.
 */
package com.obdario.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.utils.AudioChatMessageUtils;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.nearby.util.TimeUtil;
import com.dorrerel.interfaces.DorrerelInterface;

import java.util.Timer;
import java.util.TimerTask;

public class AudioChatService extends Service {

    /**
     * The type for per-second time strings. It travels on the same RxBus topics as the raw call
     * states, so it must not equal any state number handled there.
     */
    public final static int EVENT_TIME_UPDATE = 10001;
    public final static String TAG = "AudioChatService";
    /**
     * Read from the start intent. Both the receiver and the Handler use it without a null check,
     * which is why the receiver is registered only after it is set.
     */
    private AudioChatActivity.IntentBean intentBean;

    private AudioChatMessageUtils callManager;

    /** Coins a minute of the current call costs; 0 for a free call. */
    public static double pricePerMinute;

    /**
     * The timer and its task are set together in startCallTimer and cancelled together in
     * stopCallTimer.
     */
    private Timer callTimer;
    private TimeHandler timerHandler = new TimeHandler();
    /**
     * Produces the elapsed-time strings. FloatingAudioChatService also reads its seconds field
     * through getLocationHelper.
     */
    private TimeUtil locationHelper = new TimeUtil();
    private TimerTask task = null;

    /**
     * Set by the first onStartCommand that carries an intent and cleared in onDestroy. While it is
     * true, further start commands leave the running call untouched.
     */
    public static boolean isRunning;

    private BroadcastReceiver callReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action.equals(BroadcastActions.ACTION_CALLING_STATE)) {
                // A missing calling_state extra reads as 0. No case below marks it, but it is
                // still reposted, and FloatingAudioChatService closes its window on 0.
                int state = intent.getIntExtra("calling_state", 0);
                AppLogs.log(TAG, "收到语音通话状态：" + state);
                switch (state) {

                    case 9:
                        //对方接通电话
                        callManager.markAccepted();
                        intentBean.setCalling(true);
                        // The clock only starts here, so it only runs for answered calls.
                        startCallTimer();
                        break;
                    case 4:
                        callManager.markCancelled();
                        break;
                    case 5:
                        callManager.markCancelled();
                        break;
                    case 10:
                        //正常挂断
                        stopCallTimer();
                        if (intentBean.isCalling()) {
                            callManager.markFinished(TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" :
                                    intentBean.getTimeStr());
                        } else if (intentBean.isCallOut()) {
                            callManager.markTimeout();
                        }
                        break;
                    case 6:
                        callManager.markMissed();
                        break;
                    case 607:
                        callManager.markMissed();
                        break;
                    case 622:
                        callManager.markEnded();
                        break;
                    case 619:
                        callManager.markDeclined();
                        break;
                    case 11:
                        callManager.markDeclined();
                        break;
                    case 8:
                        callManager.markTimeout();
                        break;
                    case 3:
                        callManager.markCallingOut();
                        break;
                    case 101:
                        break;
                    default:
                        break;
                }
                // Every state is forwarded, including 101 and unknown ones; the listeners decide
                // how to react.
                RxBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(state, null));
                if (FloatingAudioChatService.isRunning) {
                    RxBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(state, null));
                }
            } else if (BroadcastActions.ACTION_MUTE_MIC.equals(action)) {
                //静音
                if (intentBean != null && !intentBean.isMute()) {
                    muted = true;
                    intentBean.setMute(true);
                    DorrerelInterface.setMicMute(true);
                }
            } else if (BroadcastActions.ACTION_UNMUTE_MIC.equals(action)) {
                //取消静音
                if (intentBean != null && muted) {
                    muted = false;
                    intentBean.setMute(false);
                    DorrerelInterface.setMicMute(false);
                }
            } else if (BroadcastActions.ACTION_HANGUP_AUDIO_CALL.equals(action)) {
                // A hang-up broadcast is ignored while AudioChatActivity is the top activity; only
                // hang-ups sent while another screen is in front end the call here.
                if (ActivityStackManager.getInstance().getCurrentActivityRef() != null
                        && ActivityStackManager.getInstance().getCurrentActivityRef().get() instanceof AudioChatActivity) {
                    return;
                }
                if (intentBean == null) {
                    return;
                }
                // The clock stops before the call ends, so no later tick overwrites the time
                // string used below.
                stopCallTimer();
                DorrerelInterface.endCall(1);
                // Outgoing and still ringing: record a decline and call stopVoice. Connected:
                // record the finish and update the recent-message entry with state 16 and the call
                // time. An unanswered incoming call is only ended.
                if (intentBean.isCallOut() && !intentBean.isCalling()) {
                    //拨打状态 直接拒绝并关闭音频文件
                    callManager.markDeclined();
                    DorrerelInterface.stopVoice(1);
                } else if (intentBean.isCalling()) {
                    callManager.markFinished(TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr());
                    RecentMessageUtils.updateStateAndMessage(intentBean.getUserid(), 16,
                            TextUtils.isEmpty(intentBean.getTimeStr()) ? "00:00" : intentBean.getTimeStr());
                }
            }
        }
    };

    /**
     * Starts false, so an unmute broadcast before any mute does nothing.
     */
    private boolean muted = false;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        AppLogs.log("Ryan", "service_onBind");
        // A new binder is made on each bind, but every binder returns this same service instance.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogs.log("Ryan", "service_onCreate");
        // Created before any start command, so startCallSession can hand it the bean.
        callManager = new AudioChatMessageUtils();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only registered on the first start that carries an intent. If that never
        // happened, unregisterReceiver throws IllegalArgumentException, which is ignored here.
        try {
            unregisterReceiver(callReceiver);
        } catch (Exception e) {
        }
        stopCallTimer();

        isRunning = false;
        // Resetting the statics lets the next start command begin a new call, and the next call
        // reads as free until pricePerMinute is set again.
        pricePerMinute = 0;
        AppLogs.log("Ryan", "service_onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLogs.log("Ryan", "service_onStartCommand");
        if (!isRunning && intent != null) {
            isRunning = true;
            AppLogs.log("Ryan", "service_onStartCommand==" + isRunning);
            // The intent must carry an IntentBean under "intentBean", because startCallSession
            // uses it straight away.
            intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
            startCallSession();
            registerCallReceiver();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Hands the bean to the call manager, then starts the call. Outgoing direct VoIP calls go
     * through startMatch with "V" and flag the bean as VoIP. Other outgoing calls dial startCall
     * unless isFromMatch is set. All outgoing calls then call startCallReply, while incoming ones
     * call startCall on the manager.
     */
    private void startCallSession() {
        callManager.setIntentBean(intentBean);
        if (intentBean.isCallOut()) {
            if (intentBean.isDirectCallVoip()) {
                DorrerelInterface.startMatch(intentBean.getUserid(), "V");
                intentBean.setCallingVoip(true);
            } else {
                if (!intentBean.isFromMatch()) {
                    DorrerelInterface.startCall(intentBean.getUserid());
                }
            }
            callManager.startCallReply();
        } else {
            callManager.startCall();
        }
    }

    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_CALLING_STATE);
        intentFilter.addAction(BroadcastActions.ACTION_MUTE_MIC);
        intentFilter.addAction(BroadcastActions.ACTION_HANGUP_AUDIO_CALL);
        intentFilter.addAction(BroadcastActions.ACTION_UNMUTE_MIC);
        // Registered after startCallSession, so state broadcasts are only received once the bean
        // and the manager are linked.
        registerReceiver(callReceiver, intentFilter);
    }

    //计时器
    private void startCallTimer() {
        // Cancelling first stops a repeated answered state from running two clocks. A new Timer is
        // built because a cancelled Timer cannot be scheduled again.
        stopCallTimer();
        callTimer = new Timer("call_ping");
        task = new TimerTask() {

            @Override
            public void run() {
                Message msg = timerHandler.obtainMessage();
                msg.what = TimeHandler.MSG_TIME_UPDATE;
                msg.obj = locationHelper.tick(false);
                timerHandler.sendMessage(msg);
            }
        };
        // Fires at once and then every 1000 ms. The tick runs on the Timer thread, and its result
        // reaches the Handler through sendMessage.
        callTimer.schedule(task, 0, 1000);
    }

    /**
     * Can be called when no timer exists or it is already cancelled; the cancel calls then have no
     * effect.
     */
    private void stopCallTimer() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * Built while the service is constructed, so it handles messages on the main thread, the same
     * thread that runs the receiver. The bean is therefore only written from one thread.
     */
    private class TimeHandler extends Handler {
        public static final int MSG_TIME_UPDATE = 1;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TIME_UPDATE) {
                intentBean.setTimeStr((String) msg.obj);
                // Empty strings from tick are stored but not posted.
                if (!TextUtils.isEmpty(intentBean.getTimeStr())) {
                    RxBus.getInstance().post(AudioChatActivity.class.getName(), new EventMsg(EVENT_TIME_UPDATE, intentBean
                            .getTimeStr()));
                    if (FloatingAudioChatService.isRunning) {
                        RxBus.getInstance().post(FloatingAudioChatService.class.getName(), new EventMsg(EVENT_TIME_UPDATE,
                                intentBean.getTimeStr()));
                    }
                }
            }
        }
    }

    public class LocalBinder extends Binder {
        public AudioChatService getService() {
            return AudioChatService.this;
        }
    }


    /**
     * FloatingAudioChatService uses this to save the recent message when its window closes.
     */
    public AudioChatMessageUtils getCallManager() {
        return callManager;
    }

    public TimeUtil getLocationHelper() {
        return locationHelper;
    }

}
