/*
 * Process-wide singleton. Its joinRoom logs the room token masked, sets the initialized flag on
 * first use and then calls onRoomJoined; onRoomJoined and release have empty bodies.
 */
package com.obdario.qiniu;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.service.callback.JoinRoomCallback;

public class QiNiuAVChatManager {

    public static final String LOG_TAG = "QiNiuAVChatManager";

    /**
     * Created once, on the first getInstance call, through class initialization of the holder.
     */
    private static class SingletonHolder {
        public static final QiNiuAVChatManager INSTANCE = new QiNiuAVChatManager();
    }


    public static QiNiuAVChatManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private boolean initialized;

    private boolean isNotInitialized() {
        return !initialized;
    }

    public void markInitialized() {
        initialized = true;
    }


    public void joinRoom(String uid, String roomName, String roomToken, final JoinRoomCallback callback) {

        // The token itself never reaches the log: it appears as "***", or as null when absent.
        Logger.log(LOG_TAG, "Acme-roomToken:" + (roomToken == null ? null : "***"));

        if (isNotInitialized()) {
            markInitialized();
        }
        onRoomJoined();
    }


    public void onRoomJoined() {

    }


    public void release() {

    }
}
