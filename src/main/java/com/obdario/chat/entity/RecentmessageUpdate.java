package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * One change to a conversation row of the message list, posted to RecentMsgFragment as event 1001.
 * type: 1 state, 2 whole message, 3 state and text, 4 new count, 5 text.
 */
public class RecentmessageUpdate implements Serializable {
    private String userid;
    private int type;
    private int state;
    private int newNum;
    private String message;
    private RecentMessage recentMessage;

    public RecentmessageUpdate(String userid, int type) {
        this.userid = userid;
        this.type = type;
    }

    public RecentmessageUpdate(String userid, int type, RecentMessage recentMessage) {
        this(userid, type);
        this.recentMessage = recentMessage;
    }

    public RecentmessageUpdate(String userid, int type, int state, String message) {
        this(userid, type);
        this.state = state;
        this.message = message;
    }

    public RecentmessageUpdate(String userid, int type, String message) {
        this(userid, type);
        this.message = message;
    }

    public String getUserid() {
        return userid;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getMessage() {
        return message;
    }

    public RecentMessage getRecentMessage() {
        return recentMessage;
    }
}
