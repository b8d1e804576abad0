package com.obdario.live.sdk.entity;

/** The room a streamer logs into and the user it logs in as. */
public class LoginUser {
    private final String roomId;
    private final String userId;

    public LoginUser(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserId() {
        return userId;
    }
}
