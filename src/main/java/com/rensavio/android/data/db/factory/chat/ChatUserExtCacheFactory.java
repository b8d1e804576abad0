package com.rensavio.android.data.db.factory.chat;

import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;

/**
 * Base of the per-user stores of chat extras: subclasses query and write through dao, on the
 * database of the user given (userId_chat_ext.db; "chat_ext.db" for none).
 */
public class ChatUserExtCacheFactory {
    protected ChatUserExtCacheEntityDao dao;

    public ChatUserExtCacheFactory(String userId) {
        dao = new ChatUserExtCacheEntityDao(userId == null || userId.isEmpty() ? "chat_ext.db" : userId + "_chat_ext.db");
    }
}
