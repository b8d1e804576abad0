/*
 * Chinese prompt strings that explain why microphone, camera and storage permissions are needed,
 * one string per combination of permissions. Interface fields are implicitly public static final,
 * so callers read them as PermissionMessages.micMessage without an instance.
 */
package com.rensavio.obdario.commonlibrary.constant.permission;

public interface PermissionMessages {

  /**
   * 麦克风权限提示
   */
  String micMessage = "心美需使用麦克风权限，以正常使用语音、视频等功能。";
  /**
   * 相机权限
   */
  String cameraMessage = "心美需使用相机权限，以正常使用拍照、视频等功能。";
  /**
   * 麦克风相机权限
   */
  String micAndCameraMessage = "心美需使用麦克风及相机权限，以正常使用语音、视频等功能。";
  /**
   * 存储权限、麦克风、相机权限
   */
  String storageMicAndCameraMessage = "心美需开启存储权限、麦克风及相机权限，以正常使用语音、视频等功能。";
  /**
   * 相机权限
   */
  String cameraSaveMessage = "心美需开启相机权限，以便保存你在心美中的照片、视频等内容。";
  /**
   * 存储权限
   */
  String storageSaveMessage = "心美需开启存储权限，以便保存你在心美中的照片、视频等内容。";
  /**
   * 存储权限、相机权限
   */
  String storageAndCameraSaveMessage = "心美需开启存储权限、相机权限，以便保存你在心美中的照片、视频等内容。";
}
