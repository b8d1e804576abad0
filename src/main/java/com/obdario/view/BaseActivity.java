/*
 * Base activity for the app's screens, built on the share base class. It provides lazily created
 * dialogs and toasts that Dispose tears down, key and activity-result callbacks routed to
 * ActivityEventCallback listeners, a wake lock, audio routing between speaker, earpiece and
 * headset, and a queue of gift animations. The lifecycle hooks tie these together: onResume marks
 * the activity as on top, sets the app-wide foreground flag and restarts the gift queue. onPause
 * and onStop clear the on-top flag, release the wake lock and remove gift views, and onDestroy
 * disposes resources and drops pending HANDLER tasks. Gift intents pass through animPlay,
 * handleAnim, addGiftAnimationView and giftAnimPlay one at a time, gated by animShowNext.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.CommonConfig;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.view.SystemBarTintManager;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.common.AppConfig;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.model.net.NetworkUtils;
import com.obdario.message.sender.MessageSender;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends BaseShareActivity {
    /**
     * Extra keys for gift intents passed to animPlay: the image URL selects the bitmap, the number
     * selects a single or a counted animation, and a type of 1 (also the default) becomes true for
     * the animation style flag.
     */
    public static final String KEY_ANIMATION_TYPE = "type";
    public static final String KEY_GIFT_IMAGE_URL = "gift_image_url";
    public static final String KEY_GIFT_NUMBER = "gift_number";
    protected final String TAG = getClass().getSimpleName();
    public static final String ViewCreateKey = "EventChildTag";
    /**
     * Delay in milliseconds used by the one-argument executeDelayTask.
     */
    public static final long DEFAULT_DELAY = 200;
    /**
     * One per instance. onDestroy clears only this activity's pending tasks.
     */
    private final Handler HANDLER = new Handler();
    private SystemBarTintManager mTintManager;
    /**
     * Holds the last animation started by hideServiceInAnimation.
     */
    Animation serviceAnimation;
    /**
     * Set only by the three-argument onCreate; the shorter overloads pass false.
     */
    public Boolean firstActivity = false;//当前activity是否其task栈内第一个activity
    /**
     * Created or replaced by GetToast and released in Dispose.
     */
    DialogUtils toast = null;//构造吐司控件

    CustomizeDialogs customizeDialogs = null;//构造消息alert窗口

    CustomizecProgress progreeDialogs = null;//构造进度alert窗口
    CustomizecLoadingProgress toast1 = null;
    DialogMenu ContextMenuM = null;	//弹出菜单
    private ActivityEventCallback ActivityResultCallBack = null;//设置当前activity继承的父对象的actionResult方法
    private ActivityEventCallback ActivityKeyDownCallBack = null;//设置返回键的监听
    /**
     * Key codes checked by CheckKeyCodeInEvent; when it is null or empty, no key is intercepted.
     */
    private int[] ListenerKeyDownCode = null;//按键数组code
    public String name = "";//当前Activity的唯一名称;
    /**
     * FIFO queue of gift intents waiting for display, filled by animPlay only while mOnTop and
     * drained one intent at a time by handleAnim.
     */
    private List<Intent> animIntents = new ArrayList<Intent>();
    /**
     * Gate for the gift queue: false while a gift is loading or in its first three seconds of
     * playing, set back to true by releaseNextGift or by the timer thread in giftAnimPlay.
     */
    private boolean animShowNext = true;

    /**
     * Makes Dispose run once; later calls, such as the one from onDestroy after finish(false),
     * return at once.
     */
    private boolean IsDispose = false;//当前activity是否已经被关闭
    private PowerManager.WakeLock MyWakeLock = null;//变会长亮控件
    public Boolean IsPowerWakeLock = false;	//是否变会长亮
    /**
     * State of MyWakeLock: 0 before any acquire, 1 while held, 2 after release.
     * setPowerManagerClose acts only in state 1.
     */
    private int PowerMangerCode = 0;// 0无需变亮 1需要变亮 2变亮已使用

    /**
     * Gift animation views added to the content, removed together by clearViews on pause.
     */
    private List<View> views = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Delegates to the two-argument overload with supportSwipe false, which passes isfirst
        // false, so firstActivity stays false for subclasses that use this form.
        onCreate(savedInstanceState, false);
    }

    /**
     * Activity销毁的时候 调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dispose runs after the superclass teardown; the HANDLER purge that follows also covers
        // handleAnim calls posted by releaseNextGift.
        Dispose();
        HANDLER.removeCallbacksAndMessages(null);
    }

    //释放资源
    public void Dispose() {
        // Release order: the wake lock goes first, then each lazily created dialog is dismissed
        // and nulled, then both callbacks are dropped so they cannot fire into a disposed
        // activity.
        if (IsDispose) return;
        setPowerManagerClose();
        if (toast != null) {
            toast.release();
            toast = null;
        }
        if (customizeDialogs != null) {
            customizeDialogs.dismiss();
            customizeDialogs = null;
        }
        if (progreeDialogs != null) {
            progreeDialogs.dismiss();
            progreeDialogs = null;
        }
        if (ContextMenuM != null) {
            ContextMenuM.dismiss();
            ContextMenuM = null;
        }
        if (toast1 != null) {
            toast1.dismiss();
            toast1 = null;
        }
        ActivityResultCallBack = null;
        ActivityKeyDownCallBack = null;
        IsDispose = true;
    }

    /**
     * 设置返回事件回调
     *
     * @param ActivityResultCallBack
     */
    public void setActivityResultCallBack(ActivityEventCallback ActivityResultCallBack) {
        this.ActivityResultCallBack = ActivityResultCallBack;
    }

    /**
     * 设置监听{@link KeyEvent#KEYCODE_BACK}按键按键事件的listener
     * 点击事件在 onKeyDown 中处理
     *
     * @param listener
     */
    public void setActivityKeyDownListener(ActivityEventCallback listener) {
        // Registers the listener for the back key only; a later call replaces both the listener
        // and the key list.
        setActivityKeyDownListener(listener, new int[]{KeyEvent.KEYCODE_BACK});
    }

    /**
     * @param listener
     * @param keyCodes 设置需要监听的按键code
     */
    public void setActivityKeyDownListener(ActivityEventCallback listener, int[] keyCodes) {
        this.ActivityKeyDownCallBack = listener;
        this.ListenerKeyDownCode = keyCodes;
    }

    /**
     * 检测 当前key在监听的key Code内
     *
     * @param KeyCode
     * @return
     */
    public boolean CheckKeyCodeInEvent(int KeyCode) {
        // Linear scan. With keyCodes {KEYCODE_BACK, KEYCODE_VOLUME_UP}, a volume-up code returns
        // true and any other code returns false.
        if (ListenerKeyDownCode != null && ListenerKeyDownCode.length > 0) {
            for (int i : ListenerKeyDownCode) {
                if (i == KeyCode) return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent keyEvent) {
        // Down events are consumed for any registered code. Up events are
        // consumed only for the volume keys.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {	//监听按键down事件
            // A consumed event returns true here, so the superclass key handling is skipped for
            // that key.
            if (ActivityKeyDownCallBack != null && CheckKeyCodeInEvent(KeyCode)) {
                ActivityKeyDownCallBack.onEvent(new ActionResult(KeyCode, keyEvent));
                return true;
            }
        } else { //监听 按键 up事件
            // Up events for a registered volume key go to the same listener, so one press can
            // reach it twice; the ActionResult is built with the KeyEvent, whose action tells the
            // two apart.
            if (KeyCode == KeyEvent.KEYCODE_VOLUME_DOWN || KeyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (ActivityKeyDownCallBack != null && CheckKeyCodeInEvent(KeyCode)) {
                    ActivityKeyDownCallBack.onEvent(new ActionResult(KeyCode, keyEvent));
                    return true;
                }
            }
        }
        return super.onKeyDown(KeyCode, keyEvent);
    }

    @Override
    public void setContentView(int layoutResID) {
        // fitsSystemWindows is cleared before inflation. With a layout id, root-view fitting and
        // system bar tint are applied only when initStatus is set, whereas the View overloads
        // below always apply them.
        fitsSystemWindows = false;
        super.setContentView(layoutResID);
        initRootView();

        if (initStatus) {
            setRootViewFitsSystemWindows(true);
            initSystemBarTintManager();
        }
    }



    /**
     * Activity返回事件
     */
    @Override
    protected void onActivityResult(int RequestCode, int ResultCode, Intent Data) {
        // The callback sees the result before the superclass does and fires for every request
        // code, so it has to filter by RequestCode itself.
        if (ActivityResultCallBack != null) {//如果设置了返回事件
            ActivityResultCallBack.onEvent(new ActionResult(Data, RequestCode, ResultCode));
        }
        super.onActivityResult(RequestCode, ResultCode, Data);
    }

    /**
     * 设置Activity 关闭
     */
    public void finish(boolean IsDispose) {
        // The parameter shadows the field: false disposes now, true skips disposal and leaves it
        // to onDestroy. super.finish() bypasses the override below, so no custom exit transition
        // is applied.
        if (!IsDispose) this.Dispose();
        super.finish();
    }

    /**
     * 默认透明过度关闭
     */
    @Override
    public void finish() {
        super.finish();

        // Called right after finish so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_left_to_right);
    }

    public void startMyActivity(Intent intent) {
        startActivity(intent);
        // Called right after the launch so the enter and exit animations apply to this transition.
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    public void startMyActivityForResult(Intent intent, int reqx) {
        startActivityForResult(intent, reqx);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    /**
     * 分享弹框
     *
     * @param intent
     */
    public void startShareActivity(Intent intent) {
        startActivity(intent);
        // The share screen uses a vertical animation pair instead of the horizontal one used by
        // startMyActivity.
        this.overridePendingTransition(R.anim.activity_up_to_down, R.anim.activity_down_to_up);
    }

    /**
     * 使用默认背景设置当前activity页面或指定view的背景
     *
     * @param groupBgView 为空时设置窗口背景
     */
    public void SetActivityBackBound(View groupBgView) {
        SetActivityBackBound(R.drawable.activity_list_bg, groupBgView);
    }

    /**
     * @param bgResid	需要设置的背景drawable
     * @param groupBgView 需要对自定义的viewgroup进行处理的Bg的view
     */
    public void SetActivityBackBound(int bgResid, View groupBgView) {
        if (groupBgView == null) this.getWindow().setBackgroundDrawableResource(bgResid);
        else groupBgView.setBackgroundResource(bgResid);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    public void onCreate(Bundle savedInstanceState, boolean supportSwipe) {
        onCreate(savedInstanceState, false, supportSwipe);
    }

    public void onCreate(Bundle savedInstanceState, boolean isfirst, boolean supportSwipe) {
        // Both this hook and the firstActivity assignment run before the superclass onCreate, so
        // they are in place when superclass creation runs.
        ActivityInitHelper.onBeforeCreate();
        firstActivity = isfirst;
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns the cached DialogUtils when its service flag matches. When the flag differs, the old
     * one is released and replaced, so GetToast(true) after GetToast(false) yields a new instance.
     */
    public DialogUtils GetToast(Boolean IsService) {
        // 处理toast对象，销毁已经存在的Toast
        if (this.toast == null) {
            this.toast = new DialogUtils(this, IsService);
        } else if (this.toast.isService() != IsService) {
            this.toast.release();
            this.toast = new DialogUtils(this, IsService);
        }
        return this.toast;

    }

    /**
     * 加载进度框
     *
     * @param IsHandler
     */
    public void GetLoadingProgress(int IsHandler) {
        // A value of 0 shows the loading dialog, creating it on first use and calling prepare on
        // each show. A value of 1 dismisses and drops it, and any other value does nothing.
        if (IsHandler == 0) { //开启
            if (this.toast1 == null) {
                this.toast1 = new CustomizecLoadingProgress(this);
            }
            toast1.prepare();
            toast1.showLoading();
        } else if (IsHandler == 1) { //关闭
            if (this.toast1 != null) {
                toast1.dismiss();
                toast1 = null;
            }
        }
    }

    /**
     * 获取进度框对象
     *
     * @return
     */
    public CustomizecProgress GetProgreeDialogs() {
        // 处理进度条对象，判断是否存在就取出来
        if (progreeDialogs == null) {
            // Created on first request and reused until Dispose dismisses it.
            progreeDialogs = new CustomizecProgress(this);
        }
        return progreeDialogs;
    }

    /**
     * 显示Activity控件
     *
     * @param view
     */
    protected void showView(View view) {
        if (view != null) 		view.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏Activity控件
     *
     * @param view
     */
    protected void hideView(View view) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        if (view != null) 		view.setVisibility(View.INVISIBLE);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    public void showShortToast(String msg) {
        // Null or empty messages are ignored; the resource-id overload below has no such check.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    public void showShortToast(int resId) {
        ToastUtils.showShort(getString(resId));
    }

    @Override
    protected void onStop() {
        // The wake lock is released on every stop. isOldBaseActivity is set before the superclass
        // call in onStop, onPause and onResume alike.
        setPowerManagerClose();
        isOldBaseActivity = true;
        super.onStop();
        //当应用处于前台时value值为true
        if (DensityUtil.isAppInBackground(this)) {
            ApplicationBase.isAppForeground = false;
            MessageSender.onAppBackground(this);
        }
        mOnTop = false;
    }

    /**
     * True from onResume until onPause or onStop; animPlay discards gift intents while it is
     * false.
     */
    public boolean mOnTop;
    @Override
    protected void onPause() {
        isOldBaseActivity = true;
        super.onPause();
        AnalyticsUtil.pauseStats(this);
        mOnTop = false;
        // Gift views added while on top are removed on pause; intents still in animIntents stay
        // queued for onResume.
        clearViews();
    }

    @Override
    protected void onResume() {
        isOldBaseActivity = true;
        super.onResume();

        // The stored agreement_dialog_show flag, false by default, chooses between
        // PermissionHelper.ensurePermissions and initIfPermitted on every resume.
        if (AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            PermissionHelper.ensurePermissions(this);
        } else {
            PermissionHelper.initIfPermitted(this);
        }

        AnalyticsUtil.resumeStats(this);
        //当应用处于前台时value值为true
        if (!ApplicationBase.isAppForeground) {
            ApplicationBase.isAppForeground = true;
            MessageSender.onAppForeground(this);
        }
        mOnTop = true;
        // Restarts the gift queue, so an intent left in animIntents before the pause plays now,
        // provided animShowNext is true.
        handleAnim();
    }

    /**
     * 设置变暗 起到省点作用
     */
    public void setPowerManagerClose() {
        // Release happens only in state 1. In states 0 and 2 this does nothing, so the repeated
        // calls from onStop, Dispose and setPowerManagerOpen release at most once.
        if (PowerMangerCode == 1) {
            if (MyWakeLock != null) {
                MyWakeLock.release();
                PowerMangerCode = 2;
                MyWakeLock = null;
            }
            IsPowerWakeLock = false;
        }
    }

    /**
     * 设置变亮，按传入的WakeLock级别保持唤醒
     */
    public void setPowerManagerOpen(int parm) {
        // Any held lock is released first, moving the state from 1 to 2; then a new lock of level
        // parm is acquired. Calling this twice leaves exactly one lock held, tagged with the app
        // package name.
        this.setPowerManagerClose();
        if (PowerMangerCode != 1) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            MyWakeLock = powerManager.newWakeLock(parm, AppConfig.context.getPackageName());
            MyWakeLock.acquire();
            PowerMangerCode = 1;
            IsPowerWakeLock = true;
        }

    }

    /**
     * 设置开启硬件加速
     */
    public void enableHardwareAcceleration() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // ORs the flag into the current window attributes so other flags are kept, then writes
        // them back; the change does not apply without setAttributes.
        lp.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        window.setAttributes(lp);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 动画效果
     *
     * @param context
     */
    public void hideServiceInAnimation(Context context, View view) {
        serviceAnimation = AnimationUtils.loadAnimation(context, R.anim.view_up_to_down);
        view.startAnimation(serviceAnimation);
    }


    /**
     * Any state that NetworkUtils.isWifi does not report as Wi-Fi is returned as "3G".
     */
    public String netState() {
        // 获取网络状态
        return NetworkUtils.isWifi() ? "wifi" : "3G";
    }

    /**
     * 切换到听筒模式
     */
    public void changeToReceiver() {
        // Speakerphone is turned off before the mode switch. API 11 and above use the
        // communication mode; older versions fall back to the in-call mode.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        audioManager.setSpeakerphoneOn(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }

    }

    /**
     * Fetched lazily by the three audio routing methods, then reused.
     */
    private AudioManager audioManager = null;

    /**
     * 切换到扬声器外放模式
     */
    public void changeToSpeaker() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Normal mode with speakerphone on sends playback to the loudspeaker.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 切换到耳机模式
     */
    public void changeToHeadset() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // Only speakerphone is turned off; the audio mode is left as it was.
        audioManager.setSpeakerphoneOn(false);
    }

    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * register headset receiver
     */
    public void registerHeadsetPlugReceiver() {
        // Each call creates and registers a new receiver and keeps only the latest reference,
        // which is the one unRegisterHearset unregisters.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter fi = new IntentFilter();
        fi.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, fi);
    }

    /**
     * 是否是第一次播放提示
     *
     * @return
     */
    public boolean checkSHowPlayToast() {
        //check the first play toast
        boolean value = SharePreferenceHelp.getInstance(this).getBooleanValue("FirstPlay");
        // The FirstPlay preference stays false until the hint has been shown. The first call shows
        // the centred hint for about five seconds, sets the flag and returns true; later calls
        // return false.
        if (!value) {
            Toast toast = DialogUtils.makeToast(this, "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            showToast(toast, 5);
            SharePreferenceHelp.getInstance(this).setBooleanValue("FirstPlay", true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 显示Toast
     * @param toast
     * @param allTime  一共多长时间
     * */
    private void showToast(final Toast toast,final int allTime) {
        // A background thread re-shows the toast each second; with allTime 5 that is five show
        // calls about one second apart, then cancel. An interrupt only cuts one sleep short.
        new Thread(new Runnable() {
            int time = 0;
            @Override
            public void run() {
                while(time<allTime){
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    time++;
                }
                toast.cancel();
            }
        }).start();
    }

    /**
     * unregister the headset receiver
     */
    public void unRegisterHearset() {
        if (headsetPlugReceiver != null) {
            try {
                // unregisterReceiver throws when the receiver is not registered; the exception is
                // swallowed, and the reference is cleared either way.
                unregisterReceiver(headsetPlugReceiver);
            } catch (Exception e) {
            }
            headsetPlugReceiver = null;
        }
    }

    /**
     * 根据耳机状态，切换扬声器的使用状态
     *
     * @param IsOpenLound 是否打开扬声器, 只有在没有插入耳机的时候才生效
     */
    public void setSpeakOn(boolean IsOpenLound) {
        // With a headset plugged, the speaker is forced off in both audio libraries and in
        // AudioManager whatever IsOpenLound is. With no headset and false, only AudioManager
        // switches to the earpiece, and the two libraries keep their last speaker setting.
        if (HeadsetUtils.getInstance().isHeadsetPlugged()) {
            DorrerelInterface.setSpeakerOn(!true);
            MyAudioMng.setSpeakerOn(!true);
            changeToHeadset();
        } else {
            if (IsOpenLound) {
                DorrerelInterface.setSpeakerOn(IsOpenLound);//打开扬声器模式
                MyAudioMng.setSpeakerOn(IsOpenLound);
                changeToSpeaker();
            } else {
                changeToReceiver();
            }
        }
    }

    /**
     * 耳机插拔监听广播
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        private static final String TAG = "HeadsetPlugReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG carries state 0 for unplugged and 1 for plugged. Unplugging
            // turns the speaker on and acquires the proximity wake lock, and plugging turns it off
            // and releases it. Intents without a state extra are ignored.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    DorrerelInterface.setSpeakerOn(true);
                    ProximityWakeLockManager.getInstance().acquire();
                } else if (intent.getIntExtra("state", 0) == 1) {
                    DorrerelInterface.setSpeakerOn(false);
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }
    }

    /**
     * 头部显示礼物动画
     *
     * @param intent
     */
    public void animPlay(final Intent intent) {

        // The intent is queued on the UI thread, so this path touches animIntents and handleAnim
        // only there. When the activity is not on top, the intent is discarded rather than queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mOnTop) {
                    animIntents.add(intent);
                    handleAnim();
                }
            }
        });
    }

    private void handleAnim() {
        // Starts at most one gift per call by closing the gate, then taking and removing the head
        // of the queue. The gate reopens through releaseNextGift or three seconds after the
        // animation starts.
        if (mOnTop && animIntents.size() > 0 && animShowNext) {  //前台显示 并且 有待显示的礼物 并且 可以显示下一个
            animShowNext = false;
            addGiftAnimationView(animIntents.get(0));
            animIntents.remove(0);
        }
    }

    public void addGiftAnimationView(final Intent intent) {
        // The bitmap comes from the disk cache when the URL's cached file exists and decodes;
        // otherwise ImageLoader fetches it. An empty URL, or a failed or cancelled load, reopens
        // the gate so the next queued gift can run.
        String imgUrl = intent.getStringExtra(KEY_GIFT_IMAGE_URL);
        if (!TextUtils.isEmpty(imgUrl)) {
            File imageFile = CommonConfig.getDiskCache().get(imgUrl);
            if (null != imageFile && imageFile.exists()) {
                Bitmap giftBmp = BitmapFactory.decodeFile(imageFile.getPath());
                if (giftBmp != null) {
                    giftAnimPlay(intent, giftBmp);
                    return;
                }
            }
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            // A throwaway ImageView serves as the load target; it is never added to the layout.
            final ImageView loadTarget = new ImageView(BaseActivity.this);
            ImageLoader.getInstance().displayImage(imgUrl, loadTarget, new ImageLoadingListener() {
                // The loader holds its target view only weakly; the listener keeps it until loading ends.
                private final ImageView target = loadTarget;

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    releaseNextGift();
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (null != bitmap) {
                        giftAnimPlay(intent, bitmap);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    releaseNextGift();
                }
            });
        } else {
            releaseNextGift();
        }

    }

    private void releaseNextGift() {
        // The gate opens at once, but handleAnim runs in a later HANDLER message, after the
        // current loader callback returns; onDestroy drops that message if the activity is gone.
        animShowNext = true;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                handleAnim();
            }
        });
    }

    /**
     * 礼物动画
     * @param intent
     * @param giftBmp
     */
    private void giftAnimPlay(final Intent intent, Bitmap giftBmp) {
        String numStr = intent.getStringExtra(KEY_GIFT_NUMBER);
        // A missing count is treated as "1", and numStr must parse as an int. For example, "1" or
        // "0" plays ChatGiftAnimation, while "3" plays GiftAnimationView with count 3.
        if (TextUtils.isEmpty(numStr)) {
            numStr = "1";
        }
        // A type extra of 1, or no type extra, gives true; any other value gives false.
        boolean type = (intent.getIntExtra(KEY_ANIMATION_TYPE, 1) == 1);
        if (Integer.parseInt(numStr) <= 1) {
            final ChatGiftAnimation giftAnimation = new ChatGiftAnimation(BaseActivity.this);
            giftAnimation.setGiftResource(giftBmp);
            giftAnimation.animationListener = new AnimationEventListener() {
                @Override
                public void onAnimationEvent(int events, Object eventObj) {
                    // Event code 1 with the animation itself as eventObj triggers its removal.
                    if (events == 1) {
                        if (eventObj != null && eventObj instanceof ChatGiftAnimation) {
                            removeGiftAnimationView((ChatGiftAnimation) eventObj);//移除当前节目
                        }
                    }
                }
            };
            // Posted to the view, so the animation starts once the view has been attached by
            // addContentView below.
            giftAnimation.post(new Runnable() {
                @Override
                public void run() {
                    giftAnimation.startGiftAnimation(type);
                }
            });
            // Added over the whole content area and tracked in views so that onPause can remove
            // it.
            views.add(giftAnimation);
            addContentView(giftAnimation, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView giftView = new GiftAnimationView(BaseActivity.this, giftBmp, Integer.parseInt(numStr), type);
            giftView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(giftView);
                }
            });
            giftView.post(new Runnable() {
                @Override
                public void run() {
                    giftView.startGiftAnimation();
                }
            });
            views.add(giftView);
            addContentView(giftView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        // After 3000 ms the gate reopens whether or not the animation has finished, so consecutive
        // gifts can overlap; handleAnim itself is sent back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                animShowNext = true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAnim();
                    }
                });
            }
        }).start();
    }

    private void removeGiftAnimationView(final View view) {
        if (view != null) {
            // The listener is cleared first so the view cannot report again. Any view other than
            // ChatGiftAnimation is treated as a GiftAnimationView.
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).animationListener = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Removal is posted, so it runs after the current animation callback returns. The
                // view stays in views until clearViews, which skips it once it is detached.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    private void clearViews() {
        // Each attached view is removed in a posted message; views already removed by
        // removeGiftAnimationView have no parent and are skipped. The list itself is emptied at
        // once.
        for (int i = 0; i < views.size(); i++) {
            final View v = views.get(i);
            final ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(v);
                    }
                });
            }
        }
        views.clear();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initRootView();

        setRootViewFitsSystemWindows(true);
        initSystemBarTintManager();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initRootView();

        setRootViewFitsSystemWindows(true);
        initSystemBarTintManager();
    }

    /**
     * 延迟执行任务，免去直接使用Handler
     *
     * @param task 任务
     */
    public void executeDelayTask(Runnable task) {
        executeDelayTask(task, DEFAULT_DELAY);
    }

    /**
     * 延迟执行任务，免去直接使用Handler
     *
     * @param task   任务
     * @param millis 延迟时间
     */
    public void executeDelayTask(Runnable task, long millis) {
        // The task is dropped if this activity is destroyed before it runs, because onDestroy
        // clears its HANDLER.
        HANDLER.postDelayed(task, millis);
    }

}
