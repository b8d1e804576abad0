/*
 * Records a short video while the user holds a button. A press starts the VideoRecorder and
 * AudioRecorder, preview frames and audio samples are written while recording is true, and lifting
 * the finger finalises the file. Sliding up past a threshold marks the take for cancelling, and
 * its file is then deleted instead of handed over. The camera opens in onCreate, but recording
 * needs the preview size and format captured in onPreviewConfigured, so an earlier press only
 * shows a toast. A take of at least two seconds goes to the activity if it implements
 * OnRecordCompleteListener, and the fragment removes itself after that, on pause and when no
 * camera opens.
 */
package com.obdario.chat.activity.fragment;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.rensavio.video.recorder.AudioRecorder;
import com.rensavio.video.recorder.VideoRecorder;
import com.rensavio.video.util.CameraUtils;
import com.rensavio.video.view.CameraPreviewView;
import com.rensavio.video.view.RecordProgressBar;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.AppPaths;
import com.obdario.control.tools.AppLogs;
import com.obdario.view.BaseFragment;

import java.lang.ref.WeakReference;

public class SmallVideoRecorderFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener, CameraPreviewView.PreviewCallbackListener, AudioRecorder.AudioRecorderCallback, Camera.PreviewCallback {

    private static final String TAG = "SmallVideoRecorderFragment";

    /**
     * 滑动取消的距离
     */
    private static final int CANCEL_SWIPE_THRESHOLD = -100;

    /**
     * Takes shorter than this are deleted with a too-short toast in handleRecordedFile.
     */
    private static final long MIN_RECORD_MS = 2000L;
    private static final long MAX_TIP_DELAY_MS = 3000L;

    private long recordStartTime = 0;
    /**
     * Starts true, ACTION_DOWN clears it and onPause sets it again, so a file finalised without a
     * fresh press is deleted.
     */
    private boolean inCancelZone = true;
    private float touchStartY;

    private View startButton;
    private ImageView closeButton;

    private CameraPreviewView previewView;
    private View releaseTipView;
    private View cancelTipView;
    private RecordProgressBar progressBar;

    private int cameraId;
    private int backCameraId;
    private int frontCameraId;

    private View toggleCameraButton;

    private int displayOrientation = -1;
    private Camera.CameraInfo cameraInfo;


    private Camera camera;

    public static SmallVideoRecorderFragment newInstance() {
        return new SmallVideoRecorderFragment();
    }

    private VideoRecorder recorder = new VideoRecorder();
    private AudioRecorder audioRecorder = new AudioRecorder();

    public interface OnRecordCompleteListener {
        /**
         * 录制完成之后回调，此时已退出录制
         */
        void onRecordComplete(String videoPath);
    }

    private int audioChannels = 1;

    /**
     * Also sets the progress bar length in whole seconds: 9000 / 1000 = 9.
     */
    private int maxRecordMs = 9000;
    /**
     * Read by onPreviewFrame and onAudioSample and written during touch handling; volatile makes
     * each write visible to the other callers.
     */
    private volatile boolean recording = false;
    /**
     * Set on finger up, cancel or pause, and cleared when a recording starts. recorder.stop runs
     * only when this is true. A time-limit
     * stop from onPreviewFrame therefore only halts writing until the finger lifts.
     */
    private volatile boolean stopPending = false;

    private String buildVideoPath() {
        // The file is named after the current time in milliseconds, under AppPaths.VIDEO_PATH.
        return FileUtils2.getFilePath(AppPaths.VIDEO_PATH, null, Long.toString(System.currentTimeMillis()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backCameraId = CameraUtils.getBackCameraId();
        frontCameraId = CameraUtils.getFrontCameraId();
        // Prefers the back camera and falls back to the front one; -1 means none was found.
        cameraId = (backCameraId == -1) ? frontCameraId : backCameraId;
        // If no camera opens, the fragment removes itself, and onCreateView then sees camera null
        // and builds no recorder UI.
        if (cameraId == -1 || (camera = CameraUtils.open(cameraId)) == null) {
            showShortToast(R.string.open_camera_failed);
            dismissSelf();
            return;
        }
        setupAudioRecorder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (camera == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View rootView = inflater.inflate(R.layout.fragment_small_video_recorder, container, false);

        cancelTipView = rootView.findViewById(R.id.cancelTipTextView);
        releaseTipView = rootView.findViewById(R.id.releaseToCancelTipTextView);

        progressBar = (RecordProgressBar) rootView.findViewById(R.id.recordProgressBar);
        progressBar.setRunningTime(maxRecordMs / 1000);

        previewView = (CameraPreviewView) rootView.findViewById(R.id.camera_preview);
        previewView.setPreviewCallbackListener(this);

        View zoomTipTextView = rootView.findViewById(R.id.zoomTipTextView);

        // ZoomTipHider holds the view weakly, so the pending post does not keep a destroyed view
        // alive.
        new Handler().postDelayed(new ZoomTipHider(zoomTipTextView), MAX_TIP_DELAY_MS);

        startButton = rootView.findViewById(R.id.button_start);
        startButton.setOnTouchListener(this);

        // Must come after previewView is found, since openCamera hands the camera to it.
        openCamera();

        toggleCameraButton = rootView.findViewById(R.id.toggleCameraButton);
        toggleCameraButton.setOnClickListener(this);
        // The switch button appears only when both a back and a front camera exist.
        toggleCameraButton.setVisibility(backCameraId == -1 || frontCameraId == -1 ? View.GONE : View.VISIBLE);
        closeButton = rootView.findViewById(com.rensavio.im.R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment directly and lets NewChatActivity restore its input panel;
                // any other host only loses the fragment.
                getActivity().getSupportFragmentManager().beginTransaction().remove(SmallVideoRecorderFragment.this).commitAllowingStateLoss();
                if (getActivity() instanceof NewChatActivity) {
                    NewChatActivity activity = (NewChatActivity) getActivity();
                    activity.onVideoRecorderClosed();
                    activity.resetInputPanel();
                }

            }
        });
        return rootView;
    }

    private void openCamera() {
        if (cameraInfo == null) {
            cameraInfo = new Camera.CameraInfo();
        }
        // Fills cameraInfo for the current camera; recorder.start receives it, together with
        // displayOrientation, for each take.
        Camera.getCameraInfo(cameraId, cameraInfo);

        displayOrientation = CameraUtils.getDisplayOrientation(getActivity(), cameraId, camera);

        previewView.setCamera(camera, cameraId);
    }

    private void setupAudioRecorder() {
        audioRecorder.setSampleRate(16000);
        audioRecorder.setCallback(this);
        // audioChannels is passed to recorder.start for each take.
        audioChannels = audioRecorder.getChannelCount();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (startButton != null) {
            startButton.setOnTouchListener(null);
        }
        if (toggleCameraButton != null) {
            toggleCameraButton.setOnClickListener(null);
        }
        if (previewView != null) {
            previewView.releaseCamera();
        }
    }

    private void releaseCamera() {
        // Detaches the frame callback before stopping and releasing, and nulls the field so a
        // second call does nothing.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startRecording() {
        // A second press during a take only shows a toast.
        if (recording) {
            showShortToast(R.string.recording_now);
            return;
        }
        if (!FileUtils2.isSdCardAvailable()) {
            showShortToast(R.string.sdcard_unavailable);
            return;
        }
        // Null until onPreviewConfigured runs for the current camera, and null again right after a
        // camera switch.
        if (previewSize == null) {
            showShortToast("获取摄像头数据失败");
            return;
        }

        recorder.setOrientation(displayOrientation);
        // The start time is stamped and stopPending cleared before recording is set, so the first
        // frames written see a fresh start time rather than an old one that would end the take at
        // once.
        if (recorder.start(cameraInfo, previewSize.width, previewSize.height, previewFormat, audioChannels, buildVideoPath())) {
            recordStartTime = System.currentTimeMillis();
            stopPending = false;
            recording = true;
            audioRecorder.start();
        } else {
            recording = false;
            showShortToast("开启失败");
        }
    }

    private void stopRecording() {
        // The UI and audio stop only on the first call of a take; the finger-up that follows a
        // time-limit stop skips this block.
        if (recording) {
            recording = false;
            progressBar.stopProgress();
            cancelTipView.setVisibility(View.GONE);
            releaseTipView.setVisibility(View.GONE);
            audioRecorder.stop();
        }

        // Finalising waits for a pending stop; the callback moves to the UI thread to check the
        // file and is dropped if the activity is gone or finishing.
        if (stopPending) {
            try {
                recorder.stop(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(this::handleRecordedFile);
                    }
                });
            } catch (Exception e) {
                BuglyReporter.logHint("视频", "视频录制异常 stop " + e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onAudioSample(byte[] data) {
        // Samples arriving outside a take are discarded.
        if (recording) {
            try {
                recorder.writeAudioSample(data);
            } catch (Exception e) {
                BuglyReporter.logHint("视频", "视频录制异常 onRecordSample " + e.getLocalizedMessage());
            }
        }
    }

    private void handleRecordedFile() {
        String videoPath = recorder.getOutputPath();
        AppLogs.log("Devon", "videoPath--" + videoPath);
        if (videoPath == null) {
            return;
        }
        // A take released in the cancel zone, or stopped by onPause, is deleted without a message.
        if (inCancelZone) {
            FileUtils2.deleteFile(videoPath);
        } else {
            long pastTime = System.currentTimeMillis() - recordStartTime;
            AppLogs.log(TAG, "pastTime = " + pastTime);
            // Example: a take lifted 1500 ms after start is below 2000, so its file is deleted and
            // a toast is shown.
            if (pastTime < MIN_RECORD_MS) {
                showShortToast(R.string.record_time_too_short);
                FileUtils2.deleteFile(videoPath);
            } else {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    // An activity that does not implement OnRecordCompleteListener is not
                    // notified, yet the fragment still dismisses itself.
                    FileUtils2.deleteFile(videoPath);
                } else if (activity instanceof OnRecordCompleteListener) {
                    ((OnRecordCompleteListener) activity).onRecordComplete(videoPath);
                }
                dismissSelf();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing mid-take forces a stop marked as cancelled and deletes the output; the fragment
        // then dismisses itself whether or not it was recording.
        if (recorder != null && recording) {
            stopPending = true;
            inCancelZone = true;
            stopRecording();
            FileUtils2.deleteFile(recorder.getOutputPath());
        }
        if (previewView != null) {
            previewView.releaseCamera();
        }
        dismissSelf();
    }

    public void dismissSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSurfaceDestroyed() {
    }

    @Override
    public void onFocusChanged(boolean adjustStarted) {
    }


    static class ZoomTipHider implements Runnable {
        private WeakReference<View> viewRef;

        public ZoomTipHider(View view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            View view = viewRef.get();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private Camera.Size previewSize;
    private int previewFormat;

    @Override
    public void onPreviewConfigured() {
        if (previewSize == null) {
            // Only the first configuration of each camera is captured. Later calls for the same
            // camera keep this size and format.
            previewSize = camera.getParameters().getPreviewSize();
            previewFormat = camera.getParameters().getPreviewFormat();
            camera.setPreviewCallbackWithBuffer(this);
            // Bytes per frame from the format's bits per pixel: a 640x480 preview in a 12-bit
            // format needs 640*480*12/8 = 460800.
            int bufSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(previewFormat) / 8;
            // Only one buffer is queued, so the next frame arrives only after onPreviewFrame hands
            // this one back.
            camera.addCallbackBuffer(new byte[bufSize]);
            // Example: a 640x480 preview gives 480/640 = 0.75.
            previewView.setViewWHRatio((previewSize.height * 1.F) / previewSize.width);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        try {
            if (!recording) {
                return;
            }
            // Elapsed time is taken before writing, so the frame that reaches the limit is still
            // written before the stop.
            long pastTime = System.currentTimeMillis() - recordStartTime;
            try {
                recorder.writeVideoFrame(data);
            } catch (Exception e) {
                BuglyReporter.logHint("视频", "视频录制异常 onPreviewFrame " + e.getLocalizedMessage());
            }
            // Example: with maxRecordMs 9000, a frame at 9010 ms is written and then recording
            // ends.
            if (pastTime >= maxRecordMs) {
                stopRecording();
                return;
            }
        } finally {
            // The buffer is returned on every path, including the early return, or the camera
            // would deliver no more frames.
            camera.addCallbackBuffer(data);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        AppLogs.log("SmallVideoRecorderFragment", "onTouch action: " + action);

        switch (action) {
            // Resets the cancel state and starts recording. The progress bar starts only if
            // recording began.
            case MotionEvent.ACTION_DOWN: {
                inCancelZone = false;
                touchStartY = event.getY();
                startRecording();
                if (recording) {
                    progressBar.startProgress();
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {	//用户触摸屏幕时，将触摸事件交给其他控件处理了
                stopPending = true;
                stopRecording();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float currentYOffset = event.getY() - touchStartY;
                //滑动到顶部时
                if (currentYOffset < CANCEL_SWIPE_THRESHOLD) {
                    if (!inCancelZone) {
                        inCancelZone = true;
                        cancelTipView.setVisibility(View.GONE);
                        releaseTipView.setVisibility(View.VISIBLE);
                        progressBar.showCancelState();
                    }
                } else {
                    inCancelZone = false;
                    cancelTipView.setVisibility(View.VISIBLE);
                    releaseTipView.setVisibility(View.GONE);
                    progressBar.showRecordingState();
                }
                break;
            }

            default:
                // do nothing
        }
        // Returning true keeps the button receiving the move and up events of the same gesture.
        return true;
    }

    @Override
    public void onClick(View v) {

        previewView.releaseCamera();

        // Toggles between the back and front ids.
        cameraId = (cameraId == backCameraId) ? frontCameraId : backCameraId;
        Camera newCamera = CameraUtils.open(cameraId);
        if (newCamera == null) {
            showShortToast(R.string.open_camera_failed);
            return;
        }
        this.camera = newCamera;
        // Clearing previewSize makes onPreviewConfigured capture the new camera's size and format
        // and queue a buffer again; until then a press shows the failure toast.
        previewSize = null;
        openCamera();
    }

}
