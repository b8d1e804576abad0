package com.obdario.chat.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.dao.ChatDbOpenHelper;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.im.avchat.RensaVioIMManager;

/**
 * Prepares chatting after sign-in: opens the account's chat database off the main thread, then
 * starts the IM service and logs in to it, and signs the stored user in to SIP (which carries the
 * chat's messages and calls) as a login screen does.
 */
public class ChatInitTask {
    public void execute() {
        final SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        final String userId = prefs.getStringValue("userid");
        final String token = prefs.getStringValue("token");
        new Thread(() -> {
            ChatDbOpenHelper.get(userId).getWritableDatabase();
            new Handler(Looper.getMainLooper()).post(() -> {
                RensaVioIMManager.getInstance().initialize();
                RensaVioIMManager.getInstance().login();
                DorrerelInterface.loginSip(userId, token, userId);
            });
        }).start();
    }
}
