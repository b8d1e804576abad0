/*
 * Base frame view for call screens. It adds itself to the static MessageEventManager.listeners
 * list on construction and reads the current user id from shared preferences. New messages are
 * logged and then passed to onMessageReceived, which subclasses override; the other callbacks only
 * log or do nothing. Callers need release or unregister when done, since the static list otherwise
 * keeps holding the view.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.message.MessageEventManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

public class BaseVideoCallView extends FrameLayout implements MessageEventManager.MessageEventListener {
    protected String userId = "";

    public BaseVideoCallView(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors delegate here, so every instance registers exactly once at
        // construction.
        MessageEventManager.listeners.add(this);
        // The id is read once. A later change to the stored value is not picked up by this
        // instance.
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    }

    @Override
    public void onMessageStatus(String fromUserid, String toUserid, String msgID, int status, int msgType, String msgExtra) {
        AppLogs.printLog("Alex", "fromUserid==" + fromUserid + "==toUserid==" + toUserid + "==msgID==" + msgID +
                "==status==" + status + "==msgState==" + msgType);
    }

    @Override
    public void onUserStatus(String userId, String status) {

    }

    @Override
    public void onStateChanged(boolean isVerbose) {

    }

    @Override
    public void onReceiveMessage(ChatMessage chatMessage) {
        AppLogs.printLog("Alex", "chatMessage===" + chatMessage.toString());
    }

    @Override
    public void onReadMessage(String msgId) {

    }


    public void unregister() {
        MessageEventManager.listeners.remove(this);
    }

    /** A new message: logged (onReceiveMessage), then handed to the call view (onMessageReceived). */
    @Override
    public void onNewChatMessage(ChatMessage chatMessage) {
        // The message is logged first, then passed to the subclass hook.
        onReceiveMessage(chatMessage);
        onMessageReceived(chatMessage);
    }

    /** A message during the call; the video call view handles its room's messages. */
    public void onMessageReceived(ChatMessage chatMessage) {
    }

    /** The view is done: it no longer hears messages. */
    public void release() {
        unregister();
    }

}
