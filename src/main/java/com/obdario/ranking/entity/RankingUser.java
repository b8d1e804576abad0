/*
 * Holds one ranked user as a serializable bean. It carries profile fields such as id, names,
 * gender, age, avatar and signature data, and a second group prefixed from_ holding another user's
 * id, names, avatar, levels and hidden flag. It also keeps remarks, a XingguanEntity, a noble
 * level, a ranking-hidden flag and a wealth title. Every field is read and written through plain
 * getters and setters, with no checks or conversion. A few fields start with non-null defaults, so
 * a fresh object reads them as empty or "0" instead of null.
 */
package com.obdario.ranking.entity;

import com.obdario.find.entity.XingguanEntity;
import com.obdario.user.model.RemarkWithIconEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * fields makes earlier serialized copies unreadable.
 */
public class RankingUser extends BaseRankUser implements Serializable {


    private String userid;
    private String username;
    private String nickname;
    private String gender;
    private String age;
    private String avatar;
    private String signsound;
    private String description;
    private String duration;
    private String signtext;
    /**
     * Starts as an empty string rather than null, but setAvatar_verify stores whatever it is
     * given, null included.
     */
    private String avatar_verify = "";
    /**
     * Starts as an empty mutable list. The getter returns this same list, so a caller that adds to
     * it changes this object, and the setter stores the caller's list without copying it.
     */
    private ArrayList<String> medal_id = new ArrayList<String>();
    private String friendly;

    private String real_verify;

    private String vip_level;

    private String from_userid;
    private String from_username;
    private String from_nickname;
    private String from_avatar;
    private String from_nobility_level;
    private String from_vip_level;
    /**
     * An int, so it defaults to 0 and can never be null, whereas ranking_invisible is a String
     * that defaults to "0" and can be set to null.
     */
    private int from_ranking_invisible;

    /**
     * Left null unless set. This list's elements and xingguang must be Serializable, or Java
     * serialization throws NotSerializableException when writing a non-null value.
     */
    private List<RemarkWithIconEntity> remark_with_icon;//备注

    private XingguanEntity xingguang;  //星光

    /**
     * Both default to the string "0" rather than null, so unset values read as "0"; their setters
     * can still store null.
     */
    private String nobility_level = "0";//贵族等级
    private String ranking_invisible = "0";//榜单隐身
    private String tuhao_honor;//财富称号

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_verify() {
        return avatar_verify;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getFriendly() {
        return friendly;
    }

    public String getFrom_avatar() {
        return from_avatar;
    }

    public String getFrom_nickname() {
        return from_nickname;
    }

    public String getFrom_nobility_level() {
        return from_nobility_level;
    }

    public int getFrom_ranking_invisible() {
        return from_ranking_invisible;
    }

    public String getFrom_userid() {
        return from_userid;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_vip_level() {
        return from_vip_level;
    }

    public String getGender() {
        return gender;
    }

    public ArrayList<String> getMedal_id() {
        return medal_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getReal_verify() {
        return real_verify;
    }

    public List<RemarkWithIconEntity> getRemark_with_icon() {
        return remark_with_icon;
    }

    public String getSignsound() {
        return signsound;
    }

    public String getSigntext() {
        return signtext;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_level() {
        return vip_level;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_verify(String avatar_verify) {
        this.avatar_verify = avatar_verify;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public void setFrom_avatar(String from_avatar) {
        this.from_avatar = from_avatar;
    }

    public void setFrom_nickname(String from_nickname) {
        this.from_nickname = from_nickname;
    }

    public void setFrom_nobility_level(String from_nobility_level) {
        this.from_nobility_level = from_nobility_level;
    }

    public void setFrom_ranking_invisible(int from_ranking_invisible) {
        this.from_ranking_invisible = from_ranking_invisible;
    }

    public void setFrom_userid(String from_userid) {
        this.from_userid = from_userid;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public void setFrom_vip_level(String from_vip_level) {
        this.from_vip_level = from_vip_level;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMedal_id(ArrayList<String> medal_id) {
        this.medal_id = medal_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setReal_verify(String real_verify) {
        this.real_verify = real_verify;
    }

    public void setRemark_with_icon(List<RemarkWithIconEntity> remark_with_icon) {
        this.remark_with_icon = remark_with_icon;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    /**
     * Omits real_verify, from_username, remark_with_icon, xingguang, nobility_level,
     * ranking_invisible and tuhao_honor. From friendly onward, values print without quotes, so a
     * null and the text "null" look alike.
     */
    @Override
    public String toString() {
        return "RankingUser{" +
                "userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", avatar='" + avatar + '\'' +
                ", signsound='" + signsound + '\'' +
                ", description='" + description + '\'' +
                ", duration='" + duration + '\'' +
                ", signtext='" + signtext + '\'' +
                ", avatar_verify='" + avatar_verify + '\'' +
                ", medal_id=" + medal_id +
                ", friendly=" + friendly +
                ", vip_level=" + vip_level +
                ", from_userid=" + from_userid +
                ", from_nickname=" + from_nickname +
                ", from_avatar=" + from_avatar +
                ", from_nobility_level=" + from_nobility_level +
                ", from_vip_level=" + from_vip_level +
                ", from_ranking_invisible=" + from_ranking_invisible +
                '}';
    }
}
