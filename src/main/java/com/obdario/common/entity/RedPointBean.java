package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Which "new" red points the chat menus show (app config "redpoint_set_list"): per menu (chat,
 * room chat, family) the entries by key with is_show "1" for a red point.
 */
public class RedPointBean implements Serializable {
    private List<DataBean> chat;
    private List<DataBean> roomchat;
    private List<DataBean> family;

    public List<DataBean> getChat() {
        return chat;
    }

    public List<DataBean> getRoomchat() {
        return roomchat;
    }

    public List<DataBean> getFamily() {
        return family;
    }

    public static class DataBean implements Serializable {
        private String key;
        private String is_show;

        public String getKey() {
            return key;
        }

        public String getIs_show() {
            return is_show;
        }
    }
}
