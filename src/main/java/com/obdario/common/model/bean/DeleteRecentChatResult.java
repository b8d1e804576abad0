/*
 * Serializable result that carries the returned list of RecentMessage conversations; the list
 * stays null until it is set.
 */
package com.obdario.common.model.bean;

import com.obdario.chat.entity.RecentMessage;

import java.io.Serializable;
import java.util.List;

public class DeleteRecentChatResult implements Serializable{

    /**
     * 返回的会话列表
     */
    private List<RecentMessage> messageList;

    public List<RecentMessage> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<RecentMessage> messageList) {
        this.messageList = messageList;
    }
}
