/*
 * Extension functions that read capabilities from a Camera2 CameraCharacteristics and convert them
 * to the library's own types: flash modes, JPEG and SurfaceHolder output sizes as CameraSize, and
 * sensor orientation. The size and orientation readers return an empty array or 0 when the
 * characteristic is missing.
 */
package com.camerakit.api.camera2.ext

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.view.SurfaceHolder
import androidx.annotation.RequiresApi
import com.camerakit.type.CameraFlash
import com.camerakit.type.CameraSize

/**
 * Returns supported [CameraFlash] modes.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun CameraCharacteristics.getFlashes(): Array<CameraFlash> {
    // The flash check is all-or-nothing: a flash unit yields all four modes, and no flash yields
    // an empty array.
    val flashSupported = get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
    if (flashSupported) {
        return arrayOf(CameraFlash.OFF, CameraFlash.ON, CameraFlash.AUTO, CameraFlash.TORCH)
    } else {
        return arrayOf()
    }
}

/**
 *  Returns JPEG output sizes.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun CameraCharacteristics.getPhotoSizes(): Array<CameraSize> {
    // Each android.util.Size is copied into a CameraSize. A null configuration map or a null size
    // list gives an empty array.
    return get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(ImageFormat.JPEG)
            ?.map { CameraSize(it.width, it.height) }
            ?.toTypedArray()
            ?: arrayOf()
}

/**
 * Returns surface output sizes.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun CameraCharacteristics.getPreviewSizes(): Array<CameraSize> {
    // Passing a class instead of an image format asks for the sizes that a SurfaceHolder-backed
    // output accepts.
    return get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            ?.getOutputSizes(SurfaceHolder::class.java)
            ?.map { CameraSize(it.width, it.height) }
            ?.toTypedArray()
            ?: arrayOf()
}

/**
 * Returns the sensor orientation relative to the device screen.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
fun CameraCharacteristics.getSensorOrientation(): Int {
    // The value is the clockwise rotation in degrees the sensor image needs to appear upright in
    // the device's natural orientation.
    return get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
}
