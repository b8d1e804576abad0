/*
 * Offers static entry points for logging intents, chat messages, field groups and detailed status
 * records. Callers can invoke them anywhere, because none of them reads its arguments, the DAO
 * included, or keeps any state.
 */
package com.obdario.chat.utils;

import android.content.Intent;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;

/**
 * Message logging hooks; every method is a no-op.
 */
public class MessageLogUtils {
    public static final String TAG = "MessageLogUtils";
    private static final boolean DEBUG = false;

    public static void clearLog() {
    }

    public static void logIntent(Intent intent) {
    }

    public static void logIntent(Intent intent, String tag) {
    }

    public static void logMessage(String tag, ChatMessage message) {
    }

    public static void logFourFields(String tag, String field1, String field2, String field3) {
    }

    public static void logDetailedWithDao(String context1, String context2, String tag, String identifier,
                                          String additionalInfo, String status, ChatMessageDao dao) {
    }

    public static void logDetailed(String context1, String context2, String tag, String identifier,
                                   String additionalInfo, String status, String timestamp) {
    }

    public static void logFlagMessage(boolean flag, ChatMessage message) {
    }

    public static void logDetailedAlt(String context1, String context2, String tag, String identifier,
                                      String additionalInfo, String status, String timestamp) {
    }

    public static void logFlagMessageAlt(boolean flag, ChatMessage message) {
    }

    public static void init() {
    }
}
