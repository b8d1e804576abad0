/*
 * Records a short voice clip inside a dialog, shows elapsed time and an animation, and lets the
 * user play it back, redo it or upload it. A user preference picks one of two recording paths: the
 * field recorder reporting through recordListener, or AudioPlayerManager driven from a
 * single-thread executor with its own callback. Both paths post to the shared handler, which fills
 * recordPath, recordSeconds and recordedMillis and switches the layout from the recording state to
 * the review state. Upload runs in a background task and passes the parsed JSON to an
 * OnUploadListener. showRecordDialog must be called to put the view on screen.
 */
package com.obdario.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.R;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.PermissionHelper;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.TimeFormatter;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;

import media.audio.core.AudioPlayer;
import media.audio.core.AudioPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CustonRecordView extends FrameLayout implements View.OnClickListener {

    /**
     * Message codes handled by handler; playback end is posted as the literal 25, and codes 10, 26
     * and 21 are also used as literals.
     */
    private static final int TIME_CHANGE = 6;
    private static final int RECORD_FFMPEGE_ERROR = 8;
    private static final int RECORD_SUCCESS_RECORD_FILE = 12;
    private static final int CHANGE_SPEAK_ACTIVATE_STATUS_STATUS = 13;
    private static final int SHOW_RECORD_TIME_TEXT = 14;
    private static final int STOP_TIP = 15;
    private static final int STOP_RECORD = 16;

    private Context context;
    /**
     * 正在录音
     */
    private boolean recording = false;
    /**
     * 正在播放
     */
    public boolean playing = false;
    /**
     * Used both to record (synchronous path) and to play the clip back; its listener is attached
     * in initViews.
     */
    public AudioPlayer recorder = new AudioPlayer();
    /**
     * 录音路径
     */
    public String recordPath = "";
    /**
     * 录音时长
     */
    public long recordSeconds = 0;
    /**
     * 录音对象
     */
    AudioPlayer.RecordInfo currentItem = null;
    /**
     * 是否请求播放
     */
    public Boolean playRequested = false;
    /**
     * 是否自动播放
     */
    public boolean autoPlay = true;
    /**
     * 录音动画
     */
    AnimationDrawable animation = null;
    /**
     * 已录制的毫秒数
     */
    private long recordedMillis;
    /**
     * 录音按钮
     */
    private Button recordButton;
    /**
     * 录音中视图
     */
    private ImageView recordingView;
    /**
     * 保存音频布局
     */
    private LinearLayout saveSoundLayout;
    /**
     * 播放按钮
     */
    public ImageView playImage;
    private Button rightButton;
    private Button leftButton;
    private ImageView closeButton;
    /**
     * 描述
     */
    private TextView descText;
    private TextView timeText;
    /**
     * Receives the upload result; may stay null, in which case the result is dropped.
     */
    private OnUploadListener uploadListener;
    /**
     * At most one loading dialog exists, because showLoadingDialog dismisses the previous one
     * first.
     */
    private CustomizecLoadingProgress loadingDialog;

    /**
     * Created lazily by the first showRecordDialog call and reused after that, with this view as
     * its content.
     */
    Dialog dialog;

    /**
     * A single thread runs AudioPlayerManager start and stop calls in the order they were
     * submitted, off the calling thread.
     */
    private final ExecutorService recordExecutor = Executors.newSingleThreadExecutor();

    public CustonRecordView(@NonNull Context context) {
        this(context, null);
    }

    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here: the layout is inflated into this FrameLayout, then children are
     * looked up and wired.
     */
    public CustonRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(this.context, R.layout.custon_record, this);
        initViews();
    }

    /**
     * The description text comes from a user preference, with an empty default. Assigning
     * recorder.listener routes events from the synchronous recording path into this view.
     */
    private void initViews() {
        recordButton = (Button) findViewById(R.id.recordButton);
        descText = (TextView) findViewById(com.rensavio.im.R.id.tv_desc);
        descText.setText(AppPrefs.getUserString("upload_signsound_desc", ""));
        timeText = (TextView) findViewById(R.id.redio_time_text);
        closeButton = (ImageView) findViewById(R.id.close_recod);
        recordingView = (ImageView) findViewById(R.id.recording_view);
        saveSoundLayout = (LinearLayout) findViewById(R.id.layout_save_sound_recording);
        playImage = (ImageView) findViewById(R.id.img_play);
        rightButton = (Button) findViewById(R.id.rightButton);
        leftButton = (Button) findViewById(R.id.leftButton);
        playImage.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        recorder.listener = recordListener;
    }

    @Override
    public void onClick(View view) {
        // The record button toggles: the first tap starts recording and the next stops it, and the
        // recording flag is flipped after the call.
        switch (view.getId()) {
            case R.id.recordButton:
                if (!recording) {
                    setRecordOperate(true);
                    recording = true;
                } else {
                    setRecordOperate(false);
                    recording = false;
                }
                break;
            // Stops any recording, returns to the recording layout, then cancels the dialog, which
            // also runs its cancel listener.
            case R.id.close_recod:
                setRecordOperate(false);
                resetView();
                dismissDialog();
                break;
            // playRequested is set so that the end-of-playback message 25 restores the play icon.
            case R.id.img_play:
                if (playing) {
                    playing = false;
                    playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                    recorder.stopPlay();
                } else {
                    playing = true;
                    playRequested = true;
                    playImage.setBackgroundResource(R.drawable.ms_recording_suspended_icon);
                    startPlayback(recordPath, recordSeconds);
                }
                break;
            // Upload needs a network and at least 5 whole seconds. Because recordSeconds is
            // truncated, a 4999 ms clip gives 4 and is rejected.
            case R.id.rightButton:
                if (!NetworkUtils.isNetworkAvailable()) {
                    CommonUtil.showToastRes(context, R.string.http_network_error);
                    return;
                }
                if (recordSeconds >= 5) {
                    uploadSound(recordPath, String.valueOf(recordSeconds));
                } else {
                    CommonUtil.showToast(context, "为了更好的展现自己，请录制5秒以上的语音介绍");
                }
                break;
            // Drops back to the recording layout; recordPath and recordSeconds keep their old
            // values until the next recording finishes.
            case R.id.leftButton:
                resetView();
                break;
            default:
                break;
        }
    }

    public void setOnUploadListener(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 录音事件
     */
    View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Press-and-hold variant: down starts recording with the pressed background, up stops
            // it. Returning true consumes the gesture so the later ACTION_UP is delivered.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                recordButton.setBackgroundResource(R.drawable.rerecord_right_bottom_pre_bg);
                setRecordOperate(true); // 开始录音
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                setRecordOperate(false); // 语音松开
                recordButton.setBackgroundResource(R.drawable.rerecord_right_bottom_nor_bg);
            }
            return true;
        }
    };

    /**
     * The "signsound_conf" preference, default "1", chooses the path: "1" is synchronous and "2"
     * uses the executor. Any other value makes start and stop do nothing.
     */
    void setRecordOperate(boolean isStart) {
        String asyncRecord = AppPrefs.getUserString("signsound_conf", "1");
        if ("1".equals(asyncRecord)) {
            switchRecording(isStart);
        } else if ("2".equals(asyncRecord)) {
            switchRecordingAsync(isStart);
        }
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    /**
     * Callbacks from the synchronous recorder; they update fields and post view changes to
     * handler.
     */
    public AudioPlayer.PlayerListener recordListener = new AudioPlayer.PlayerListener() {//录音监听

        // Here canceled == true marks a finished recording. A clip longer than 1000 ms posts its
        // path and length, e.g. 3200 ms gives a 3-second clip. A shorter clip, or a false flag,
        // opens the microphone permission dialog instead.
        public void RecordEventActivated(AudioPlayer.RecordInfo item, boolean canceled) {
            currentItem = item;
            if (canceled) {
                if (recordedMillis > 1000) {
                    Object[] objes = new Object[2];
                    objes[0] = currentItem.getPath();
                    objes[1] = recordedMillis;
                    handler.sendMessage(handler.obtainMessage(RECORD_SUCCESS_RECORD_FILE, objes));
                    handler.sendMessage(handler.obtainMessage(SHOW_RECORD_TIME_TEXT, "LOADING"));
                } else {
                    PermissionHelper.showPermissionDialog(context, 2, "乐音需要获取麦克风权限，才能录音。" + (DensityUtil.isDeviceType(5) ? "\n\n请在安全中心-应用权限管理-乐音-权限中开启相关权限" : "\n\n请在设置-应用-乐音-权限中开启相关权限"), null);
                }
            } else {
                PermissionHelper.showPermissionDialog(context, 2, "乐音需要获取麦克风权限，才能录音。" + (DensityUtil.isDeviceType(5) ? "\n\n请在安全中心-应用权限管理-乐音-权限中开启相关权限" : "\n\n请在设置-应用-乐音-权限中开启相关权限"), null);
            }
        }

        // Each tick stores millis and posts the formatted whole seconds. At second 1 the animation
        // starts; at second 180 (millis 180000 to 180999) STOP_RECORD ends recording.
        public void RecordTimerChange(AudioPlayer.RecordInfo item, long millis, float db) {
            if (timeText != null) {
                recordedMillis = millis;
                // 到180秒自动停止录音
                long secends = recordedMillis / 1000;
                handler.sendMessage(handler.obtainMessage(TIME_CHANGE, TimeFormatter.formatSeconds(secends)));
                if (secends == 1) {
                    handler.sendMessage(handler.obtainMessage(CHANGE_SPEAK_ACTIVATE_STATUS_STATUS, true));
                } else if (secends == 180) {
                    handler.sendMessage(handler.obtainMessage(STOP_RECORD, false));
                }
            }
        }

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent item, int state) {
            // State 1 marks playback as running; states 2 and -1 post code 25 with the state in
            // arg1, which clears playing and may reset the icon. Other states are ignored.
            if (state != 1) {
                if (state == 2 || state == -1) {
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = state;
                    handler.sendMessage(message);
                }
            } else {
                playing = true;
                handler.sendEmptyMessage(26);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent item, long millis, float db) {

        }
    };


    /**
     * Stops playback if it is running, then shows the recording controls with the timer at 0.
     * stopAnimation also clears playing and resets the play icon.
     */
    private void resetView() {
        if (playing && recorder != null) {
            playing = false;
            playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
            recorder.stopPlay();
        }
        recordingView.setVisibility(View.VISIBLE);
        stopAnimation();
        playImage.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        saveSoundLayout.setVisibility(View.GONE);
        timeText.setVisibility(View.VISIBLE);
        timeText.setText(TimeFormatter.formatSeconds(0));
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this view; every
     * view change from callbacks goes through it.
     */
    public Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Toasts only when the context is an Activity; otherwise the message is dropped.
                case 21:
                    if (context instanceof Activity) {
                        ToastManager.getInstance().showToast((Activity) context, "上传失败");
                    }
                    break;
                case TIME_CHANGE:
                    String displayTime = (String) msg.obj;
                    if (displayTime != null) {
                        if (timeText != null) {
                            timeText.setText(displayTime);
                            timeText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Switches to the review state and stores the path used later by play and upload.
                case RECORD_SUCCESS_RECORD_FILE:
                    Object[] recordResult = (Object[]) msg.obj;
                    if (recordResult != null) {
                        saveSoundLayout.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                        recordingView.setVisibility(View.GONE);
                        playImage.setVisibility(View.VISIBLE);
                        recordPath = recordResult[0].toString();
                        // recordResult[1] is a boxed Long, and integer division truncates it to whole
                        // seconds, so 5999 ms gives 5.
                        recordSeconds = (int) ((long) recordResult[1] / 1000);
                    }
                    break;
                // True arrives at second 1 of recording to start the animation; false arrives on
                // stop.
                case CHANGE_SPEAK_ACTIVATE_STATUS_STATUS:
                    Boolean changetoDefaultStatus = (Boolean) msg.obj;
                    if (changetoDefaultStatus != null) {
                        if (changetoDefaultStatus) {
                            startAnimation();
                        } else {
                            stopAnimation();
                        }
                    }
                    break;
                // The same boolean drives both setRecordOperate and the recording flag, so the
                // 180-second auto-stop leaves the view as if the user had tapped stop.
                case STOP_RECORD:
                    setRecordOperate((Boolean) msg.obj);
                    setRecording((Boolean) msg.obj);
                    break;
                // "LOADING" is ignored; any other non-null text only makes the timer visible.
                case SHOW_RECORD_TIME_TEXT:
                    String content = (String) msg.obj;
                    if (content != null && !"LOADING".equals(content)) {
                        if (timeText != null) {
                            timeText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Shows the seconds left out of 60, e.g. a value of 50 shows 10; negative values
                // show nothing.
                case STOP_TIP:
                    int downloadProgress = (Integer) msg.obj;
                    if (downloadProgress >= 0) {
                        ToastUtils.showToast(ResourceUtils.formatString(R.string.chating_recording_text6, new Object[]{60 - downloadProgress}));
                    }
                    break;
                case RECORD_FFMPEGE_ERROR:
                    String description = (String) msg.obj;
                    if (description != null) {
                        if (context instanceof Activity) {
                            ToastManager.getInstance().showToast((Activity) context, description);
                        }
                    }
                    break;
                // Falls through into default, whose break ends the switch.
                case 25:
                    playing = false;
                    if (playRequested) {
                        playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
                    }
                default:
                    break;
            }
        }
    };

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Caches the recording view's background on first use; that background must be an
        // AnimationDrawable, or the cast throws ClassCastException.
        if (recordingView != null) {
            if (animation == null) {
                animation = (AnimationDrawable) recordingView.getBackground();
            }
            animation.start();
        }
    }

    /**
     * 发送空消息 10，handler 中没有对应处理
     */
    private void sendStopMessage() {
        handler.sendEmptyMessage(10);
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        // Besides stopping the animation, this clears playing and shows the play icon, so every
        // stop of recording also marks playback as stopped.
        if (animation != null) {
            animation.stop();
        }
        playing = false;
        playImage.setBackgroundResource(R.drawable.ms_recording_play_icon);
    }


    /**
     * Clears the recording flag each time the dialog opens. Outside touches do not close it;
     * cancelling stops an active recording and removes the keep-screen-on flag that showing adds.
     */
    public void showRecordDialog() {
        setRecording(false);
        if (dialog == null) {
            dialog = new Dialog(context, R.style.mydialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(this);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (recording) {
                        setRecordOperate(false);
                        setRecording(false);
                    }
                    if (context instanceof Activity) {
                        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        }
        dialog.show();
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Turns autoplay off; startPlayback sets it again from the autoPlay field before each play.
     */
    public void releaseRecorder() {
        recorder.stopPlay();
        recorder.setAutoPlay(false);
    }


    /**
     * 录音切换（异步处理）
     */
    private void switchRecordingAsync(boolean isStartRecoding) {
        // Does the same view steps as switchRecording, but starts the recorder on recordExecutor.
        // There, any earlier recording is stopped and the callback is installed before
        // startRecord, so the first events reach it.
        if (isStartRecoding) {
            // Recording starts only when external storage is mounted; otherwise a toast is shown
            // and nothing is recorded.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {// sd卡可用
                handler.sendMessage(handler.obtainMessage(SHOW_RECORD_TIME_TEXT, "LOADING"));
                recordButton.setText(ResourceUtils.getString(R.string.chating_recording_text4));
                if (recorder != null && playing) {// 如果正在播放,则停止
                    releaseRecorder();
                    playing = false;
                    sendStopMessage();
                }
                handler.sendEmptyMessage(26);
                sendStopMessage();
                recordExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AudioPlayerManager.getInstance().stopRecord();
                        AudioPlayerManager.getInstance().setRecordCallback(new AudioPlayerManager.RecordCallback() {
                            @Override
                            public void onRecordFinished(String filePath, boolean canceled) {
                                // Same rule as RecordEventActivated: canceled with more than 1000
                                // ms recorded is a usable clip, anything else opens the permission
                                // dialog.
                                if (canceled) {
                                    if (recordedMillis > 1000) {
                                        Object[] objes = new Object[2];
                                        objes[0] = filePath;
                                        objes[1] = recordedMillis;
                                        handler.sendMessage(handler.obtainMessage(RECORD_SUCCESS_RECORD_FILE, objes));
                                        handler.sendMessage(handler.obtainMessage(SHOW_RECORD_TIME_TEXT, "LOADING"));
                                    } else {
                                        PermissionHelper.showPermissionDialog(context, 2, "乐音需要获取麦克风权限，才能录音。" + (DensityUtil.isDeviceType(5) ? "\n\n请在安全中心-应用权限管理-乐音-权限中开启相关权限" : "\n\n请在设置-应用-乐音-权限中开启相关权限"), null);
                                    }
                                } else {
                                    PermissionHelper.showPermissionDialog(context, 2, "乐音需要获取麦克风权限，才能录音。" + (DensityUtil.isDeviceType(5) ? "\n\n请在安全中心-应用权限管理-乐音-权限中开启相关权限" : "\n\n请在设置-应用-乐音-权限中开启相关权限"), null);
                                }
                            }

                            @Override
                            public void onTimeChanged(long time) {
                                if (timeText != null) {
                                    recordedMillis = time;
                                    // 到180秒自动停止录音
                                    long secends = recordedMillis / 1000;
                                    handler.sendMessage(handler.obtainMessage(TIME_CHANGE, TimeFormatter.formatSeconds(secends)));
                                    if (secends == 1) {
                                        handler.sendMessage(handler.obtainMessage(CHANGE_SPEAK_ACTIVATE_STATUS_STATUS, true));
                                    } else if (secends == 180) {
                                        handler.sendMessage(handler.obtainMessage(STOP_RECORD, false));
                                    }
                                }
                            }

                        });
                        AudioPlayerManager.getInstance().startRecord();
                    }
                });

            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.chating_media_error_nocard));
            }

        } else {// 停止录音
            // The button text and animation change at once, while stopRecord is queued on the
            // executor so it runs after any pending start.
            recordButton.setText(ResourceUtils.getString(R.string.chating_recording_text5));
            handler.sendMessage(handler.obtainMessage(CHANGE_SPEAK_ACTIVATE_STATUS_STATUS, false));
            recordExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AudioPlayerManager.getInstance().stopRecord();
                }
            });
        }

    }

    /**
     * 录音切换
     */
    private void switchRecording(boolean isStartRecoding) {
        // Synchronous path: the field recorder is stopped and restarted on the calling thread, and
        // results come back through recordListener.
        if (isStartRecoding) {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {// sd卡可用
                handler.sendMessage(handler.obtainMessage(SHOW_RECORD_TIME_TEXT, "LOADING"));
                recordButton.setText(ResourceUtils.getString(R.string.chating_recording_text4));
                if (recorder != null && playing) {// 如果正在播放,则停止
                    releaseRecorder();
                    playing = false;
                    sendStopMessage();
                }
                handler.sendEmptyMessage(26);

                if (recorder != null) {
                    recorder.stopRecord();
                }
                sendStopMessage();
                if (null != recorder) {
                    recorder.startRecord();
                }

            } else {
                ToastUtils.showToast(ResourceUtils.getString(R.string.chating_media_error_nocard));
            }

        } else {// 停止录音
            // Stopping the recorder leads it to report through RecordEventActivated, which posts
            // the finished clip to handler.
            recordButton.setText(ResourceUtils.getString(R.string.chating_recording_text5));
            if (recorder != null) {
                recorder.stopRecord();
            }
            handler.sendMessage(handler.obtainMessage(CHANGE_SPEAK_ACTIVATE_STATUS_STATUS, false));
        }
    }

    /**
     * Receives the JSON object produced by the upload task.
     */
    public interface OnUploadListener {
        void onFinished(JSONObject jsonObject);
    }

    /**
     * 开始播放
     */
    public void startPlayback(String audioUrl, Long duration) {
        // Prepares playback through CommonUtil and applies the autoPlay field before playing the
        // given path; the duration argument is not read here.
        CommonUtil.preparePlayback(context);
        recorder.setAutoPlay(autoPlay);
        // 播放录音
        recorder.play(audioUrl);
    }

    /**
     * 上传音频
     */
    public void uploadSound(String audioPath, String duration) {
        // Duration is sent as the text of the whole seconds. onStart shows a non-cancelable
        // loading dialog and closes the record dialog; onSuccess removes the loading dialog and
        // forwards the result.
        UploadTask uploadTask = new UploadTask();
        uploadTask.setListener(new CallbackAsyncTask.TaskListener<Void, JSONObject>() {
            @Override
            protected void onStart() {
                showLoadingDialog(false, false);
                dismissDialog();
            }

            @Override
            protected void onSuccess(JSONObject jsonObject) {
                dismissLoadingDialog();
                if (uploadListener != null) {
                    uploadListener.onFinished(jsonObject);
                }
            }
        });
        uploadTask.executeTask(new String[]{audioPath, duration});
    }

    /**
     * Uses cancel rather than dismiss so the cancel listener runs, stopping any recording and
     * clearing keep-screen-on.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * Static, so the task keeps no reference to the view. It takes the path and duration as its
     * two string arguments.
     */
    private static class UploadTask extends CallbackAsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject runInBackground(String... strings) {
            String audioPath = strings[0];
            String duration = strings[1];
            NetResult.NetResponse response = NetApi.uploadSignSound(audioPath, duration);
            // Only a successful response with status 200 is parsed; any other status or a JSON
            // parse error returns null.
            if (response.success && response.statusCode == 200) {
                try {
                    return new JSONObject(response.content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * The reference is cleared only when the dialog was showing; a created but hidden dialog stays
     * referenced.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Dismisses any previous loading dialog before building a new one, so only one is shown at a
     * time.
     */
    private void showLoadingDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        dismissLoadingDialog();
        loadingDialog = new CustomizecLoadingProgress(context);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.prepare();
        loadingDialog.showLoading();
    }
}
