/*
 * Holds the state of one live room as a serializable bean: the host's profile, room id, play URL,
 * stream and entry settings, follow flag and role, plus nested activity, airdrop, hot-list,
 * warning and prohibit-tip data. Every accessor is a plain getter or setter; list and object
 * setters keep the reference they receive, so later changes the caller makes through that
 * reference show up in this object, and getters hand out that same reference. Fields are declared
 * partly after the accessors that use them, which Java allows in any order, and every field starts
 * null until set. WatchAngel, a static nested bean, carries one guard record.
 */
package com.obdario.live.entity;

import com.obdario.chatroom.entity.ServerAirDropListBean;
import com.obdario.common.model.bean.CmdBean;
import com.obdario.find.entity.AdLiveEntityList;
import com.obdario.find.entity.XingguanEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also serializes every non-null field value, so each nested
 * object type and each list element type here must itself be serializable or writing throws
 * NotSerializableException.
 */
public class LiveRoomInfo implements Serializable{

    private String isfollow;

    private String role;
    private String notice;
    private String roomid;
    /**
     * live_model, pull_method, mingold and minnum are stored as raw text with no parsing; callers
     * that compare or compute with them must convert them and handle null themselves.
     */
    private String live_model;
    private String pull_method;
    private String mingold;
    private String minnum;
    private XingguanEntity xingguang;

    private String count_desc;
    private String avatar; // 用户头像路径
    private String nickname; // 用户昵称
    private String userid; // 用户id
    private String status;
    private String username;
    /**
     * Count kept as a string, so the online number must be parsed before any arithmetic.
     */
    private String usernum; // 该房间在线人数

    public AdLiveEntityList getActivity_list() {
        return activity_list;
    }

    /**
     * Returns the stored list itself, or null when never set; callers should check for null before
     * iterating.
     */
    public List<ServerAirDropListBean> getAirdrop_list() {
        return airdrop_list;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCount_desc() {
        return count_desc;
    }

    public CmdBean getHotlist() {
        return hotlist;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getLive_model() {
        return live_model;
    }

    public String getMingold() {
        return mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
    }

    public String getPlayurl() {
        return playurl;
    }

    public List<LiveProhibitEntity> getProhibit_tips() {
        return prohibit_tips;
    }

    public String getPull_method() {
        return pull_method;
    }

    public LiveQMengInfo getQingmeng() {
        return qingmeng;
    }

    public String getRole() {
        return role;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getStatus() {
        return status;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUsernum() {
        return usernum;
    }

    public List<String> getWarning_tips() {
        return warning_tips;
    }

    public WatchAngel getWatch_angel() {
        return watch_angel;
    }

    public XingguanEntity getXingguang() {
        return xingguang;
    }

    /**
     * Declared below the getters that read them; field order has no effect on behaviour, and both
     * start null.
     */
    private String playurl;
    private AdLiveEntityList activity_list;

    public void setActivity_list(AdLiveEntityList activity_list) {
        this.activity_list = activity_list;
    }

    private List<ServerAirDropListBean> airdrop_list;

    /**
     * Stores the caller's list directly without copying, so this object and the caller share one
     * list.
     */
    public void setAirdrop_list(List<ServerAirDropListBean> airdrop_list) {
        this.airdrop_list = airdrop_list;
    }

    private LiveQMengInfo qingmeng;

    private WatchAngel watch_angel;

    public void setWatch_angel(WatchAngel watch_angel) {
        this.watch_angel = watch_angel;
    }

    public void setQingmeng(LiveQMengInfo qingmeng) {
        this.qingmeng = qingmeng;
    }

    private CmdBean hotlist;

    public void setHotlist(CmdBean hotlist) {
        this.hotlist = hotlist;
    }

    private List<String> warning_tips;

    public void setWarning_tips(List<String> warning_tips) {
        this.warning_tips = warning_tips;
    }

    /**
     * 直播违规文案
     */
    private List<LiveProhibitEntity> prohibit_tips;

    public void setProhibit_tips(List<LiveProhibitEntity> prohibit_tips) {
        this.prohibit_tips = prohibit_tips;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public void setCount_desc(String count_desc) {
        this.count_desc = count_desc;
    }

    public void setXingguang(XingguanEntity xingguang) {
        this.xingguang = xingguang;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }


    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public void setPull_method(String pull_method) {
        this.pull_method = pull_method;
    }

    public void setMingold(String mingold) {
        this.mingold = mingold;
    }

    public void setMinnum(String minnum) {
        this.minnum = minnum;
    }

    @Override
    public String toString() {
        // Prints 23 of the 24 fields; airdrop_list is left out. Nested objects and lists are
        // rendered by string concatenation, which prints null for unset values and calls their own
        // toString otherwise; WatchAngel has no toString of its own, so it prints as its class
        // name and hash code.
        return "LiveRoomInfo{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" +  nickname+ '\'' +
                ", userid='" + userid + '\'' +
                ", usernum='" + usernum + '\'' +
                ", count_desc='" + count_desc + '\'' +
                ", xingguang=" + xingguang +
                ", status='" + status + '\'' +
                ", username='" + username + '\'' +
                ", isfollow='" + isfollow + '\'' +
                ", role='" + role + '\'' +
                ", playurl='" + playurl + '\'' +
                ", notice='" + notice + '\'' +
                ", activity_list=" + activity_list +
                ", roomid='" + roomid + '\'' +
                ", mingold='" + mingold + '\'' +
                ", minnum='" + minnum + '\'' +
                ", qingmeng=" + qingmeng +
                ", watch_angel=" + watch_angel +
                ", hotlist=" + hotlist +
                ", live_model='" + live_model + '\'' +
                ", pull_method='" + pull_method + '\'' +
                ", warning_tips=" + warning_tips +
                ", prohibit_tips=" + prohibit_tips +
                '}';
    }


    /**
     * Static, so it holds no reference to an enclosing LiveRoomInfo: it can be built on its own
     * and serializes without pulling in a room instance.
     */
    public static class WatchAngel implements Serializable{
        private String userid;
        /**
         * Guard level kept as text, not a number, so ordering or comparing levels needs parsing by
         * the caller.
         */
        private String live_guard_level;
        private String from_userid;

        public String getFrom_userid() {
            return from_userid;
        }

        public String getLive_guard_level() {
            return live_guard_level;
        }

        public String getUserid() {
            return userid;
        }

        public void setFrom_userid(String from_userid) {
            this.from_userid = from_userid;
        }

        public void setLive_guard_level(String live_guard_level) {
            this.live_guard_level = live_guard_level;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }



}
