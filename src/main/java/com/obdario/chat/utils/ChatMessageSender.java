/*
 * Builds an outgoing long-text chat message (comm type 7) for the current user and stores it in
 * that user's chat message table. It then derives a recent-conversation entry from the message,
 * saves that entry, and hands the message to ChatMessageFactory for sending. The message is saved
 * before it is sent, so it is kept locally even when the network check has marked it failed (state
 * 4).
 */
package com.obdario.chat.utils;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.CommonUtil;
import com.obdario.live.entity.UserExt;
import com.obdario.model.net.NetworkUtils;

public class ChatMessageSender {

    public static String NOT_SUPPORTED_TIP = "此条消息仅支持高版本查看，请升级版本";

    private static final String TAG = "MsgSendUtils";


    public static RecentMessage createAndSaveMessage(String showName, String body, String toUserid, UserExt userExt, String roomid) {
        ChatMessage message = new ChatMessage();
        // The id is the current user id with the current time in milliseconds appended; for
        // example, user id "42" at time 5000 gives "425000".
        String msgid = UserManager.getInstance().getUserId() + System.currentTimeMillis();
        message.setBody(StringUtils.nullToEmpty(body));
        message.setCreateTime(System.currentTimeMillis());
        message.setMsgID(msgid);
        message.setRoomID(StringUtils.nullToEmpty(roomid));
        message.setState(0);
        message.setCommType(7);
        message.setFromUserid(UserManager.getInstance().getUserId());
        message.setToUserid(StringUtils.nullToEmpty(toUserid));
        message.setMsgSendType("send");
        message.setShowName(StringUtils.nullToEmpty(showName));
        message.setLocalFileName("");
        message.setFileLength(0L);
        message.setUserExt(userExt);

        // With no network the state is set to 4 before the insert, so both the stored message and
        // the recent entry show it as failed, yet the send below still runs.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            message.setState(4);//发送失败
        }

        ChatMessageDao.getInstance(UserManager.getInstance().getUserId()).insert(message);
        RecentMessage recentMessage = CommonUtil.toRecentMessage(message, false);
        RecentMessageDao.getInstance(UserManager.getInstance().getUserId()).save(recentMessage);
        // Sends as "LongText" with "1" as the third buildMessage argument, the slot where
        // RetractManager.prepareAndSend passes a room id.
        ChatMessageFactory.sendMessage("LongText", ChatMessageFactory.buildMessage(message, "LongText", "1"), message.getToUserid());
        return recentMessage;
    }


    /**
     * Same as the five-argument version with an empty room id.
     */
    public static RecentMessage createAndSaveMessage(String showName, String body, String toUserid, UserExt userExt) {
        return createAndSaveMessage(showName, body, toUserid, userExt, "");
    }

}
