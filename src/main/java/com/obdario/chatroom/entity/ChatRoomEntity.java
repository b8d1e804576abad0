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
}
