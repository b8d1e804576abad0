package com.obdario.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * One account's conversation list (table recent_message of its chat database): one row per chat
 * partner or room (column userid), with its last message, unread count (newNum) and pin flag.
 */
public class RecentMessageDao {
    private static final Map<String, RecentMessageDao> INSTANCES = new HashMap<>();
    private static final String T = ChatDbOpenHelper.TABLE_RECENT;
    private final ChatDbOpenHelper helper;
    private final Gson gson = new Gson();

    private final String userId;

    private RecentMessageDao(String userId) {
        this.userId = userId;
        helper = ChatDbOpenHelper.get(userId);
    }

    public static synchronized RecentMessageDao getInstance(String userId) {
        String key = userId == null ? "" : userId;
        RecentMessageDao dao = INSTANCES.get(key);
        if (dao == null) {
            dao = new RecentMessageDao(key);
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

    private ContentValues values(RecentMessage m) {
        ContentValues v = new ContentValues();
        v.put("userid", nn(m.getUserid()));
        v.put("msgID", m.getMsgID());
        v.put("roomID", nn(m.getRoomID()));
        v.put("showName", m.getShowName());
        v.put("message", m.getMessage());
        v.put("state", m.getState());
        v.put("commType", m.getCommType());
        v.put("createTime", m.getCreateTime());
        v.put("msgSendType", m.getMsgSendType());
        v.put("localFileName", m.getLocalFileName());
        v.put("fileLength", m.getFileLength());
        v.put("fromUserid", m.getFromUserid());
        v.put("newNum", m.getNewNum());
        v.put("flag", m.getFlag());
        v.put("flag_top", m.getFlag_top());
        v.put("isatme", m.getIsatme());
        v.put("accostText", m.getAccostText());
        v.put("giftCancled", m.getGiftCancled());
        v.put("distance", m.getDistance());
        v.put("chatRoomType", m.getChatRoomType());
        v.put("saccost_girl_replay", m.getSaccost_girl_replay());
        v.put("saccost_boy_replay", m.getSaccost_boy_replay());
        v.put("system_accost_tag", m.getSystem_accost_tag());
        v.put("userExt", m.getUserExt() == null ? null : gson.toJson(m.getUserExt()));
        v.put("userInfo", m.getUserInfo() == null ? null : gson.toJson(m.getUserInfo()));
        return v;
    }

    private RecentMessage read(Cursor c) {
        RecentMessage m = new RecentMessage();
        m.setUserid(c.getString(c.getColumnIndexOrThrow("userid")));
        m.setMsgID(c.getString(c.getColumnIndexOrThrow("msgID")));
        m.setRoomID(nn(c.getString(c.getColumnIndexOrThrow("roomID"))));
        m.setShowName(c.getString(c.getColumnIndexOrThrow("showName")));
        m.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
        m.setState(c.getInt(c.getColumnIndexOrThrow("state")));
        m.setCommType(c.getInt(c.getColumnIndexOrThrow("commType")));
        m.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
        m.setMsgSendType(c.getString(c.getColumnIndexOrThrow("msgSendType")));
        m.setLocalFileName(c.getString(c.getColumnIndexOrThrow("localFileName")));
        m.setFileLength(c.getLong(c.getColumnIndexOrThrow("fileLength")));
        m.setFromUserid(c.getString(c.getColumnIndexOrThrow("fromUserid")));
        m.setNewNum(c.getInt(c.getColumnIndexOrThrow("newNum")));
        m.setFlag(c.getInt(c.getColumnIndexOrThrow("flag")));
        m.setFlag_top(c.getInt(c.getColumnIndexOrThrow("flag_top")));
        m.setIsatme(c.getString(c.getColumnIndexOrThrow("isatme")));
        m.setAccostText(c.getString(c.getColumnIndexOrThrow("accostText")));
        m.setGiftCancled(c.getString(c.getColumnIndexOrThrow("giftCancled")));
        m.setDistance(c.getString(c.getColumnIndexOrThrow("distance")));
        m.setChatRoomType(c.getString(c.getColumnIndexOrThrow("chatRoomType")));
        m.setSaccost_girl_replay(c.getString(c.getColumnIndexOrThrow("saccost_girl_replay")));
        m.setSaccost_boy_replay(c.getString(c.getColumnIndexOrThrow("saccost_boy_replay")));
        m.setSystem_accost_tag(c.getString(c.getColumnIndexOrThrow("system_accost_tag")));
        String ext = c.getString(c.getColumnIndexOrThrow("userExt"));
        if (ext != null) {
            m.setUserExt(gson.fromJson(ext, UserExt.class));
        }
        String info = c.getString(c.getColumnIndexOrThrow("userInfo"));
        if (info != null) {
            m.setUserInfo(gson.fromJson(info, UserInfo.class));
        }
        return m;
    }

    private LinkedList<RecentMessage> query(String where, String[] args, String limit) {
        LinkedList<RecentMessage> list = new LinkedList<>();
        try (Cursor c = db().query(T, null, where, args, null, null, "flag_top DESC, createTime DESC", limit)) {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        }
        return list;
    }

    private boolean set(String userId, String column, Object value) {
        ContentValues v = new ContentValues();
        if (value instanceof Integer) {
            v.put(column, (Integer) value);
        } else {
            v.put(column, (String) value);
        }
        return db().update(T, v, "userid=?", new String[]{nn(userId)}) > 0;
    }

    /** Inserts the conversation or replaces its row; the pin flag of a stored row is kept. */
    public synchronized boolean saveRecentMessage(RecentMessage message) {
        if (message == null || nn(message.getUserid()).isEmpty()) {
            return false;
        }
        RecentMessage old = getByUserId(message.getUserid());
        ContentValues v = values(message);
        if (old != null) {
            if (message.getFlag_top() == 0) {
                v.put("flag_top", old.getFlag_top());
            }
            // What the new message does not tell (the partner's name and profile) stays as stored.
            if (message.getShowName() == null) {
                v.put("showName", old.getShowName());
            }
            if (message.getUserInfo() == null && old.getUserInfo() != null) {
                v.put("userInfo", gson.toJson(old.getUserInfo()));
            }
            return db().update(T, v, "userid=?", new String[]{message.getUserid()}) > 0;
        }
        return db().insert(T, null, v) > 0;
    }

    public boolean save(RecentMessage message) {
        return saveRecentMessage(message);
    }

    /**
     * Stores the row of a new message: a received message adds its unread count to the stored one
     * (the same message stored twice counts once); a sent one keeps the stored count.
     */
    public synchronized boolean saveRecentWithType(RecentMessage message) {
        if (message == null) {
            return false;
        }
        RecentMessage old = getByUserId(message.getUserid());
        if (old != null) {
            boolean same = message.getMsgID() != null && message.getMsgID().equals(old.getMsgID());
            boolean received = !"send".equals(message.getMsgSendType());
            message.setNewNum(received && !same ? old.getNewNum() + message.getNewNum() : old.getNewNum());
        }
        return saveRecentMessage(message);
    }

    public RecentMessage getByUserId(String userId) {
        LinkedList<RecentMessage> list = query("userid=?", new String[]{nn(userId)}, "1");
        return list.isEmpty() ? null : list.getFirst();
    }

    public RecentMessage findByUserId(String userId) {
        return getByUserId(userId);
    }

    public RecentMessage findDetailByUserId(String userId) {
        return getByUserId(userId);
    }

    public RecentMessage findRecentByUserIdSimple(String userId) {
        return getByUserId(userId);
    }

    public RecentMessage getRecentMessage(String userId) {
        return getByUserId(userId);
    }

    /** The newest row of the room. */
    public RecentMessage getLatestRoomMessage(String roomId) {
        LinkedList<RecentMessage> list = query("roomID=?", new String[]{nn(roomId)}, "1");
        return list.isEmpty() ? null : list.getFirst();
    }

    public String getLastMsgId(String roomId) {
        RecentMessage m = getLatestRoomMessage(roomId);
        return m == null ? null : m.getMsgID();
    }

    /** Private conversations (and, with {@code withRooms}, room rows), pinned first, then newest first; black-listed ones left out. */
    public LinkedList<RecentMessage> getRecentMessageList(boolean withRooms) {
        return query(withRooms ? "black=0" : "black=0 AND roomID=''", null, null);
    }

    public LinkedList<RecentMessage> getRecentMessages() {
        return getRecentMessageList(false);
    }

    public LinkedList<RecentMessage> getRecentMessages(boolean withRooms) {
        return getRecentMessageList(withRooms);
    }

    /** Pins (1) or unpins (0) the conversation with a user. */
    public boolean setUserTop(String userId, int top) {
        return set(userId, "flag_top", top);
    }

    /** Pins (1) or unpins (0) the conversation of a room. */
    public boolean setRoomTop(String roomId, int top) {
        ContentValues v = new ContentValues();
        v.put("flag_top", top);
        return db().update(T, v, "roomID=?", new String[]{nn(roomId)}) > 0;
    }

    public boolean delete(String userId) {
        return db().delete(T, "userid=?", new String[]{nn(userId)}) > 0;
    }

    public boolean removeUser(String userId) {
        return delete(userId);
    }

    public int getUnreadCount(String userId) {
        RecentMessage m = getByUserId(userId);
        return m == null ? 0 : m.getNewNum();
    }

    public int getNewNumByUserId(String userId) {
        return getUnreadCount(userId);
    }

    public boolean updateNewNum(String userId, int newNum) {
        return set(userId, "newNum", newNum);
    }

    public boolean setUnreadCount(String userId, int newNum) {
        return updateNewNum(userId, newNum);
    }

    public boolean updateNewNumByType(String userId, int newNum) {
        return updateNewNum(userId, newNum);
    }

    public boolean updateState(String userId, int state) {
        return set(userId, "state", state);
    }

    public boolean updateMessage(String userId, String message) {
        return set(userId, "message", message);
    }

    /** Friend status of the conversation partner (1 friend). */
    public boolean updateStatus(String userId, int status) {
        return set(userId, "status", status);
    }

    /** 1 hides the conversation from the list while the user is black-listed, 0 shows it again. */
    public boolean updateBlackStatus(String userId, int black) {
        return set(userId, "black", black);
    }

    /** The one-to-one conversations to search for {@code name}; the callers keep those whose messages hold it. */
    public List<SearchMsgItemInfoBean> searchItems(String name) {
        List<SearchMsgItemInfoBean> result = new ArrayList<>();
        for (RecentMessage m : query("roomID=''", new String[0], null)) {
            // the conversation's messages with the text: their count, and the one when there is one (a tap opens it)
            List<com.obdario.chat.model.bean.SearchMsgBean> hits = ChatMessageDao.getInstance(userId).searchMessages(m.getUserid(), name);
            SearchMsgItemInfoBean bean = new SearchMsgItemInfoBean();
            bean.setUserid(m.getUserid());
            bean.setNickname(m.getShowName());
            bean.setCount(hits.size());
            bean.setMsg(hits.isEmpty() ? m.getMessage() : hits.get(0).getMsg());
            bean.set_id(hits.isEmpty() ? null : hits.get(0).get_id());
            bean.setSearchField(name);
            if (m.getUserInfo() != null) {
                bean.setAvatar(m.getUserInfo().getAvatar_large());
            }
            result.add(bean);
        }
        return result;
    }
}
