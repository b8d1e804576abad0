package com.obdario.play.session;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.model.net.NetApi;

/**
 * The H5 game being played: when its page closes, the server is told, so the game room and the
 * game's invite message are closed for the other player too.
 */
public class GameSession {
    private static final GameSession INSTANCE = new GameSession();

    public static GameSession getInstance() {
        return INSTANCE;
    }

    public void onGameClosed(final String roomCode, final String msgId) {
        if (roomCode == null || roomCode.isEmpty()) {
            return;
        }
        AsyncTask.runOnPool(() -> NetApi.closeGame(roomCode, msgId == null ? "" : msgId));
    }
}
