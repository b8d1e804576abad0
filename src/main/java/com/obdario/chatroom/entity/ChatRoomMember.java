/*
 * Holds one chat room member's profile as a serializable set of public fields, read directly or
 * through the accessors for honor, nobility and xingguang data. String fields start as empty
 * strings and the level fields as "0", so a member that was never filled returns those values
 * rather than null. honor and userExt stay null until they are assigned.
 */
package com.obdario.chatroom.entity;

import com.obdario.live.entity.UserExt;

import java.io.Serializable;

public class ChatRoomMember implements Serializable {
    /**
     * A fixed serial version keeps earlier serialized members loadable, but only while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -4090137509499700198L;
    public String userid     ="";
    public String username   ="";
    public String nickname   ="";
    public String avatar     ="";
    public String gender     ="";
    public String age        ="";
    public String role       ="";
    public String key        ="";
    /**
     * Unlike the string fields, this has no default, so code that reads honor must handle null.
     */
    public Honor honor;
    public String nobility_level ="0";

    public String xingguang_level ="0";
    public String xingguang_url = "";

    public UserExt userExt;

    public Honor getHonor() {
        return honor;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getXingguang_level() {
        return xingguang_level;
    }

    public String getXingguang_url() {
        return xingguang_url;
    }

    public void setHonor(Honor honor) {
        this.honor = honor;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setXingguang_level(String xingguang_level) {
        this.xingguang_level = xingguang_level;
    }

    public void setXingguang_url(String xingguang_url) {
        this.xingguang_url = xingguang_url;
    }
    @Override
    public String toString() {
        // String concatenation prints a null honor or userExt as the text null rather than
        // throwing.
        return "ChatRoomMember{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", role='" + role + '\'' +
                ", key='" + key + '\'' +
                ", honor=" + honor +
                ", nobility_level=" + nobility_level +
                ", userExt=" + userExt +
                '}';
    }
}
