/*
 * Receives the Boolean that RxPermissions emits for the request started by
 * PermissionDialogListener and routes it to that listener's OnGranted or OnDenied callback. A
 * denial with no OnDenied re-shows the dialog as buttonType 1, whose confirm press opens settings
 * instead of requesting again. Errors and completion are ignored.
 */
package com.obdario.common.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class PermissionRequestObserver implements Observer<Boolean> {
    final PermissionDialogListener listener;

    PermissionRequestObserver(PermissionDialogListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(Boolean granted) {
        if (granted) {
            if (listener.OnGranted != null) {
                listener.OnGranted.onGranted();
            }
        } else {
            if (listener.OnDenied != null) {
                listener.OnDenied.onDenied();
            } else {
                // 被拒绝且无回调时，再次弹出去设置的提示
                PermissionHelper.showRxPermissionDialog(listener.activity, listener.rxPermissions, listener.permissions, 1, listener.content, null, null);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onComplete() {

    }
}
