/*
 * Models a room list response: a named page of ChatRoomEntity items with a total count kept as a
 * string, plus a Config block of display switches for the favorites entry, icons and family
 * entries. It extends BaseBean, so any shared response fields come from that class. The nested
 * static classes are plain serializable holders with getters and setters and do no parsing or
 * checking. Every field starts null, so callers must check data, config and each nested switch
 * before using them.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RoomListBean extends BaseBean implements Serializable {
    private String list_name;
    /**
     * This is kept as text and nothing here parses it, so convert it before doing any arithmetic.
     */
    private String total_count;
    /**
     * This is null when no list was set, which is not the same as an empty list.
     */
    private ArrayList<ChatRoomEntity> data;
    private Config config;

    public Config getConfig() {
        return config;
    }

    public ArrayList<ChatRoomEntity> getData() {
        return data;
    }

    public String getList_name() {
        return list_name;
    }

    public String getTotal_count() {
        return total_count;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setData(ArrayList<ChatRoomEntity> data) {
        this.data = data;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    /**
     * Because the class is static nested, it can be built and serialized without an enclosing
     * RoomListBean.
     */
    public static class Config implements Serializable {
        private ShowFavoriteBean show_favorite;
        /**
         * This reuses the top-level ShowIcon switches, whose int flags read 0 until they are set.
         */
        private ShowIcon show_icon;
        private ShowMyFamily show_myfamily;

        public ShowFavoriteBean getShow_favorite() {
            return show_favorite;
        }

        public ShowIcon getShow_icon() {
            return show_icon;
        }

        public ShowMyFamily getShow_myfamily() {
            return show_myfamily;
        }

        public void setShow_favorite(ShowFavoriteBean show_favorite) {
            this.show_favorite = show_favorite;
        }

        public void setShow_icon(ShowIcon show_icon) {
            this.show_icon = show_icon;
        }

        public void setShow_myfamily(ShowMyFamily show_myfamily) {
            this.show_myfamily = show_myfamily;
        }
    }

    /**
     * Both switches are strings, so compare them as text, for example against "1", not as numbers.
     */
    public static class ShowMyFamily implements Serializable {
        private String message_list_show;// 聊天列表家族入口显示开关 ，1显示
        private String roomchat_list_show;// 房间列表家族人气排行入口显示开关 ，1显示

        public String getMessage_list_show() {
            return message_list_show;
        }

        public String getRoomchat_list_show() {
            return roomchat_list_show;
        }

        public void setMessage_list_show(String message_list_show) {
            this.message_list_show = message_list_show;
        }

        public void setRoomchat_list_show(String roomchat_list_show) {
            this.roomchat_list_show = roomchat_list_show;
        }
    }

    /**
     * Describes the favorites entry: avatar_list supplies preview avatars, while count, is_show,
     * name and desc are kept as raw strings.
     */
    public static class ShowFavoriteBean implements Serializable {
        private List<FavoriteAvatarBean> avatar_list;
        private String count;
        private String desc;
        private String is_show;
        private String name;

        public List<FavoriteAvatarBean> getAvatar_list() {
            return avatar_list;
        }

        public String getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getIs_show() {
            return is_show;
        }

        public String getName() {
            return name;
        }

        public void setAvatar_list(List<FavoriteAvatarBean> avatar_list) {
            this.avatar_list = avatar_list;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One element of avatar_list, holding only the avatar string.
     */
    public static class FavoriteAvatarBean implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
