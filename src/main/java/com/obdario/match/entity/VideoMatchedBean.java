/*
 * Carries one video match result as string properties with getters and setters, and supports
 * standard Java serialization. Its fields are mostly the same as MatchedGirl's. It adds
 * video_model, duration and network and lacks myavatar and audio_model. Unlike MatchedGirl, every
 * field here starts as null.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * members changes it and breaks reading of older serialized data.
 */
public class VideoMatchedBean implements Serializable {
    /**
     * Numeric-looking values such as age, goldcoin and duration are stored as text; callers must
     * parse them and allow for null.
     */
    private String age;
    private String assess;
    private String avatar;
    private String avatar_verify;
    private String calltype;
    private String distance;//距离
    private String flower;
    private String gender;
    private String goldcoin;
    private String iscalled;
    private String isfollowed;
    private String matchid;
    private String nickname;
    private String signsound;
    private String star_level;
    private String userid;
    private String video_model;
    private String vip_level;
    private String duration;
    private String network;

    /**
     * Getters return null for any field that was never set, so callers should check before
     * comparing or parsing.
     */
    public String getAge() {
        return age;
    }

    /**
     * Setters assign without validation and accept null.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public String getCalltype() {
        return calltype;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFlower() {
        return flower;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public String getIscalled() {
        return iscalled;
    }

    public void setIscalled(String iscalled) {
        this.iscalled = iscalled;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getMatchid() {
        return matchid;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignsound() {
        return signsound;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public String getStar_level() {
        return star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideo_model() {
        return video_model;
    }

    public void setVideo_model(String video_model) {
        this.video_model = video_model;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
