/*
 * Holds the summary of one conversation for a recent-message list as plain mutable fields: the
 * latest message id and text, the room, owner and sender ids, the unread count, pin and weight
 * values, and a set of string-coded flags. It extends DBEntity and adds no logic of its own. Every
 * value is read and written through a matching getter and setter, with no checks. Instances come
 * from the no-argument constructor, which keeps the field defaults, or from the all-field
 * constructor, which replaces every value at once.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class RechentMessageEntity extends DBEntity {
    /**
     * This is a boxed Long, so it stays null until set_id or the full constructor assigns it. Code
     * that reads it through get_id must handle null before unboxing.
     */
    private Long _id;
    /**
     * 最新消息的ID
     */
    private String msgID;

    /**
     * 对应主播ID
     */
    private String roomID;

    /**
     * 对应会话是否有@Me的消息
     */
    private String isatme="0";

    /**
     * 会话是否置顶
     */
    private int top=0;

    /**
     * 会话存在层级
     */
    private int weight;

    /**
     * 会话层显示名称
     */
    private String showName;

    /**
     * 性别
     */
    private String gender;

    /**
     * 最新消息产生新数量
     */
    private int newNum;

    /**
     * 最后一条信息内容
     */
    private String message;

    /**
     * 对应发送状态
     */
    private int state;

    /**
     * 距离
     */
    private String  distance;

    /**
     * 信息类别
     */
    private int commType;

    /**
     * 生成时间
     */
    private String createTime;

    /**
     * 当前用户
     */
    private String userid;

    /**
     * 发送类型
     * 大厅消息、亲密度消息、陪聊消息
     */
    private String msgSendType;

    /**
     * 本地文件名
     */
    private String  localFileName;

    /**
     * 打招呼的话
     */
    private String accostText;

    /**
     * 礼物没有送成功标记为1，
     * 没有送成功的礼物消息过滤到IM消息列表，用来重新提交打赏
     */
    private String giftCancled="0";

    /**
     * 消息发送者ID
     */
    private String fromUserid;

    /**
     * 亲密度增量 
     */
    private int flag = 0;

    /**
     * 预留
     */
    private String userExt;

    /**
     * 读取时长
     */
    private long fileLength;

    /**
     * 秘聊状态
     */
    private String mwStatus;

    /**
     * 系统打招呼女神回复
     */
    private String saccost_girl_replay;

    /**
     * 系统打招呼男生回复
     */
    private String saccost_boy_replay;

    /**
     * 系统认证打招呼标记
     */
    private String system_accost_tag ;

    /**
     * 是否是红名单
     */
    private String is_red_name_list;

    /**
     * 聊天室类型 0私聊，1群聊
     */
    private String chatRoomType;

    /**
     * 是否展示指引
     */
    private String showTips;

    /**
     * Leaves isatme and giftCancled at "0" and top and flag at 0. Every other object field stays
     * null and every other primitive stays zero, so a fresh record reads as not pinned, with no
     * @-mention and no failed gift.
     */
    public RechentMessageEntity() {
    }

    public String getAccostText() {
        return accostText;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public int getCommType() {
        return commType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Returns 0 until setFileLength or the full constructor stores another value.
     */
    public long getFileLength() {
        return fileLength;
    }

    public int getFlag() {
        return flag;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public String getGender() {
        return gender;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public String getIs_red_name_list() {
        return is_red_name_list;
    }

    public String getIsatme() {
        return isatme;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getMessage() {
        return message;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public String getMwStatus() {
        return mwStatus;
    }

    /**
     * Returns the int exactly as stored. Nothing in this class resets or increments it, so the
     * unread count changes only when a caller passes a new value to setNewNum.
     */
    public int getNewNum() {
        return newNum;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowTips() {
        return showTips;
    }

    public int getState() {
        return state;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    /**
     * Returns 0 for a record built with the no-argument constructor. The full constructor stores
     * whatever int it is given.
     */
    public int getTop() {
        return top;
    }

    public String getUserExt() {
        return userExt;
    }

    public String getUserid() {
        return userid;
    }

    public int getWeight() {
        return weight;
    }

    public Long get_id() {
        return _id;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Stores the text as given, with no trimming or range check. Because the flag is a String, a
     * value such as " 1" would not equal "1" in a text comparison.
     */
    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIs_red_name_list(String is_red_name_list) {
        this.is_red_name_list = is_red_name_list;
    }

    /**
     * Passing null here replaces the "0" default with null.
     */
    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public void setMwStatus(String mwStatus) {
        this.mwStatus = mwStatus;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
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

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUserExt(String userExt) {
        this.userExt = userExt;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Assigns all 30 fields in the order of its parameters and overwrites the field initializers,
     * so passing null for isatme or giftCancled stores null rather than "0". Many neighbouring
     * parameters share the String or int type. Swapping two of them still compiles but puts each
     * value in the other's field; for example, exchanging the msgID and roomID arguments leaves
     * both ids crossed.
     */
    public RechentMessageEntity(Long _id, String msgID, String roomID, String isatme,
                                int top, int weight, String showName, String gender, int newNum,
                                String message, int state, String distance, int commType, String createTime,
                                String userid, String msgSendType, String localFileName, String accostText, String giftCancled,
                                String fromUserid, int flag, String userExt, long fileLength, String mwStatus, String saccost_girl_replay, String saccost_boy_replay, String system_accost_tag, String is_red_name_list, String chatRoomType, String showTips) {
        this._id = _id;
        this.msgID = msgID;
        this.roomID = roomID;
        this.isatme = isatme;
        this.top = top;
        this.weight = weight;
        this.showName = showName;
        this.gender = gender;
        this.newNum = newNum;
        this.message = message;
        this.state = state;
        this.distance = distance;
        this.commType = commType;
        this.createTime = createTime;
        this.userid = userid;
        this.msgSendType = msgSendType;
        this.localFileName = localFileName;
        this.accostText = accostText;
        this.giftCancled = giftCancled;
        this.fromUserid = fromUserid;
        this.flag = flag;
        this.userExt = userExt;
        // fileLength is the only long parameter, so an int argument widens to it without a cast.
        this.fileLength = fileLength;
        this.mwStatus = mwStatus;
        this.saccost_girl_replay = saccost_girl_replay;
        this.saccost_boy_replay = saccost_boy_replay;
        this.system_accost_tag = system_accost_tag;
        this.is_red_name_list = is_red_name_list;
        this.chatRoomType = chatRoomType;
        // showTips is the last field assigned. A new field must be added to both this list and the
        // parameter list, or it keeps its initializer value when this constructor is used.
        this.showTips = showTips;
    }
}
