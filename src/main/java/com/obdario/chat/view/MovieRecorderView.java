package com.obdario.chat.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Records a short video clip (to the app's cache, "video_<time>.mp4") while showing the camera
 * preview surface; recording stops by stopRecording or after MAX_SECONDS, then the listener hears.
 */
public class MovieRecorderView extends FrameLayout {
    public static final int MAX_SECONDS = 10;

    public interface RecordingListener {
        void onRecordFinished();
    }

    private final SurfaceView surfaceView;
    private MediaRecorder recorder;
    private File mVecordFile;
    private RecordingListener listener;
    private final Runnable timeout = this::stopRecording;

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
    }

    public void startRecording(RecordingListener listener) {
        this.listener = listener;
        mVecordFile = new File(getContext().getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        try {
            recorder = new MediaRecorder();
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setOutputFile(mVecordFile.getAbsolutePath());
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.w("MovieRecorderView", "recording not possible", e);
            release();
            this.listener = null;
            return;
        }
        postDelayed(timeout, MAX_SECONDS * 1000L);
    }

    public void stopRecording() {
        removeCallbacks(timeout);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                Log.w("MovieRecorderView", "stop", e);
            }
        }
        release();
        if (listener != null) {
            RecordingListener l = listener;
            listener = null;
            l.onRecordFinished();
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public File getmVecordFile() {
        return mVecordFile;
    }
}
