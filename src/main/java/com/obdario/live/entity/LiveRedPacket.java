/*
 * Carries one red-packet record as a serializable bean: the sender's profile, the packet and
 * packet-detail ids, count and amount values, type and source codes, a status and a receive time.
 * Setters store each value as given and getters return it unchanged, with no parsing, validation
 * or derived state, so any meaning of the codes and amounts lives with the callers. Only msgId and
 * fromUserid start non-null, as empty strings; the other strings start null and the two ints start
 * at 0.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it, and bytes written before such a change then
 * fail to deserialize with InvalidClassException.
 */
public class LiveRedPacket implements Serializable{
    private String userid;
    private String age;
    private String avatar; // 用户头像路径
    private String nickname; // 用户昵称
    private String content;
    private String gender;
    /**
     * num, goldnum and moneysum are kept as text; callers that do arithmetic must parse them and
     * handle null or non-numeric values themselves.
     */
    private String num;
    private String goldnum;
    private String moneysum;
    private String packetsid; // 红包id
    private String pkdtlid; // 红包明细id
    private String packetstype;
    private String packetstp;
    private String fromtype;
    private String fromtp;
    /**
     * Primitive, so it reads 0 until setStatus is called and cannot express an absent value.
     */
    private int status;
    private String optimal; // 最佳
    private String packetstime;
    /**
     * Starts as an empty string so getMsgId returns non-null until setMsgId(null) is called
     * explicitly.
     */
    private String msgId = "";//领取时存的id
    private String statusDesc;
    /**
     * Unlike the other ids and codes this is an int, reading 0 when never set.
     */
    private int scene_type;
    private String fromUserid = "";//发送该红包的人id

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getFromtp() {
        return fromtp;
    }

    public String getFromtype() {
        return fromtype;
    }

    public String getGender() {
        return gender;
    }

    public String getGoldnum() {
        return goldnum;
    }

    public String getMoneysum() {
        return moneysum;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNum() {
        return num;
    }

    public String getOptimal() {
        return optimal;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketstime() {
        return packetstime;
    }

    public String getPacketstp() {
        return packetstp;
    }

    public String getPacketstype() {
        return packetstype;
    }

    public String getPkdtlid() {
        return pkdtlid;
    }

    public int getScene_type() {
        return scene_type;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getUserid() {
        return userid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setFromtp(String fromtp) {
        this.fromtp = fromtp;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoldnum(String goldnum) {
        this.goldnum = goldnum;
    }

    public void setMoneysum(String moneysum) {
        this.moneysum = moneysum;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptimal(String optimal) {
        this.optimal = optimal;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPacketstime(String packetstime) {
        this.packetstime = packetstime;
    }

    public void setPacketstp(String packetstp) {
        this.packetstp = packetstp;
    }

    public void setPacketstype(String packetstype) {
        this.packetstype = packetstype;
    }

    public void setPkdtlid(String pkdtlid) {
        this.pkdtlid = pkdtlid;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Lists 18 of the 22 fields; msgId, statusDesc, scene_type and fromUserid are left out.
        // Null strings print as null, and status is wrapped in quotes like the strings, so status
        // 2 prints as status='2'.
        return "LiveRedPacket{" +
                "avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userid='" + userid + '\'' +
                ", num='" + num + '\'' +
                ", goldnum='" + goldnum + '\'' +
                ", moneysum='" + moneysum + '\'' +
                ", content='" + content + '\'' +
                ", packetsid='" + packetsid + '\'' +
                ", pkdtlid='" + pkdtlid + '\'' +
                ", packetstype='" + packetstype + '\'' +
                ", packetstp='" + packetstp + '\'' +
                ", fromtype='" + fromtype + '\'' +
                ", fromtp='" + fromtp + '\'' +
                ", status='" + status + '\'' +
                ", optimal='" + optimal + '\'' +
                ", gender='" + gender + '\'' +
                ", age='" + age + '\'' +
                ", packetstime='" + packetstime + '\'' +
                '}';
    }
}
