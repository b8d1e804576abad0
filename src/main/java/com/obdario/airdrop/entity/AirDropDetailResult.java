package com.obdario.airdrop.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/** Answer of an air drop's details: who dropped it, its state and who received what. */
public class AirDropDetailResult extends BaseBean {
    public DataBean data;

    public static class DataBean implements Serializable {
        public UserinfoBean userinfo;
        /** The drop's state text, e.g. how many packs are left. */
        public String status_text;
        public String gift_name;
        public String gift_image;
        public List<ReceiveListBean> receive_list;

        /** The user who dropped the gifts. */
        public static class UserinfoBean implements Serializable {
            public String userid;
            public String nickname;
            public String avatar;
        }

        /** One receiver and what the receiver got. */
        public static class ReceiveListBean implements Serializable {
            public String userid;
            public String nickname;
            public String avatar;
            public String num;
        }
    }
}
