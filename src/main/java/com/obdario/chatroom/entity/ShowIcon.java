/*
 * Holds the display switches for a room's icons, rank lists and counters as int flags with plain
 * getters and setters. Every flag is a primitive int, so an instance built without data reports 0
 * for each one, which the field notes treat as hidden. Nothing here checks that values stay
 * between 0 and 1. RoomListBean.Config and SendBean.InitBean both use this same type.
 */
package com.obdario.chatroom.entity;

import java.io.Serializable;

public class ShowIcon implements Serializable {
    private int  nickname_red;/*1 红名显示开关 0不显示*/
    private int  tuhao;/*土豪 1显示，0不显示*/
    private int  nobility;/*貴族 1显示，0不显示*/
    private int  charm;/* 魅力 1显示，0不显示*/
    private int  xingguang;/* 星光 1显示，0不显示*/
    private int  family;/* 家族 1显示，0不显示*/
    /**
     * Unlike most flags, this one has no documented value meaning here, so callers decide which
     * number means shown.
     */
    private int  accost;/*打招呼按钮显示开关*/
    private int red_nobility_level; // 是否显示星光贵族
    private int  user_count_invisible;/*是否显示人数 1显示*/
    private int  boy_charm;/*男神排行榜*/
    private int girl_charm;//女神排行榜
    private int  boy_tuhao;/*男友排行榜*/
    private int girl_tuhao;//闺蜜排行榜
    /**
     * mingren has accessors like the others but no note on what its values mean.
     */
    private int  mingren;
    /**
     * Getters return the stored int as it is, without turning it into a boolean.
     */
    public int getBoy_charm() {
        return boy_charm;
    }

    public int getBoy_tuhao() {
        return boy_tuhao;
    }

    public int getCharm() {
        return charm;
    }

    public int getFamily() {
        return family;
    }

    public int getNickname_red() {
        return nickname_red;
    }

    public int getNobility() {
        return nobility;
    }

    public int getXingguang() {
        return xingguang;
    }

    public int getTuhao() {
        return tuhao;
    }

    public int getGirl_charm() {
        return girl_charm;
    }

    public int getGirl_tuhao() {
        return girl_tuhao;
    }

    public void setBoy_charm(int boy_charm) {
        this.boy_charm = boy_charm;
    }

    public void setBoy_tuhao(int boy_tuhao) {
        this.boy_tuhao = boy_tuhao;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public void setFamily(int family) {
        this.family = family;
    }

    public void setNickname_red(int nickname_red) {
        this.nickname_red = nickname_red;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public void setXingguang(int xingguang) {
        this.xingguang = xingguang;
    }

    public void setTuhao(int tuhao) {
        this.tuhao = tuhao;
    }

    public void setGirl_charm(int girl_charm) {
        this.girl_charm = girl_charm;
    }

    public void setGirl_tuhao(int girl_tuhao) {
        this.girl_tuhao = girl_tuhao;
    }

    /**
     * Despite the name, the field note treats 1 as showing the user count, so test the value
     * rather than relying on the name.
     */
    public int getUser_count_invisible() {
        return user_count_invisible;
    }

    public void setUser_count_invisible(int user_count_invisible) {
        this.user_count_invisible = user_count_invisible;
    }

    public int getAccost() {
        return accost;
    }

    public void setAccost(int accost) {
        this.accost = accost;
    }

    public int getMingren() {
        return mingren;
    }

    public void setMingren(int mingren) {
        this.mingren = mingren;
    }

    /**
     * Backs the red_nobility_level switch, which stays 0 until a response sets it.
     */
    public int getRed_nobility_level() {
        return red_nobility_level;
    }

    public void setRed_nobility_level(int red_nobility_level) {
        this.red_nobility_level = red_nobility_level;
    }

}
