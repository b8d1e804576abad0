package com.obdario.chat.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.dao.ChatDbOpenHelper;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.im.avchat.RensaVioIMManager;

/**
 * Prepares chatting after sign-in: opens the account's chat database off the main thread, then
 * starts the IM service and logs in to it.
 */
public class ChatInitTask {
    public void execute() {
        final String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        new Thread(() -> {
            ChatDbOpenHelper.get(userId).getWritableDatabase();
            new Handler(Looper.getMainLooper()).post(() -> {
                RensaVioIMManager.getInstance().initialize();
                RensaVioIMManager.getInstance().login();
            });
        }).start();
    }
}
