/*
 * Runs a full-screen, portrait-capable capture screen with a GL surface view and a row of control
 * buttons. All buttons share one click listener that dispatches by view id. A receiver is
 * registered in onCreate and unregistered in onDestroy; it closes the beauty settings panel when
 * the close-beauty broadcast arrives. rotateNv21 turns an NV21 frame 90° clockwise. saveBitmap
 * writes a JPEG to the image directory, then on the UI thread either broadcasts the saved path and
 * finishes or shows a failure toast.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.BitmapLoader;
import com.obdario.live.utils.BeautyConfigHelper;

public class MyCameraQiniuActivity extends FragmentActivity {

  private ImageView photoButton;
  private ImageView lightButton;
  private ImageView beautyButton;
  private FrameLayout beautyConfigContainer;
  private ImageView changeCameraButton;
  private Button cancelButton;
  private ImageView saveButton;
  private GLSurfaceView surfaceView;

  private byte[] rotatedBuffer;
  private byte[] frameBuffer;
  private boolean recording = false;
  private boolean flashOn = false;

  private boolean autoFocus = true;
  private boolean mirrorPreview = true;
  /**
   * Read once when the activity is constructed from per-user preferences, and falls back to 3 when
   * nothing is stored.
   */
  private int beautyLevel = AppPrefs.getUserInt("beauty_current_level", 3);

  private int previewWidth = 0, previewHeight = 0;
  /**
   * Capture starts on the back-facing camera.
   */
  private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
  private String savedPath;

  // 注册用于关闭美颜面板的BroadcastReceiver
  private void registerCameraReceiver() {
    // This filter carries only the close-beauty action, so cameraReceiver hears nothing else; the
    // registration is undone in onDestroy.
    IntentFilter dfilter = new IntentFilter();
    dfilter.addAction(BroadcastActions.CLOSE_BEAUTY_CONFIG);
    registerReceiver(cameraReceiver, dfilter);
  }

  private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) return;
      String action = intent.getAction();
      if (BroadcastActions.CLOSE_BEAUTY_CONFIG.equals(action)) {
        hideBeautyConfig();
      }
    }
  };

  private void toggleLight() {
    // Only the flag changes here, starting false, so taps alternate true, false, true.
    flashOn = !flashOn;
  }

  private FastCallBack beautyCallback = new FastCallBack() {
    @Override
    public void onCallbackWithArgs(int type, Object view, Object data, Object extend) {

    }

    @Override
    public void onCallback(int type, Object data) {
      switch (type) {

        default:
          break;
      }
    }
  };

  public void hideBeautyConfig() {
    // Removes the beauty fragment before hiding its container, so the panel leaves both the
    // fragment manager and the layout.
    BeautyConfigHelper.remove(getSupportFragmentManager(), null);
    if (beautyConfigContainer != null) {
      beautyConfigContainer.setVisibility(View.GONE);
    }
  }

  public void initSurfaceView() {
    surfaceView = (GLSurfaceView) findViewById(R.id.surfaceview);
    // Places the surface window above the activity window so the preview draws over the other
    // views.
    surfaceView.setZOrderOnTop(true);
    surfaceView.setZOrderMediaOverlay(true);
    surfaceView.bringToFront();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OrientationUtils.fixOrientation(this);
    // Android requires window features to be requested before content is added, so this must
    // precede super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置保持屏幕不休眠
    // Goes through the override below, which may ignore the request.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    setContentView(R.layout.activity_photo_cropimage);
    beautyButton = (ImageView) this.findViewById(R.id.img_beauty);
    // The button is hidden even though it still gets the listener, so the beauty branch fires only
    // if the view becomes visible again.
    beautyButton.setVisibility(View.GONE);
    // Must follow setContentView, because findViewById returns null until the layout is inflated.
    this.initSurfaceView();
    beautyConfigContainer = (FrameLayout) findViewById(R.id.fl_live_beautyconfig_container);
    photoButton = (ImageView) this.findViewById(R.id.img_into_photo);
    lightButton = (ImageView) this.findViewById(R.id.img_light);
    changeCameraButton = (ImageView) this.findViewById(R.id.control_crop_change_camera);
    cancelButton = (Button) findViewById(R.id.control_crop_cancel);
    saveButton = (ImageView) this.findViewById(R.id.img_crop_save);

    photoButton.setOnClickListener(clickListener);
    lightButton.setOnClickListener(clickListener);
    beautyButton.setOnClickListener(clickListener);
    cancelButton.setOnClickListener(clickListener);
    changeCameraButton.setOnClickListener(clickListener);
    saveButton.setOnClickListener(clickListener);

    // 注册用于关闭美颜面板的BroadcastReceiver
    registerCameraReceiver();
  }

  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (v.getId() == R.id.control_crop_cancel) {
        finish();
      } else if (v.getId() == R.id.img_into_photo) {
      } else if (v.getId() == R.id.img_light) {
        toggleLight();
      } else if (v.getId() == R.id.img_beauty) {
        if (beautyConfigContainer != null) {
          beautyConfigContainer.setVisibility(View.VISIBLE);
        }
        // The container is made visible first, and the helper then places the panel into that same
        // container id with beautyCallback attached.
        BeautyConfigHelper.show(getSupportFragmentManager(), null, R.id.fl_live_beautyconfig_container,
            beautyCallback);
      } else if (v.getId() == R.id.control_crop_change_camera) {
        switchCamera();
      } else if (v.getId() == R.id.img_crop_save) {
        takePhoto();
      }
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The receiver is nulled after unregistering, so a second pass through this block cannot
    // unregister it twice.
    releaseCamera();
    // 注销BroadcastReceiver
    if (cameraReceiver != null) {
      unregisterReceiver(cameraReceiver);
      cameraReceiver = null;
    }
  }

  private NoOpRunnable noOpRunnable = new NoOpRunnable();

  private class NoOpRunnable implements Runnable {
    @Override
    public void run() {
    }
  }

  private void stopPreview() {

  }

  private void switchCamera() {

  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // When the helper says to skip, the orientation request is dropped entirely, including the one
    // made in onCreate.
    if (OrientationUtils.shouldSkipOrientation(this)) {
      return;
    }
    super.setRequestedOrientation(requestedOrientation);
  }

  private void takePhoto() {
  }

  private void releaseCamera() {
  }

  private byte[] rotateNv21(byte[] input, int width, int height) {
    if (input == null) return null;
    // NV21 holds width*height luma bytes followed by width*height/2 interleaved chroma bytes, so
    // 4x2 gives 12. The output is the same frame rotated clockwise, height wide and width tall.
    byte[] output = new byte[width * height * 3 / 2];
    int x = 0;
    // Each input column j, read bottom row first, becomes output row j. For 4x2 the first two
    // outputs are input[4] then input[0].
    for (int j = 0; j < width; j++) {
      for (int i = height - 1; i >= 0; i--) {
        output[x++] = input[width * i + j];
      }
    }
    // 色度数据从输出末尾向前填充
    int x2 = width * height * 3 / 2 - 1;
    // Chroma pairs are copied from the last column pair backwards into the output's end, keeping
    // each pair's byte order. For 4x2 this gives output[11]=input[11], output[10]=input[10],
    // output[9]=input[9], output[8]=input[8].
    for (int j = width - 1; j > 0; j -= 2) {
      for (int i = 0; i < height / 2; i++) {
        output[x2--] = input[width * height + i * width + j];
        output[x2--] = input[width * height + i * width + (j - 1)];
      }
    }
    return output;
  }

  private void saveBitmap(Bitmap bitmap) {
    // An invalid bitmap returns with no file, toast or broadcast.
    if (BitmapLoader.isInvalid(bitmap)) return;
    // The file name uses the current millisecond time, for example ms_1700000000000.jpg.
    savedPath = AppPaths.writeBitmap(AppPaths.imageDir, "ms_" + System.currentTimeMillis() + ".jpg", bitmap);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // An empty or null path from the write counts as failure and keeps the screen open with a
        // toast.
        if (StringUtils.isNotEmpty(savedPath)) {
          Intent broadcast = new Intent(BroadcastActions.CAMERA_PHOTO_SAVED);
          broadcast.putExtra("path", savedPath);
          ApplicationBase.appContext.sendBroadcast(broadcast);
          finish();
        } else {
          ToastManager.getInstance().show(MyCameraQiniuActivity.this, "拍照保存失败");
        }
      }
    });
  }
}
