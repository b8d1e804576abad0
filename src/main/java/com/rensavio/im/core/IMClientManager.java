package com.rensavio.im.core;

import com.rensavio.im.avchat.RensaVioIMManager;

/** Whether the IM client is initialised and logged in; autoLogin: log in again when the app returns. */
public class IMClientManager {
    public static boolean autoLogin = true;
    private static final IMClientManager INSTANCE = new IMClientManager();

    public static IMClientManager getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return RensaVioIMManager.getInstance().isInitialized();
    }

    public boolean isOnline() {
        return RensaVioIMManager.getInstance().isConnected();
    }

    public void login() {
        RensaVioIMManager.getInstance().login();
    }

    /** manual: asked by the app rather than by a reconnect; both log in the same way. */
    public void login(boolean manual) {
        login();
    }
}
