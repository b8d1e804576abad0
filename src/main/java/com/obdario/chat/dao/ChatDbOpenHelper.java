package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat database of one account ("chat_" + userid): the messages of its chats and chat rooms and
 * its conversation list. ChatMessageDao and RecentMessageDao share one helper per account.
 */
public class ChatDbOpenHelper extends SQLiteOpenHelper {
    public static final String TABLE_MESSAGE = "chat_message";
    public static final String TABLE_RECENT = "recent_message";
    private static final Map<String, ChatDbOpenHelper> HELPERS = new HashMap<>();

    private ChatDbOpenHelper(Context context, String userId) {
        super(context, "chat_" + userId + ".db", null, 1);
    }

    public static synchronized ChatDbOpenHelper get(String userId) {
        String key = userId == null ? "" : userId;
        ChatDbOpenHelper helper = HELPERS.get(key);
        if (helper == null) {
            helper = new ChatDbOpenHelper(ApplicationBase.appContext, key);
            HELPERS.put(key, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (_ID INTEGER PRIMARY KEY AUTOINCREMENT, msgID TEXT UNIQUE,"
                + " roomID TEXT DEFAULT '', fromUserid TEXT DEFAULT '', toUserid TEXT DEFAULT '', commType INTEGER,"
                + " body TEXT, createTime INTEGER, state INTEGER, msgSendType TEXT, localFileName TEXT,"
                + " fileLength INTEGER, showName TEXT, isatme TEXT, ack INTEGER, ackTime INTEGER, distance TEXT,"
                + " userExt TEXT, realRead INTEGER DEFAULT 0, retractTime INTEGER, serverId TEXT, isHistoryMsg INTEGER,"
                + " accostText TEXT, audioVideoState INTEGER, gameState INTEGER, giftCancled TEXT, tips TEXT,"
                + " tipContent TEXT, giftReceiver TEXT, is_chatters TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (userid TEXT PRIMARY KEY, msgID TEXT, roomID TEXT DEFAULT '',"
                + " showName TEXT, message TEXT, state INTEGER, commType INTEGER, createTime INTEGER, msgSendType TEXT,"
                + " localFileName TEXT, fileLength INTEGER, fromUserid TEXT, newNum INTEGER DEFAULT 0,"
                + " flag INTEGER DEFAULT 0, flag_top INTEGER DEFAULT 0, isatme TEXT, accostText TEXT, giftCancled TEXT,"
                + " distance TEXT, chatRoomType TEXT, saccost_girl_replay TEXT, saccost_boy_replay TEXT,"
                + " system_accost_tag TEXT, userExt TEXT, userInfo TEXT, status INTEGER DEFAULT 0,"
                + " black INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
