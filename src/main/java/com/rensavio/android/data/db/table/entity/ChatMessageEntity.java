/*
 * Holds one chat message record as plain fields: ids for the message, room and server, sender and
 * recipient user ids, body text, several int state codes, long time values, local file details,
 * and gift and ack data. There is no logic beyond getters and setters, so the meaning of the
 * numeric codes is set by the code that reads them. The no-argument constructor keeps the declared
 * field defaults. The all-field constructor replaces every field, defaults included.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class ChatMessageEntity extends DBEntity {
    /**
     * Boxed Long, so it stays null until set by the full constructor or set_id.
     */
    private Long _id;
    private String msgID;
    private String roomID;
    /**
     * A String flag whose default is the text "0", not a boolean or int, so any check on it has to
     * compare strings.
     */
    private String isatme = "0";
    private String showName;
    private int state;
    private int audioVideoState;
    private int commType = 0;
    private String body;
    private long createTime;
    private long retractTime;
    private String msgSendType;
    private String localFileName;
    private long fileLength;
    private String userExt;
    private String accostText;
    /**
     * Like isatme, this defaults to the string "0" rather than a boolean.
     */
    private String giftCancled = "0";
    private int flowerNumber = 0;
    private String fromUserid;
    private String toUserid;
    private int ack;
    private long ackTime;
    private int gameState;
    private int realRead;
    private String showTips;
    /**
     * Starts as an empty string rather than null when the no-argument constructor is used.
     */
    private String serverId = "";

    /**
     * Keeps the declared defaults: isatme and giftCancled "0", commType and flowerNumber 0,
     * serverId "", every other reference field null and every other numeric field 0.
     */
    public ChatMessageEntity() {

    }

    /**
     * Copies each of the 26 arguments in order, overriding the declared defaults, so passing null
     * for isatme, giftCancled or serverId stores null. Neighbouring parameters often share a type,
     * such as fromUserid and toUserid (String) or createTime and retractTime (long), so swapped
     * arguments compile without error.
     */
    public ChatMessageEntity(Long _id, String msgID, String roomID, String isatme, String showName,
                             int state, int audioVideoState, int commType, String body, long createTime,
                             long retractTime, String msgSendType, String localFileName, long fileLength,
                             String userExt, String accostText, String giftCancled, int flowerNumber,
                             String fromUserid, String toUserid, int ack, long ackTime, int gameState,
                             int realRead, String showTips, String serverId) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.showName = showName;
        this.state = state;
        this.audioVideoState = audioVideoState;
        this.commType = commType;
        this.body = body;
        this.createTime = createTime;
        this.retractTime = retractTime;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.fileLength = fileLength;
        this.userExt = userExt;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.flowerNumber = flowerNumber;
        this.fromUserid = fromUserid;
        this.toUserid = toUserid;
        this.ack = ack;
        this.ackTime = ackTime;
        this.gameState = gameState;
        this.realRead = realRead;
        this.showTips = showTips;
        this.serverId = serverId;
    }

    public String getAccostText() {
        return this.accostText;
    }

    public int getAck() {
        return this.ack;
    }

    public long getAckTime() {
        return this.ackTime;
    }

    public int getAudioVideoState() {
        return this.audioVideoState;
    }

    public String getBody() {
        return this.body;
    }

    public int getCommType() {
        return this.commType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public int getFlowerNumber() {
        return this.flowerNumber;
    }

    public String getFromUserid() {
        return this.fromUserid;
    }

    public int getGameState() {
        return this.gameState;
    }

    public String getGiftCancled() {
        return this.giftCancled;
    }

    public String getIsatme() {
        return this.isatme;
    }

    public String getLocalFileName() {
        return this.localFileName;
    }

    public String getMsgID() {
        return this.msgID;
    }

    public String getMsgSendType() {
        return this.msgSendType;
    }

    public int getRealRead() {
        return this.realRead;
    }

    public long getRetractTime() {
        return this.retractTime;
    }

    public String getRoomID() {
        return this.roomID;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getShowName() {
        return this.showName;
    }

    public String getShowTips() {
        return this.showTips;
    }

    public int getState() {
        return this.state;
    }

    public String getToUserid() {
        return this.toUserid;
    }

    public String getUserExt() {
        return this.userExt;
    }

    public Long get_id() {
        return this._id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setAudioVideoState(int audioVideoState) {
        this.audioVideoState = audioVideoState;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    /**
     * Accepts any string, including null; nothing restricts it to "0" or any other value.
     */
    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    /**
     * Accepts null, which replaces the empty-string default.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowTips(String showTips) {
        this.showTips = showTips;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
