/*
 * Shows a small draggable overlay window during a call. On creation it binds AudioChatService and
 * prepares the window parameters. The first start reads the call's IntentBean, adds the overlay if
 * drawing over other apps is allowed, and subscribes to the RxBus topic that AudioChatService
 * posts to. States that end the call close the window through handleFinish, which saves the recent
 * message, stops AudioChatService and notifies NewChatActivity; time updates refresh the shown
 * clock. A short tap reopens AudioChatActivity and closes the window while the call keeps running.
 */
package com.obdario.common.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.view.FloatingAudioChatView;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class FloatingAudioChatService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FloatingAudioChatView chatView;
    private AudioChatService audioService;
    /**
     * Holds the result of bindService; handleFinish only unbinds when it is true.
     */
    private boolean isBound;
    public final static String TAG= "FloatingAudioChatService";
    private AudioChatActivity.IntentBean intentBean;
    private Observable<EventMsg> eventObservable;
    /**
     * AudioChatService reads this before reposting states here. It is true from the first start
     * that carries an intent until onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Makes handleFinish run only once; later end states and taps return at once.
     */
    private boolean isFinished;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set only once the binding connects. Until then handleFinish skips saving the recent
            // message and stopping AudioChatService, and time updates skip copying the seconds.
            audioService = ((AudioChatService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Offers no binder; the service is driven by start commands and RxBus events.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BIND_AUTO_CREATE creates AudioChatService if it is not already running.
        isBound = bindService(new Intent(this, AudioChatService.class), serviceConnection, BIND_AUTO_CREATE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From Android O an app overlay must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // The window never takes focus and passes touches outside it to the windows behind, so the
        // rest of the screen stays usable.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Starts near the top-right corner. With a 1080 px screen and a density of 3, x = 1080 -
        // 330 = 750 and y = 240, both measured from the top-left because of the gravity.
        layoutParams.x = ApplicationBase.screenWidth - DensityUtil.dip2px(ApplicationBase.appContext, 110.0f);
        layoutParams.y = DensityUtil.dip2px(ApplicationBase.appContext, 80.0f);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops RxBus events from reaching the destroyed service. The overlay is removed in
        // handleFinish, not here.
        if (eventObservable != null)
            RxBus.getInstance()
                    .unregister(FloatingAudioChatService.class.getName(), eventObservable);
        if (chatView != null) {
            chatView.release();
        }
        isRunning = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start that carries an intent sets things up. isRunning becomes true even
        // when the overlay permission is missing and no view is shown.
        if (!isRunning) {
            if (intent != null) {
                intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
                checkOverlayAndShow();
                subscribeEvents();
                isRunning = true;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void subscribeEvents() {
        // The topic key is this class name, the same key that AudioChatService and its time
        // Handler post to.
        eventObservable = RxBus.getInstance().register(FloatingAudioChatService.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                int type = eventMsg.getType();
                Logger.debug(TAG,"type:"+type);
                switch (type) {
                    // State 0 is also what AudioChatService forwards when a broadcast lacks
                    // calling_state.
                    case 0:
                        handleFinish(false);
                        break;
                    // State 9 only records that the call is connected. The other listed states
                    // close the window with isFloat false, which ends the call.
                    case 9:
                        intentBean.setCalling(true);
                        break;
                    case 3:
                        // State 3 closes the window only when voip_switch is not 1.
                        if(intentBean.getVoip_switch() != 1){
                            handleFinish(false);
                        }
                        break;
                    case 10:
                        handleFinish(false);
                        break;
                    case 4:
                        handleFinish(false);
                        break;
                    case 5:
                        handleFinish(false);
                        break;
                    case 6:
                        handleFinish(false);
                        break;
                    case 11:
                        handleFinish(false);
                        break;
                    case 607:
                        handleFinish(false);
                        break;
                    case 8:
                        handleFinish(false);
                        break;
                    case 622:
                        handleFinish(false);
                        break;
                    case 619:
                        // Shows a toast, then closes like the other end states.
                        ToastUtil.showToast("余额不足");
                        handleFinish(false);
                        break;
                    case AudioChatService.EVENT_TIME_UPDATE:
                        // The clock is refreshed only when the view exists. The bean also gets the
                        // text and, if the binding is up, the elapsed seconds, so a tap opens
                        // AudioChatActivity with the current time.
                        if (eventMsg.getMsg() instanceof String && chatView != null && chatView.getTv_time() != null) {
                            intentBean.setTimeStr((String) eventMsg.getMsg());
                            chatView.getTv_time().setText((String) eventMsg.getMsg());
                            if (audioService != null && audioService.getLocationHelper() != null) {
                                intentBean.setTime(audioService.getLocationHelper().seconds);
                            }
                        }
                        break;

                }
            }
        });
    }

    /**
     * On Android M and later the overlay is added only if Settings.canDrawOverlays allows it.
     * Otherwise the service runs with no view, and chatView stays null.
     */
    private void checkOverlayAndShow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                showFloatingView();
            } else {
                return;
            }
        } else {
            showFloatingView();
        }
    }

    /**
     * bindIntent gives the view the bean before it is attached, and the drag listener is set after
     * addView.
     */
    private void showFloatingView() {
        chatView = new FloatingAudioChatView(getApplicationContext());
        chatView.bindIntent(intentBean);
        windowManager.addView(chatView, layoutParams);
        chatView.setOnTouchListener(new DragTouchListener());
    }

    /**
     * isFloat true comes from a tap: the call keeps running and only the recent message is saved.
     * False means the call ended, so AudioChatService is stopped and CommonUtil.onAudioChatEnd
     * runs.
     */
    public void handleFinish(boolean isFloat) {
        Logger.debug(TAG,"handleFinish");
        if (isFinished) {
            return;
        }
        isFinished = true;
        // Unbinds only when bindService reported success.
        if (isBound) {
            unbindService(serviceConnection);
        }
        if (audioService != null) {
            if (audioService.getCallManager() != null && audioService.getCallManager().getRecentMessage() != null) {
                audioService.getCallManager().updateNewNum();
                RecentMessageUtils.updateRecentMessage(audioService.getCallManager().getRecentMessage());
            }
            if (!isFloat) {
                audioService.stopSelf();
                CommonUtil.onAudioChatEnd(intentBean,audioService);
            }
        }



        // NewChatActivity gets event type 1 on every close, whichever path led here.
        RxBus.getInstance()
                .post(NewChatActivity.class.getName(), new EventMsg(1, null));

        // removeView is skipped when no overlay was added because the permission was missing.
        if(chatView != null){
            windowManager.removeView(chatView);
        }
        stopSelf();
    }

    /**
     * Moves the overlay with the finger and treats a press of at most 150 ms as a tap.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private int lastRawX;
        private int lastRawY;
        private long downTime;
        private long upTime;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // Example: down at 1000 ms and up at 1120 ms is 120 ms, so it counts as a tap.
                    // A 400 ms drag ends without opening anything.
                    if (upTime - downTime <= 150) {
                        //点击事件
                        Intent intent = new Intent(FloatingAudioChatService.this, AudioChatActivity.class);
                        intent.putExtra("intentBean", intentBean);
                        // NEW_TASK is required because the activity is started from a service
                        // context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        handleFinish(true);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each move shifts the window by the change since the last event. From raw
                    // (500, 300) to (520, 310) gives dx = 20 and dy = 10, and the last position
                    // becomes (520, 310).
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    int dx = rawX - lastRawX;
                    int dy = rawY - lastRawY;
                    lastRawX = rawX;
                    lastRawY = rawY;
                    layoutParams.x = layoutParams.x + dx;
                    layoutParams.y = layoutParams.y + dy;
                    windowManager.updateViewLayout(v, layoutParams);
                    break;
            }

            return false;
        }
    }


}
