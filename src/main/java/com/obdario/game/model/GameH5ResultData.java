package com.obdario.game.model;

/** Result of an H5 game as its page reports it. */
public class GameH5ResultData {
    private String room_code;
    private String winner;
    private String reason_code;

    public String getRoom_code() {
        return room_code;
    }

    public String getWinner() {
        return winner;
    }

    public String getReason_code() {
        return reason_code;
    }
}
