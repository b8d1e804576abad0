package com.rensavio.android.data.db.chat;

import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.greendao.EntityDao;

/** Holds the one chat message DAO, on the chat database (chat_message.db). */
public final class DbManager {
    public static final String DB_NAME = "chat_message.db";
    private static final DbManager INSTANCE = new DbManager();

    private ChatMessageEntityDao chatMessageEntityDao;

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the DAO and its cached rows; the next use makes it again. */
    public synchronized void release() {
        chatMessageEntityDao = null;
    }

    public synchronized ChatMessageEntityDao getChatMessageEntityDao() {
        if (chatMessageEntityDao == null || chatMessageEntityDao.getDatabase() != EntityDao.open(DB_NAME)) {
            chatMessageEntityDao = new ChatMessageEntityDao(DB_NAME);
        }
        return chatMessageEntityDao;
    }
}
