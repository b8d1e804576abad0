/*
 * Single no-argument callback, onGranted, for a granted permission outcome.
 */
package com.rensavio.obdario.commonlibrary.constant.permission;

/**
 * 权限回调接口
 */
public interface OnPermissionGrantedListener {

    void onGranted();
}
