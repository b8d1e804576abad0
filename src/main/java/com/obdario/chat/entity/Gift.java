package com.obdario.chat.entity;

import com.obdario.nearby.entity.MyGift;
import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {
    private String allow_ask;
    private String allow_share;
    private String anim_type;
    private String ask_message;
    private String blind_box_id;
    private String blind_box_image;
    private String blind_box_price;
    private String desc;
    private String friendly;
    private String func;
    private String gift_type;
    private String id;
    private String image;
    private int indexFrom;
    private String multi;
    private String name;
    private String num;
    private String price;
    private String selected;
    private String send_self;
    private String tag;
    private String tag_url;
    private String type;
    private String vcheck;

    public String getAllow_ask() {
        return allow_ask;
    }

    public String getAllow_share() {
        return allow_share;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public String getAsk_message() {
        return ask_message;
    }

    public String getBlind_box_id() {
        return blind_box_id;
    }

    public String getBlind_box_image() {
        return blind_box_image;
    }

    public void setBlind_box_image(String blind_box_image) {
        this.blind_box_image = blind_box_image;
    }

    public String getBlind_box_price() {
        return blind_box_price;
    }

    public String getDesc() {
        return desc;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFunc() {
        return func;
    }

    public String getGift_type() {
        return gift_type;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIndexFrom() {
        return indexFrom;
    }

    public void setIndexFrom(int indexFrom) {
        this.indexFrom = indexFrom;
    }

    public String getMulti() {
        return multi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getSend_self() {
        return send_self;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getType() {
        return type;
    }

    public String getVcheck() {
        return vcheck;
    }

    private String motion_accost;

    /** The gift shown for one of a user's received gifts (image, name, count). */
    public static Gift getGift(MyGift myGift) {
        Gift gift = new Gift();
        if (myGift != null) {
            gift.image = myGift.getImage();
            gift.name = myGift.getName();
            gift.num = myGift.getNum();
        }
        return gift;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMotion_accost() {
        return motion_accost;
    }
}
