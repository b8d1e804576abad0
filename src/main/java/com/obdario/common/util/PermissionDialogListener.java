/*
 * Acts on the buttons of the dialog built by PermissionHelper.showRxPermissionDialog, keeping
 * every argument of that call in package-visible fields so PermissionRequestObserver can read them
 * after the request returns. A confirm press either starts the runtime request or opens the app
 * settings, chosen by buttonType. A cancel press does nothing, so neither callback fires.
 */
package com.obdario.common.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.constant.permission.OnPermissionDeniedListener;
import com.rensavio.obdario.commonlibrary.constant.permission.OnPermissionGrantedListener;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.live.view.PermissionFragmentDialog;

final class PermissionDialogListener implements PermissionFragmentDialog.ButtonListener {
    final int buttonType;
    final RxPermissions rxPermissions;
    final String[] permissions;
    final OnPermissionGrantedListener OnGranted;
    final OnPermissionDeniedListener OnDenied;
    final FragmentActivity activity;
    final String content;

    PermissionDialogListener(
            int buttonType,
            final RxPermissions rxPermissions,
            final String[] permissions,
            final OnPermissionGrantedListener OnGranted,
            final OnPermissionDeniedListener OnDenied,
            final FragmentActivity activity,
            final String content) {
        this.buttonType = buttonType;
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
        this.OnGranted = OnGranted;
        this.OnDenied = OnDenied;
        this.activity = activity;
        this.content = content;
    }


    @Override
    public void ok() {
        if (buttonType == 0) {
            // The observer receives this listener so it can reach the callbacks, and so it can
            // re-show the dialog as buttonType 1 when the request is denied and there is no
            // OnDenied.
            rxPermissions.request(permissions).subscribe(new PermissionRequestObserver(this));
        } else {
            DensityUtil.openAppSettings((Context) activity);
        }
    }

    @Override
    public void cancel() {
    }
}
