/*
 * Keeps the call-icon animation going. While FloatingAudioChatService.isRunning it restarts the
 * view's animation with the starter's two streams swapped; otherwise it tags callIcon with -1 and
 * starts nothing.
 */
package com.obdario.chat.view;

import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.control.tools.AppLogs;

class ShowAnimTask implements Runnable {
    final ShowAnimCallback callback;

    ShowAnimTask(ShowAnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppLogs.log("Jordan", "showAnim(");
        if (FloatingAudioChatService.isRunning) {
            callback.runnable.starter.view.startAnimation(callback.runnable.starter.secondStream
                    , callback.runnable.starter.firstStream);
        } else {
            callback.runnable.starter.view.callIcon.setTag(-1);
        }
    }
}
