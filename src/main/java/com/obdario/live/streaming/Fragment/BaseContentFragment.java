/*
 * Base fragment that receives message events. It joins MessageEventManager.listeners in onCreate
 * and leaves in onDetach, and it gives every callback an empty body so subclasses override only
 * what they need. It also loads the stored user id on create.
 */
package com.obdario.live.streaming.Fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.message.MessageEventManager;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseContentFragment extends Fragment implements MessageEventManager.MessageEventListener {
    /**
     * Stays empty until onCreate reads the stored userid.
     */
    protected String userId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageEventManager.listeners.add(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
    }

    @Override
    public void onNewChatMessage(ChatMessage chatMessage) {
    }

    @Override
    public void onConnectionChanged(boolean connected) {
    }

    @Override
    public void onChatEvent(String eventType, String content) {
    }

    @Override
    public void onMessageStatus(String errorType, String errorMsg, String subErrorCode, int state, int eventType, String fromId) {

    }

    @Override
    public void onReadMessage(String id) {
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the add in onCreate; without it the manager keeps a reference to the detached
        // fragment and keeps calling it.
        MessageEventManager.listeners.remove(this);

    }
}
