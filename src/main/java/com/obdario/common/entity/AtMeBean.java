/*
 * Holds one @-mention record: the room type, the message room id, a message count and a text.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class AtMeBean implements Serializable{

    private String roomtype;
    private String messageroomid;
    /**
     * A primitive int, so it reads 0 when never set, while the string fields read null.
     */
    private int msg_nums;

    public String getRoomtype() {
        return roomtype;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public int getMsg_nums() {
        return msg_nums;
    }

    public void setRoomtype(String roomtype) {
        this.roomtype = roomtype;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public void setMsg_nums(int msg_nums) {
        this.msg_nums = msg_nums;
    }


    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
