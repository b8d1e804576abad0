/*
 * Single no-argument callback, onDenied, for a denied permission outcome.
 */
package com.rensavio.obdario.commonlibrary.constant.permission;

public interface OnPermissionDeniedListener {
    void onDenied();
}
