package com.rensavio.obdario.commonlibrary.view.smallgame;

/**
 * A small game offered in the emoji panel: its icon and the game type sent with the message.
 */
public class SmallGameInfo {

    private final int resId;
    private final String type;

    public SmallGameInfo(int resId, String type) {
        this.resId = resId;
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }
}
