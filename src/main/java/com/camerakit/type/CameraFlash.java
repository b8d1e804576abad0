package com.camerakit.type;

/**
 * The flash modes a camera offers.
 */
public enum CameraFlash {
    OFF, ON, AUTO, TORCH
}
