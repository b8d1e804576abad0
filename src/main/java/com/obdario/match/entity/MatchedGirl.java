/*
 * Holds the data for one match result as string properties, each with a getter and setter. The
 * class is Serializable, so instances can be written to and read from object streams. Every field
 * starts as an empty string rather than null. toString renders all the values as name='value'
 * pairs inside braces.
 */
package com.obdario.match.entity;

import java.io.Serializable;

/**
 * 匹配成功的女孩
 */
public class MatchedGirl implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class;
     * changing it makes earlier serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All values, including numeric-looking ones such as age, distance and goldcoin, are kept as
     * text, so any arithmetic needs parsing by the caller.
     */
    private String matchid = "";
    private String userid = "";
    private String nickname = "";
    private String calltype = "";
    private String signsound = "";
    /**
     * Flags such as avatar_verify, iscalled and isfollowed are also strings, so this class does
     * not limit them to any fixed set of values.
     */
    private String avatar_verify = "";
    private String iscalled = "";
    private String isfollowed = "";
    private String avatar = "";
    private String myavatar = "";
    private String assess = "";
    private String gender = "";
    private String star_level = "";
    private String vip_level = "";
    private String audio_model = "";
    private String age = "";
    private String distance = "";
    private String goldcoin = "";
    private String flower = "";

    /**
     * Getters return the stored reference directly; since String is immutable, callers cannot
     * change a field through it.
     */
    public String getAge() {
        return age;
    }

    public String getAssess() {
        return assess;
    }

    public String getAudio_model() {
        return audio_model;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getCalltype() {
        return calltype;
    }

    public String getDistance() {
        return distance;
    }

    public String getFlower() {
        return flower;
    }

    public String getGender() {
        return gender;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getIscalled() {
        return iscalled;
    }

    public String getIsfollowed() {
        return isfollowed;
    }

    public String getMatchid() {
        return matchid;
    }

    public String getMyavatar() {
        return myavatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getUserid() {
        return userid;
    }

    public String getVip_level() {
        return vip_level;
    }

    /**
     * Setters store whatever is passed, null included, without checks, so the empty-string default
     * holds only until a setter runs.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public void setAudio_model(String audio_model) {
        this.audio_model = audio_model;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFlower(String flower) {
        this.flower = flower;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIscalled(String iscalled) {
        this.iscalled = iscalled;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public void setMatchid(String matchid) {
        this.matchid = matchid;
    }

    public void setMyavatar(String myavatar) {
        this.myavatar = myavatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    /**
     * Every value is wrapped in single quotes; a field set to null prints as null inside them,
     * because string concatenation renders null that way.
     */
    @Override
    public String toString() {
        return "MatchedGirl{" +
                "matchid='" + matchid + '\'' +
                ", userid='" + userid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", calltype='" + calltype + '\'' +
                ", signsound='" + signsound + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", iscalled='" + iscalled + '\'' +
                ", isfollowed='" + isfollowed + '\'' +
                ", avatar='" + avatar + '\'' +
                ", myavatar='" + myavatar + '\'' +
                ", assess='" + assess + '\'' +
                ", gender='" + gender + '\'' +
                ", star_level='" + star_level + '\'' +
                ", vip_level='" + vip_level + '\'' +
                ", age='" + age + '\'' +
                ", distance='" + distance + '\'' +
                ", goldcoin='" + goldcoin + '\'' +
                ", flower='" + flower + '\'' +
                '}';
    }
}
