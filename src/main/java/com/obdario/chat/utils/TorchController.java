/*
 * Switches the back camera's torch through CameraManager as a process-wide singleton. init() must
 * run first: it finds a back-facing camera with a flash and registers a TorchCallback, and only
 * that callback marks the torch available and keeps torchOn matching the system torch state.
 * setTorch() then calls setTorchMode only when the requested state differs from torchOn.
 */
package com.obdario.chat.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.obdario.control.init.ApplicationBase;

/**
 * 管理手电筒开关
 */
@SuppressLint("NewApi")
@RequiresApi(api = Build.VERSION_CODES.M)
public class TorchController {

    /**
     * 后置摄像头
     */
    private String cameraId;

    /**
     * 摄像头管理器
     */
    private CameraManager cameraManager;

    /**
     * 手电筒是否可用
     */
    private boolean torchAvailable;
    /**
     * Last known torch state, set both by setTorch and by onTorchModeChanged, including changes
     * not made through setTorch.
     */
    private boolean torchOn;

    private TorchController() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile TorchController instance;

    /**
     * Return the single instance of this class
     */
    public static TorchController getInstance() {
        if (instance == null) {
            synchronized (TorchController.class) {
                if (instance == null) {
                    instance = new TorchController();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据
     */
    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void init() {
        // Uses the application context, so the manager is not tied to any Activity.
        cameraManager = (CameraManager) ApplicationBase.context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // If the lookup throws, cameraId keeps its previous value and no callback is
            // registered, so setTorch keeps returning early.
            cameraId = findFlashCameraId();
        } catch (Throwable th) {
            return;
        }
        if (cameraId != null) {
            // A null handler delivers callbacks on the calling thread's Looper; the report of the
            // current torch state that follows registration is what first sets torchAvailable.
            cameraManager.registerTorchCallback(torchCallback, null);
        }
    }

    /**
     * Checks only the device feature and does not depend on init().
     */
    public boolean hasFlash() {
        return ApplicationBase.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 打开或关闭灯光
     */
    public void setTorch(final boolean flash) {
        synchronized (this) {
            // Before init() has found a camera, or before the callback has reported it, the
            // request is ignored.
            if (cameraId == null || !torchAvailable) {
                return;
            }
            // A request equal to torchOn skips the system call.
            if (torchOn != flash) {
                torchOn = flash;
                try {
                    if (cameraManager != null) {
                        cameraManager.setTorchMode(cameraId, flash);
                    }
                } catch (final Exception e) {
                }
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private String findFlashCameraId() throws CameraAccessException {
        CameraManager cm = cameraManager;
        // The first camera that both has a flash and faces back is chosen; the result is null when
        // none does.
        for (String id : cm.getCameraIdList()) {
            CameraCharacteristics c = cm.getCameraCharacteristics(id);
            Boolean flashAvailable = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer facing = c.get(CameraCharacteristics.LENS_FACING);
            if (flashAvailable != null && flashAvailable && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return null;
    }

    private final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        private void updateTorchAvailable(boolean available) {
            if (TorchController.this.torchAvailable != available) {
                TorchController.this.torchAvailable = available;
            }
        }

        @Override
        public void onTorchModeChanged(final String id, final boolean enabled) {
            // Reports for other camera ids are ignored.
            if (TextUtils.equals(id, TorchController.this.cameraId)) {
                updateTorchAvailable(true);
                TorchController.this.torchOn = enabled;
            }
        }

        @Override
        public void onTorchModeUnavailable(final String id) {
            if (TextUtils.equals(id, TorchController.this.cameraId)) {
                updateTorchAvailable(false);
            }
        }
    };
}
