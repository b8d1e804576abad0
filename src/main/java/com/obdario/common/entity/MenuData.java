/*
 * Describes one menu entry by icon, key, name and tag, with KEY_ constants listing the known key
 * values to compare against.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 功能描述:菜单数据源
 */
public class MenuData implements Serializable {

    /**
     * Compare key with these using equals, since key is a plain string that may be null.
     */
    public final static String KEY_AT_MSG = "at_msg";//@我消息
    public final static String KEY_CHATTERBOX = "chatterbox";//吐槽
    public final static String KEY_DICE = "dice";
    public final static String KEY_FAMILY_INVITE = "family_invite";
    public final static String KEY_GAME = "game";
    public final static String KEY_GIVING_GOODS = "giving_goods";
    public final static String KEY_GIVING_NOBILITY = "giving_nobility";
    public final static String KEY_GUESSING = "guessing";//你猜我猜
    public final static String KEY_LOVE_TREE = "love_tree";
    public final static String KEY_NOTICE = "notice";//通知
    public final static String KEY_POSITION = "position";
    public final static String KEY_TRUE_WORDS = "true_words";
    public final static String KEY_WATCH = "watch";


    private String icon;
    private String key;
    private String name;
    private String tag;

    /**
     * Leaves every field null until the setters fill them.
     */
    public MenuData() {
    }

    public String getIcon() {
        return icon;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MenuData(String icon, String key, String name, String tag) {
        this.icon = icon;
        this.key = key;
        this.name = name;
        this.tag = tag;
    }

    /**
     * Same as the four-argument form but leaves icon null, so callers must not assume an icon is
     * present.
     */
    public MenuData(String key, String name, String tag) {
        this.key = key;
        this.name = name;
        this.tag = tag;
    }
}
