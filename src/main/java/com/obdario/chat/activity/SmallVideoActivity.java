/*
 * Records a short video with sound while the record button is held down. The camera and preview
 * are set up in onCreate. Pressing the button starts the video recorder and audio capture. Preview
 * frames and audio chunks are written while the volatile recording flag is set. Releasing the
 * button, or pausing the activity, finalises the file through a recorder callback that runs
 * finishRecording on the main thread. finishRecording then deletes the file or posts its path,
 * depending on the cancel state and the recorded length.
 */
package com.obdario.chat.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.util.CameraUtils;
import com.rensavio.video.view.CameraPreviewView;
import com.rensavio.video.view.RecordProgressBar;
import com.obdario.R;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.ActivityTracker.StatusBarHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseObdaRioActivity;

import java.lang.ref.WeakReference;

public class SmallVideoActivity extends BaseObdaRioActivity implements AudioRecorder.AudioRecorderCallback, Camera.PreviewCallback, CameraPreviewView.PreviewCallbackListener, View.OnTouchListener, View.OnClickListener {
    private static final long MIN_RECORD_DURATION_MS = 2000; // 最小录制时长2秒
    private static final long ZOOM_TIP_DELAY_MS = 3000;  // 手势缩放提示信息延迟隐藏时间: 3秒
    /**
     * A negative delta means the finger moved up. Moving more than 100 pixels above the press
     * point arms cancellation.
     */
    private static final int CANCEL_SWIPE_THRESHOLD = -100; // 录制时滑动超出该阈值则放弃录制
    private int previewFormat;                  // 相机预览数据格式
    private CameraPreviewView previewView;      // 相机预览图
    private View cancelTipView;                 // "滑动取消"提示文字
    private View releaseToCancelTipView;        // "松手取消"提示文字
    private RecordProgressBar recordProgressBar;// 录制进度条
    private View startButton;                   // 录制按钮

    private int audioChannels = 1;              // 录制到的音频通道数
    /**
     * Volatile so that the preview-frame and audio callbacks see changes made by onTouch and
     * stopRecording.
     */
    private volatile boolean recording = false; // 是否正在录制
    private Camera.Size previewSize = null;     // 相机预览尺寸
    private Camera.CameraInfo cameraInfo;       // 摄像头信息
    private int backCameraId = CameraUtils.getBackCameraId();
    private int frontCameraId = CameraUtils.getFrontCameraId();
    private int displayRotation = -1;           // 相机画面旋转角度

    /**
     * 记录视频帧和音频帧，生成视频文件。
     */
    private VideoRecorder videoRecorder = new VideoRecorder();
    private AudioRecorder audioRecorder = new AudioRecorder(); // 录制声音
    private long recordStartTime = 0;           // 记录当前录像开始时间
    /**
     * The progress bar runs for 9 seconds. onPreviewFrame keeps writing frames for up to one more
     * second, until 10000 ms have passed.
     */
    private int maxRecordDurationMs = 9 * 1000; // 进度条时间，单位毫秒
    private float touchStartY;                  // 记录ACTION_DOWN时的Y坐标，配合触屏取消视频使用
    /**
     * Starts as true so that finishRecording deletes output unless a press reset it. ACTION_DOWN
     * clears it, and a long upward swipe sets it again.
     */
    private boolean cancelled = true;           // ACTION_UP是否要取消视频
    private volatile boolean stopRequested = false; // 松开按钮后才真正结束视频文件
    private int cameraId;                       // 初始打开的相机
    private Camera camera;                      // 当前的相机
    private int currentCameraId;                // 当前的相机
    private ImageView closeButton;
    private View toggleCameraButton;            

    /**
     * The file name is the current time in milliseconds inside the video directory, so two
     * recordings started in the same millisecond would share a path.
     */
    private String createVideoPath() {
        String videoPath;
        videoPath = FileUtils2.buildFilePath(AppPaths.VIDEO_DIR, null, Long.toString(System.currentTimeMillis()));
        return videoPath;
    }

    /**
     * 停止录制，视频生成成功/失败
     */
    private void finishRecording() {
        // A null output path means nothing was recorded, so there is nothing to delete or send.
        // For example, a release after 1500 ms shows the too-short toast, deletes the file and
        // keeps the activity open for another try.
        String videoPath = videoRecorder.getOutputPath();
        AppLogs.debug("Marlo", "videoPath--" + videoPath);
        if (videoPath == null) {
            return;
        }
        if (cancelled) {
            FileUtils2.delete(videoPath);
        } else {
            long duration = System.currentTimeMillis() - recordStartTime;
            if (duration < MIN_RECORD_DURATION_MS) {
                ToastUtils.show(getString(R.string.record_time_too_short));
                FileUtils2.delete(videoPath);
                return;
            }
            // On the onPause path the activity is already finishing, so the file is deleted
            // instead of being posted.
            if (!isFinishing() && !isDestroyed()) {
                EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_033", videoPath));
            } else {
                FileUtils2.delete(videoPath);
            }
            finish();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            finish();
            return;
        }
        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        // The camera info is always filled from the back camera id here.
        Camera.getCameraInfo(CameraUtils.getBackCameraId(), cameraInfo);
        displayRotation = CameraUtils.getDisplayOrientation(this, cameraId, camera);
        previewView.setCamera(camera, cameraId);
        previewView.setPreviewCallbackListener(this);
    }
    
    /**
     * Expects the camera to be open already in the camera field. It refreshes the camera info
     * passed to videoRecorder.start, the display rotation and the preview for currentCameraId.
     */
    private void reopenCamera() {
        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        Camera.getCameraInfo(currentCameraId, cameraInfo);
        displayRotation = CameraUtils.getDisplayOrientation(this, currentCameraId, camera);
        previewView.setCamera(camera, currentCameraId);
    }

    private void initAudioRecorder() {
        audioRecorder.setSampleRate(16000);
        audioRecorder.setCallback(this);
        // The channel count is read after setup and passed to videoRecorder.start with every
        // recording.
        audioChannels = audioRecorder.getChannelCount();
    }

    /**
     * 开始录制视频:
     * 1. 开始录制语音
     * 2. 在PreviewFrame回调中，开始录制视频
     */
    private void startRecording() {
        // Rotation must be set before start so the new file uses the current camera orientation.
        videoRecorder.setRotation(displayRotation);
        // The preview size is cached. onClick resets it to null, so a camera switch makes it read
        // again here or in onPreviewFrame.
        if (previewSize == null) {
            previewSize = camera.getParameters().getPreviewSize();
            previewFormat = camera.getParameters().getPreviewFormat();
        }
        boolean started = false;
        try {
            started = videoRecorder.start(cameraInfo, previewSize.width, previewSize.height,
                                                  previewFormat, audioChannels, createVideoPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception or a false return leaves recording false. onTouch then skips the progress
        // bar, and no frames or audio are written.
        if (started) {
            // The start time is set before recording becomes true, so the first frame accepted by
            // onPreviewFrame is measured against this recording.
            recordStartTime = System.currentTimeMillis(); // 开始录制视频的时间
            recording = true;
            audioRecorder.start();
        }
    }

    /**
     * 停止视频录制，松开按钮后结束视频文件并在主线程处理结果
     */
    private void stopRecording() {
        // Stopping happens in two phases. This block stops audio and the UI once. The file is
        // finalised only when stopRequested is set. When onPreviewFrame hits the 10 s limit,
        // stopRequested is still false, so frames stop but the file stays open until the button is
        // released.
        if (recording) {
            recording = false;
            recordProgressBar.stop();
            cancelTipView.setVisibility(View.GONE);
            releaseToCancelTipView.setVisibility(View.GONE);
            audioRecorder.stop();
        }
        if (stopRequested) {
            try {
                // The completion callback is wrapped in runOnUiThread so that the toast, the
                // deletion and finish() in finishRecording happen on the main thread.
                videoRecorder.stop(() -> runOnUiThread(() -> finishRecording()));
            } catch (Exception e) {
                BuglyReporter.logHint("视频","视频录制异常 stop "  + e.getLocalizedMessage());
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        previewView = findViewById(R.id.camera_preview);
        previewView.setViewWHRatio(0.75f);
        // 摄像头切换
        cameraId = CameraUtils.getBackCameraId();
        // 音频录制
        audioRecorder.setSampleRate(16000);
        audioRecorder.setCallback(this);
        audioChannels = audioRecorder.getChannelCount();
        previewView = findViewById(R.id.camera_preview);
        cancelTipView = findViewById(R.id.cancelTipTextView);
        releaseToCancelTipView = findViewById(R.id.releaseToCancelTipTextView);
        recordProgressBar = findViewById(R.id.recordProgressBar);
        // Integer division: 9000 / 1000 gives 9 seconds.
        recordProgressBar.setRunningTime(maxRecordDurationMs / 1000);
        previewView = findViewById(R.id.camera_preview);
        previewView.setPreviewCallbackListener(this);
        startButton = findViewById(R.id.button_start);
        startButton.setOnTouchListener(this);
        // 3秒后隐藏手势缩放提示信息
        new Handler().postDelayed(new HideViewTask(findViewById(R.id.zoomTipTextView)), ZOOM_TIP_DELAY_MS);
        toggleCameraButton = findViewById(R.id.toggleCameraButton);
        toggleCameraButton.setOnClickListener(this);
        // Switching cameras only makes sense when both exist. A missing camera is reported as -1.
        toggleCameraButton.setVisibility((frontCameraId == -1 || backCameraId == -1) ? View.GONE : View.VISIBLE);
        closeButton = findViewById(com.rensavio.im.R.id.iv_close);
        closeButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video);
        StatusBarHelper.setStatusBar(this);
        // Prefers the back camera and falls back to the front one. If neither exists, the id stays
        // -1.
        if(backCameraId==-1){
        	currentCameraId=frontCameraId;
        }else{
        	currentCameraId=backCameraId;
        }
        // Because of short-circuit evaluation, the camera is opened only when a valid id exists. A
        // successful open is stored in the camera field.
        if (currentCameraId == -1 || (camera = CameraUtils.open(currentCameraId)) == null) {
            ToastUtils.show(getString(R.string.open_camera_failed));
            finish();
        } else {
            // initView must run before reopenCamera, because reopenCamera uses previewView.
            initView();
            initAudioRecorder();
            reopenCamera();
        }
    }

    @Override
    public void onPreviewReady() {
        if (previewView.getCamera() != null) {
            // Frames reach onPreviewFrame only after this registration, which waits until the
            // preview reports it is ready.
            previewView.getCamera().setPreviewCallback(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting stopRequested makes stopRecording finalise the file. The output is then deleted
        // at once, and the activity is finished so that it never resumes after a pause.
        if (videoRecorder != null && recording) {
            stopRequested = true;
            stopRecording();
            FileUtils2.delete(videoRecorder.getOutputPath());
        }
        previewView.releaseCamera();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The completion event is posted on every call, after the framework's finish.
        EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_034"));
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // The size and format are also captured here, so they are known before the first
            // press.
            if (previewSize == null) {
                previewSize = camera.getParameters().getPreviewSize();
                previewFormat = camera.getParameters().getPreviewFormat();
            }
            if (!recording) {
                return;
            }
            // Example: with the 9000 ms maximum, frames are written until 10000 ms after the
            // recording started. After that each frame calls stopRecording instead.
            if (System.currentTimeMillis() - recordStartTime < maxRecordDurationMs + 1000) {
                videoRecorder.writeVideoFrame(data);
            } else {
                stopRecording();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        } finally {
            // The frame buffer goes back to the camera on every path, including when not recording
            // and after an exception.
            camera.addCallbackBuffer(data);
        }
    }

    /**
     * 录制按钮触屏事件的响应函数
     *
     * @param v     The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true to consume the whole gesture, so the button keeps receiving MOVE and
        // UP events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下按钮事件
                cancelled = false;
                stopRequested = false;
                touchStartY = event.getY();
                startRecording();
                // The progress bar starts only if startRecording actually began a recording.
                if (recording) {
                    recordProgressBar.start();
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松开按钮事件
                stopRequested = true;
                stopRecording();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a press at y = 500 and a move to y = 380 gives -120, which is below
                // -100, so the cancel state is shown.
                if (event.getY() - touchStartY < CANCEL_SWIPE_THRESHOLD) {
                    // The guard switches the UI only on entering the cancel zone, not on every
                    // move inside it.
                    if (!cancelled) {
                        cancelled = true;
                        cancelTipView.setVisibility(View.GONE);
                        releaseToCancelTipView.setVisibility(View.VISIBLE);
                        recordProgressBar.showCancelState();
                    }
                } else {
                    // Moving back below the threshold clears the cancel flag, so releasing there
                    // keeps the video.
                    cancelled = false;
                    cancelTipView.setVisibility(View.VISIBLE);
                    releaseToCancelTipView.setVisibility(View.GONE);
                    recordProgressBar.showRecordingState();
                }
                break;
        }
        return true;
    }

    /**
     * 音频回调
     *
     * @param data 音频数据
     */
    @Override
    public void onAudioData(byte[] data) {
        // Audio that arrives while not recording is dropped.
        if (recording) {
            videoRecorder.writeAudioFrame(data);
        }
    }

    /**
     * 录音状态回调
     */
    @Override
    public void onRecordStateChanged(boolean isRecording) {
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onClick(View v) {
        // The current camera is released before the other one is opened. If opening fails, the
        // toast is shown and the preview is left without a camera.
        previewView.releaseCamera();
        // Toggles between the two ids. Any id other than the back id switches to the back camera.
        currentCameraId = currentCameraId == backCameraId ? frontCameraId : backCameraId;
        Camera camera = CameraUtils.open(currentCameraId);
        if (camera == null) {
            ToastUtils.show(getString(R.string.open_camera_failed));
            return;
        }
        this.camera = camera;
        // Clearing the size forces it to be read again from the new camera.
        previewSize = null;
        reopenCamera();
    }

    /**
     * 延迟隐藏视图，以弱引用持有视图
     */
    static class HideViewTask implements Runnable {
        private WeakReference<View> viewRef;

        public HideViewTask(View view) {
            viewRef = new WeakReference<View>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (null != view) {
                // INVISIBLE keeps the tip's layout space, so surrounding views do not shift.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
