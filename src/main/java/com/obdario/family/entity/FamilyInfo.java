package com.obdario.family.entity;

import java.io.Serializable;

/**
 * A family as the server lists it (family lists, the chat square's rooms, a user's own family):
 * its id and name, logo and level, its chat rooms, and the viewer's relation to it. applyState is
 * kept on the device only: 0 not applied, 1 applying, 2 applied.
 */
public class FamilyInfo implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String level;
    private String level_icon;
    private String description;
    /** The family's own chat room (messages). */
    private String roomid;
    private String messageroomid;
    /** The room of the family hall as the chat square lists it. */
    private String room_id;
    /** The viewer's role in the family: 15 leader, 10 admin, 5 member. */
    private String role;
    private String backgroud;
    private String membercount;
    private int max_users;
    private String is_inroom;
    private String is_myself;
    private String is_nobility;
    private String is_offical;
    private String is_stranger;
    private int show_airdrop_icon;
    private int applyState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getMessageroomid() {
        return messageroomid;
    }

    public void setMessageroomid(String messageroomid) {
        this.messageroomid = messageroomid;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getBackgroud() {
        return backgroud;
    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public int getMax_users() {
        return max_users;
    }

    public void setMax_users(int max_users) {
        this.max_users = max_users;
    }

    public String getIs_inroom() {
        return is_inroom;
    }

    public void setIs_inroom(String is_inroom) {
        this.is_inroom = is_inroom;
    }

    public String getIs_myself() {
        return is_myself;
    }

    public void setIs_myself(String is_myself) {
        this.is_myself = is_myself;
    }

    public String getIs_nobility() {
        return is_nobility;
    }

    public void setIs_nobility(String is_nobility) {
        this.is_nobility = is_nobility;
    }

    public String getIs_offical() {
        return is_offical;
    }

    public void setIs_offical(String is_offical) {
        this.is_offical = is_offical;
    }

    public String getIs_stranger() {
        return is_stranger;
    }

    public void setIs_stranger(String is_stranger) {
        this.is_stranger = is_stranger;
    }

    public int getShow_airdrop_icon() {
        return show_airdrop_icon;
    }

    public void setShow_airdrop_icon(int show_airdrop_icon) {
        this.show_airdrop_icon = show_airdrop_icon;
    }

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }
}
