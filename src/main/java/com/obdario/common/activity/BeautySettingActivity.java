/*
 * Screen with a preview container and a function area. onCreate adapts density, inflates the
 * layout, makes the status bar translucent and then binds the views in initView. Camera and
 * microphone access is handled in checkPermissionsAndStart. If access is not granted, it forwards
 * to a routed permission screen with request code 9911, and onActivityResult turns that screen's
 * result into startPreview or finish. If access is already granted, it requests the permissions
 * through RxPermissions and reacts to the emitted result the same way. The back button and the
 * confirm layout both close the screen.
 */
package com.obdario.common.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BeautySettingActivity extends FragmentActivity implements View.OnClickListener {
    public LinearLayout functionLayout;
    private Button leftButton;
    private LinearLayout beautyStartLayout, ensureLayout;
    private FrameLayout previewContainer;

    private void checkPermissionsAndStart() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The two permissions are passed as one string joined by '-', the same string that is sent
        // as KEY_PERMISSION to the permission screen.
        if (!PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            // Navigating with a request code starts the route for a result, so the outcome comes
            // back in onActivityResult under 9911.
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                    .navigation(this, 9911);
        } else {
            // RxPermissions.request emits one combined Boolean for both permissions, true only
            // when all of them are granted; false closes the screen.
            rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            if (granted) {
                                startPreview();
                            } else {
                                finish();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9911: 权限申请页的请求码
        if (resultCode == RESULT_CANCELED && requestCode == 9911) {
            finish();
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            startPreview();
        }
    }

    private void initView() {
        beautyStartLayout = findViewById(R.id.ll_beauty_start);
        beautyStartLayout.setOnClickListener(this);
        ensureLayout = findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        leftButton = findViewById(R.id.leftButton);
        leftButton.setOnClickListener(this);
        functionLayout = findViewById(R.id.function_layout);
        previewContainer = findViewById(R.id.fl_preview_container);
    }

    private void startPreview() {

    }

    private void onStartSetup() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftButton) {
            finish();
        } else if (id == R.id.ll_beauty_start) {
            // 无操作
        } else if (id == R.id.ll_ensure) {
            // Confirm closes the screen the same way as the back button, without setting a result
            // for the caller.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, together with the setRequestedOrientation override below.
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the density adjustment.
        DensityUtil.adaptDensity(this);
        setContentView(R.layout.activity_beauty_setting);
        StatusBarUtils.setTranslucent(this);
        // The status bar view is looked up in the layout just inflated, so setContentView has to
        // come first; its height is set after the bar is made translucent.
        StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        // initView has to follow setContentView because it looks up views in the inflated layout;
        // it also wires all three click targets to onClick.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStartSetup();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same skip check as in AlertDialogActivity: when it applies, the orientation request
        // never reaches the framework.
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
