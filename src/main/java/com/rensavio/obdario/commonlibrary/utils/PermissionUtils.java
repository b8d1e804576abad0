/*
 * Checks and requests Android runtime permissions, where the permission argument may be one
 * manifest name or a combined key made by joining names with "-". isPermissionGranted resolves the
 * four combined keys into their parts and checks each through ContextCompat, while hasPermissions
 * splits any "-"-joined string itself. requestPermission opens a permission screen through ARouter
 * only when that check fails. isMicrophoneAvailable tests the microphone directly by briefly
 * starting a recording.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.utils.log.Logger;

public class PermissionUtils {
    /**
     * Combined permission keys, single permissions joined with "-"
     */
    public static final String CAMERA_AND_RECORD_AUDIO = Manifest.permission.CAMERA + "-"
            + Manifest.permission.RECORD_AUDIO;
    public static final String WRITE_STORAGE_AND_RECORD_AUDIO = Manifest.permission.WRITE_EXTERNAL_STORAGE + "-"
            + Manifest.permission.RECORD_AUDIO;
    public static final String CAMERA_AND_WRITE_STORAGE = Manifest.permission.CAMERA + "-"
            + Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String CAMERA_RECORD_AUDIO_AND_WRITE_STORAGE = Manifest.permission.CAMERA + "-"
            + Manifest.permission.RECORD_AUDIO + "-"
            + Manifest.permission.WRITE_EXTERNAL_STORAGE;


    public static boolean permissionChecked = false;

    // 权限检查
    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    /** Permissions joined with "-": true when every one of them is granted. */
    public static boolean hasPermissions(Context context, String permissions) {
        // Empty pieces, such as from a doubled "-", are skipped, and an empty string returns true.
        // Example: CAMERA_AND_RECORD_AUDIO splits into the camera and audio names and returns
        // false at the first one not granted.
        for (String p : permissions.split("-")) {
            if (!p.isEmpty() && !isPermissionGranted(context, p)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        if (CAMERA_AND_RECORD_AUDIO.equals(permission)) {
            return checkPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
        if (WRITE_STORAGE_AND_RECORD_AUDIO.equals(permission)) {
            return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    isPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
        }
        if (CAMERA_RECORD_AUDIO_AND_WRITE_STORAGE.equals(permission)) {
            return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && isPermissionGranted(context, PermissionUtils.CAMERA_AND_RECORD_AUDIO);
        }
        if (CAMERA_AND_WRITE_STORAGE.equals(permission)) {
            // This key also requires READ_EXTERNAL_STORAGE, which is not among the names joined
            // into it.
            return isPermissionGranted(context, Manifest.permission.CAMERA) && isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Any other string, including an unlisted combined one, is checked as one permission name.
        return checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean requestPermission(Context context, String permission) {
            // The route receives the same string, combined keys included, under KEY_PERMISSION;
            // the method returns true whether or not the screen was opened.
            if (!isPermissionGranted(context, permission)) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", permission)
                        .navigation();
            }
            return true;
    }

    public static boolean isMicrophoneAvailable() {
        boolean isAvailable = false;
        AudioRecord audioRecord = null;
        try {
            //参数对应：录音源、采样率、声道数、音频格式、缓冲区大小
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_DEFAULT, 44100);
            // The result stays true only if the state reads RECORDSTATE_STOPPED before starting
            // and RECORDSTATE_RECORDING after startRecording.
            isAvailable = (audioRecord.getRecordingState()
                        == AudioRecord.RECORDSTATE_STOPPED);
            //开始录制音频
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
                isAvailable = false;
            }
            if (audioRecord != null) {
                audioRecord.stop();
            }
        } catch (Exception e) {
            // Any exception while building, starting or stopping the record counts as unavailable.
            isAvailable = false;
            Logger.error("麦克风权限检测异常", e.toString());
        } finally {
            // The record is released on every path, including after an exception.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return isAvailable;
    }

}
