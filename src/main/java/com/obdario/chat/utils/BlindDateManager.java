/*
 * Queues incoming blind-date requests and shows them one at a time as a dialog over the current
 * activity. A background CounterThread adds one to elapsedSeconds each second, and whenever the
 * count reaches a non-zero multiple of showIntervalSeconds it posts a message to a Handler whose
 * callback runs dispatchNext. dispatchNext takes the newest request, skips the round when a dialog
 * is already up or the screen is unsuitable, drops expired requests, and otherwise shows the
 * dialog with a 30-second auto-dismiss timer. Dismissing the dialog resets the counter. An empty
 * queue stops the thread, and addRequest starts a new one.
 */
package com.obdario.chat.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ActivityStackManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.entity.KXQBlindDateRequestEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.BlindDateInfoDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlindDateManager {

    private BlindDateInfoDialog dialog;
    private CounterThread      counterThread;
    private List<KXQBlindDateRequestEntity> requests = new ArrayList<>();
    private Handler handler;
    private long showIntervalSeconds;
    private volatile long elapsedSeconds;

    private static volatile BlindDateManager instance;

    private BlindDateManager() {

        // The interval comes from app config, and a value of zero falls back to 5 seconds, which
        // also keeps the modulo in CounterThread from dividing by zero.
        this.showIntervalSeconds = StringUtils.toLong(ApplicationBase.getAppConfig().getAccost_show_times());
        if (this.showIntervalSeconds == 0){
            this.showIntervalSeconds = 5;
        }

        // Handler(Callback) binds to the looper of the thread that first calls getInstance, so
        // dispatchNext runs there; the message content is ignored.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                dispatchNext();
                return false;
            }
        });
        elapsedSeconds = 0L;
        counterThread  = new CounterThread();
        counterThread.start();
    }

    /**
     * Only onFinish matters: 30000 ms after start it closes a dialog that is still showing, and
     * the 1000 ms ticks do nothing.
     */
    private CountDownTimer dismissTimer = new CountDownTimer(30000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
        }
    };

    /**
     * Double-checked locking: the volatile instance field keeps another thread from seeing a
     * half-built manager.
     */
    public static BlindDateManager getInstance() {
        if (instance == null){
            synchronized (BlindDateManager.class){
                if (instance == null){
                    instance = new BlindDateManager();
                }
            }
        }
        return instance;
    }

    /**
     * New requests go to index 0, so the most recent is shown first, and the list is capped at
     * two. For example, [B, A] plus C becomes [C, B, A], then remove(2) leaves [C, B].
     */
    public void addRequest(KXQBlindDateRequestEntity request){

        if (requests.size() > 0){
            requests.add(0,request);
        }else {
            requests.add(0,request);
            if (dialog == null || !dialog.isShowing()){
                Logger.log("addSequenceData---------------1");
                synchronized (this){
                    // Setting the count one below the interval makes the next increment hit it.
                    // With interval 5, the count is set to 4, the thread bumps it to 5 and sleeps,
                    // and then 5 % 5 == 0 posts a dispatch within about two seconds.
                    elapsedSeconds = (showIntervalSeconds - 1);
                }
            }
            // dispatchNext clears counterThread when the queue runs dry, so this starts a fresh
            // counter for the new request.
            if (counterThread == null){
                Logger.log("addSequenceData---------------2");
                counterThread = new CounterThread();
                counterThread.start();
            }
        }
        if (requests.size() > 2){
            requests.remove(2);
        }
    }

    class CounterThread extends Thread{
        @Override
        public void run() {
            super.run();
            try {
                while (true){
                    synchronized (BlindDateManager.this){
                        elapsedSeconds ++;
                    }
                    sleep(1000);
                    // The check runs after the sleep, and the non-zero guard stops an immediate
                    // dispatch when onDismiss has just reset the count to 0.
                    if (elapsedSeconds % showIntervalSeconds == 0 && elapsedSeconds != 0){
                        handler.sendMessage(new Message());
                    }
                }
            } catch (InterruptedException e) {
                // 被中断后停止计时
            }
        }
    }

    private void dispatchNext() {
        try {
            if (requests.size() == 0){
                // With nothing queued, the interrupt ends the counter's loop through
                // InterruptedException, so no more ticks are posted until addRequest restarts it.
                counterThread.interrupt();
                counterThread  = null;
                return;
            }else {

                // A visible dialog blocks this round, and the request stays queued for the next
                // interval.
                if (dialog != null && dialog.isShowing()){
                    return;
                }

                if (ActivityStackManager.getInstance().getCurrentActivityRef() == null || ActivityStackManager.getInstance().getCurrentActivityRef().get() == null){
                    return;
                }
                Activity activity = ActivityStackManager.getInstance().getCurrentActivityRef().get();
                // No popup appears over the audio-chat or streaming screens; the request waits.
                if (activity instanceof AudioChatActivity || activity instanceof RTCStreamingActivity){
                    return;
                }

                // 用户详情页上的覆盖层显示时不弹出
                if (activity instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) activity).infoHolder != null
                        && ((UserInfoDetailActivity) activity).infoHolder.coverView != null &&((UserInfoDetailActivity) activity).infoHolder.coverView.getVisibility() == View.VISIBLE){
                    return;
                }

                if (requests.size() > 0){
                    KXQBlindDateRequestEntity request = requests.get(0);
                    // Time and expire_times are in seconds and are scaled to milliseconds. Time
                    // 1000 with expire 60 expires at 1,060,000 ms. An expired request is dropped
                    // without showing anything this round.
                    if ((request.getTime() + ((long) request.getExpire_times()))* 1000 < System.currentTimeMillis()){
                        requests.remove(0);
                        return;
                    }

                    boolean show = true;

                    // If the user is already on this requester's detail page, an event is posted
                    // instead of a dialog, and the request is consumed.
                    if (activity instanceof UserInfoDetailActivity){
                        if (TextUtils.equals(request.getUserid(), ((UserInfoDetailActivity) activity).userId)){
                            EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_00105", request));
                            requests.remove(0);
                            show = false;
                        }
                    }

                    if (show){
                        dialog = new BlindDateInfoDialog(activity);
                        dialog.setBlindDateEntity(request);

                        dialog.setListener(new BlindDateDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Manual or timed dismissal cancels the auto-dismiss and restarts
                                // the count at 0, so the next request waits a full interval.
                                dismissTimer.cancel();
                                synchronized (BlindDateManager.this){
                                    elapsedSeconds = 0;
                                }
                            }
                        });

                        requests.remove(0);
                        // The same timer is restarted for each dialog, giving each one its own 30
                        // seconds.
                        dismissTimer.start();
                        dialog.setBottomShown(false);
                    }
                }

                if (requests.size() > 2){
                    requests.remove(2);
                }
            }
        }catch (Exception ignored){
        }
    }


    /**
     * The callback the dialog invokes when it closes.
     */
    public interface BlindDateDismissListener{
        void onDismiss();
    }

    /**
     * Removes only the first entry whose accost id matches, then stops.
     */
    private void removeByAccostId(String accostId) {
        List<KXQBlindDateRequestEntity> requestEntities = requests;
        if (requestEntities != null && requestEntities.size() > 0) {
            Iterator<KXQBlindDateRequestEntity> iterator = requestEntities.iterator();
            while (iterator.hasNext()) {
                KXQBlindDateRequestEntity entity = iterator.next();
                if (TextUtils.equals(entity.getAccost_id(), accostId)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

}
