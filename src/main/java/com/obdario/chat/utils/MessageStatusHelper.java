/*
 * Sets a new status on a stored chat-box message and saves it, skipping blank input, unknown or
 * mismatched ids, non-chat-box messages, and messages already marked final.
 */
package com.obdario.chat.utils;

import com.obdario.common.util.StringUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class MessageStatusHelper {

    /**
     * 修改本地消息的状态
     *
     * @param msgId 消息ID
     * @param status 新状态
     */
    public static void updateMessageStatus(String msgId, String status) {
        if (StringUtils.isEmpty(status) || StringUtils.isEmpty(msgId))
            return;

        // Messages are stored per account, keyed by the saved userid.
        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        ChatMessage msgInfo = chatMessageDao.getMessage(msgId);

        if (msgInfo == null)
            return;

        if (!msgId.equals(msgInfo.getMsgID()))
            return;

        if (!ChatMessageUtils.isChatBoxMessage(msgInfo)) {
            return;
        }

        // Status "1" is treated as final and is never overwritten.
        if ("1".equals(msgInfo.getUserExt().getChatBox().getBox_info().getStatus())){
            return;
        }
        msgInfo.getUserExt().getChatBox().getBox_info().setStatus(status);
        chatMessageDao.updateMessage(msgInfo);
    }
}
