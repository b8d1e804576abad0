package com.obdario.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.live.entity.UserExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The messages of one account's chats (table chat_message of its chat database), keyed by msgID.
 * A private conversation holds the rows sent to or received from the other user outside rooms.
 */
public class ChatMessageDao {
    private static final Map<String, ChatMessageDao> INSTANCES = new HashMap<>();
    private static final String T = ChatDbOpenHelper.TABLE_MESSAGE;
    private static final String PEER = "((fromUserid=? OR toUserid=?) AND roomID='')";
    private final ChatDbOpenHelper helper;
    private final Gson gson = new Gson();

    private ChatMessageDao(String userId) {
        helper = ChatDbOpenHelper.get(userId);
    }

    public static synchronized ChatMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        ChatMessageDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new ChatMessageDao(key);
            INSTANCES.put(key, dao);
        }
        return dao;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    private ContentValues values(ChatMessage m) {
        ContentValues v = new ContentValues();
        v.put("msgID", m.getMsgID());
        v.put("roomID", nn(m.getRoomID()));
        v.put("fromUserid", nn(m.getFromUserid()));
        v.put("toUserid", nn(m.getToUserid()));
        v.put("commType", m.getCommType());
        v.put("body", m.getBody());
        v.put("createTime", m.getCreateTime());
        v.put("state", m.getState());
        v.put("msgSendType", m.getMsgSendType());
        v.put("localFileName", m.getLocalFileName());
        v.put("fileLength", m.getFileLength());
        v.put("showName", m.getShowName());
        v.put("isatme", m.getIsatme());
        v.put("ack", m.getAck());
        v.put("ackTime", m.getAckTime());
        v.put("distance", m.getDistance());
        v.put("userExt", m.getUserExt() == null ? null : gson.toJson(m.getUserExt()));
        v.put("realRead", m.getRealRead());
        v.put("retractTime", m.getRetractTime());
        v.put("serverId", m.getServerId());
        v.put("isHistoryMsg", m.getIsHistoryMsg());
        v.put("accostText", m.getAccostText());
        v.put("audioVideoState", m.getAudioVideoState());
        v.put("gameState", m.getGameState());
        v.put("giftCancled", m.getGiftCancled());
        v.put("tips", m.getTips());
        v.put("tipContent", m.getTipContent());
        v.put("giftReceiver", m.getGiftReceiver());
        v.put("is_chatters", m.getIs_chatters());
        return v;
    }

    private ChatMessage read(Cursor c) {
        ChatMessage m = new ChatMessage();
        m.set_ID(c.getInt(c.getColumnIndexOrThrow("_ID")));
        m.setMsgID(c.getString(c.getColumnIndexOrThrow("msgID")));
        m.setRoomID(nn(c.getString(c.getColumnIndexOrThrow("roomID"))));
        m.setFromUserid(nn(c.getString(c.getColumnIndexOrThrow("fromUserid"))));
        m.setToUserid(c.getString(c.getColumnIndexOrThrow("toUserid")));
        m.setCommType(c.getInt(c.getColumnIndexOrThrow("commType")));
        m.setBody(c.getString(c.getColumnIndexOrThrow("body")));
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
        m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        m.setMsgSendType(c.getString(c.getColumnIndexOrThrow("msgSendType")));
        m.setLocalFileName(nn(c.getString(c.getColumnIndexOrThrow("localFileName"))));
        m.setFileLength(c.getLong(c.getColumnIndexOrThrow("fileLength")));
        m.setShowName(c.getString(c.getColumnIndexOrThrow("showName")));
        m.setIsatme(c.getString(c.getColumnIndexOrThrow("isatme")));
        m.setAck(c.getInt(c.getColumnIndexOrThrow("ack")));
        m.setAckTime(c.getLong(c.getColumnIndexOrThrow("ackTime")));
        m.setDistance(c.getString(c.getColumnIndexOrThrow("distance")));
        String ext = c.getString(c.getColumnIndexOrThrow("userExt"));
        if (ext != null) {
            m.setUserExt(gson.fromJson(ext, UserExt.class));
        }
        m.setRealRead(c.getInt(c.getColumnIndexOrThrow("realRead")));
        m.setRetractTime(c.getLong(c.getColumnIndexOrThrow("retractTime")));
        m.setServerId(nn(c.getString(c.getColumnIndexOrThrow("serverId"))));
        m.setIsHistoryMsg(c.getInt(c.getColumnIndexOrThrow("isHistoryMsg")));
        m.setAccostText(nn(c.getString(c.getColumnIndexOrThrow("accostText"))));
        m.setAudioVideoState(c.getInt(c.getColumnIndexOrThrow("audioVideoState")));
        m.setGameState(c.getInt(c.getColumnIndexOrThrow("gameState")));
        m.setGiftCancled(c.getString(c.getColumnIndexOrThrow("giftCancled")));
        m.setTips(c.getString(c.getColumnIndexOrThrow("tips")));
        m.setTipContent(c.getString(c.getColumnIndexOrThrow("tipContent")));
        m.setGiftReceiver(c.getString(c.getColumnIndexOrThrow("giftReceiver")));
        m.setIs_chatters(c.getString(c.getColumnIndexOrThrow("is_chatters")));
        return m;
    }

    private LinkedList<ChatMessage> query(String where, String[] args, String order, String limit) {
        LinkedList<ChatMessage> list = new LinkedList<>();
        try (Cursor c = db().query(T, null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    private int count(String where, String... args) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + T + " WHERE " + where, args)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private boolean set(String msgId, ContentValues v) {
        return msgId != null && db().update(T, v, "msgID=?", new String[]{msgId}) > 0;
    }

    /** Inserts the message, or replaces the stored one with the same msgID (its _ID is kept). */
    public synchronized boolean insertMessage(ChatMessage message) {
        if (message == null || message.getMsgID() == null) {
            return false;
        }
        ContentValues v = values(message);
        if (set(message.getMsgID(), v)) {
            ChatMessage stored = getMessageById(message.getMsgID());
            if (stored != null) {
                message.set_ID(stored.get_ID());
            }
            return true;
        }
        long id = db().insert(T, null, v);
        if (id > 0) {
            message.set_ID((int) id);
        }
        return id > 0;
    }

    public boolean insert(ChatMessage message) {
        return insertMessage(message);
    }

    public boolean addMessage(ChatMessage message) {
        return insertMessage(message);
    }

    public boolean saveMessage(ChatMessage message) {
        return insertMessage(message);
    }

    /** Rewrites a stored message; a message not stored yet is not added. */
    public boolean updateMessage(ChatMessage message) {
        return message != null && set(message.getMsgID(), values(message));
    }

    public boolean update(ChatMessage message) {
        return updateMessage(message);
    }

    public ChatMessage getMessageById(String msgId) {
        if (msgId == null) {
            return null;
        }
        LinkedList<ChatMessage> list = query("msgID=?", new String[]{msgId}, null, "1");
        return list.isEmpty() ? null : list.getFirst();
    }

    public ChatMessage getMessageByMsgId(String msgId) {
        return getMessageById(msgId);
    }

    public ChatMessage findMessageById(String msgId) {
        return getMessageById(msgId);
    }

    public ChatMessage getMessage(String msgId) {
        return getMessageById(msgId);
    }

    public boolean deleteMessage(String msgId) {
        return msgId != null && db().delete(T, "msgID=?", new String[]{msgId}) > 0;
    }

    /** Deletes every stored message of my conversation with {@code userId}. */
    public int deleteConversation(String userId) {
        return db().delete(T, PEER, new String[]{nn(userId), nn(userId)});
    }

    public boolean deleteById(String msgId) {
        return deleteMessage(msgId);
    }

    public boolean updateState(String msgId, int state) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        return set(msgId, v);
    }

    public boolean updateSendStatus(String msgId, int state) {
        return updateState(msgId, state);
    }

    public boolean updateBody(String msgId, String body) {
        ContentValues v = new ContentValues();
        v.put("body", body);
        return set(msgId, v);
    }

    public boolean updateMessageBody(String msgId, String body) {
        return updateBody(msgId, body);
    }

    public boolean updateLocalFileName(String msgId, String localFileName) {
        ContentValues v = new ContentValues();
        v.put("localFileName", localFileName);
        return set(msgId, v);
    }

    public boolean updateStateAndLocalFile(String msgId, int state, String localFileName) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        v.put("localFileName", localFileName);
        return set(msgId, v);
    }

    public boolean updateStateAndPath(String msgId, int state, String localFileName) {
        return updateStateAndLocalFile(msgId, state, localFileName);
    }

    public boolean updateStateAndFile(String msgId, int state, String localFileName) {
        return updateStateAndLocalFile(msgId, state, localFileName);
    }

    /** A call message: its state and the call's length in seconds (kept as the file length). */
    public boolean updateStateAndDuration(String msgId, int state, long duration) {
        ContentValues v = new ContentValues();
        v.put("state", state);
        v.put("fileLength", duration);
        return set(msgId, v);
    }

    public boolean updateGameState(String msgId, int gameState) {
        ContentValues v = new ContentValues();
        v.put("gameState", gameState);
        return set(msgId, v);
    }

    /** Messages between the two users (or of room {@code other}), the newest {@code limit}, oldest first. */
    public LinkedList<ChatMessage> queryMessages(String userId, String other, int limit) {
        LinkedList<ChatMessage> list;
        if (other == null || other.isEmpty()) {
            list = query(PEER, new String[]{nn(userId), nn(userId)}, "_ID DESC", String.valueOf(limit));
        } else {
            list = query("(fromUserid=? AND toUserid=?) OR (fromUserid=? AND toUserid=?) OR roomID=?",
                    new String[]{nn(userId), other, other, nn(userId), other}, "_ID DESC", String.valueOf(limit));
        }
        Collections.reverse(list);
        return list;
    }

    /** The conversation with {@code userId}: {@code count} messages before the newest {@code offset}, oldest first. */
    public LinkedList<ChatMessage> queryMessages(String userId, String other, int offset, int count) {
        String peer = nn(userId).isEmpty() ? nn(other) : userId;
        LinkedList<ChatMessage> list = query(PEER, new String[]{peer, peer}, "_ID DESC", offset + "," + count);
        Collections.reverse(list);
        return list;
    }

    public LinkedList<ChatMessage> loadMessages(String userId, String other, int offset, int count) {
        return queryMessages(userId, other, offset, count);
    }

    /** The conversation's messages created within the last {@code timeLimit} ms, newest first. */
    public LinkedList<ChatMessage> queryMessages(String userId, long timeLimit) {
        long since = timeLimit > 0 ? System.currentTimeMillis() - timeLimit : 0;
        return query(PEER + " AND createTime>=?", new String[]{nn(userId), nn(userId), String.valueOf(since)},
                "_ID DESC", null);
    }

    /** The _ID of the conversation's first message, -1 when it has none. */
    public int getFirstMessageId(String userId, String other) {
        String peer = nn(userId).isEmpty() ? nn(other) : userId;
        try (Cursor c = db().rawQuery("SELECT MIN(_ID) FROM " + T + " WHERE " + PEER, new String[]{peer, peer})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : -1;
        }
    }

    public int getMaxId(String userId, String other) {
        return getFirstMessageId(userId, other);
    }

    public int countMessages(String roomId) {
        return count("roomID=?", nn(roomId));
    }

    public boolean hasMessages(String userId, int min) {
        return count(PEER, nn(userId), nn(userId)) >= min;
    }

    /** Received messages of the conversation not read yet. */
    public int getUnreadCount(String userId) {
        return count(PEER + " AND fromUserid=? AND realRead=0", nn(userId), nn(userId), nn(userId));
    }

    public void markAsRead(String userId) {
        ContentValues v = new ContentValues();
        v.put("realRead", 1);
        db().update(T, v, PEER + " AND fromUserid=?", new String[]{nn(userId), nn(userId), nn(userId)});
    }

    public void markRead(String userId) {
        markAsRead(userId);
    }

    /** Text messages (types 0 and 7) of the conversation with {@code userId} that contain {@code key}. */
    public int countSearchResults(SearchMsgItemInfoBean item, String userId, String key, Object option) {
        String peer = userId != null ? userId : item == null ? "" : item.getUserid();
        return count(PEER + " AND commType IN (0,7) AND body LIKE ?", peer, peer, "%" + nn(key) + "%");
    }

    /** Text messages (types 0 and 7) of the conversation with {@code userId} that contain {@code key}, newest first. */
    public List<SearchMsgBean> searchMessages(String userId, String key) {
        List<SearchMsgBean> result = new ArrayList<>();
        for (ChatMessage m : query(PEER + " AND commType IN (0,7) AND body LIKE ?",
                new String[]{nn(userId), nn(userId), "%" + nn(key) + "%"}, "createTime DESC", null)) {
            SearchMsgBean bean = new SearchMsgBean();
            bean.set_id(String.valueOf(m.get_ID()));
            bean.setUserid(userId);
            bean.setFromUserid(m.getFromUserid());
            bean.setMsg(m.getBody());
            bean.setSearchField(key);
            bean.setNickname(m.getShowName());
            bean.setCreateTime(String.valueOf(m.getCreateTime()));
            result.add(bean);
        }
        return result;
    }
}
