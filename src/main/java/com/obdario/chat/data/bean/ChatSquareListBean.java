/*
 * Holds the chat square list response: a popup, the room tab labels, ordinary rooms, the family
 * room and recommended lists, a total count and the user's own room. The nested TabListBean,
 * RoomListBean and MyroomBean are serializable row types. Every value goes through plain getters
 * and setters with no checks, so object fields stay null and total_count stays 0 until set.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.family.entity.FamilyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天广场列表
 */
public class ChatSquareListBean extends BaseBean {

    private DialogButton                 popup;          //弹窗
    private List<TabListBean>            tab_list;       //全部房间的所有标签
    /**
     * A plain int, so it reads 0 when never set. It is not derived from the size of any list here.
     */
    private int                          total_count;
    private List<RoomListBean>           list;           //普通厅
    /**
     * Rooms are carried as FamilyInfo rather than RoomListBean and are kept apart from list.
     */
    private List<FamilyInfo>             room_list;
    private List<FamilyInfo>             recommend_list; //推荐房间列表
    /**
     * Written with the outer class name, but it is the same nested MyroomBean type that the getter
     * and setter use.
     */
    private ChatSquareListBean.MyroomBean myroom;        //我的房间

    public List<RoomListBean> getList() {
        return list;
    }

    public MyroomBean getMyroom() {
        return myroom;
    }

    public DialogButton getPopup() {
        return popup;
    }

    public List<FamilyInfo> getRecommend_list() {
        return recommend_list;
    }

    public List<FamilyInfo> getRoom_list() {
        return room_list;
    }

    public List<ChatSquareListBean.TabListBean> getTab_list() {
        return tab_list;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setList(List<RoomListBean> list) {
        this.list = list;
    }

    public void setMyroom(MyroomBean myroom) {
        this.myroom = myroom;
    }

    public void setPopup(DialogButton popup) {
        this.popup = popup;
    }

    public void setRecommend_list(List<FamilyInfo> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public void setRoom_list(List<FamilyInfo> room_list) {
        this.room_list = room_list;
    }

    public void setTab_list(List<ChatSquareListBean.TabListBean> tab_list) {
        this.tab_list = tab_list;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    /**
     * One entry of tab_list: a display name paired with its tab id.
     */
    public static class TabListBean implements Serializable {
        private String name;        //标签名
        private String tab;         //标签id

        public String getName() {
            return name;
        }

        public String getTab() {
            return tab;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }

    /**
     * One ordinary room card. Nearly every field is kept as a String, even counts and flags, so
     * callers parse them themselves. Only show_airdrop_icon is an int.
     */
    public static class RoomListBean implements Serializable {
        private String avatar;          //用户头像
        private String backgroud;       //房间背景图
        /**
         * count and max_users are both strings, so compare them as numbers only after parsing.
         */
        private String count;           //房间人数
        private String end_color;       //标签样式
        /**
         * is_admin and is_nobility are String flags rather than booleans.
         */
        private String is_admin;        //是否是管理员
        private String is_nobility;     //是否是贵族
        private String max_users;       //房间限制人数
        private String name;            //房间名
        private String room_id;         //房间id
        /**
         * The only int field of the card, so it reads 0 when never set.
         */
        private int show_airdrop_icon;  //显示空投图标
        /**
         * The counterpart of end_color. Both are kept as raw strings.
         */
        private String start_color;

        public String getAvatar() {
            return avatar;
        }

        public String getBackgroud() {
            return backgroud;
        }

        public String getCount() {
            return count;
        }

        public String getEnd_color() {
            return end_color;
        }

        public String getIs_admin() {
            return is_admin;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public String getMax_users() {
            return max_users;
        }

        public String getName() {
            return name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public int getShow_airdrop_icon() {
            return show_airdrop_icon;
        }

        public String getStart_color() {
            return start_color;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setEnd_color(String end_color) {
            this.end_color = end_color;
        }

        public void setIs_admin(String is_admin) {
            this.is_admin = is_admin;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public void setMax_users(String max_users) {
            this.max_users = max_users;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public void setShow_airdrop_icon(int show_airdrop_icon) {
            this.show_airdrop_icon = show_airdrop_icon;
        }

        public void setStart_color(String start_color) {
            this.start_color = start_color;
        }
    }

    /**
     * The user's own room. It holds an id and a room_id as separate fields.
     */
    public static class MyroomBean implements Serializable {
        private String backgroud;       //背景图
        /**
         * id and room_id are separate strings, and neither is filled from the other here.
         */
        private String id;
        /**
         * Unlike RoomListBean, which has avatar, this type carries a logo field.
         */
        private String logo;
        private String name;            //房间名字
        private String room_id;         //房间id

        public String getBackgroud() {
            return backgroud;
        }

        public String getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setBackgroud(String backgroud) {
            this.backgroud = backgroud;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }
}
