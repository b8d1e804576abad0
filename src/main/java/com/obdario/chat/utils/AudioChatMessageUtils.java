/*
 * Keeps the chat records of a one-to-one voice call in step with the call's progress. startCall or
 * startCallReply must run first: each builds a call id from the user id and the clock, inserts a
 * chat message under it and saves a recent-conversation row for the peer named by intentBean. The
 * mark methods then write a fixed state code to that message by call id, and to the peer's recent
 * row by user id, mirroring it on the cached RecentMessage. clearShortCall can afterwards delete
 * both rows, and sendCallMessage posts separate room messages under the key set by setRoomId.
 */
package com.obdario.chat.utils;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.avchat.AVChatManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.helper.MessageTipsManager;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.RecentMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 单聊语音通话消息处理类
 */
public class AudioChatMessageUtils {

    private static final String TAG = "AudioChatMessageUtils";

    private AudioChatActivity.IntentBean intentBean;
    private String callId;
    private String roomId;
    private String roomKey;
    private boolean incomingCall;
    private RecentMessage recentMessage;
    private ChatMessage message;
    private int state;
    private boolean hasExistingRecord = false; // 标记是否已存在聊天记录

    /**
     * Read once when the object is built. Both DAOs below are scoped to this user, and it prefixes
     * every call id.
     */
    private String currentUserId = ApplicationBase.getUserInfo().getUserid();
    public ChatMessageDao chatDao = ChatMessageDao.getInstance(currentUserId);
    private RecentMessageDao recentDao = RecentMessageDao.getInstance(currentUserId);

    /**
     * 检查是否已存在聊天记录
     */
    private void checkExistingRecord() {
        // Only ever sets the flag, so once a recent row for the peer is seen it stays true for
        // this instance. clearShortCall relies on it to keep calls that have earlier history.
        RecentMessage existingMessage = recentDao.findByUserId(
                com.obdario.common.util.StringUtils.nullToEmpty(intentBean.getUserid()));
        if (existingMessage != null) {
            hasExistingRecord = true;
        }
    }

    public void setIntentBean(AudioChatActivity.IntentBean intentBean) {
        this.intentBean = intentBean;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        // Example: roomId 88 for login user 7 gives roomchat_88_7, the target sendRoomMessage
        // uses. roomKey stays null until this is called.
        this.roomKey = "roomchat_" + roomId + "_" + ApplicationBase.getLoginUser().getUserid();
    }

    public void markDeclined() {
        // Shared by every mark method: nothing happens without a DAO, and the message row is
        // addressed by callId. The peer's recent row and cached copy change only when intentBean
        // is set. Declining writes 13.
        if (chatDao != null) {
            state = 13;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public String getCallId() {
        return callId;
    }

    public RecentMessage getRecentMessage() {
        if (recentMessage != null) {
            // Unlike the fields, this resolves the DAO from the user id in shared preferences.
            String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            ChatMessageDao chatDao = ChatMessageDao.getInstance(currentUserId);
            int unReadMsgBeforeCall = chatDao.getUnreadCount(recentMessage.getFromUserid());
            // Each call re-adds the row to RecentMessageManager whenever the peer still has unread
            // messages, so reading the conversation has a side effect.
            if (unReadMsgBeforeCall > 0) {
                RecentMessageManager.getInstance().addMessage(recentMessage);
            }
        }
        return recentMessage;
    }

    /**
     * 获取是否已存在聊天记录
     */
    public boolean getHasExistingRecord() {
        return hasExistingRecord;
    }

    public void markMissed() {
        // Missed writes 21. Busy (19), accepted (14), timeout (17) and cancelled (18) follow the
        // same steps with their own codes.
        if (chatDao != null) {
            state = 21;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public void markBusy() {
        if (chatDao != null) {
            state = 19;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public void markAccepted() {
        if (chatDao != null) {
            state = 14;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public void markEnded() {
        if (chatDao != null) {
            // Ending writes 15, and the same rows change whichever side started the call.
            state = 15;
            if (incomingCall) {
                chatDao.updateState(callId, state);
                if (intentBean != null) {
                    recentDao.updateState(intentBean.getUserid(), state);
                    setRecentState(state);
                }
            } else {
                chatDao.updateState(callId, state);
                if (intentBean != null) {
                    recentDao.updateState(intentBean.getUserid(), state);
                    setRecentState(state);
                }
            }
        }
    }

    public void updateNewNum() {
        if (recentMessage != null) {
            String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
            ChatMessageDao chatDao = ChatMessageDao.getInstance(currentUserId);
            // Counts unread messages by the row's fromUserid but stores the count under its
            // userid, updating the cached copy too.
            int newNum = chatDao.getUnreadCount(recentMessage.getFromUserid());
            recentMessage.setNewNum(newNum);
            recentDao.updateNewNum(recentMessage.getUserid(), newNum);
        }
    }

    public void markTimeout() {
        if (chatDao != null) {
            state = 17;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public void setRecentMessage(RecentMessage recentMessage) {
        this.recentMessage = recentMessage;
    }

    public void startCall() {
        if (intentBean == null) return;

        checkExistingRecord();

        incomingCall = false;
        // Example: user 7 at clock 1234 ms gives call id 71234. The message row, the tip key and
        // later state writes all use it.
        callId = currentUserId + String.valueOf(System.currentTimeMillis());
        state = 5;
        // Creates the row with the peer as the first party, direction receiver and state 5.
        // startCallReply builds the mirror image with state 12 and direction send.
        message = ChatMessageFactory.createMessage(intentBean.getUserid(), currentUserId, intentBean.getNickname(), callId, "一对一语音", 3, "", 0l, state, "receiver");
        message.setAudioVideoState(5);
        chatDao.insertMessage(message);

        // Links the call id to the current AV room id under the av_call key.
        MessageTipsManager.getInstance().saveKeyValue(callId, AVChatManager.getInstance().getRoomId(), "av_call");

        recentMessage = CommonUtil.toRecentMessage(message, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    public void sendCallMessage(String messageId, int state, String errno, long callTime) {
        String nickname = ApplicationBase.getUserInfo().getNickname();
        String currentUserId = ApplicationBase.getUserInfo().getUserid();
        // Each room message gets its own id from the clock, separate from callId.
        String msgID = currentUserId + String.valueOf(System.currentTimeMillis());
        // Only states 13 and 0 produce a room message; any other state is ignored. The parameter
        // shadows the state field, which stays untouched.
        if (state == 13) {
            ChatMessage message = ChatMessageFactory.createMessage(currentUserId, roomId, nickname, msgID, messageId, state, errno, callTime, 0, "send");
            sendRoomMessage(message);
        } else if (state == 0) {
            ChatMessage message = ChatMessageFactory.createMessage(currentUserId, roomId, nickname, msgID, messageId, state, errno, callTime, 0, "send");
            sendRoomMessage(message);
        }
    }

    public void startCallReply() {
        if (intentBean == null) return;

        checkExistingRecord();

        incomingCall = true;
        callId = currentUserId + String.valueOf(System.currentTimeMillis());
        state = 12;
        message = ChatMessageFactory.createMessage(currentUserId, intentBean.getUserid(), intentBean.getNickname(), callId, "一对一语音", 3, "", 0l, state, "send");
        chatDao.insertMessage(message);
        recentMessage = CommonUtil.toRecentMessage(message, false);
        recentDao.saveRecentMessage(recentMessage);
    }

    private void sendRoomMessage(ChatMessage message) {
        // Routes on the comm type: 13 goes out as join_room through the room packer, and 0 as a
        // Text message. Both are addressed to roomKey, so setRoomId must have run.
        if (message.getCommType() == 13) {
            ChatMessageFactory.sendMessage("join_room", ChatMessageFactory.packRoomMessage(message, "1", "", "", "", null, null, null), roomKey);
        } else if (message.getCommType() == 0) {
            ChatMessageFactory.sendMessage("Text", ChatMessageFactory.packMessageWithExtras(message, "Text", "", "", null, null, null, null), roomKey);
        }
    }

    private void setRecentState(int state) {
        if (recentMessage != null) {
            recentMessage.setState(state);
        }
    }

    public void markCancelled() {
        if (chatDao != null) {
            state = 18;
            chatDao.updateState(callId, state);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                setRecentState(state);
            }
        }
    }

    public void markFinished(String message) {
        // Needs the message created by startCall or startCallReply; before that it does nothing.
        if (chatDao != null && this.message != null) {
            state = 16;
            // The passed text replaces the message body and the recent row's message. State 16 and
            // the duration are then written together.
            chatDao.updateBody(callId, message);
            // Duration in whole seconds from the message's creation time, read as milliseconds: a
            // message created 65400 ms ago gives 65.
            long callTime = (System.currentTimeMillis() - this.message.getCreateTime()) / 1000;
            chatDao.updateStateAndDuration(callId, state, callTime);
            if (intentBean != null) {
                recentDao.updateState(intentBean.getUserid(), state);
                recentDao.updateMessage(intentBean.getUserid(), message);
                if (recentMessage != null) {
                    recentMessage.setState(state);
                    recentMessage.setMessage(message);
                }
            }
        }
    }

    /**
     * 通话时长不足匹配时长且此前没有聊天记录时，清除本次通话记录
     *
     * @return 是否已清除
     */
    public boolean clearShortCall(int timeSecond) {
        if (chatDao == null || recentDao == null) {
            return false;
        }

        // A peer with history before this call keeps the call's records, whatever the call's
        // length.
        if (hasExistingRecord) {
            Logger.info(TAG, "clearData_timeSecond==" + timeSecond + " false");
            return false;
        }

        // The minimum duration comes from the app config. Example with 10: a 6-second call deletes
        // the call message and the peer's recent row and returns true, while a 10-second call
        // keeps them and returns false.
        int matchDuration =
                StringUtils.toInt(ApplicationBase.getAppConfig().getMatch_duration());

        if (timeSecond < matchDuration) {

            if (!com.obdario.common.util.StringUtils.isEmpty(callId)) {
                chatDao.deleteMessage(callId);
            }

            if (intentBean != null) {
                recentDao.delete(com.obdario.common.util.StringUtils.nullToEmpty(intentBean.getUserid()));
            }

            Logger.info(TAG, "clearData_match_duration==" + matchDuration + " timeSecond==" + timeSecond + " true");

            return true;
        }
        Logger.info(TAG, "clearData_timeSecond==" + timeSecond + " false");
        return false;
    }

    // ---- the call screen's and the call service's names of the same records ----

    /** The call's conversation row (null before the call started). */
    public RecentMessage getCallMessage() {
        // Delegates, so it carries the same RecentMessageManager side effect.
        return getRecentMessage();
    }

    public String getMsgId() {
        return callId;
    }

    /** The other side is already in a call. */
    public void markCallingOut() {
        // Maps to the busy state 19.
        markBusy();
    }

    public void onCancelled() {
        markCancelled();
    }

    public void onHangUp(String time) {
        // The time string becomes the message body via markFinished.
        markFinished(time);
    }

    public void onMissed() {
        markMissed();
    }

    public void onRejected() {
        markDeclined();
    }

    public void onTimeout() {
        markTimeout();
    }
}
