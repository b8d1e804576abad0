/*
 * Holds one chat message's data, from ids, sender, receiver, body and timing to acknowledgement,
 * location, gift, game and voice-translation state, mostly through plain getters and setters. Two
 * static helpers search a list of messages: one returns the first with a given msgID, the other
 * collects received messages whose ack is still 0. Equality goes by msgID when one is set and by
 * identity otherwise, and clone makes a shallow copy. The widget references are transient, so Java
 * serialization skips them and a deserialized message has them as null until they are set again.
 */
package com.obdario.chat.entity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.view.RoundProgressBar;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.live.entity.UserExt;
import com.obdario.nearby.view.RensaVioSVGAImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Chat message model that also holds references to the widgets currently showing it: the progress
 * bar, wave view, layout, sound image and SVGA view. These references are transient fields, which
 * clone still copies as they are.
 */
public class ChatMessage implements Cloneable, Serializable {
    /**
     * Fixed at 1, so serialized messages still load after compatible field changes; changing it
     * makes earlier serialized forms fail to read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Transient like every widget field here: Java serialization does not write it, and it is null
     * after a message is read back.
     */
    private transient RoundProgressBar curRoundProgressBar;
    private transient DrawWaverView drawWaverView;
    /**
     * Still read and written by get_ID, set_ID and toString, so removing it touches all three.
     */
    @Deprecated
    private int _ID;
    /**
     * Key for equals and getMessagebyId; when it is empty equals falls back to identity, and a
     * null value never matches a lookup.
     */
    private String msgID;
    private String roomID = "";
    /**
     * A text flag defaulting to "0"; is_chatters and giftCancled follow the same pattern, so
     * compare them as strings, not as booleans.
     */
    private String isatme = "0";
    private String showName;
    private String show;
    private String giftReceiver = "";
    private String is_chatters = "0";
    /**
     * 语音转文字，展示或收起
     */
    private boolean isTranslate = false;
    /**
     * 语音转文字的内容
     */
    private String soundTranslateContent = "";
    private boolean showDate = false;
    private int state;
    private String tipContent = "";
    private int flowerNumber = 0;
    private int commType = 0;
    private String body;
    private long createTime;
    /**
     * getMessagebyack matches the exact text "receiver"; null or any other value is left out of
     * its result.
     */
    private String msgSendType;// send receiver
    private String localFileName = "";
    private long fileLength;
    private String fromUserid = "";
    private String toUserid;
    private String pace;
    /**
     * getMessagebyack treats 0, the default, as not yet acknowledged.
     */
    private int ack;
    private long ackTime;
    private double lon;
    private double lat;
    private String distance = "0";
    private UserExt userExt;
    private int realRead;
    private long retractTime;
    private boolean playFlag = false;
    private long dbLongId;
    /**
     * Separate from msgID and dbLongId; equals and both list helpers use only msgID.
     */
    private String serverId = "";
    private int isHistoryMsg;
    private String accostText = "";  // 搭讪文字
    private int audioVideoState;
    private String Tips = "";
    private transient LinearLayout linearLayout;
    private int gameState;
    private transient TextView gameTimeView;
    private transient ImageView soundImage;

    /**
     * Created with every message and has no setter, so callers change settings on the returned
     * object; a clone shares this same instance.
     */
    private ChatSettingBean chatSettingBean = new ChatSettingBean();
    private String giftCancled = "0";// 0:未取消 1:取消
    private long lastClickTime = 0;// 防多次点击间隔
    private transient RensaVioSVGAImageView svgaImageView;

    public boolean isPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public TextView getGameTimeView() {
        return gameTimeView;
    }

    public void setGameTimeView(TextView gameTimeView) {
        this.gameTimeView = gameTimeView;
    }

    public ImageView getSoundImage() {
        return soundImage;
    }

    public void setSoundImage(ImageView soundImage) {
        this.soundImage = soundImage;
    }

    public void set_ID(int _ID) {
        this._ID = _ID;
    }

    public DrawWaverView getDrawWaverView() {
        return drawWaverView;
    }

    public void setDrawWaverView(DrawWaverView drawWaverView) {
        this.drawWaverView = drawWaverView;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public RoundProgressBar getCurRoundProgressBar() {
        return curRoundProgressBar;
    }

    public void setCurRoundProgressBar(RoundProgressBar curRoundProgressBar) {
        this.curRoundProgressBar = curRoundProgressBar;
    }

    public RensaVioSVGAImageView getSvgaImageView() {
        return svgaImageView;
    }

    public void setSvgaImageView(RensaVioSVGAImageView svgaImageView) {
        this.svgaImageView = svgaImageView;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }

    public int getAudioVideoState() {
        return audioVideoState;
    }

    public void setAudioVideoState(int audioVideoState) {
        this.audioVideoState = audioVideoState;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public String getIsatme() {
        return isatme;
    }

    public void setIsatme(String isatme) {
        this.isatme = isatme;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public String getIs_chatters() {
        return is_chatters;
    }


    public void setIs_chatters(String is_chatters) {
        this.is_chatters = is_chatters;
    }


    public String getAccostText() {
        return accostText;
    }

    public void setAccostText(String accostText) {
        this.accostText = accostText;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int get_ID() {
        return _ID;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public UserExt getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExt userExt) {
        this.userExt = userExt;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFlowerNumber() {
        return flowerNumber;
    }

    public void setFlowerNumber(int flowerNumber) {
        this.flowerNumber = flowerNumber;
    }

    public int getCommType() {
        return commType;
    }

    public void setCommType(int commType) {
        this.commType = commType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDbLongId() {
        return dbLongId;
    }

    public void setDbLongId(long dbLongId) {
        this.dbLongId = dbLongId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(String msgSendType) {
        this.msgSendType = msgSendType;
    }

    public String getFromUserid() {
        return fromUserid;
    }

    public void setFromUserid(String fromUserid) {
        this.fromUserid = fromUserid;
    }

    public String getToUserid() {
        return toUserid;
    }

    public void setToUserid(String toUserid) {
        this.toUserid = toUserid;
    }

    public String getPace() {
        return pace;
    }

    public void setPace(String pace) {
        this.pace = pace;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public long getAckTime() {
        return ackTime;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getRealRead() {
        return realRead;
    }

    public void setRealRead(int realRead) {
        this.realRead = realRead;
    }

    public long getRetractTime() {
        return retractTime;
    }

    public void setRetractTime(long retractTime) {
        this.retractTime = retractTime;
    }

    public int getIsHistoryMsg() {
        return isHistoryMsg;
    }

    public void setIsHistoryMsg(int isHistoryMsg) {
        this.isHistoryMsg = isHistoryMsg;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public int getGameState() {
        return gameState;
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public ChatSettingBean getChatSettingBean() {
        return chatSettingBean;
    }

    /**
     * The getter is isTranslate and the setter setTranslate, so bean-style tools see a property
     * named translate, not isTranslate.
     */
    public boolean isTranslate() {
        return isTranslate;
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public String getSoundTranslateContent() {
        return soundTranslateContent;
    }

    public void setSoundTranslateContent(String soundTranslateContent) {
        this.soundTranslateContent = soundTranslateContent;
    }

    public String getGiftCancled() {
        return giftCancled;
    }

    public void setGiftCancled(String giftCancled) {
        this.giftCancled = giftCancled;
    }


    /**
     * Scans in list order and returns the first message whose msgID equals msgId, or null when
     * none matches or the list is empty. msgId must not be null once the list has an element,
     * since equals is called on it; elements with a null msgID just don't match. Example: ids
     * ["a","b","b"] searched for "b" return the element at index 1.
     */
    public static ChatMessage getMessagebyId(ArrayList<ChatMessage> chatMessages, String msgId) {
        Iterator<ChatMessage> iterator = chatMessages.iterator();
        while (iterator.hasNext()) {
            ChatMessage msg = iterator.next();
            if (msgId.equals(msg.getMsgID())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * 返回未确认的接收消息
     *
     * @param chatMessages List<ChatMessage>
     * @return ArrayList
     */
    public static ArrayList<ChatMessage> getMessagebyack(ArrayList<ChatMessage> chatMessages) {
        // Builds a new list in input order; the given list is not modified.
        ArrayList<ChatMessage> receiverMsgs = new ArrayList<ChatMessage>();
        for (ChatMessage msg : chatMessages) {
            // "receiver" is the receiver of equals, so a null msgSendType gives false instead of
            // throwing. Example: a received message with ack 1, or a sent one with ack 0, is
            // skipped.
            if ("receiver".equals(msg.getMsgSendType()) && msg.getAck() == 0) {
                receiverMsgs.add(msg);
            }
        }
        return receiverMsgs;
    }

    @Override
    public boolean equals(Object obj) {
        // Two messages with the same non-empty msgID are equal even if every other field differs,
        // such as a clone whose body was changed; when this message's id is empty only the same
        // instance is equal. ArrayList.contains, indexOf and remove rely on this.
        if (obj instanceof ChatMessage) {
            ChatMessage model = (ChatMessage) obj;
            return obj != null && (StringUtils.isEmpty(getMsgID()) ? this == obj : getMsgID().equals(model.getMsgID()));
        } else {
            // Any other type falls back to Object.equals, which is identity, so the result is
            // false.
            return super.equals(obj);
        }
    }

    /**
     * implements Cloneable后clone默认实现的是浅克隆
     *
     * @return Object
     */
    @Override
    public Object clone() {
        // Primitive and String fields are copied by value, while userExt, chatSettingBean and the
        // widget references point to the same objects in original and copy, so changing the copy's
        // chatSettingBean also changes the original's.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Lists most data fields and three widget references, printed through their own toString;
        // it leaves out others such as serverId, dbLongId, the translation fields, gameState,
        // chatSettingBean and svgaImageView.
        return "ChatMessage{" +
                "_ID=" + _ID +
                ", msgID='" + msgID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", isatme='" + isatme + '\'' +
                ", showName='" + showName + '\'' +
                ", giftReceiver='" + giftReceiver + '\'' +
                ", showDate=" + showDate +
                ", state=" + state +
                ", flowerNumber=" + flowerNumber +
                ", commType=" + commType +
                ", body='" + body + '\'' +
                ", createTime=" + createTime +
                ", msgSendType='" + msgSendType + '\'' +
                ", localFileName='" + localFileName + '\'' +
                ", fileLength=" + fileLength +
                ", fromUserid='" + fromUserid + '\'' +
                ", toUserid='" + toUserid + '\'' +
                ", pace='" + pace + '\'' +
                ", ack=" + ack +
                ", ackTime=" + ackTime +
                ", lon=" + lon +
                ", lat=" + lat +
                ", distance='" + distance + '\'' +
                ", userExt=" + userExt +
                ", playFlag=" + playFlag +
                ", tipContent='" + tipContent + '\'' +
                ", curRoundProgressBar=" + curRoundProgressBar +
                ", drawWaverView=" + drawWaverView +
                ", linearLayout=" + linearLayout +
                '}';
    }

}
