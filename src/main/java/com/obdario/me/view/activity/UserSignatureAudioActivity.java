/*
 * Runs a screen where the user records, replays, re-records and uploads a short voice
 * self-introduction. Views are bound in initViews and listeners are wired in initDatas. A tap on
 * the record button passes a fast-click and animation guard and a microphone permission check. It
 * then starts or stops recording, or toggles playback of a finished clip. The shared
 * RecordHelper.INSTANCE holds the recorder state, the voice path and the time limits, and reports
 * progress through the listener set in initDatas. While a recording can still be stopped, back,
 * re-record, play and upload are held by a dialog and replayed later from onRecordSuccess.
 */
package com.obdario.me.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.PermissionChecker;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.util.AudioPermissionUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.view.XMTitleView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.TimeFormatter;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.audio.RecordExampleModel;
import com.obdario.me.view.view.RecordBtnView;
import com.obdario.me.view.view.RecordTouchView;
import com.obdario.model.net.NetworkUtils;
import com.obdario.contract.MeInfoContract;
import com.obdario.contract.ProfilePresenter;
import com.obdario.picker.RecordHelper;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.utils.StringUtil;

import media.audio.player.AudioPlayerManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * The router path lets other screens open this activity by path. Implementing the sing-sound view
 * contract lets the presenter hand itself over through setPresenter and push the audio config
 * through showSingSoundConf.
 */
@Route(path = "/app/UserSignatureAudioActivity")
/**
 * 个人信息-用户音频自述模块
 */
public class UserSignatureAudioActivity extends BaseObdaRioActivity implements MeInfoContract.SingSoundView {

    // 顶部标题栏
    private XMTitleView titleBar;
    // 底部录音按钮
    private RecordBtnView recordBtnView;
    //录音时间
    private TextView recordTimeText;
    //底部提示
    private TextView timeTipText;
    //重录
    private ImageView againButton;
    /** 保存音频按钮 */
    private ImageView saveButton;

    /**
     * Set to true when the recording UI and its start animation begin, and set back to false only
     * in an animator set's onAnimationEnd. While it is true, tryStartRecording ignores taps.
     */
    private boolean animating;
    /**
     * Both animator sets are built lazily on first use and then reused. Later calls only restart
     * them.
     */
    private AnimatorSet startAnimatorSet;
    private AnimatorSet stopAnimatorSet;
    /** 权限 */
    private RxPermissions permissions;
    /** 个人信息 presenter */
    private MeInfoContract.MeInfoView presenter;
    /** 音频主配置 */
    private SingsoundConfBean signSoundConfig;

    /**
     * Assigned only through setRecordExample, which ignores null, so it stays null until a
     * non-null model arrives.
     */
    private RecordExampleModel recordExample;
    /**
     * Filled by appending each config's content in showSingSoundConf, so a second config adds to
     * the entries already held.
     */
    private ArrayList<String> contentList = new ArrayList<>();
    /** 录音中被拦截时， 待执行的操作 */
    private int pendingAction = -1;
    /** 是否因录音中弹出了拦截提示框 */
    private boolean dialogPending = false;

    /**
     * 是否有录音权限，每次申请前需要重新校验权限授予情况
     */
    private boolean hasRecordPermission = false;

    /**
     * 发送语音,上传语音
     */
    private void uploadVoice() {
        // The network check comes before the recording dialog check. Without a network, the user
        // gets only the network toast and no pending upload is recorded.
        if (NetworkUtils.isNetworkAvailable()) {
            // Code 4 marks an upload. If a recording can still be stopped, onRecordSuccess later
            // sees pendingAction 4 and calls uploadVoice again.
            if (interceptWithDialog(4)) {
                return;
            }

            // Both values are in seconds, because MIN_TIME is stored without scaling in
            // showSingSoundConf. For example, a 3 second clip with MIN_TIME 5 only gets the toast
            // and stays on screen.
            if (RecordHelper.INSTANCE.getTimeLength() < RecordHelper.INSTANCE.getMIN_TIME()) {
                ToastUtils.showToast("为了更好的展现自己，请录制" + RecordHelper.INSTANCE.getMIN_TIME() + "秒以上的语音介绍");
            } else {
                ToastUtils.showToast("正在上传中...");
                // The upload itself is handed off as an app-wide broadcast carrying the path and
                // the length as a string, and the screen then closes. The result of the upload is
                // not observed here.
                Intent intent = new Intent(BroadcastActions.ACTION_ME_EVENT);
                intent.putExtra("event_tag", 10003);
                intent.putExtra("me_KEY_VOICE_PATH", RecordHelper.INSTANCE.getVoicePath());
                intent.putExtra("me_KEY_VOICE_TIME", String.valueOf(RecordHelper.INSTANCE.getTimeLength()));
                ApplicationBase.appContext.sendBroadcast(intent);
                finish();
            }


        } else {
            ToastUtils.showToast(UserSignatureAudioActivity.this.getResources()
                    .getString(R.string.http_network_error));
        }
    }

    /**
     * 播放录音文件
     */
    private void togglePlayback() {
        // Does nothing when no clip path exists. Otherwise it stops a playing clip or starts a
        // stopped one.
        if (StringUtils.isNotEmpty(RecordHelper.INSTANCE.getVoicePath())) {
            if (RecordHelper.INSTANCE.isPlaying()) {
                RecordHelper.INSTANCE.stopSound();
                // After playback stops, the label goes back from the countdown to the full clip
                // length.
                recordTimeText.setText(TimeFormatter.formatTime(RecordHelper.INSTANCE.getTimeLength()));
                recordBtnView.resetPlayState();
            } else {
                startPlayback(RecordHelper.INSTANCE.getVoicePath(), RecordHelper.INSTANCE.getTimeLength());
            }
        }
    }

    /**
     * 检查录音权限，通过后开始录音或播放录音
     */
    private void requestRecordPermission( ) {

        // When the permission is not granted at all, control goes to a separate permission screen
        // and no request is made here. The user has to tap again after returning.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation();
            return;
        }

        // The request result arrives in onNext. onError and onComplete are empty, so a failed
        // request leaves the UI unchanged.
        permissions
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean grant) {
                        if (grant) {

                            // The cached flag skips the recording probe on repeat taps. onResume
                            // and onStop clear it, so the probe runs again after the app returns
                            // to the foreground.
                            boolean allowAudio = hasRecordPermission;
                            Logger.info(TAG, "allowAudio:" + allowAudio);
                            if (!allowAudio) {
                                // A granted permission alone is not trusted. canRecordAudio is
                                // consulted as well, and a false result is treated the same as a
                                // denial.
                                allowAudio = AudioPermissionUtils.canRecordAudio(UserSignatureAudioActivity.this);
                            }

                            if (allowAudio) {
                                hasRecordPermission = true;
                                // When CommonUtil reports recording as blocked, the tap is dropped
                                // even though permission is confirmed.
                                if (CommonUtil.isRecordBlocked()) {
                                    return;
                                }

                                // A tap during recording stops it through the configured recorder
                                // mode. The stop result then arrives through onRecordStop or
                                // onRecordSuccess.
                                if (RecordHelper.INSTANCE.isRecording()) {
                                    selectRecorderMode(false);
                                } else {
                                    //录音中则弹框拦截
                                    if (interceptWithDialog(3)) {
                                        Logger.info(TAG, "弹出？");
                                        return;
                                    }
                                    // An existing clip path means a clip is already recorded, so
                                    // the tap toggles playback instead of recording over it.
                                    // Re-recording has to go through againButton.
                                    if (StringUtils.isNotEmpty(RecordHelper.INSTANCE.getVoicePath())) {
                                        Logger.debug(TAG, "开始播放录音");
                                        togglePlayback();
                                    } else {
                                        Logger.info(TAG, "开始新的录音");
                                        selectRecorderMode(true);
                                    }
                                }
                            } else {
                                // The probe failed even though the system reported the permission
                                // as granted. The flag is reset so the next tap checks again.
                                hasRecordPermission = false;
                                PermissionHelper.showPermissionDialog(UserSignatureAudioActivity.this, 1, "心美需要获取麦克风权限，才能录音。"
                                        + "\n\n" + "请在设置-应用-心美-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                                return;
                            }

                        } else {
                            hasRecordPermission = false;
                            PermissionHelper.showPermissionDialog(UserSignatureAudioActivity.this, 1, "心美需要获取麦克风权限，才能录音。"
                                    + "\n\n" + "请在设置-应用-心美-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                            return;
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
     * 开始录制语音前,校验权限
     */
    private void tryStartRecording() {
        // Checked first so rapid double taps cannot start and then stop a recording.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Blocks taps while the start or stop scale animation runs. The animation end callback
        // clears the flag.
        if (animating) {
            return;
        }
        requestRecordPermission();
    }

    /**
     * 重置按钮缩放比例
     */
    private void resetButtonScale() {
        // Only the first call's animators go into the cached set. Later calls build new ones that
        // are never used and simply restart the cached set for 300 ms.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(recordBtnView, "scaleX", 1f, 1f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(recordBtnView, "scaleY", 1f, 1f);
        if (null == stopAnimatorSet) {
            stopAnimatorSet = new AnimatorSet();
            stopAnimatorSet.setDuration(300);
            stopAnimatorSet.playTogether(scaleXAnim, scaleYAnim);
            stopAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Ending this animation is what re-enables taps after showPlayState or
                    // resetRecordUi.
                    animating = false;
                }
            });
        }
        stopAnimatorSet.start();
    }

    /**
     * 开始录制时的按钮缩放动画
     */
    private void shrinkButtonScale() {
        // Set before the animation starts, so taps are blocked for the whole 300 ms run even
        // before onAnimationEnd.
        animating = true;
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(recordBtnView, "scaleX", 1.f, 1.f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(recordBtnView, "scaleY", 1.f, 1.f);
        if (null == startAnimatorSet) {
            startAnimatorSet = new AnimatorSet();
            startAnimatorSet.setDuration(300);
            startAnimatorSet.playTogether(scaleXAnim, scaleYAnim);
            startAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating = false;
                }
            });
        }
        startAnimatorSet.start();
    }

    /**
     * 显示，退出页面时，提示用户将清空语音的提示框
     */
    private void showExitConfirmDialog() {
        // Shown from onBackPressed only when a clip path exists. Confirming calls finish, which
        // stops recording and playback. Cancelling or dismissing keeps the screen and the clip.
        CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("提示");
        dialog.setMessage("已有录制好的语音哦，退出将会清除当前语音，是否确认退出");
        dialog.setCancelable(true);
        dialog.setButtonTexts("确定", "取消", null);
        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs sender,
                                       Object context, Object dialogOptionalParam) {
                if (dialogPick.equals(DialogEnum.DialogPick.ok)) {
                    finish();
                } else if (dialogPick.equals(DialogEnum.DialogPick.cancel)) {

                }
            }
        });
        dialog.show();
    }

    /**
     * 设置底部提示语
     *
     * @param content 内容
     */
    private void setBottomSlogan(String content) {
        // safeString keeps a null slogan from the config from reaching setText.
        timeTipText.setText(StringUtils.safeString(content));
    }

    /**
     * 重置录制器,配置录制状态
     */
    public void resetRecorder() {
        // Releasing the helper clears its recording state, so a later tap takes the
        // start-new-recording branch, as used by re-record and by too-short clips.
        RecordHelper.INSTANCE.release();
        recordBtnView.resetState();
    }

    /**
     * 显示播放状态
     */
    public void showPlayState() {
        againButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        timeTipText.setText("点击播放");
        // After recording, the screen switches to review mode, with re-record and save visible and
        // the button scale animation restored.
        resetButtonScale();
    }

    /**
     * 显示默认状态的UI
     */
    public void resetRecordUi() {
        Logger.debug(TAG, "录音UI初始化状态");
        resetRecorder();
        againButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        // Config text is preferred. Before the presenter delivers a config, the default string is
        // filled in with the current MIN_TIME.
        if (signSoundConfig != null) {
            setBottomSlogan(signSoundConfig.getBottom_slogan());
        } else {
            setBottomSlogan(getString(R.string.ms_me_recording_start, RecordHelper.INSTANCE.getMIN_TIME()));
        }
        resetButtonScale();
        recordTimeText.setText("0s");
    }

    /**
     * 状态改为录制中
     */
    public void showRecordingUi() {
        animating = true;
        // The button's progress runs against RECORD_MAX_TIME, which showSingSoundConf sets in
        // milliseconds. For example, max_time "60" gives 60000.
        recordBtnView.startRecording(RecordHelper.INSTANCE.getRECORD_MAX_TIME());
        shrinkButtonScale();
        againButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        timeTipText.setText(getResources().getString(R.string.ms_me_recording_stop));

    }

    /**
     * 停止播放录音
     */
    public void stopRecordPlayback() {
        RecordHelper.INSTANCE.stopPlayAudio();
        recordBtnView.resetPlayState();
    }

    @Override
    public void finish() {
        // Closing is requested first. When titleBar is null, initViews never ran, so no listeners
        // or recorder need cleanup.
        super.finish();
        if (null == titleBar) {
            return;
        }
        if (null != presenter) {
            presenter.release();
        }

        // Stops any recording in progress with the configured mode. Unhooking the player and
        // helper listeners afterwards stops callbacks from reaching this finished screen.
        selectRecorderMode(false);

        AudioPlayerManager.getInstance().setPlayListener(null);
        stopRecordPlayback();
        RecordHelper.INSTANCE.setOnRecordPlayListener(null);
    }

    @Override
    protected void initDatas() {
        // Uses the views bound in initViews, so those must already be set.
        super.initDatas();

        permissions = new RxPermissions(this);
        //个人信息
        new ProfilePresenter(this);

        String title = ApplicationBase.getAppConfig().getSignsound_title();
        if (StringUtils.isEmpty(title)) {
            title = "";
        }
        titleBar.getSubTitle().titleText.setText(title);
        titleBar.getSubTitle().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSignatureAudioActivity.this.onBackPressed();
            }
        });
        // Relies on presenter having been delivered through setPresenter by this point. The config
        // reply arrives in showSingSoundConf.
        presenter.loadSingSoundConf();
        againButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 2 marks re-record. If it is held by the dialog, onRecordSuccess calls
                // resetRecordUi once the recording finishes.
                if (interceptWithDialog(2)) {
                    return;
                }
                resetRecordUi();
            }
        });

        recordBtnView.setOnViewListener(new RecordTouchView.OnViewListener() {
            @Override
            public void onClick(View v, int type) {
                Logger.debug(TAG, "点击事件");
                // Only click type 2 is acted on. It posts an app event and then goes through the
                // same guarded path as a long press.
                if (2 == type) {
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0090"));
                    tryStartRecording();
                }
            }

            @Override
            public void onLongClick(int state) {
                Logger.debug(TAG, "长按事件,state:" + state);
                // Long presses are ignored once a clip exists. State 1 starts recording, and any
                // other state acts only while recording, where the guarded path stops it.
                if (StringUtils.isEmpty(RecordHelper.INSTANCE.getVoicePath())) {
                    if (1 == state) {
                        tryStartRecording();
                    }
                    else if (RecordHelper.INSTANCE.isRecording()) {
                        tryStartRecording();
                    }
                }
            }

        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against duplicate broadcasts from repeated taps on save before finish
                // takes effect.
                if (ClickUtils.isFastClick()){
                    return;
                }
                uploadVoice();
            }
        });


        RecordHelper.INSTANCE.setOnRecordPlayListener(new RecordHelper.OnRecordPlayListener() {
            @Override
            public void onRecordSuccess(String recordPath, long recordTime) {
                // Replays the action held by interceptWithDialog. Each branch clears dialogPending
                // and closes the dialog before acting, so the replayed call is not held again by
                // its own check. Codes: 1 back, 2 re-record, 3 record/play, 4 upload.
                if (dialogPending) {
                    if (1 == pendingAction) {
                        dialogPending = false;
                        UserSignatureAudioActivity.this.dismissCustomizeDialog();
                        UserSignatureAudioActivity.this.onBackPressed();
                    } else if (4 == pendingAction) {
                        dialogPending = false;
                        UserSignatureAudioActivity.this.dismissCustomizeDialog();
                        uploadVoice();

                    } else if (3 == pendingAction) {
                        dialogPending = false;
                        UserSignatureAudioActivity.this.dismissCustomizeDialog();
                        togglePlayback();

                    } else if (2 == pendingAction) {
                        dialogPending = false;
                        UserSignatureAudioActivity.this.dismissCustomizeDialog();
                        resetRecordUi();
                    }
                }

            }

            @Override
            public void onRecordTimeChanged(long recordTime) {
                // Recording time arrives in milliseconds and is shown in whole seconds. For
                // example, 12500 shows as 12. Updates arriving after recording stops are ignored.
                String recordTimeStr = TimeFormatter.formatTime(recordTime / 1000L);
                if (RecordHelper.INSTANCE.isRecording()) {
                    recordTimeText.setText(recordTimeStr);
                }
            }

            @Override
            public void onRecordStop() {
                // Total time in milliseconds is truncated to seconds. For example, 4900 becomes 4,
                // which with MIN_TIME 5 counts as too short.
                UserSignatureAudioActivity.this.checkRecordDuration(RecordHelper.INSTANCE.getRecordTotalTime() / 1000L);
            }

            @Override
            public void onRecordAutoStop() {
                // Runs only while getVoiceEncoding is true, and clears it first so a repeated call
                // does nothing. It then stops the recorder and shows the finished-clip UI
                // directly, without the duration check.
                if (RecordHelper.INSTANCE.getVoiceEncoding()) {
                    RecordHelper.INSTANCE.setVoiceEncoding(false);

                    RecordHelper.INSTANCE.setCanStopRecord(true);
                    selectRecorderMode(false);
                    showPlayState();
                    recordBtnView.stopRecording();
                }
            }

            @Override
            public void onRecordStart() {
                showRecordingUi();
            }

            @Override
            public void onRecordFailed() {
                // A recorder failure is reported as a permission problem. The settings hint is
                // chosen by DensityUtil.isRom(5).
                PermissionHelper.showPermissionDialog(UserSignatureAudioActivity.this, 2, "心美需要获取麦克风权限，才能录音。"
                        + (DensityUtil.isRom(5) ? "\n\n请在安全中心-应用权限管理-心美-权限中开启相关权限" : "\n\n请在设置-应用-心美-权限中开启相关权限"), null);
            }

            @Override
            public void onPlayComplete() {
                recordBtnView.resetPlayState();
                recordTimeText.setText(TimeFormatter.formatTime(RecordHelper.INSTANCE.getTimeLength()));
            }

            @Override
            public void onPlayTimeChanged(long currTime) {
                // Shows the remaining time as clip length minus position. For example, a length of
                // 20 with position 5 shows 15. Updates after playback stops are ignored.
                String timerString = TimeFormatter.formatTime(RecordHelper.INSTANCE.getTimeLength() - currTime);
                if (StringUtils.isNotEmpty(timerString)) {
                    if (RecordHelper.INSTANCE.isPlaying()) {
                        recordTimeText.setText(timerString);
                    }
                }
            }
        });
    }

    @Override
    protected int initContentView() {
        return R.layout.me_activity_user_signature_audio;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title bar id comes from another module's resource class, unlike the other ids.
        titleBar = findViewById(com.rensavio.im.R.id.titleBar);
        recordBtnView = findViewById(R.id.recordBtnView);
        recordTimeText = findViewById(R.id.textViewRecord);
        againButton = findViewById(R.id.tvSignatureAudioAgain);
        saveButton = findViewById(R.id.tvSignatureAudioSave);
        timeTipText = findViewById(R.id.textViewTimeTip);
    }

    @Override
    public void onBackPressed() {
        // Code 1 marks back. When held, onRecordSuccess calls onBackPressed again. Otherwise an
        // existing clip asks for confirmation before leaving.
        if (!interceptWithDialog(1)) {
            if (StringUtils.isNotEmpty(RecordHelper.INSTANCE.getVoicePath())) {
                showExitConfirmDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept awake only while this activity is in the foreground, set in onResume
        // and cleared here.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Logger.info(TAG, "权限:" + PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO));
        Logger.info(TAG, "权限2:" + PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
        // Any non-zero result clears the cached flag, so a permission revoked in settings is
        // noticed on the next tap.
        if (PermissionHelper.checkPermission(this, Manifest.permission.RECORD_AUDIO) != 0) {
            hasRecordPermission = false;
            Logger.info(TAG, "重置 hasRecordPermission:" + hasRecordPermission);
        }

        Logger.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cleared on every stop, so the recording probe in requestRecordPermission always runs
        // again after the screen has been hidden.
        hasRecordPermission = false;
        Logger.info(TAG, "hasRecordPermission:" + hasRecordPermission);
    }

    /******************************以下为录音相关代码***************************************/

    /**
     * 本地文件方式录音
     *
     * @param start 录制或停止录制
     */
    private void startRecordFile(boolean start) {
        if (start) {
            // Both recorder modes need mounted external storage. Otherwise only a toast is shown
            // and nothing is recorded.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (RecordHelper.INSTANCE.isPlaying()) {
                    stopRecordPlayback();
                }
                // Any earlier file recording is stopped before a new one starts, so two recordings
                // never overlap. Playback is stopped first for the same reason.
                RecordHelper.INSTANCE.stopRecord();
                RecordHelper.INSTANCE.startRecord();
            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.chating_media_error_nocard));
            }
        } else {
            RecordHelper.INSTANCE.stopRecord();
        }
    }

    /**
     * 特殊方式录音
     *
     * @param start 录制或停止录制
     */
    private void startRecordStream(boolean start) {
        if (start) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (RecordHelper.INSTANCE.isPlaying()) {
                    stopRecordPlayback();
                }
                RecordHelper.INSTANCE.startRecordNew();
            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.chating_media_error_nocard));
            }
        } else {
            RecordHelper.INSTANCE.stopRecordNew();
        }
    }

    /**
     * 按配置选择录音方式
     *
     * @param start 录制或停止录制
     */
    private void selectRecorderMode(boolean start) {
        // The preference picks the recorder. "1", also the default, records to a file and "2" uses
        // the stream recorder. Any other value makes start and stop do nothing.
        String signSoundConf = AppPrefs.getString("signsound_conf", "1");

        if ("1".equals(signSoundConf)) {
            startRecordFile(start);
        } else if ("2".equals(signSoundConf)) {
            startRecordStream(start);
        }
    }

    /**
     * 录音中时弹出拦截提示框，并记下待执行的操作
     *
     * @param type  类型
     * @return 是否被拦截
     */
    public boolean interceptWithDialog(int type) {
        // Holds the action only while the helper reports that the recording can be stopped. The
        // code is stored so onRecordSuccess can replay it. toast1 is made non-cancelable so the
        // dialog cannot be dismissed while the action is pending.
        if (RecordHelper.INSTANCE.getCanStopRecord()) {

            pendingAction = type;
            dialogPending = true;
            showCustomizeDialog();

            toast1.setCancelable(false);

            return true;
        }

        return false;
    }

    /**
     * 录音时长不足时提示并重置，否则显示录制结果状态
     *
     * @param recordTime 录制时间（秒）
     */
    private void checkRecordDuration(long recordTime) {
        // recordTime is in seconds. Too short a clip is discarded through resetRecordUi. Otherwise
        // review mode is shown with the button in its finished state.
        if (recordTime < RecordHelper.INSTANCE.getMIN_TIME()) {
            ToastUtils.showToast("为了更好的展现自己，请录制" + RecordHelper.INSTANCE.getMIN_TIME() + "秒以上的语音介绍");
            resetRecordUi();
        } else {
            showPlayState();
            recordBtnView.showRecordFinished();
        }
    }

    /**
     * 开始播放
     *
     * @param path  路径
     * @param time  录音时长
     */
    public void startPlayback(String path, Long time) {

        // Prepares audio output through CommonUtil before the helper starts the clip.
        CommonUtil.prepareAudioPlay(this);
        RecordHelper.INSTANCE.playVoice(path);
        // The button animation is given the length plus one second, scaled by 1000. For example,
        // 15 gives 16000, the same scale as the max time passed to startRecording.
        recordBtnView.startPlaying((time + 1) * 1000);

    }

    @Override
    public void showError(ErrorItem result) {

    }

    @Override
    public void setPresenter(MeInfoContract.MeInfoView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSingSoundConf(SingsoundConfBean soundConf) {
        // A null config is ignored, so the defaults in RecordHelper and the default slogan stay in
        // effect.
        if (soundConf == null) {
            return;
        }
        signSoundConfig = soundConf;

        contentList.addAll(soundConf.getContent());
        // Max time is stored in milliseconds and min time in seconds. For example, max "60" and
        // min "5" become 60000 and 5, matching how each is compared elsewhere.
        RecordHelper.INSTANCE.setRECORD_MAX_TIME(StringUtil.cInt(soundConf.getMax_time()) * 1000);
        RecordHelper.INSTANCE.setMIN_TIME(StringUtil.cInt(soundConf.getMin_time()));
        setBottomSlogan(soundConf.getBottom_slogan());
        // Passes the result of getRecordExample through setRecordExample, which keeps the field
        // unchanged for a null model.
        setRecordExample(getRecordExample());
    }

    private void setRecordExample(RecordExampleModel recordExample) {
        if (recordExample != null) {
            this.recordExample = recordExample;

        }
    }

    private RecordExampleModel getRecordExample() {
        // Returns the local variable as it stands, null as initialized.
        RecordExampleModel tempRecordModel = null;


        return tempRecordModel;
    }

    /********************* 录制相关代码 end *******************************************************/


}
