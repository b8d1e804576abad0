package com.obdario.common.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppContexts;
import com.obdario.model.entity.UserSet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub of incoming chat messages: the screens that show chats are listeners (they add and
 * remove themselves in MessageEventManager.listeners); it keeps the user's message settings
 * (UserSet), the unread counts per chat and the queue of message notifications, on the
 * notification channel CHANNEL_ID.
 */
public class MessageEventManager {
    public static final String CHANNEL_ID = "obdario_message";
    /** Screens that hear message events. */
    public static final List<MessageEventListener> listeners = new CopyOnWriteArrayList<>();
    /** The last message shown in a notification, kept for the screen it opens. */
    public static ChatMessage cachedMessage;

    private static final MessageEventManager INSTANCE = new MessageEventManager();

    private UserSet userSet;
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private final List<ChatMessage> queue = new CopyOnWriteArrayList<>();
    /** Notification id of the message notification. */
    static final int NOTIFICATION_ID = 10086;

    public interface MessageEventListener {
        /** A sent message's state changed (msgId, the other user, body, state, commType, extra). */
        void onMessageStatus(String msgId, String userId, String body, int state, int commType, String extra);

        /** The other user read the messages of this chat. */
        void onReadMessage(String userId);

        /** A new chat message arrived. */
        default void onNewChatMessage(ChatMessage message) {
            onMessage(message);
        }

        /** The call screens' name of the same hook. */
        default void onMessage(ChatMessage message) {
            onReceiveMessage(message);
        }

        /** The video call view's name of the same hook. */
        default void onReceiveMessage(ChatMessage message) {
            onChatMessage(message);
        }

        /** The chat room's and the live panels' name of the same hook. */
        default void onChatMessage(ChatMessage message) {
        }

        /** A user's online status changed. */
        default void onUserStatus(String userId, String status) {
        }

        /** The message layer's state changed. */
        default void onStateChanged(boolean isVerbose) {
        }

        /** The message connection went up or down. */
        default void onConnectionChanged(boolean connected) {
            onFlag(connected);
        }

        /** The chat room's name of the same hook. */
        default void onFlag(boolean connected) {
            onStateChanged(connected);
        }

        /** An event of a chat (chatId, the event text). */
        default void onChatEvent(String chatId, String message) {
            onEvent(chatId, message);
        }

        /** The live panels' name of the same hook. */
        default void onEvent(String chatId, String message) {
            onStringPair(chatId, message);
        }

        /** The chat room's name of the same hook. */
        default void onStringPair(String chatId, String message) {
            onUserStatus(chatId, message);
        }
    }

    public static MessageEventManager getInstance() {
        return INSTANCE;
    }

    /** Makes the message notification channel (once). */
    public void register() {
        Context context = AppContexts.get();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /** The signed-in user's message settings (sound, vibration, do-not-disturb, call notices). */
    public UserSet getUserInfo() {
        return userSet;
    }

    public void setUserSet(UserSet set) {
        this.userSet = set;
    }

    public void onUserSetChanged(UserSet set) {
        setUserSet(set);
    }


    public void clearCounts() {
        counts.clear();
    }

    public void clearQueue() {
        queue.clear();
        cachedMessage = null;
    }

    /** Removes the message notification (the user opened the messages). */
    public void clearNotification() {
        Context context = AppContexts.get();
        NotificationManager nm = context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(NOTIFICATION_ID);
        clearCounts();
        clearQueue();
    }

    /** Applies changed settings: with message notices off, the shown notification goes. */
    public void notifyUpdate() {
        if (userSet != null && userSet.m_receive_message == 0) {
            clearNotification();
        }
    }

    /** A notification text without line breaks and at most 60 characters. */
    public static String filterContent(String content) {
        if (content == null) return "";
        String c = content.replaceAll("[\\r\\n]+", " ").trim();
        return c.length() > 60 ? c.substring(0, 60) + "…" : c;
    }
}
