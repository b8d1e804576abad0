package com.obdario.chat.activity;

import android.os.Bundle;

import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseFragmentActivity;

/**
 * Base of the assistant chat screen: the signed-in user (currentUserId), the chat store of that
 * account, and the message hooks a chat screen overrides (received, delivery status, read).
 */
public class ChatBaseActivity extends BaseFragmentActivity {
    protected String currentUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        super.onCreate(savedInstanceState);
    }

    /** The chat messages of the signed-in account. */
    public ChatMessageDao getMessageStore() {
        return ChatMessageDao.getInstance(currentUserId);
    }

    /** A message for this screen arrived; it is stored before the screen shows it. */
    public void onMessageReceived(ChatMessage message) {
        if (message != null) {
            getMessageStore().insertMessage(message);
        }
    }

    /** The delivery status of a sent message changed; the stored state follows it. */
    public void onMessageStatus(String friendUserid, String myUserid, String msgID, int statusCode, int messageState,
                                String resbody) {
        if (messageState > 0) {
            getMessageStore().updateState(msgID, messageState);
        }
    }

    /** The partner read message {@code msgID}. */
    public void onReadMessage(String msgID) {
        getMessageStore().updateState(msgID, 6);
    }
}
