/*
 * Mutable holder for one call's session data: ids and tokens for the cloud-IM room, values
 * returned by the SIP server, call direction, duration, callback code and call kind. Setters fill
 * fields one at a time and getters read them back. reset clears the ids, tokens, code and attached
 * objects so the instance can be reused for the next call. Because the class is Serializable, the
 * attached ObdaRioSipMessage and AVChatExtData are written too, and they must themselves be
 * serializable when non-null.
 */
package com.rensavio.im.data.avc;

import com.rensavio.im.data.msg.ObdaRioSipMessage;

import java.io.Serializable;

/**
 * SIP服务器返回数据
 */
public class ObdarioAVCData implements Serializable {

    /**
     * The serialVersionUID is declared explicitly, so deserialization checks this fixed number
     * instead of one computed from the class shape.
     */
    private static final long serialVersionUID = -8054528032768678244L;

    /**
     * talkStatus holds one of these strings. Comparison must use equals, so an int 0 or a padded "
     * 0" will not match CALL_OUT.
     */
    public static final String CALL_OUT = "0";
    public static final String CALL_IN = "1";

    /**
     * 网易访问 用户云信ID
     */
    private String toId;

    /**
     * 网易访问 云信token
     */
    private String toRoomToken;

    /**
     * 网易 通道房间ID
     */
    private String roomId;

    /**
     * SIP 服务器返回用户云信ID
     */
    private String fromId;

    /**
     * SIP 服务器返回的疑是云信房间ID
     */
    private String msgRoomId;

    /**
     * SIP 服务器返回的云信访问token
     */
    private String roomToken;

    /**
     * 当前云信的渠道ID
     */
    private String channelId;

    /**
     * Socket用 用户ID（根据不同类型返回）
     */
    private int uid;

    /**
     * 0 呼出 1 呼入
     */
    private String talkStatus;

    /**
     * 通话时长（云信访问用）
     */
    private String talkTime;

    /**
     * 给服务器回调接口所需的code
     * 重置值：-1
     */
    private int code;

    /**
     * 当前类型 单人音频 单人视频 多人音频 多人视频
     */
    private CallTypeEnum callTypeEnum;

    /**
     * SIP服务器访问实例
     */
    private ObdaRioSipMessage obdaRioSipMessage;

    /**
     * 网易云扩展数据（通话来自用户）
     */
    private AVChatExtData avChatExtData;


    public AVChatExtData getAvChatExtData() {
        return avChatExtData;
    }

    public CallTypeEnum getCallTypeEnum() {
        return callTypeEnum;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getCode() {
        return code;
    }

    public String getFromId() {
        return fromId;
    }


    public ObdaRioSipMessage getObdaRioSipMessage() {
        return obdaRioSipMessage;
    }

    public String getMsgRoomId() {
        return msgRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getTalkStatus() {
        return talkStatus;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public String getToId() {
        return toId;
    }

    public String getToRoomToken() {
        return toRoomToken;
    }

    public int getUid() {
        return uid;
    }

    /**
     * 重置数据
     */
    public void reset() {
        // The string fields are set to "" rather than null, so after reset their getters return
        // empty strings, whereas before any set or reset they return null. reset leaves channelId,
        // uid, talkStatus, talkTime and callTypeEnum untouched, so those keep the previous call's
        // values until set again.
        this.fromId = "";
        this.toId = "";
        this.roomId = "";
        this.roomToken = "";
        this.toRoomToken = "";
        this.msgRoomId = "";
        // Before the first reset, the int default is 0, not -1. A code of 0 therefore does not by
        // itself show that reset has run.
        this.code = -1;
        // Dropping these references means the next call cannot read the previous call's SIP
        // message or extension data.
        this.obdaRioSipMessage = null;
        this.avChatExtData = null;
    }

    public void setAvChatExtData(AVChatExtData avChatExtData) {
        this.avChatExtData = avChatExtData;
    }

    /**
     * No default is assigned, so getCallTypeEnum returns null, not UNKNOW, until this setter has
     * been called.
     */
    public void setCallTypeEnum(CallTypeEnum callTypeEnum) {
        this.callTypeEnum = callTypeEnum;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setObdaRioSipMessage(ObdaRioSipMessage obdaRioSipMessage) {
        this.obdaRioSipMessage = obdaRioSipMessage;
    }

    public void setMsgRoomId(String msgRoomId) {
        this.msgRoomId = msgRoomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setToRoomToken(String toRoomToken) {
        this.toRoomToken = toRoomToken;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
