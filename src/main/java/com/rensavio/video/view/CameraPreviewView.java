package com.rensavio.video.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rensavio.video.util.CameraUtils;

import java.io.IOException;
import java.util.List;

/**
 * Shows a camera's preview. Given a camera, it picks the preview size nearest the view's shape
 * (at most 1280 wide), turns the picture upright and starts the preview once its surface exists,
 * then tells the listener (onPreviewConfigured). A tap focuses. setViewWHRatio fixes the view's
 * width:height.
 */
public class CameraPreviewView extends SurfaceView implements SurfaceHolder.Callback {

    /** Hears the preview; screens override the names they use, the others hand on or do nothing. */
    public interface PreviewCallbackListener {
        default void onPreviewConfigured() {
            onPreviewReady();
        }

        default void onPreviewReady() {
        }

        default void onSurfaceCreated() {
        }

        default void onSurfaceDestroyed() {
        }

        default void onFocusChanged(boolean adjustStarted) {
        }
    }

    private static final int MAX_PREVIEW_WIDTH = 1280;

    private Camera camera;
    private int cameraId;
    private boolean surfaceReady;
    private float whRatio;
    private PreviewCallbackListener listener;

    public CameraPreviewView(Context context) {
        this(context, null);
    }

    public CameraPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setPreviewCallbackListener(PreviewCallbackListener listener) {
        this.listener = listener;
    }

    public void setViewWHRatio(float ratio) {
        whRatio = ratio;
        requestLayout();
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera, int cameraId) {
        this.camera = camera;
        this.cameraId = cameraId;
        if (surfaceReady) {
            startPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (whRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width / whRatio));
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = pickSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            camera.setDisplayOrientation(CameraUtils.getDisplayOrientation(getContext(), cameraId, camera));
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (listener != null) {
            listener.onPreviewConfigured();
        }
    }

    /** The size (the camera reports it landscape) whose shape is nearest the view's. */
    private Camera.Size pickSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        float wanted = getWidth() > 0 && getHeight() > 0 ? (float) getHeight() / getWidth() : 16f / 9f;
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            if (size.width > MAX_PREVIEW_WIDTH) {
                continue;
            }
            if (best == null || Math.abs((float) size.width / size.height - wanted)
                    < Math.abs((float) best.width / best.height - wanted)
                    || (float) size.width / size.height == (float) best.width / best.height && size.width > best.width) {
                best = size;
            }
        }
        return best == null ? sizes.get(0) : best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && camera != null) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera c) {
                        if (listener != null) {
                            listener.onFocusChanged(false);
                        }
                    }
                });
                if (listener != null) {
                    listener.onFocusChanged(true);
                }
            } catch (RuntimeException ignored) {
            }
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (listener != null) {
            listener.onSurfaceCreated();
        }
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
    }
}
