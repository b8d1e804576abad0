package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class RecentMessage implements Serializable, Comparable<RecentMessage> {
    private String accostText;
    private String chatRoomType;
    private int commType;
    private long createTime;
    private String distance;
    private long fileLength;
    private int flag;
    private int flag_top;
    private String fromUserid;
    private Gift gift;
    private String giftCancled;
    private String isatme;
    private String localFileName;
    private String message;
    private String msgID;
    private String msgSendType;
    private int newNum;
    private String roomID;
    private String saccost_boy_replay;
    private String saccost_girl_replay;
    private boolean selected;
    private boolean showMask;
    private String showName;
    private int state;
    private String system_accost_tag;
    private UserExt userExt;
    private UserInfo userInfo;
    private String userid;
    public int viewType;

    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getChatRoomType() {
        return chatRoomType;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDistance() {
        return distance;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getFlag() {
        return flag;
    }

    public int getFlag_top() {
        return flag_top;
    }

    public void setFlag_top(int flag_top) {
        this.flag_top = flag_top;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public int getNewNum() {
        return newNum;
    }

    public void setNewNum(int newNum) {
        this.newNum = newNum;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getSaccost_boy_replay() {
        return saccost_boy_replay;
    }

    public void setSaccost_boy_replay(String saccost_boy_replay) {
        this.saccost_boy_replay = saccost_boy_replay;
    }

    public String getSaccost_girl_replay() {
        return saccost_girl_replay;
    }

    public void setSaccost_girl_replay(String saccost_girl_replay) {
        this.saccost_girl_replay = saccost_girl_replay;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowMask() {
        return showMask;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSystem_accost_tag() {
        return system_accost_tag;
    }

    public void setSystem_accost_tag(String system_accost_tag) {
        this.system_accost_tag = system_accost_tag;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setChatRoomType(String chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public String getIsatme() {
        return isatme;
    }

    /** A message as a line of text: its text, or the kind of media it carries (an H5 game invite: its game; a position card: its place). */
    public static String describe(ChatMessage m) {
        switch (m.getCommType()) {
            case 1:
            case 9:
                return "[图片]";
            case 2:
                return "[语音]";
            case 6:
                return "[礼物]";
            case 10:
                return "[视频]";
            case 7:
                if (com.obdario.chat.utils.ChatMessageUtils.isH5GameMessage(m)) {
                    return "[游戏] " + m.getUserExt().getH5Game().getGameName();
                }
                if (com.obdario.chat.utils.ChatMessageUtils.isPositionMessage(m)) {
                    return "[位置] " + m.getBody();
                }
            default:
                return m.getBody() == null ? "" : m.getBody();
        }
    }

    /**
     * The conversation row a chat message makes: the partner is the addressee of a sent message,
     * the sender of a received one, or the room. {@code countUnread} counts a received message
     * as one unread message.
     */
    public static RecentMessage fromChatMessage(ChatMessage m, boolean countUnread) {
        RecentMessage r = new RecentMessage();
        boolean sent = "send".equals(m.getMsgSendType());
        String room = m.getRoomID() == null ? "" : m.getRoomID();
        r.setUserid(!room.isEmpty() ? room : sent ? m.getToUserid() : m.getFromUserid());
        r.setRoomID(room);
        r.setMsgID(m.getMsgID());
        r.setFromUserid(m.getFromUserid());
        r.setMsgSendType(m.getMsgSendType());
        r.setCommType(m.getCommType());
        r.setMessage(m.getUserExt() != null && m.getUserExt().retract == 2 ? "消息已撤回"
                : describe(m));
        r.setState(m.getState());
        r.setCreateTime(m.getCreateTime());
        r.setLocalFileName(m.getLocalFileName());
        r.setFileLength(m.getFileLength());
        r.setIsatme(m.getIsatme());
        r.setAccostText(m.getAccostText());
        r.setGiftCancled(m.getGiftCancled());
        r.setDistance(m.getDistance());
        r.setUserExt(m.getUserExt());
        if (!sent) {
            r.setShowName(m.getShowName());
            r.setNewNum(countUnread ? 1 : 0);
        }
        return r;
    }

    /** Pinned conversations first, then the newest first. */
    @Override
    public int compareTo(RecentMessage o) {
        if (flag_top != o.flag_top) {
            return flag_top > o.flag_top ? -1 : 1;
        }
        return Long.compare(o.createTime, createTime);
    }

    /** One conversation per partner (or room): rows are equal when their userid is. */
    @Override
    public boolean equals(Object o) {
        return o instanceof RecentMessage && userid != null && userid.equals(((RecentMessage) o).userid);
    }

    @Override
    public int hashCode() {
        return userid == null ? 0 : userid.hashCode();
    }

}
