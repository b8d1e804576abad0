package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.List;

public class ChatRoomEntity implements Serializable {
    private String backgroud;
    private String female_min_honor;
    private String group_key;
    private String inputmode;
    private String male_min_honor;
    private String name;
    private String role;
    private String room_id;
    private boolean showBottomLine;
    private Tips tips;
    private String type;
    private Users users;

    public String getBackgroud() {
        return backgroud;
    }

    public String getFemale_min_honor() {
        return female_min_honor;
    }

    public String getGroup_key() {
        return group_key;
    }

    public String getInputmode() {
        return inputmode;
    }

    public String getMale_min_honor() {
        return male_min_honor;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public Tips getTips() {
        return tips;
    }

    public String getType() {
        return type;
    }

    public Users getUsers() {
        return users;
    }

    public static class Tips implements Serializable {
        private String description;

        public String getDescription() {
            return description;
        }

        private String time;

        public String getTime() {
            return time;
        }

        private String title;

        public String getTitle() {
            return title;
        }

    }

    public static class Users implements Serializable {
        private String count;

        public String getCount() {
            return count;
        }

        private String max;

        public String getMax() {
            return max;
        }

    }

    public void setBackgroud(String backgroud) {
        this.backgroud = backgroud;
    }

    public void setFemale_min_honor(String female_min_honor) {
        this.female_min_honor = female_min_honor;
    }

    public void setGroup_key(String group_key) {
        this.group_key = group_key;
    }

    public void setInputmode(String inputmode) {
        this.inputmode = inputmode;
    }

    public void setMale_min_honor(String male_min_honor) {
        this.male_min_honor = male_min_honor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setTips(Tips tips) {
        this.tips = tips;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsers(Users users) {
        this.users = users;
    }
}
