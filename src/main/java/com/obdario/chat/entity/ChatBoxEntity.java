package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatBoxEntity implements Serializable {
    private Box_info box_info;
    private List card_list;
    private String desc;
    private String title;

    public Box_info getBox_info() {
        return box_info;
    }

    public List getCard_list() {
        return card_list;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public static class Box_info implements Serializable {
        private String cteated_at;

        public String getCteated_at() {
            return cteated_at;
        }

        private String expire_time;

        public String getExpire_time() {
            return expire_time;
        }

        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
