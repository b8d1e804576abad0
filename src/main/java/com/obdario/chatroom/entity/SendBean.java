/*
 * Carries the settings for entering a chat room: media sending switches, rank tabs, activities,
 * air drops, member count, notice and the top gift sender. InitBean adds the room's identity,
 * prices, family data, key and display switches. init, with its tips, users and show_icon, is
 * created eagerly and so is non-null before any data fills it; every other reference starts null.
 * InitBean, Tips and StatusContent are inner classes rather than static ones, so each instance
 * keeps a reference to its enclosing SendBean, and Java serialization writes that outer object as
 * well.
 */
package com.obdario.chatroom.entity;

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.ad.entity.ActivityBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;

import java.io.Serializable;
import java.util.List;

public class SendBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<CustomTabItem> ranklist_conf;
    /**
     * send_video and send_image share the StatusContent shape, a status and a content string.
     */
    public StatusContent send_video;
    public StatusContent send_image;
    /**
     * This is constructed with this SendBean as its outer instance, because InitBean is a
     * non-static inner class.
     */
    public InitBean       init = new InitBean();
    public List<ActivityBean> activity_list;
    public String member_num;
    public String room_notice;
    /**
     * The type is nested inside the chat room activity class, so this bean depends on that
     * activity's declaration.
     */
    public ChatRoomChatActivity.Gift_send_top gift_send_top;
    public List<ServerAirDropListBean> airdrop_list;

    public class InitBean implements Serializable {
        private static final long serialVersionUID     = 739126461962333678L;
        public              String room_id;// String	房间号
        public              String familyid;// 公会id
        public              String family_icon;// 公会icon
        public              String family_icon_bg;// 公会icon背景色
        public              String family_visitor_notice;// 亲友团游客告示
        public              String family_name;// 公会名称
        public              String family_level;// 公会等级
        public              String backgroud;// String 房间背景
        public              String gifid;// String 默认礼物id
        public              String topmsg_price;// String 置顶价格
        public              String ordinary_price;// String 普通价格（全城广播价格）
        public              String role;// String 自己在房间的角色
        public              String is_member;
        public              String group_key;// String 加密密钥
        public              String yxr_roomid;// String 网易云信房间id
        /**
         * new Tips() here also binds to the enclosing SendBean, not to InitBean, since Tips is an
         * inner class of SendBean.
         */
        public              Tips   tips                 = new Tips();// 聊天提示
        public              String name;// String 房间名称
        public              String myroom_type;// String 房间类型
        public              RoomUser users              = new RoomUser();
        public              String male_min_honor;
        public              String female_min_honor;
        public              String avatar;
        public              String inputmode;
        public              String live_icon;
        public              String is_quit_room;
        public              String forbidden_words_tips;
        /**
         * Unlike show_icon below, show_role has no default and stays null until it is set.
         */
        public ShowRole     show_role;//角色权限显示
        public ShowIcon show_icon = new ShowIcon();/* 图标显示开关
												 * tuhao                 土豪
												 * ;charm                  魅力
												 * ;nobility               貴族
												 * ;family 公会
												 * 1显示 0不显示*/
        public String minnum;
        public String mingold; //最小金币
        public String msgtype;
        /**
         * Because this is a primitive, it reads 0 when never set, where the string fields read
         * null.
         */
        public int topmsg_num;

        @Override
        public String toString() {
            // Only part of the fields are listed here; the family notice, visitor and honor fields
            // other than the minimums, show_icon and the amount fields are left out.
            return "InitBean{" +
                    "room_id='" + room_id + '\'' +
                    ", familyid='" + familyid + '\'' +
                    ", family_icon='" + family_icon + '\'' +
                    ", family_icon_bg='" + family_icon_bg + '\'' +
                    ", tips=" + tips +
                    ", users=" + users +
                    ", backgroud='" + backgroud + '\'' +
                    ", role='" + role + '\'' +
                    ", group_key='" + group_key + '\'' +
                    ", live_icon='" + live_icon + '\'' +
                    ", inputmode='" + inputmode + '\'' +
                    ", male_min_honor='" + male_min_honor + '\'' +
                    ", female_min_honor='" + female_min_honor + '\'' +
                    ", name='" + name + '\'' +
                    ", gifid='" + gifid + '\'' +
                    ", topmsg_price='" + topmsg_price + '\'' +
                    ", ordinary_price='" + ordinary_price + '\'' +
                    '}';
        }
    }
    public class Tips implements  Serializable{
        private static final long serialVersionUID = 73919123783678L;
        public              String time;       // 时间
        public              String title;       // 标题
        public              String description;        // 内容
    }
    /**
     * As an inner class, it can only be constructed through an enclosing SendBean.
     */
    public class StatusContent implements Serializable {
        private static final long serialVersionUID = 9037250261962333678L;
        public String status;
        public String content;

    }


    @Override
    public String toString() {
        // init is printed through InitBean.toString. Tips has no toString of its own, so it prints
        // as its class name and hash.
        return "SendBean{" +
                "send_video=" + send_video +
                ", send_image=" + send_image +
                ", init=" + init +
                '}';
    }
}
