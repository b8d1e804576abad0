/*
 * Runs the male side of video matching: a radar screen asks the server to start matching, and a
 * matched user who arrives in the "videoMatch" intent extra is either called at once (config mode
 * "auto") or shown as a card with a 30-second countdown. Calling saves the user to UserInfoCache,
 * asks for camera and microphone, then opens the RTC call screen, or the upload screen while
 * beauty resources still need a download. The static flags matchActive and searchingActive and the
 * static current instance share state with other code. Broadcasts, handler messages and server
 * replies in doAfterAscTask all feed the same methods, and the activity finishes once a quit
 * request succeeds.
 */
package com.obdario.match.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.resource.BeautyResourceManager;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.NotifyUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.common.view.ContentFitChecker;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.core.dao.SettingsDao;
import com.obdario.match.entity.VideoMatchQuitBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.entity.VideoMatchedBean;
import com.obdario.match.task.MatchSearchTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
import com.obdario.match.view.RadarView;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.AudioDownloader;
import com.obdario.model.net.NetApi;
import com.obdario.model.service.IICallService;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.android.sdk.utils.StringUtil;

import media.audio.player.AudioPlayer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 男视频匹配首页
 */
public class BoyVideoTalkSearchingActivity extends BaseActivity implements AsyncTaskCallback {
    /**
     * Set true when the server accepts a start request, when a match is shown or auto-called, or
     * when startCallIfReady finds the camera off. Set false after a successful quit reply or a
     * screen-off quit; most changes also send ACTION_MATCH_STATE_CHANGED.
     */
    public static boolean    matchActive = false;
    // 是否正在匹配中
    public static boolean               searchingActive      = false;
    /**
     * Points at the live instance from onCreate onward and is cleared in onDestroy, but only
     * inside the block that runs when wakeLock was created.
     */
    public static BoyVideoTalkSearchingActivity                    current;
    private       ImageView                                        vipIcon;
    private       ImageView                                        authHeadIcon;
    private       TextView                                         onlineText;
    private       TextView                                         continueText;
    private       TextView                                         continueBottomText;
    private       UserInfo                                         currentUser;
    private       Button                                           quitButton               = null;
    private       RoundProgressBar                                 progressBar;
    private       TextView                                         callHerText;
    private       ImageView                                        callHerIcon;
    private       RelativeLayout                                   callHerLayout;
    private       ImageButton                                      voicePlayButton;
    private       AnimationDrawable                                voiceAnimation;
    private       PowerManager                                     powerManager;
    private       PowerManager.WakeLock                            wakeLock;
    private       RadarView                                        radarView;
    private       ImageView                                        radarRing;
    public        ImageView avatarView;
    private       LinearLayout                                     nameBox;
    private       TextView                                         nameText;
    private       ImageView locationIcon;
    private       TextView                                         ageText;
    private       LinearLayout                                     infoBox;
    private       TextView                                         distanceText;
    private       RatingBar                                        levelBar;
    private       TextView                                         priceText;
    private       LinearLayout statusBox;
    private       TextView     statusText;
    private       TextView                       tipText;
    private       TextView                       backWaitText;
    private       TextView                       nextText;
    private       WebView                        webView;
    private       Button muteButton;
    private       RxPermissions                  permissions;
    /**
     * The default header drawable is shown while loading, for an empty URI and on failure; images
     * are cached in memory and on disk and scaled exactly to the view.
     */
    private       DisplayImageOptions            avatarOptions            = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header).showImageForEmptyUri(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * True from connectMatchedGirl until the next resetUI; the countdown-end tick and
     * showRematchingText only act on the UI according to it.
     */
    public        boolean                        matching                 = false;
    /**
     * Persisted under the "mute" preference key, read back in loadMuteState and flipped by the
     * mute button.
     */
    private       boolean                                          muted                    = false;
    /**
     * Non-null only while a countdown is running; resetUI stops it and sets it back to null, so
     * showMatchedUser can start a fresh one.
     */
    private       CountdownThread countdownThread  = null;
    private       AudioPlayer audioPlayer          = new AudioPlayer();
    /**
     * Mirrors whether the sign sound is playing; voiceHandler messages 25 and 26 and stopPlayAudio
     * keep it in step with the button image.
     */
    private       boolean                                          playingVoice             = false;
    /**
     * Set in onDestroy so a sign-sound path that arrives late through voiceHandler no longer
     * starts playback.
     */
    private       boolean                                          destroyed                = false;
    private       Map<String, VipImage>          vipImages                = null;
    private       Gson     gson                    = new Gson();
    /**
     * Null whenever no matched user is on screen; connectMatchedGirl returns early on null, while
     * showMatchedUser reads it without a check and needs it set.
     */
    public        VideoMatchedBean matchedBean;

    public boolean requestingPermission;

    /**
     * One listener serves every clickable view and branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The countdown is stopped before the call starts so no further ticks reach
            // mainHandler. connectMatchedGirl runs while matchedBean is still set, and resetUI
            // afterwards returns the screen to the radar state.
            if (v.getId() == R.id.callher || v.getId() == R.id.matchedgirl_haedpic) {
                if (countdownThread != null) {
                    // Setting the flag stops later iterations, and the interrupt ends the current
                    // one-second sleep early.
                    countdownThread.stopped = true;
                    countdownThread.interrupt();
                }
                quitButton.setEnabled(false);
                statusBox.setVisibility(View.VISIBLE);
                statusText.setText("");
                connectMatchedGirl();
                resetUI();
            } else if (v.getId() == R.id.matchedgirl_haedpic_play) {
                // Toggles sign-sound playback and stores the choice as "playUserVoice", which
                // showMatchedUser reads to decide whether to play it automatically for the next
                // match.
                if (playingVoice) {
                    stopPlayAudio();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                } else {
                    playSignSound();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                }
            } else if (v.getId() == R.id.continue_tv) {
                // Dropping the match before resetUI leaves the screen back at the radar with
                // nothing left to call.
                matchedBean = null;
                resetUI();
                HeadsetUtils.getInstance().stop();
            } else if (v.getId() == R.id.quit_btn) {
                leaveSearch();
            } else if (v.getId() == R.id.next) {
                nextMatch();
            } else if (v.getId() == R.id.button_mute) {
                // The new mute state is persisted first, then updateMuteButton swaps the icon and
                // stops or restarts the background sound.
                muted = !muted;
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("mute", muted);
                updateMuteButton();
            } else if (v.getId() == R.id.back_wait) {
                finish();
            }
        }
    };
    /**
     * Runs on the main thread and takes countdown ticks 1 to 30 from CountdownThread, 1001 with a
     * user id from a WebView link, and 1002, which moves on to the next match.
     */
    @SuppressLint("HandlerLeak")
    private       Handler                                          mainHandler
            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message except 1001 resets the round progress bar, so ticks 1 to 24 do nothing
            // but this.
            if (msg.what != 1001) {
                progressBar.setProgress(0);
            }
            // Tick 25 arrives after 25 seconds and shows "(5)", the number of ticks left before
            // 30; ticks 26 to 29 then show "(4)" down to "(1)". It also starts the heart animation
            // and a short sound cue.
            if (msg.what == 25) {
                LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                textParam.leftMargin = DensityUtil.dpToPx(BoyVideoTalkSearchingActivity.this, 10);
                callHerText.setText("(5)");
                progressBar.setProgress(0);

                Animation shakeAnimation = AnimationUtils.loadAnimation(
                        BoyVideoTalkSearchingActivity.this,
                        R.anim.match_heart_scale);

                callHerIcon.startAnimation(shakeAnimation);

                // 重新配置：
                HeadsetUtils.getInstance().stop();
                HeadsetUtils.getInstance().play(50, 1);

                // Vibrates for 250 ms only when the user's m_shake setting is 1; userSet is loaded
                // in onCreate, which runs long before this tick arrives.
                if(userSet.m_shake == 1){
                    Vibrator myVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
                    myVibrator.vibrate(250);
                }
            } else if (msg.what == 26) {
                callHerText.setText("(4)");
                progressBar.setProgress(0);
                // Tick 26 also stops the heart animation that tick 25 started.
                callHerIcon.clearAnimation();
            } else if (msg.what == 27) {
                callHerText.setText("(3)");
                progressBar.setProgress(0);
            } else if (msg.what == 28) {
                callHerText.setText("(2)");
                progressBar.setProgress(0);
            } else if (msg.what == 29) {
                callHerText.setText("(1)");
                progressBar.setProgress(0);
            } else if (msg.what == 30) {
                LinearLayout.LayoutParams textParam = (LinearLayout.LayoutParams) callHerText.getLayoutParams();
                textParam.leftMargin = DensityUtil.dpToPx(BoyVideoTalkSearchingActivity.this, 0);
                callHerText.setText("");
                // Acts only if the user has not started a call. When IICallService.callStatus is 0
                // the call controls are swapped for the continue prompt; otherwise the screen goes
                // back to the radar and the background sound restarts unless muted.
                if (!matching) {
                    if(IICallService.callStatus==0){
                        callHerLayout.setVisibility(View.INVISIBLE);
                        voicePlayButton.setVisibility(View.INVISIBLE);
                        nextText.setVisibility(View.INVISIBLE);
                        continueText.setVisibility(View.VISIBLE);
                        continueBottomText.setVisibility(View.VISIBLE);
                    }else{
                        resetUI();
                        HeadsetUtils.getInstance().stop();

                        if(!muted){
                            HeadsetUtils.getInstance().play(0, 1);
                        }
                    }
                }
            }

            // A link tapped in the WebView lands here with a user id and opens that user's detail
            // page.
            if (msg.what == 1001) {
                String matchid = (String) msg.obj;
                Intent intent = new Intent(BoyVideoTalkSearchingActivity.this,
                        UserInfoDetailActivity.class);
                intent.putExtra("userid", matchid);
                startActivity(intent);
            }
            if (msg.what == 1002) {
                nextMatch();
            }

            super.handleMessage(msg);
        }
    };
    /**
     * ButtonDialogHelper reports id 0 through the four-argument callback, which leaves the search;
     * the two-argument form does nothing.
     */
    private       FastCallBack                                     dialogCallback           = new FastCallBack() {

        @Override
        public void onCallback(int id, Object param1, Object param2, Object param3) {
            if (id == 0) {
                leaveSearch();
            }
        }

        @Override
        public void onCallback(int id, Object param) {
        }

    };
    /**
     * Starts true and is cleared only in onNewIntent for an auto match, then set true again in
     * onResume. In onCreate it is therefore always true, so the permission request and WebView
     * reload there always run.
     */
    private       boolean                                          resumeAllowed            = true;
    /**
     * Per-user settings from loadUserSet; never null after onCreate, because a default UserSet
     * replaces a missing row.
     */
    private       UserSet                                          userSet                  = null;
    /**
     * Moves sign-sound work onto the main thread: 2023 carries a local file path (fetchSignSound
     * sends it directly for non-http sources), 2024 shows a dialog, and 25 and 26 come from
     * audioListener to reset or animate the play button.
     */
    private       Handler voiceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2023:
                    String localfile = (String) msg.obj;
                    // The path must be non-empty and the activity not yet destroyed before
                    // playback starts.
                    if (!StringUtil.stringEmpty(localfile))
                        if (!destroyed) startPlayingAudio(localfile);
                    break;
                case 2024:
                    DialogUtils.show(BoyVideoTalkSearchingActivity.this, "", 1);
                    break;
                case 25:
                    voicePlayButton.setImageResource(R.drawable.ms_play_sp);
                    voiceAnimation.stop();
                    playingVoice = false;
                    break;
                case 26:
                    voicePlayButton.setImageDrawable(voiceAnimation);
                    voiceAnimation.start();
                    playingVoice = true;
                    break;
            }
        }
    };
    /**
     * Only track events are handled; record callbacks are left empty.
     */
    private       AudioPlayer.PlayerListener                       audioListener            = new AudioPlayer.PlayerListener() {

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo arg0, boolean arg1) {
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo arg0, long arg1, float arg2) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent track, int arg1) {
            // Codes -1 and 2 end playback: the proximity lock is released, the headset receiver is
            // unregistered, and message 25 restores the play icon. Code 1 sends 26 to start the
            // animation.
            if (arg1 == -1 || arg1 == 2) {

                ProximityWakeLockManager.getInstance().release();

                unRegisterHearset();

                voiceHandler.sendEmptyMessage(25);
            } else if (arg1 == 1) {
                voiceHandler.sendEmptyMessage(26);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent arg0, long arg1, float arg2) {
        }

    };
    /**
     * One receiver handles the match broadcasts from the app and the system screen on/off events;
     * it is registered in onCreate and unregistered in onDestroy.
     */
    private       BroadcastReceiver                                screenReceiver           = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_VIDEO_MATCH_UPDATE is in the filter but matches none of these branches, so it
            // has no effect here.
            if (intent.getAction().equals(BroadcastActions.ACTION_REMATCHING)) {
                String nickName = intent.getStringExtra("contact");
                showRematchingText(nickName);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_MUSIC_TOGGLE)) {
                boolean isOpenMusic = intent.getBooleanExtra("isOpenMusic", false);
                onMusicToggled(isOpenMusic);
            } else if (intent.getAction().equals(BroadcastActions.ACTION_NEXT_MATCH)) {
                nextMatch();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen-off and screen-on both return early when CommonUtil reports the account
                // as restricted or blocked.
                if(CommonUtil.isRestricted() || CommonUtil.isBlocked()){
                    return;
                }

                // The check takes both permission names joined by a hyphen in one string, the same
                // form passed to the permissions screen.
                if(!PermissionUtils.isPermissionGranted(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
                    return;
                }

                // When the screen turns off during matching, a quit request is sent with no
                // callback passed and the flag is cleared locally, so this branch does not go
                // through doAfterAscTask.
                if (matchActive) {
                    new VideoMatchQuitTask(null).execute();
                    matchActive = false;
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                if(CommonUtil.isRestricted() || CommonUtil.isBlocked()){
                    return;
                }

                if(!PermissionUtils.isPermissionGranted(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
                    return;
                }

                // When the screen turns back on while the search is still open, matching is
                // requested again.
                if(searchingActive){
                    startCallIfReady();
                }
            }
        }

    };

    /**
     * Request code for the permissions screen opened through ARouter; onActivityResult matches it.
     */
    private static final int REQ_CODE_ASK_PERMISSIONS = 9911;
    /**
     * Holds the last code seen by onRequestPermissionsResult.
     */
    private int permissionRequestCode = -1;
    /**
     * False after onPause or onStop and true in onResume; nextMatch does nothing while it is
     * false, so broadcasts received in the background do not restart matching.
     */
    public boolean foreground  = true;

    /**
     * Builds a UserInfo from matchedBean, saves it to UserInfoCache, then asks for camera and
     * microphone, which leads to startRtcCall. The large avatar URL replaces "avatar/s" with
     * "avatar/l", so "x/avatar/s/a.jpg" becomes "x/avatar/l/a.jpg"; replace changes every
     * occurrence.
     */
    private void connectMatchedGirl() {
        if (matchedBean == null) return;

        matching = true;
        // A playing sign sound is stopped before the call so it does not overlap with it.
        if (audioPlayer != null && playingVoice) {
            AppLogs.log("Ryan", "callMatchGirl()");
            stopPlayAudio();
        }
        UserInfo user = new UserInfo();
        user.setUserid(matchedBean.getUserid());
        user.setAge(matchedBean.getAge());
        user.setAvatar(matchedBean.getAvatar());
        user.setAvatar_large(matchedBean.getAvatar().replace(
                "avatar/s", "avatar/l"));
        user.setDistance(matchedBean.getDistance());
        user.setNickname(matchedBean.getNickname());
        UserInfoCache infoCache = new UserInfoCache();
        infoCache.save(user);

        requestCallPermissions(user);
        // The click handler disables the quit button before calling; it is enabled again here once
        // the permission request has been issued.
        quitButton.setEnabled(true);
    }

    /**
     * If PermissionUtils reports both permissions granted, RxPermissions confirms them: a grant
     * starts matching and a denial leaves the search. Otherwise the permissions screen opens for a
     * result, and onActivityResult either leaves (result 0) or calls this again (result -1).
     * requestingPermission is cleared only on the RxPermissions path.
     */
    private void requestCameraMicPermission() {
        requestingPermission = true;
        if(PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")){
            permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    requestingPermission = false;
                    if (granted) {
                        // 已经获取权限

                        startCallIfReady();
                    } else {
                        // 未获取权限
                        leaveSearch();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        }else{
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this,REQ_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * The quit request passes this activity as the callback, so doAfterAscTask finishes the
     * activity when the reply has errno 0 and keeps it open otherwise.
     */
    private void quitMatch() {
        new VideoMatchQuitTask(this).execute();
        resetUI();
        matchedBean = null;
        HeadsetUtils.getInstance().stop();
    }

    /**
     * Looks up settings by the stored "userid" preference and falls back to a new UserSet when
     * none is stored.
     */
    private UserSet loadUserSet() {
        UserSet burden = SettingsDao.findByUserId(
                SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        if (burden == null)
            burden = new UserSet();
        return burden;
    }

    /**
     * Takes the current user from ApplicationBase, falling back to UserInfoCache by the stored
     * user id, then binds every view and the shared click listener. The back-to-wait button is
     * wired and shown only when "waiting_btn_show" is "1", which is also its default.
     */
    public void init() {
         currentUser = ApplicationBase.getCurrentUser();
        if (currentUser == null) {
            currentUser = new UserInfoCache().load(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                    .getStringValue("userid"));
        }

        authHeadIcon = (ImageView) findViewById(R.id.img_auth_head);
        vipIcon = (ImageView) findViewById(R.id.matchedgirl_vip);
        onlineText = (TextView) findViewById(R.id.online_tv);
        continueText = (TextView) findViewById(R.id.continue_tv);
        continueBottomText = (TextView) findViewById(R.id.continue_tv_bottom);
        quitButton = (Button) findViewById(R.id.quit_btn);
        callHerLayout = (RelativeLayout) findViewById(R.id.callher);
        voicePlayButton = (ImageButton) findViewById(R.id.matchedgirl_haedpic_play);
        callHerIcon = (ImageView) findViewById(R.id.callher_ico);
        callHerText = (TextView) findViewById(R.id.callher_text);
        backWaitText = (TextView) findViewById(R.id.back_wait);
        levelBar = (RatingBar) findViewById(R.id.matchedgirl_level);
        tipText = (TextView) findViewById(R.id.rader_bag_round_top_tv);
        nextText = (TextView) findViewById(R.id.next);
        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar3);

        // The cast needs play_yinfu_list to be an animation drawable; the same instance is started
        // and stopped by voiceHandler and stopPlayAudio.
        voiceAnimation = (AnimationDrawable) getResources().getDrawable(
                R.drawable.play_yinfu_list);

        radarView = (RadarView) findViewById(R.id.search_device_view);
        radarRing = (ImageView) findViewById(R.id.rader_bag_round);
        avatarView = (ImageView) findViewById(R.id.matchedgirl_haedpic);
        webView = (WebView) findViewById(R.id.bottom_tv);
        nameBox = (LinearLayout) findViewById(R.id.matchedgirl_name_box);
        nameText = (TextView) findViewById(R.id.matchedgirl_name);
        ageText = (TextView) findViewById(R.id.matchedgirl_age);
        muteButton = (Button) findViewById(R.id.button_mute);
        infoBox = (LinearLayout) findViewById(R.id.matchedgirl_info);
        distanceText = (TextView) findViewById(R.id.matchedgirl_distance);
        priceText = (TextView) findViewById(R.id.matchedgirl_price);
        statusBox = (LinearLayout) findViewById(R.id.matchedgirl_status_box);
        statusText = (TextView) findViewById(R.id.matchedgirl_status);

        callHerLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
        muteButton.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
        nextText.setOnClickListener(clickListener);
        quitButton.setOnClickListener(clickListener);
        voicePlayButton.setOnClickListener(clickListener);
        if ("1".equals(AppPrefs.getUserString("waiting_btn_show", "1"))) {
            backWaitText.setOnClickListener(clickListener);
            setWaitBtnVisible(true);
        } else {
            setWaitBtnVisible(false);
        }
    }

    private void setWaitBtnVisible(boolean show) {
        if (show) {
            backWaitText.setVisibility(View.VISIBLE);
        } else {
            backWaitText.setVisibility(View.GONE);
        }
    }

    /**
     * Used for an "auto" mode match: marks matching active and broadcasts the change, then gives a
     * 250 ms vibration and a sound cue unless the persisted mute flag is set. It calls
     * connectMatchedGirl directly, skipping the countdown card.
     */
    private void startAutoMatch() {
        matchActive = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));
        if(!SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false)){
            Vibrator myVibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            myVibrator.vibrate(250);

            HeadsetUtils.getInstance().stop();
            HeadsetUtils.getInstance().play(49, 1);
        }

        connectMatchedGirl();
    }

    /**
     * Only errno 502 start replies come here, and they open the login page.
     */
    private void handleErrorMessage(String content) {
        CommonUtil.openLoginPage(this, "");

    }

    /**
     * Both branches stop the background sound; when unmuted it restarts only while no match card
     * is shown, that is, while the avatar view is not VISIBLE.
     */
    private void updateMuteButton() {
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
            HeadsetUtils.getInstance().stop();
        }else{
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
            HeadsetUtils.getInstance().stop();
            if (avatarView.getVisibility() != View.VISIBLE) {
                HeadsetUtils.getInstance().play(0, 1);
            }
        }
    }

    /**
     * Turning music off always stops the sound; turning it on stops it only when unmuted and no
     * match is shown.
     */
    public void onMusicToggled(boolean isOpenMusic) {
        if (isOpenMusic) {
            if (!muted && matchedBean == null) {
                HeadsetUtils.getInstance().stop();
            }
        } else {
            HeadsetUtils.getInstance().stop();
        }
    }

    /**
     * The hint is shown only when the "isGirl" preference is false; since that key defaults to
     * true, nothing changes if it was never stored.
     */
    private void showMatchingHint() {
        if (!AppPrefs.getUserBoolean("isGirl", true)) {
            onlineText.setText("正在为你匹配有缘人，请多等一等");
        }
    }

    /**
     * With the AVChat camera off, matching is only marked active and no request is sent; otherwise
     * VideoMatchStartTask runs and its reply comes back to doAfterAscTask.
     */
    private void startCallIfReady() {
        if(AVChatManager.getInstance().cameraOff){
            matchActive = true;
            return;
        }

        new VideoMatchStartTask(BoyVideoTalkSearchingActivity.this).execute();
    }

    /**
     * Restores the mute flag and icon from preferences without touching the sound; onCreate runs
     * it before deciding whether to play the background sound.
     */
    public void loadMuteState() {
        muted = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("mute", false);
        if (muted) {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_close);
        } else {
            muteButton.setBackgroundResource(R.drawable.ms_sp_boy_sound_open);
        }
    }

    /**
     * Clears the searching flag before quitting so the screen-on receiver no longer restarts
     * matching.
     */
    public void leaveSearch() {
        //关闭匹配
        searchingActive = false;
        //放弃继续等待
        quitMatch();
    }

    /**
     * Returns every view to the radar-search state, stops any sign sound and clears matching. It
     * also ends and drops the countdown thread so the next showMatchedUser starts a new one.
     */
    public void resetUI() {
        AppLogs.log("Ryan", "initUI()");
        if (audioPlayer != null) {
            stopPlayAudio();
        }
        radarView.setState(0);
        matching = false;
        radarRing.setVisibility(View.VISIBLE);
        onlineText.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        continueText.setVisibility(View.GONE);
        continueBottomText.setVisibility(View.GONE);
        avatarView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.INVISIBLE);
        voicePlayButton.setVisibility(View.INVISIBLE);
        nextText.setVisibility(View.INVISIBLE);
        nameBox.setVisibility(View.INVISIBLE);
        infoBox.setVisibility(View.INVISIBLE);
        statusBox.setVisibility(View.INVISIBLE);

        if (countdownThread != null) {
            countdownThread.stopped = true;
            countdownThread.interrupt();
            countdownThread = null;
        }

        // The touch listener is reinstalled on each reset; it shows the tip while the ring is
        // pressed, hides it on release, and returns true so the ring consumes every touch.
        radarRing.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText("上传最美头像和录制语音签名，更容易速配到有缘人");
                        break;
                    case MotionEvent.ACTION_UP:
                        tipText.setVisibility(View.GONE);
                        tipText.setText("");
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Skipped while the activity is in the background. Otherwise it clears the current match,
     * resets the screen, restarts the background sound unless muted, and asks the server to match
     * again.
     */
    public void nextMatch() {
        if(!foreground) return;

        callHerText.setText("");
        matchedBean = null;
        resetUI();
        HeadsetUtils.getInstance().stop();
        if(!muted){
            HeadsetUtils.getInstance().play(0, 1);
        }
        startCallIfReady();
    }

    /**
     * Shows matchedBean as a card and needs it non-null. It marks matching active, resets the
     * screen, then fills in avatar, name, age, gender icon, distance, price and stars. It starts
     * the 30-second countdown and wakes the screen.
     */
    public void showMatchedUser() {
        matchActive = true;
        sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));

        // 更新界面：
        resetUI();

        radarView.setState(1);
        // Autoplay of the sign sound follows the "playUserVoice" preference, which defaults to on.
        if(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true)){
            playSignSound();
        }
        radarRing.setVisibility(View.INVISIBLE);
        onlineText.setVisibility(View.INVISIBLE);
        callHerLayout.setVisibility(View.VISIBLE);

        // The play button appears only when the match has a sign-sound URL.
        if (!StringUtil.stringEmpty(matchedBean.getSignsound())) {
            voicePlayButton.setVisibility(View.VISIBLE);
        }
        if(matchedBean.getAvatar_verify().equals("1")){
            authHeadIcon.setVisibility(View.VISIBLE);
        }else{
            authHeadIcon.setVisibility(View.GONE);
        }

        nextText.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);

        progressBar.setVisibility(View.VISIBLE);
        nameBox.setVisibility(View.VISIBLE);
        infoBox.setVisibility(View.VISIBLE);

        // The small avatar goes into the view, while the large one is loaded with the same caching
        // options but not displayed here.
        ImageLoader.getInstance().displayImage(matchedBean.getAvatar(), avatarView, avatarOptions);
        ImageLoader.getInstance().loadImage(matchedBean.getAvatar().replace("avatar/s", "avatar/l"), avatarOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

        nameText.setText(matchedBean.getNickname());


        // isVipLevel is true for any non-empty level other than "0", but both branches hide the
        // VIP icon.
        boolean isVipLevel = false;
        if (!StringUtil.stringEmpty(matchedBean.getVip_level())) {
            if (!matchedBean.getVip_level().equals("0")) {
                isVipLevel = true;
            }
        }

        if (isVipLevel) {
            vipIcon.setVisibility(View.GONE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        ageText.setText(matchedBean.getAge());
        // Gender "1" gets the male background behind the age, and any other value gets the female
        // one.
        if ("1".equals(matchedBean.getGender())) {
            ageText.setBackgroundResource(R.drawable.ms_male_icon_small);
        } else {
            ageText.setBackgroundResource(R.drawable.ms_female_icon_small);
        }
        // An empty distance clears the text and hides the location icon.
        if (!TextUtils.isEmpty(matchedBean.getDistance())) {
            distanceText.setText(matchedBean.getDistance());
            locationIcon.setVisibility(View.VISIBLE);
        }
        else {
            distanceText.setText("");
            locationIcon.setVisibility(View.GONE);
        }
        // A price of "0" shows nothing, and any other value is shown as given.
        if (matchedBean.getGoldcoin().equals("0")) {
            priceText.setText("");
        } else {
            priceText.setText(matchedBean.getGoldcoin() + "");
        }
        // The parsed star level sets both the star count and the rating, so "3" gives three stars,
        // all filled.
        levelBar.setNumStars(StringUtil.cInt(matchedBean.getStar_level()));
        levelBar.setRating(StringUtil.cInt(matchedBean.getStar_level()));

        // resetUI above has already set countdownThread to null, so a new thread starts here on
        // every call.
        if (countdownThread == null) {
            countdownThread = new CountdownThread();
            countdownThread.start();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        final PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        // The lock is a local variable, and acquire with a timeout lets it release itself after
        // 5000 ms.
        wakeLock.acquire(5000); // 亮屏5s

        // Posting to the view's queue runs the sound cue after the current message, once the card
        // layout is set.
        onlineText.post(new Runnable() {

            @Override
            public void run() {
                // 重新配置：
                HeadsetUtils.getInstance().stop();
                HeadsetUtils.getInstance().play(49, 1);
            }
        });

    }

    /**
     * Without a network connection a dialog is shown and nothing plays; otherwise the sign sound
     * is fetched, and voiceHandler starts playback once the path arrives.
     */
    public void playSignSound() {
        AppLogs.log("Ryan", "playUserVoice=====");
        if (!NetState.checkNetConnection()) {
            DialogUtils.show(this, "", 1);
            return;
        }
        if (matchedBean != null &&
                !StringUtil.stringEmpty(matchedBean.getSignsound())) {

            fetchSignSound(matchedBean.getSignsound(), voiceHandler);
        }
    }

    /**
     * The receiver stays registered until onDestroy, which unregisters it only when wakeLock is
     * non-null.
     */
    public void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_REMATCHING);
        filter.addAction(BroadcastActions.ACTION_MUSIC_TOGGLE);
        filter.addAction(BroadcastActions.ACTION_NEXT_MATCH);
        filter.addAction(BroadcastActions.ACTION_VIDEO_MATCH_UPDATE);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Loads the match list page built from NetApi's domain, the stored user id and token, count 5
     * and comefrom=video. The background is made fully transparent and SSL errors cancel the load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://chat." + NetApi.getDomain()
                + "/matchlist.php?_userid="
                + SharePreferenceHelp.getInstance(BoyVideoTalkSearchingActivity.this).getStringValue("userid")
                + "&_token="
                + SharePreferenceHelp.getInstance(BoyVideoTalkSearchingActivity.this).getStringValue("token")
                + "&count=5&comefrom=video");
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        // 跳转监听
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            /**
             * 加载 url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!StringUtil.stringEmpty(url)) {
                    String userid = url;
                    userid = userid.substring(userid.indexOf("=") + 1,
                            userid.length());
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = userid;
                    mainHandler.sendMessage(message);
                }
                return true;
            }

        });
    }

    /**
     * OK goes to CommonUtil.goLogin and closes the dialog; cancel closes it and finishes the
     * activity.
     */
    void showInsufficientDiamondDialog() {
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("钻石余额不足");
        dialog.setMessage("");
        dialog.setCancelable(true);
        dialog.setButtonTexts("", "", null);

        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {

                    @Override
                    public void EventActivated(DialogEnum.DialogPick pick,
                                               CustomObdarioDialogs source, Object param1, Object param2) {
                        if (pick.equals(DialogEnum.DialogPick.ok)) {
                            CommonUtil.goLogin(BoyVideoTalkSearchingActivity.this);
                            dialog.dismiss();
                        } else if (pick.equals(DialogEnum.DialogPick.cancel)) {
                            dialog.dismiss();
                            finish();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Stops the player, restores the static play icon, and releases the proximity lock acquired in
     * startPlayingAudio.
     */
    public void stopPlayAudio() {
        AppLogs.log("Ryan", "stopPlayAudio=====");

        audioPlayer.stop();
        voicePlayButton.setImageResource(R.drawable.ms_play_sp);
        voiceAnimation.stop();
        playingVoice = false;

        ProximityWakeLockManager.getInstance().release();
    }

    /**
     * The listener is attached before play so start and end events reach voiceHandler. The
     * proximity lock lets the listener set in onCreate switch audio output as the phone nears the
     * face.
     */
    public void startPlayingAudio(String path) {
        audioPlayer.setActive(true);
        AudioPlayer player = audioPlayer;
        player.listener = audioListener;
        player.play(path);
        checkSHowPlayToast();
        ProximityWakeLockManager.getInstance().acquire();
    }

    /**
     * Only while a call is being started: shows the nickname, a comma and the rematching text, so
     * "A" gives "A,正在重新速配..." and an empty name drops the comma. resetUI is posted with no delay,
     * so it runs after the current message and checks matching again.
     */
    public void showRematchingText(String nickName) {
        if (matching) {
            statusText.setText(nickName + (!nickName.equals("") ? "," : "") + "正在重新速配...");
            statusText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (matching) {
                        resetUI();
                    }
                }
            }, 0L);
        }
    }

    /**
     * Handles the permissions screen: result 0 leaves the search, and result -1 goes back into
     * requestCameraMicPermission.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == 0 && requestCode == REQ_CODE_ASK_PERMISSIONS){

            leaveSearch();
        }else if(-1 == resultCode && requestCode == REQ_CODE_ASK_PERMISSIONS){

            requestCameraMicPermission();
        }
    }

    /**
     * The order matters here: init binds the views that resetUI, loadMuteState and loadWebView
     * use, and the mute state is loaded before the background sound decision below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before setContentView leaves wakeLock null, so onDestroy skips its whole
        // cleanup block, including unregistering the receiver that was never registered.
        if(CommonUtil.shouldFinish()) {
            finish();
            return;
        }
        if(ContentFitChecker.isEnabled()){
            enableHardwareAcceleration();
        }
        setContentView(R.layout.activity_boy_video_searching);
        searchingActive = true;
        current = this;
        permissions = new RxPermissions(this);

        locationIcon = (ImageView) findViewById(R.id.iv_location);

        // The root view is padded by the status bar height only when status bar tinting is
        // enabled; the logged-out path also turns tinting off afterwards.
        if(!UserManager.isLoggedIn){
            findViewById(R.id.root2).setPadding(0,getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0,0,0);
            setRootViewFitsSystemWindows(false);
            getSystemBarTintManager().setStatusBarTintEnabled(false);
        }else{
            StatusBarHelper.apply(this);
            findViewById(R.id.root2).setPadding(0,getSystemBarTintManager().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0,0,0);
        }


        vipImages = new UserInfoParser().parse();
        init();

        resetUI();
        showMatchingHint();
        loadMuteState();
        loadWebView();
        registerScreenReceiver();
        userSet = loadUserSet();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // A match passed in at launch is shown or auto-called at once, depending on the configured
        // mode.
        VideoMatchedBean tempBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (tempBean != null) {
            matchedBean = tempBean;
            String matchMode = UserConstants.getVideoMatchCfgBean().getMode();

            if("auto".equals(matchMode)){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                final PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
                wakeLock.acquire(5000); // 亮屏5s

                startAutoMatch();
            } else {
                showMatchedUser();
            }
        }

        // Near the sensor, setSpeakOn(false) is used. Far from it, setSpeakOn(true) is used only
        // while HeadsetUtils is not playing.
        ProximityWakeLockManager.getInstance().setProximityListener(new ProximityWakeLockManager.ProximityListener() {

                    @Override
                    public void onNear() {
                        setSpeakOn(false);
                    }

                    @Override
                    public void onFar() {
                        if (!HeadsetUtils.getInstance().isPlaying()) {
                            setSpeakOn(true);
                        }else{
                            setSpeakOn(false);
                        }
                    }

                }

        );
        // This screen-bright wake lock is held for the whole life of the activity and released in
        // onDestroy; its being non-null also decides whether that cleanup runs.
        powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
        wakeLock.acquire();

        if(!muted){
            HeadsetUtils.getInstance().play(0, 1);
        }

        if(resumeAllowed){
            requestCameraMicPermission();
            webView.reload();
        }

    }

    @Override
    protected void onDestroy() {
        // All cleanup sits behind the wakeLock check, so an early finish in onCreate only calls
        // super.
        if (wakeLock != null) {
            searchingActive = false;
            destroyed = true;
            HeadsetUtils.getInstance().stop();
            ProximityWakeLockManager.getInstance().release();
            ProximityWakeLockManager.getInstance().setProximityListener(null);
            unRegisterHearset();
            unregisterReceiver(screenReceiver);
            if (audioPlayer != null) {
                stopPlayAudio();
            }
            wakeLock.release();
            current = null;
        }
        super.onDestroy();
    }

    // 捕获返回键：
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the quit request through leaveSearch, and super's default handling still runs
        // afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            leaveSearch();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent comes first so getIntent returns the new extras. An auto match here also clears
     * resumeAllowed until the next onResume.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        VideoMatchedBean tempBean = (VideoMatchedBean) getIntent().getSerializableExtra("videoMatch");
        if (tempBean != null) {
            matchedBean = tempBean;
            String matchMode = UserConstants.getVideoMatchCfgBean().getMode();

            if("auto".equals(matchMode)){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                final PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "TAG");
                wakeLock.acquire(5000); // 亮屏5s

                resumeAllowed = false;
                startAutoMatch();
            } else {
                showMatchedUser();
            }
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marking the activity as background makes nextMatch ignore broadcasts until onResume.
        foreground = false;
        HeadsetUtils.getInstance().stop();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The background sound restarts only when both microphone and phone-state permissions are
        // granted and the user has not muted.
        permissionRequestCode = requestCode;

        if ((PackageManager.PERMISSION_GRANTED == PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO"))
                && (PackageManager.PERMISSION_GRANTED == PermissionHelper.checkPermission(this, "android.permission.READ_PHONE_STATE"))) {
            if(!muted){
                HeadsetUtils.getInstance().play(0, 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the foreground clears notification 261 and posts event 3 to
        // DiscoverFragment. The background sound restarts only while searching, unmuted and with
        // no match card on screen.
        foreground = true;

        //NotificationCancel
        NotifyUtil.cancelNotification(261);

        EventDispatcher.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(3, null));

        resumeAllowed = true;
        if(searchingActive && !muted){
            setSpeakOn(true);
            if (avatarView.getVisibility() != View.VISIBLE) {
                AppLogs.log("Ryan_", "imMessagePlay");

                HeadsetUtils.getInstance().stop();
                HeadsetUtils.getInstance().play(0, 1);
            }
        }
        // The event code carries 1 here, while a successful quit sends -1 on the same code.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", Integer.valueOf(1)));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stopping also stops the background sound and any sign sound.
        foreground = false;
        HeadsetUtils.getInstance().stop();
        if (audioPlayer != null) {
            AppLogs.log("Ryan", "onStop()");
            stopPlayAudio();
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // A start reply with errno 0 marks matching active, records the request time and
        // broadcasts the state. Any other errno stops the sound and tries a server-supplied action
        // or message.
        if (result instanceof VideoMatchStartBean) {
            VideoMatchStartBean videoMatchStartBean = (VideoMatchStartBean) result;
            if (videoMatchStartBean.getErrno() == 0) {
                matchActive = true;
                // 上次更新匹配状态时间
                MatchSearchTask.lastRequestTime = System.currentTimeMillis();
                sendBroadcast(new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED));
            } else {
                HeadsetUtils.getInstance().stop();

                // A data status that is non-empty and not "0" is handed to LinkOpener with its
                // tag; when that returns true a non-cancelable button dialog shows the content,
                // and its id 0 callback leaves the search.
                if (videoMatchStartBean.getData() != null
                        && StringUtil.stringNotEmpty(videoMatchStartBean.getData().getStatus())
                        && !"0".equals(videoMatchStartBean.getData().getStatus())) {
                    if (LinkOpener.open(videoMatchStartBean.getData().getTag(), this)) {
                        ButtonDialogHelper buttonDialogHelper = new ButtonDialogHelper();
                        buttonDialogHelper.setListener(dialogCallback);
                        buttonDialogHelper.handleButton(this, 0, videoMatchStartBean.getData().getContent(),
                                videoMatchStartBean.getData());
                        if (null != buttonDialogHelper.dialog) {
                            buttonDialogHelper.dialog.setCancelable(false);
                        }
                    }
                } else {
                    // Otherwise errno 502 opens the login page, other errors with content show a
                    // 5000 ms toast, and a reply without content shows an empty message.
                    if(StringUtil.stringNotEmpty(videoMatchStartBean.getContent())){
                        if(videoMatchStartBean.getErrno() == 502){
                            handleErrorMessage(videoMatchStartBean.getContent());
                        }else{
                            ToastManager.getInstance().show(this, videoMatchStartBean.getContent(),5000);
                        }
                    }else{
                        ToastManager.getInstance().showMessage(this, "");
                    }
                }
            }
        } else if (result instanceof VideoMatchQuitBean) {
            // A successful quit clears the flag, posts the event with -1, broadcasts through the
            // application context and finishes; a failed quit leaves the screen open with a toast.
            if (result.getErrno() == 0) {
                matchActive = false;
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0019", Integer.valueOf(-1)));
                Intent intent = new Intent(BroadcastActions.ACTION_MATCH_STATE_CHANGED);
                ApplicationBase.appContext.sendBroadcast(intent);
                finish();
            } else {
                ToastUtils.show("退出速配失败");
            }
        }
    }

    /**
     * Sends ticks 1 to 30 to mainHandler, one per second, for about 30 seconds in total. The
     * stopped flag is checked before each sleep; an interrupt during a sleep skips that tick, and
     * since stopped is already true by then, no later tick is sent.
     */
    private class CountdownThread extends Thread {
        public boolean stopped = false;

        @Override
        public void run() {
            for (int i = 1; i <= 30; i++) {
                if (!stopped) {
                    try {
                        Thread.sleep(1000);
                        mainHandler.sendEmptyMessage(i);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }

    /**
     * 呼叫女生之前，先请求相应权限
     * @param user
     */
    private  void requestCallPermissions(final UserInfo user){
        // Camera and microphone are both requested, and a grant opens the call. On denial the
        // dialog text depends on whether the camera is the missing one; otherwise the microphone
        // text is shown, and both dialogs pass the RECORD_AUDIO name.
        permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean granted) {

                if (granted) {
                    // 已经获取权限
                    startRtcCall(user);
                } else {
                    // 权限没有开启
                    if (PermissionHelper.checkPermission(BoyVideoTalkSearchingActivity.this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                        PermissionHelper.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1,
                                "心美需要获取照相机权限。\n\n请在设置-应用-心美-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                    } else {
                        PermissionHelper.showPermissionDialog(BoyVideoTalkSearchingActivity.this, 1,
                                "心美需要获取麦克风权限，才能录音。\n\n请在设置-应用-心美-权限中开启相关权限", new String[]{"android.permission.RECORD_AUDIO"});
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The local path is AppPaths.rootDir plus the file name taken from the URL. A source that does
     * not start with "http" is treated as already local, and its path goes to the handler as 2023
     * at once. Otherwise AudioDownloader fetches it into that path, using the same handler.
     */
    public void fetchSignSound(String http_url, Handler handler) {
        String name = MediaManager.getFileName(http_url);
        final String soundPath = AppPaths.rootDir + "/" + name;

        if (!http_url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = soundPath;
            handler.sendMessage(message);
            return;
        }

        AudioDownloader downloader = new AudioDownloader(http_url, handler);
        downloader.setSource(http_url);
        downloader.setDestination(soundPath);
        downloader.start();
    }

    /**
     * 启动 RTC 通话界面
     * @param user 主播用户信息
     */
    private void startRtcCall(UserInfo user) {
        if (!BeautyResourceManager.getInstance().needsDownload()) { // waits only for a download under way, as CallHelper's calls
            Intent intent = new Intent(BoyVideoTalkSearchingActivity.this, RTCStreamingActivity.class);
            // Role 2, call_out and fromMatch tell the call screen this is an outgoing call started
            // from matching, aimed at the matched user id.
            intent.putExtra("role", 2);
            intent.putExtra("called_userid", user.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("fromMatch", true);
            startActivity(intent);
        } else {
            // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed, as Android
            // requires for a start from a non-activity context.
            Intent intent = new Intent(ApplicationBase.appContext, UpLoadingActivity.class);
            intent.putExtra("index", 2);
            intent.putExtra("call_out", true);
            intent.putExtra("called_userid", user.getUserid());
            intent.putExtra("fromMatch", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.appContext.startActivity(intent);
        }
    }
}
