/*
 * Serializable airdrop model that keeps its timing, level, status and display fields as strings,
 * plus two client-side booleans, isPlayed and isClickable, which default to false. Its natural
 * order is open_time descending: compareTo parses both open_time values to longs and compares the
 * other object's value against this one. Two nested interfaces hold string codes that can be
 * compared with level and status using equals.
 */
package com.obdario.chat.entity;

import com.obdario.common.util.StringUtils;

import java.io.Serializable;

/**
 * 空投
 */
public class AirDropEntity implements Serializable, Comparable<AirDropEntity> {
    /**
     * Integer codes, kept separate from the string values in AirDropStatus.
     */
    public static final int AIRDROP_NO_MORE_1 = 5001;
    public static final int AIRDROP_TIME_OUT = 5002;
    public static final int AIRDROP_NO_MORE_3 = 5003;
    public static final int AIRDROP_RECEIVED = 6001;


    private String airdrop_id;
    /**
     * delay_time, open_time and expire_time are strings; only open_time is parsed to a long, and
     * only inside compareTo.
     */
    private String delay_time;
    private String open_time;
    private String expire_time;
    private String  name;
    private String airship_slogan;
    private String level;
    private boolean isPlayed;
    private String status;
    private String gender_limit;
    private String call_avatar;
    private String call_nickname;
    private boolean isClickable;

    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAirship_slogan() {
        return airship_slogan;
    }

    public String getCall_avatar() {
        return call_avatar;
    }

    public String getCall_nickname() {
        return call_nickname;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getGender_limit() {
        return gender_limit;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getStatus() {
        return status;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public void setAirdrop_id(String airdrop_Id) {
        this.airdrop_id = airdrop_Id;
    }

    public void setAirship_slogan(String airship_slogan) {
        this.airship_slogan = airship_slogan;
    }

    public void setCall_avatar(String call_avatar) {
        this.call_avatar = call_avatar;
    }

    public void setCall_nickname(String call_nickname) {
        this.call_nickname = call_nickname;
    }

    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setGender_limit(String gender_limit) {
        this.gender_limit = gender_limit;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setPlayed(boolean played) {
        isPlayed = played;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The output leaves out call_nickname and isClickable.
     */
    @Override
    public String toString() {
        return "AirDropEntity{" +
                "airdrop_id='" + airdrop_id + '\'' +
                ", delay_time='" + delay_time + '\'' +
                ", open_time='" + open_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                ", name='" + name + '\'' +
                ", airship_slogan='" + airship_slogan + '\'' +
                ", level='" + level + '\'' +
                ", isPlayed=" + isPlayed +
                ", status='" + status + '\'' +
                ", gender_limit='" + gender_limit + '\'' +
                ", call_avatar='" + call_avatar + '\'' +
                '}';
    }

    /**
     * Ordering is reversed: this=100 and o=200 gives Long(200).compareTo(100) > 0, so the later
     * open_time sorts first.
     */
    @Override
    public int compareTo(AirDropEntity o) {
        Long time1 = StringUtils.parseLong(o.open_time);
        Long time2 = StringUtils.parseLong(this.open_time);
        return time1.compareTo(time2);
    }


    /**
     * Level codes "1" to "5" as strings, for equals checks against level.
     */
    public interface AirDropLevel {
        String GOLD = "1";
        String PLATINUM = "2";
        String DIAMOND = "3";
        String SUPREME = "4";
        String KING = "5";
    }

    /**
     * Status codes "1" to "5" as strings, for equals checks against status.
     */
    public interface AirDropStatus {
        String NOT_START = "1";
        String STARTING = "2";
        String RECEIVED = "3";
        String TIME_OUT = "4";
        String ALL_GONE = "5";
    }
}
