/*
 * Keeps the chat records of one one-to-one video call for the logged-in user: a chat message
 * stored through ChatMessageDao and a conversation row stored through RecentMessageDao.
 * setUserInfo must come before callOut or callIn, which create both records once and fix msgId.
 * The ending methods then write a state code to the message by msgId, to the conversation row by
 * the peer's user id, and to the cached RecentMessage. setReceiverId builds the room id that
 * sendMessage sends into, and clearData removes the call's records after a short call with a peer
 * who had no earlier conversation.
 */
package com.obdario.chat.utils;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.helper.MessageTipsManager;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

public class VideoChatMessageUtils {
    private static final String  TAG        = "VideoChatMessageUtils";
    /**
     * Current user's id followed by the current milliseconds, so user "7" at millisecond 123456
     * gives "7123456"; once set, it makes any later callOut or callIn return early.
     */
    public               String  msgId;
    private              String  myUserId;
    private              String  receiverId;
    /**
     * Last state code written by this object; isFinished reads it, and it stays 0 until a call
     * method runs.
     */
    private              int     state;
    private              boolean isCaller;//是否呼叫方
    /**
     * Only checkRecordExists sets this, and never back to false; when true, clearData keeps the
     * call's records.
     */
    private              boolean recordExists = false;//是否存在过聊天记录
    private              RecentMessage recentMessage;
    public               ChatMessageDao          messageDao;
    private              RecentMessageDao        recentDao;
    private              ChatMessage             chatMessage;

    private String chatRoomId;
    private UserInfo userInfo;

    /**
     * Both DAOs are bound to the current user's id here, so a logged-in user must exist when this
     * object is created.
     */
    public VideoChatMessageUtils() {
        Logger.log(TAG, "VideoChatMessageUtils");
        myUserId = ApplicationBase.getCurrentUser().getUserid();
        messageDao = ChatMessageDao.getInstance(myUserId);
        recentDao = RecentMessageDao.getInstance(myUserId);
    }

    /**
     * Must run before saveRecentMessage in callOut and callIn, or it would find the row this call
     * just saved and always report an earlier conversation.
     */
    private void checkRecordExists() {
        RecentMessage cacheRecord = recentDao.findRecentByUserIdSimple(TextUtil.nonNull(userInfo.getUserid()));
        if (cacheRecord != null) {
            recordExists = true;
        }
    }

    public void setUserInfo(UserInfo userInfo){
        this.userInfo = userInfo;
    }

    public void setReceiverId(String receiverId) {
        Logger.log(TAG, "setReceiverId roomid==" + receiverId);
        this.receiverId = receiverId;
        // With receiverId "42" and login user "7" this gives "roomchat_42_7"; sendMsgByChatMessage
        // sends into this room.
        this.chatRoomId = "roomchat_" + receiverId + "_" + ApplicationBase.getLoginUser().getUserid();
    }

    public void callOut() {
        if (userInfo == null) return;
        if (TextUtil.isNotEmpty(msgId)) return;//避免重复callout ，创建messageid
        checkRecordExists();
        isCaller = true;
        // msgId is set before the message is built, so the message row, the conversation row and
        // every later update share this id.
        msgId = myUserId + String.valueOf(System.currentTimeMillis());
        Logger.log(TAG, "callOut msgID==" + msgId);
        state = 12;//开始视频通话
        chatMessage = ChatMessageFactory.createMessage(myUserId, userInfo.getUserid(), userInfo.getNickname(),
                msgId, "一对一视频", 16, "", 0L, state, "send");
        messageDao.insertMessage(chatMessage);
        recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    /**
     * The ending methods share one pattern: the message is updated by msgId even without userInfo,
     * while the conversation row and the cached row are updated only when userInfo is set.
     */
    public void cancelCallOut() {
        Logger.log(TAG, "cancelCallOut msgID==" + msgId);
        state = 13;//通话取消
        messageDao.updateState(msgId, state);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            updateState(state);
        }
    }

    public RecentMessage getRecentMessage() {
        if (recentMessage != null) {
            // Unread count comes from a DAO for the user id stored in preferences under "userid",
            // keyed by the row's sender; the row is handed to RecentMessageManager only when that
            // count is above zero, and is returned either way (null before a call).
            int newCnt = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getUnreadCount(recentMessage.getFromUserid());
            if (newCnt > 0) {
                RecentMessageManager.getInstance().addRecentMessage(recentMessage);
            }
        }
        return recentMessage;
    }

    public boolean isRecordExists() {
        return recordExists;
    }

    public void notDisturb() {
        Logger.log(TAG, "notDisturb msgID==" + msgId);
        state = 21;//勿扰
        messageDao.updateState(msgId, state);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            updateState(state);
        }
    }

    public void offline() {
        Logger.log(TAG, "offline msgID==" + msgId);
        state = 19;//对方不在线
        messageDao.updateState(msgId, state);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            updateState(state);
        }
    }

    public void reject() {
        Logger.log(TAG, "rejiect msgID==" + msgId);
        state = 15;//对方已拒绝
        // Whichever side rejected, state 15 lands on the message, the conversation row and the
        // cached row; isCaller, set by callOut or callIn, only picks the branch.
        if (isCaller) {// 被客户端拒绝了
            messageDao.updateState(msgId, state);
            if (null != userInfo) {
                recentDao.updateState(userInfo.getUserid(), state);
                updateState(state);
            }
        } else {// 我方拒绝别人
            messageDao.updateState(msgId, state);
            if (null != userInfo) {
                recentDao.updateState(userInfo.getUserid(), state);
                updateState(state);
            }
        }
    }

    /**
     * Recounts unread messages from the row's sender and stores the count on the cached row and,
     * by the row's user id, through recentDao.
     */
    public void refreshNewNum() {
        if (recentMessage != null) {
            int newCnt = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).getUnreadCount(recentMessage.getFromUserid());
            recentMessage.setNewNum(newCnt);
            recentDao.updateNewNum(recentMessage.getUserid(), newCnt);
        }
    }

    public void unAnswer() {
        Logger.log(TAG, "unAnswer msgID==" + msgId);
        state = 17;//对方无应答
        messageDao.updateState(msgId, state);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            updateState(state);
        }
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    /**
     * Only commType 13 or 0 builds and sends a message; any other value is logged and dropped. The
     * message goes to receiverId with state 0, so setReceiverId must run first.
     */
    public void sendMessage(String body, int commType, String fileName, long fileLength) {
        Logger.log(TAG, "sendMessage body==" + body + " commType==" + commType + " fileName==" + fileName + " fileLength==" + fileLength);
        String from_nickname = ApplicationBase.getCurrentUser().getNickname();
        String from_user_id = ApplicationBase.getCurrentUser().getUserid();
        String msgID = from_user_id + String.valueOf(System.currentTimeMillis());
        if (commType == 13) {
            ChatMessage message = ChatMessageFactory.createMessage(from_user_id, receiverId, from_nickname,
                    msgID, body, commType, fileName, fileLength, 0, "send");
            sendMsgByChatMessage(message);
        } else if (commType == 0) {//文字消息
            ChatMessage message = ChatMessageFactory.createMessage(from_user_id, receiverId, from_nickname,
                    msgID, body, commType, fileName, fileLength, 0, "send");
            sendMsgByChatMessage(message);
        }
    }

    /**
     * Mirrors callOut with the peer as sender and this user as receiver, start state 5 and
     * direction "receiver".
     */
    public void callIn() {
        if (userInfo == null) return;
        if (TextUtil.isNotEmpty(msgId)) return;//避免重复callout ，创建messageid
        checkRecordExists();
        isCaller = false;
        msgId = myUserId + String.valueOf(System.currentTimeMillis());
        Logger.log(TAG, "callIn msgID==" + msgId);
        state = 5;//开始视频通话
        chatMessage = ChatMessageFactory.createMessage(userInfo.getUserid(), myUserId, userInfo.getNickname(),
                msgId, "一对一视频", 16, "", 0L, state, "receiver");
        chatMessage.setAudioVideoState(5);
        messageDao.insertMessage(chatMessage);
        // Links msgId to the current AV room id under the "av_call" key in MessageTipsManager.
        MessageTipsManager.getInstance().saveKeyValue(msgId, AVChatManager.getInstance().getRoomId(), "av_call");
        recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    private void sendMsgByChatMessage(ChatMessage message) {
        Logger.log(TAG, "sendMsgByChatMessage");
        // A 13 goes out as a "join_room" call body and a 0 as a "Text" body, both into chatRoomId.
        if (message.getCommType() == 13) {
            String jsonBody = ChatMessageFactory.buildCallBody(message, "1", "", "", "", null, null, null);
            ChatMessageFactory.sendRoomMessage("join_room", jsonBody, chatRoomId);
        } else if (message.getCommType() == 0) {// 文字消息
            String jsonBody = ChatMessageFactory.buildMessageBody(message, "Text", "", "", null, null, null, null);
            ChatMessageFactory.sendRoomMessage("Text", jsonBody, chatRoomId);
        }
    }

    /**
     * Touches only the cached row; the DAO writes are done by the callers first.
     */
    private void updateState(int state) {
        Logger.log(TAG, "updateState msgID==" + msgId + " state==" + state);
        if (null != recentMessage) {
            recentMessage.setState(state);
        }
    }

    public void busy() {
        Logger.log(TAG, "busy msgID==" + msgId);
        state = 18;//对方忙
        messageDao.updateState(msgId, state);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            updateState(state);
        }
    }

    /**
     * The message body becomes the passed time text. Needs chatMessage from callOut or callIn.
     */
    public void hangUp(String time) {
        Logger.log(TAG, "hangUp msgID==" + msgId);
        state = 16;//挂断
        messageDao.updateMessageBody(msgId, time);
        // Seconds since the message was created, truncated: a message made 90,500 ms ago gives 90.
        long timeSecond = (System.currentTimeMillis() - chatMessage.getCreateTime()) / 1000L;
        messageDao.updateStateAndDuration(msgId, state, timeSecond);
        if (null != userInfo) {
            recentDao.updateState(userInfo.getUserid(), state);
            recentDao.updateMessage(userInfo.getUserid(), time);
            if (null != recentMessage) {
                recentMessage.setState(state);
                recentMessage.setMessage(time);
            }
        }
    }

    /**
     * Returns false and deletes nothing when a DAO is missing, when a conversation existed before
     * the call, or when timeSecond is at least the configured match duration. With match_duration
     * "30", timeSecond 12 deletes the message by msgId and the conversation row by peer id and
     * returns true, while 30 keeps them.
     */
    public boolean clearData(int timeSecond) {
        if (messageDao == null || recentDao == null)
            return false;
        if (recordExists || StringUtils.parseInt(ApplicationBase.getAfterConfig().getMatch_duration()) <= timeSecond) {
            Logger.log(TAG, "clearData_timeSecond==" + timeSecond + " false");
            return false;
        }

        if (!TextUtil.isEmpty(msgId)) {
            messageDao.deleteMessage(msgId);
        }
        if (null != userInfo) {
            recentDao.delete(TextUtil.nonNull(userInfo.getUserid()));
        }

        Logger.log(TAG, "clearData_match_duration==" + StringUtils.parseInt(ApplicationBase.getAfterConfig().getMatch_duration()) + " timeSecond==" + timeSecond + " true");
        return true;
    }

    // ---- the video call screen's names of the same records ----

    /** The call's conversation row (null before the call started). */
    public RecentMessage getMessage() {
        return getRecentMessage();
    }

    /** Whether the call's record reached an end state (cancelled, rejected, hung up, unanswered, ...). */
    public boolean isFinished() {
        // True for the seven codes the ending methods set; the start codes 12 and 5 and the
        // initial 0 give false.
        return state == 13 || state == 15 || state == 16 || state == 17 || state == 18 || state == 19 || state == 21;
    }

    public void setRoomId(String roomId) {
        // The room id becomes receiverId too, so sendMessage addresses its messages to it.
        setReceiverId(roomId);
    }

    public void sendRejectMessage() {
        reject();
    }

    public void sendCancelMessage() {
        cancelCallOut();
    }

    public void sendHangUpMessage(String time) {
        hangUp(time);
    }

    /**
     * sendMissedMessage and noAnswer both end in state 17 through unAnswer.
     */
    public void sendMissedMessage() {
        unAnswer();
    }

    public void noAnswer() {
        unAnswer();
    }

    public void sendCommandMessage(String body, int commType, String fileName, long fileLength) {
        sendMessage(body, commType, fileName, fileLength);
    }
}
