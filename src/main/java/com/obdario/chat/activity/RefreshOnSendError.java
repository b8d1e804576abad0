/*
 * Redraws the chat list after MediaUploadCallback fails a media message. It then shows a network
 * warning toast, but only when the device reports no connection.
 */
package com.obdario.chat.activity;

import com.obdario.model.net.NetworkUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.obdario.control.init.ApplicationBase;

class RefreshOnSendError implements Runnable {
    final MediaUploadCallback callback;

    RefreshOnSendError(MediaUploadCallback mediaUploadCallback) {
        this.callback = mediaUploadCallback;
    }

    @Override
    public void run() {
        NewChatActivity newChatActivity = this.callback.listener.activity;
        newChatActivity.refreshAdapter(newChatActivity.chatAdapter);
        // The connection is checked with the application context, so a failure while online gets
        // only the redraw.
        if (!NetworkUtils.isConnected(ApplicationBase.appContext)) {
            ToastUtils.showMessage("网络异常，请检查网络");
        }
    }
}
