/*
 * Describes one user in a live room's user list as a serializable bean: profile, VIP and rank
 * data, first guard, gold and charm values, flags, a car and xingguangRank. Accessors store and
 * return values unchanged; the only logic is compareTo, which gives the class a natural order by
 * status so that sorting a list puts status 1 users ahead of status 0 users. Several fields start
 * with non-null defaults (empty strings, "0", 1, -1), so their getters return those values before
 * any setter runs, while the rest start null.
 */
package com.obdario.live.entity;

import androidx.annotation.NonNull;

import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;

/**
 * 直播时候用户列表实体类
 */
public class LiveUsersEntity implements Serializable ,Comparable<LiveUsersEntity>{

    /**
     * giftgold and most numeric-looking values below are strings, so sums and comparisons require
     * parsing by the caller, with null possible for fields that have no default.
     */
    private String giftgold;
    private String userid; // 用户id
    private String username;
    private String avatar; // 用户头像路径
    private String gender;
    private String isvisitant;// 是否游客
    private String nickname; // 用户昵称
    private String age;
    private String vip;    // 是否是vip
    private XingguanEntity xingguang;
    private String viplevel;// vip等级
    private String signtext; // 签名
    private String rolename;    // 用户称为
    private String watchavatar;// 第一个守护者的头像
    private String watchuserid;//第一个守护者的用户userid
    private String ranking_status;
    /**
     * isfollow through optimal start as empty strings rather than null, so an unset value matches
     * neither "1" nor "0".
     */
    private String isfollow = "";   // 是否关注   已关注是1   未关注是0
    private String goldlevel = "";
    private String tuhao_honor = "";
    private String iscontrol = "";
    private String goldnum = "";
    private String optimal = "";
    /**
     * From here to friend_num there is no initializer, so these read null until set.
     */
    private String nextxingguang;
    private String percent;
    private String tuhao_value;
    private String charm_value;
    private String friend_num;
    /**
     * compareTo reads only this field; its default 0 places a user whose status was never set
     * after the status 1 users when a list is sorted.
     */
    private int status=0;
    private LiveCar car;
    /**
     * Defaults to 1, so a user whose data never sets it reads as 1, not 0.
     */
    private int can_pk=1;
    /**
     * ranking_invisible and nobility_level default to the string "0", so their getters never
     * return null unless a caller sets null.
     */
    private String ranking_invisible = "0";
    private String nobility_level = "0"; // 贵族等级
    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCan_pk() {
        return can_pk;
    }

    public LiveCar getCar() {
        return car;
    }

    public String getCharm_value() {
        return charm_value;
    }

    public String getFriend_num() {
        return friend_num;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftgold() {
        return giftgold;
    }

    public String getGoldlevel() {
        return goldlevel;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getIscontrol() {
        return iscontrol;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getIsvisitant() {
        return isvisitant;
    }

    public String getNextxingguang() {
        return nextxingguang;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNobility_level() {
        return nobility_level;
    }

    public String getOptimal() {
        return optimal;
    }

    public String getPercent() {
        return percent;
    }

    public String getRanking_invisible() {
        return ranking_invisible;
    }

    public String getRanking_status() {
        return ranking_status;
    }

    public String getRolename() {
        return rolename;
    }

    public String getSigntext() {
        return signtext;
    }

    public int getStatus() {
        return status;
    }

    public String getTuhao_honor() {
        return tuhao_honor;
    }

    public String getTuhao_value() {
        return tuhao_value;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVip() {
        return vip;
    }

    public String getViplevel() {
        return viplevel;
    }

    public String getWatchavatar() {
        return watchavatar;
    }

    public String getWatchuserid() {
        return watchuserid;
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

    public void setCan_pk(int can_pk) {
        this.can_pk = can_pk;
    }

    public void setCar(LiveCar car) {
        this.car = car;
    }

    public void setCharm_value(String charm_value) {
        this.charm_value = charm_value;
    }

    public void setFriend_num(String friend_num) {
        this.friend_num = friend_num;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGiftgold(String giftgold) {
        this.giftgold = giftgold;
    }

    public void setGoldlevel(String goldlevel) {
        this.goldlevel = goldlevel;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setIscontrol(String iscontrol) {
        this.iscontrol = iscontrol;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setIsvisitant(String isvisitant) {
        this.isvisitant = isvisitant;
    }

    public void setNextxingguang(String nextxingguang) {
        this.nextxingguang = nextxingguang;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobility_level(String nobility_level) {
        this.nobility_level = nobility_level;
    }

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setRanking_invisible(String ranking_invisible) {
        this.ranking_invisible = ranking_invisible;
    }

    public void setRanking_status(String ranking_status) {
        this.ranking_status = ranking_status;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setSigntext(String signtext) {
        this.signtext = signtext;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTuhao_honor(String tuhao_honor) {
        this.tuhao_honor = tuhao_honor;
    }

    public void setTuhao_value(String tuhao_value) {
        this.tuhao_value = tuhao_value;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setWatchavatar(String watchavatar) {
        this.watchavatar = watchavatar;
    }

    public void setWatchuserid(String watchuserid) {
        this.watchuserid = watchuserid;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }
    /**
     * Declared after the setters; starts at -1, which is what reads back until setXingguangRank is
     * called.
     */
    private int xingguangRank = -1;

    public int getXingguangRank() {
        return xingguangRank;
    }

    public void setXingguangRank(int xingguangRank) {
        this.xingguangRank = xingguangRank;
    }

    @Override
    public String toString() {
        // Prints 29 of the 33 fields; vip, ranking_invisible, nobility_level and xingguangRank are
        // left out, and car and xingguang are printed through their own toString or as null.
        return "LiveUsersEntity{" +
                "giftgold='" + giftgold + '\'' +
                ", userid='" + userid + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender='" + gender + '\'' +
                ", isvisitant='" + isvisitant + '\'' +
                ", nickname='" + nickname + '\'' +
                ", age='" + age + '\'' +
                ", xingguang=" + xingguang +
                ", viplevel='" + viplevel + '\'' +
                ", signtext='" + signtext + '\'' +
                ", rolename='" + rolename + '\'' +
                ", watchavatar='" + watchavatar + '\'' +
                ", watchuserid='" + watchuserid + '\'' +
                ", ranking_status='" + ranking_status + '\'' +
                ", isfollow='" + isfollow + '\'' +
                ", goldlevel='" + goldlevel + '\'' +
                ", tuhao_honor='" + tuhao_honor + '\'' +
                ", iscontrol='" + iscontrol + '\'' +
                ", goldnum='" + goldnum + '\'' +
                ", optimal='" + optimal + '\'' +
                ", nextxingguang='" + nextxingguang + '\'' +
                ", percent='" + percent + '\'' +
                ", tuhao_value='" + tuhao_value + '\'' +
                ", charm_value='" + charm_value + '\'' +
                ", friend_num='" + friend_num + '\'' +
                ", status=" + status +
                ", car=" + car +
                ", can_pk=" + can_pk +
                '}';
    }

    /**
     * 按status降序排序，status为1的排在前面
     * @param entity 实体对象
     * @return 整形
     */
    @Override
    public int compareTo(@NonNull LiveUsersEntity entity) {
        // -1 is the fallback for every pair not matched below, which covers this=1 against
        // entity=0 and puts this first.
        int result = -1;
        // Two users with the same status, both 0 or both 1, compare equal; with a stable sort such
        // as Collections.sort they keep their existing relative order. A null argument throws
        // NullPointerException here, because @NonNull is only an annotation for tools and adds no
        // runtime check.
        if (entity.getStatus()==0&&this.getStatus()==0) {
            result = 0;
        } else if (entity.getStatus()==1&&this.getStatus()==1) {
            result = 0;
        }else if (entity.getStatus()==1&&this.getStatus()==0) {
            // Example: sorting [A(status 0), B(status 1)] calls A.compareTo(B); entity=B has 1 and
            // this=A has 0, so this branch gives 1, A goes after B and the result is [B, A].
            result = 1;
        }
        // Any status value other than 0 or 1 on either side misses all three branches and returns
        // -1.
        return result;
    }
}
