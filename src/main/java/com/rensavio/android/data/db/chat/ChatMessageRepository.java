/*
 * Stores and queries chat messages in a greenDAO table, with each row matched either by its
 * numeric _id or by its msgId string. Most operations follow one of two shapes. Single-row updates
 * look the row up by msgId, change one or two fields on the loaded entity and write it back with
 * dao.update. Bulk operations build a QueryBuilder, whose where and whereOr calls are all ANDed
 * together, then either list, count or delete the matches. Paging reads fetch newest-first with a
 * limit and then reverse the page so callers receive it oldest-first. Only saveOrUpdate, insert,
 * update, insertOrReplace, updateMessageList and the lookups by _id and msgId are synchronized on
 * the instance.
 */
package com.rensavio.android.data.db.chat;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatMessageEntityDao;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class ChatMessageRepository extends BaseDao<ChatMessageEntity> {
    /**
     * Used as the prefix or tag on log lines and crash reports throughout the class.
     */
    public static final String TAG = "ChatMessageDBDao";
    public static final String DB_LOG_TAG = "数据库";

    /**
     * Appears only in the raw SQL text assembled in getMessagePage; the query actually run there
     * is built with dao's QueryBuilder.
     */
    public static final String TABLE_NAME = "tab_message";
    /**
     * Set once in the constructor from DbManager.getInstance() and used by every read and write
     * below.
     */
    private ChatMessageEntityDao dao;


    /**
     * userId goes to BaseDao; the queries in this class take their user ids as method arguments
     * instead.
     */
    public ChatMessageRepository(String userId) {
        super(userId);
        dao = DbManager.getInstance().getChatMessageEntityDao();
    }

    /**
     * Does nothing, so dao stays usable after release is called.
     */
    @Override
    public void release() {
    }

    /**
     * desc：保存或更新
     *
     * @param entity
     * @return :是否保存或更新成功
     */
    public synchronized boolean saveOrUpdate(ChatMessageEntity entity) {
        // A null entity is rejected here, before getMsgID would be called on it.
        if (entity == null) {
            return false;
        }

        boolean success = false;
        // 判断msgid是否存在,存在就更新，不存在就插入
        ChatMessageEntity exist = getMessageByMsgId(entity.getMsgID());
        if (exist != null) {
            // Copying the stored _id makes update target the existing row instead of needing a new
            // key.
            entity.set_id(exist.get_id());
            // 类型 20 保留新的 createTime
            if (entity.getCommType() != 20) {
                entity.setCreateTime(exist.getCreateTime());
            }
            // The boolean returned by update is not consulted; success becomes true once a
            // matching row was found.
            update(entity);
            success = true;
        } else {
            // dao.insert returns the new row key, so any positive key counts as saved.
            success = insert(entity) > 0;
        }
        return success;
    }

    /**
     * Writes the entity by its own key as given, with no lookup by msgId and no createTime
     * handling. Returns false only for null.
     */
    public boolean updateMessage(ChatMessageEntity entity) {
        if (entity != null) {
            dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * Applies the same _id and createTime rules as saveOrUpdate but never inserts: if no row has
     * this msgId it returns false and writes nothing. It is not synchronized, unlike saveOrUpdate.
     */
    public boolean updateKeepCreateTime(ChatMessageEntity entity) {
        ChatMessageEntity exist = getMessageByMsgId(entity.getMsgID());
        if (exist == null) {
            return false;
        }
        entity.set_id(exist.get_id());
        // 类型 20 保留新的 createTime
        if (entity.getCommType() != 20) {
            entity.setCreateTime(exist.getCreateTime());
        }
        dao.update(entity);
        return true;
    }


    /**
     * Loads the row by msgId, replaces only localFileName and writes the whole entity back.
     * Returns false when no row has that msgId.
     */
    public boolean updateLocalFileNameByMsgId(String msgId, String localFileName) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setLocalFileName(localFileName);
            dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * desc：修改通知状态
     *
     * @param msgId
     * @param ack   状态
     * @return
     */
    public boolean updateAck(String msgId, int ack) {
        // getMessage delegates to getMessageByMsgId, so msgId here is the msgId column, not _id.
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setAck(ack);
        // ackTime records the moment of this call in epoch milliseconds, not a time supplied by
        // the caller.
        entity.setAckTime(System.currentTimeMillis());
        dao.update(entity);
        return true;
    }


    /**
     * desc：查询某个人的红包消息
     *
     * @param toUserID
     * @return
     */
    public List<ChatMessageEntity> getRedPacketList(String toUserID) {
        List<ChatMessageEntity> list = null;
        // Returns null for a null or empty id and also when the query throws, so callers must
        // handle null as well as an empty list.
        if (StringUtils.isEmpty(toUserID)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // The extra WhereCondition array is ANDed with the first condition: rows must have
        // commType 17 and the given toUserid.
        qb.where(ChatMessageEntityDao.Properties.CommType.eq(17), new WhereCondition[]{ChatMessageEntityDao.Properties.ToUserid.eq(toUserID)});
        // Ordering by _id descending returns the most recently inserted rows first.
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});
        try {
            list = qb.list();
        } catch (Exception e) {
            BuglyReporter.reportError(DB_LOG_TAG, TAG + " getAllRedPacket:" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * desc：查询未领取的红包
     *
     * @param fromUserId
     * @return
     */
    public List<ChatMessageEntity> getUnplayRedPackets(String fromUserId) {
        List<ChatMessageEntity> list = null;
        if (StringUtils.isEmpty(fromUserId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // Three conditions ANDed: commType 17, localFileName equal to the literal "unplay", and
        // the given sender.
        qb.where(qb.and(ChatMessageEntityDao.Properties.CommType.eq(17),
                ChatMessageEntityDao.Properties.LocalFileName.eq("unplay"), new WhereCondition[0]), new WhereCondition[]{ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId)});
        // Ascending _id gives the oldest matching row first, the reverse of getRedPacketList's
        // order.
        qb.orderAsc(new Property[]{ChatMessageEntityDao.Properties._id});
        try {
            list = qb.list();
        } catch (Exception e) {
            BuglyReporter.reportError(DB_LOG_TAG, TAG + " getAllUnPlayRedPacket:" + e.getLocalizedMessage());
        }
        return list;
    }


    /**
     * desc：根据msgId查找
     *
     * @param msgId
     * @return
     */
    public ChatMessageEntity getMessage(String msgId) {
        return getMessageByMsgId(msgId);
    }

    /**
     * Returns 0 when no row has this msgId, which callers cannot tell apart from a stored
     * createTime of 0.
     */
    public long getMessageCreateTime(String msgId) {
        ChatMessageEntity message = getMessage(msgId);
        if (message == null) {
            return 0;
        }
        return message.getCreateTime();
    }

    /**
     * desc：获取图片消息
     *
     * @param userId
     * @return
     */
    public LinkedList<ChatMessageEntity> getImageMessages(String userId) {
        Logger.log(TAG, DB_LOG_TAG, "getImageChatMessageByUserid :" + userId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            // whereOr adds (fromUserid = userId OR toUserid = userId), so messages in both
            // directions are included.
            qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            WhereCondition where2 = qb.and(ChatMessageEntityDao.Properties.CommType.eq(1), ChatMessageEntityDao.Properties.CommType.eq(1), new WhereCondition[0]);
            qb.where(where2, new WhereCondition[0]);
            qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});
            List<ChatMessageEntity> list = qb.list();
            // An empty result is returned as null rather than an empty list, as is a query failure
            // in the catch below.
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            BuglyReporter.reportMessage(TAG + " getImageChatMessageByUserid" + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null for an empty id, for no match, and for any failure other than DaoException. On
     * DaoException, if more than one row matches, it reports the count, passes the first row's _id
     * to dao.deleteByKey and returns the last row. With one row or none it returns null.
     */
    public synchronized ChatMessageEntity getMessageById(String id) {
        if (StringUtils.isEmpty(id)) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties._id.eq(id), new WhereCondition[0]).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {// 出现多条数据
                // The same filter is run again as a list ordered by ascending _id, so index 0 is
                // the oldest duplicate and the last index is the newest.
                List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties._id.eq(id), new WhereCondition[0]).orderAsc(new Property[]{ChatMessageEntityDao.Properties._id}).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyReporter.reportError("DBDAO", TAG + " getMessageById 异常数据:" + list.size() + "条->{" + id + "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * Used by most single-row updates in this class, so the duplicate recovery below can run as a
     * side effect of any of them.
     */
    public synchronized ChatMessageEntity getMessageByMsgId(String msgId) {
        if (StringUtils.isEmpty(msgId)) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            // unique() throws DaoException when more than one row matches, which is the case the
            // catch handles; no match yields null.
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties.MsgID.eq(msgId), new WhereCondition[0]).build().unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {// 出现多条数据
                List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.MsgID.eq(msgId), new WhereCondition[0]).orderAsc(new Property[]{ChatMessageEntityDao.Properties._id}).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyReporter.reportError("DBDAO", TAG + " getMessageByMsgId 异常数据:" + list.size() + "条->{" + msgId + "},error:" + e.getLocalizedMessage());
                    // Only list.get(0) is handed to dao.deleteByKey. With three matching rows, the middle
                    // row is neither passed on nor returned.
                    dao.deleteByKey(list.get(0).get_id());
                    // The last row is returned, not the one whose _id was passed to dao.deleteByKey.
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * Handles duplicates the same way as getMessageByMsgId, but is not synchronized and reports
     * through reportMessage instead of reportError.
     */
    public ChatMessageEntity getMessageByRoomId(String roomId) {
        if (StringUtils.isEmpty(roomId)) {
            return null;
        }
        ChatMessageEntity entity = null;
        try {
            // Here unique() is called on the QueryBuilder directly, without build(), unlike the
            // two lookups above.
            entity = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).unique();
        } catch (Exception e) {
            if (e instanceof DaoException) {// 出现多条数据
                List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).orderAsc(new Property[]{ChatMessageEntityDao.Properties._id}).build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    BuglyReporter.reportMessage(TAG + " getMessageByRoomId 异常数据:" + list.size() + "条->{" + roomId + "},error:" + e.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    /**
     * The roomId check goes through CollectionUtils.isEmpty rather than StringUtils.isEmpty, which
     * every other id check in this class uses.
     */
    public long getMessageCountByRoomId(String roomId) {
        if (CollectionUtils.isEmpty(roomId)) {
            return 0;
        }
        QueryBuilder<ChatMessageEntity> queryBuilder = dao.queryBuilder();

        // Lists and logs every row of the room, one log line each, before the count below is
        // taken, so the cost grows with the room size.
        List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).list();
        for (ChatMessageEntity bean : list) {
            Logger.log(TAG, "ChatModuleManager", "body:" + bean.getBody() + "，type:" + bean.getCommType());
        }
        Logger.log(TAG, "ChatModuleManager", "list size:" + list.size());
        // The count runs on the builder created before the logging loop, which until here had no
        // conditions on it.
        return queryBuilder.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).count();
    }

    public LinkedList<ChatMessageEntity> getNotCallMessages(String fromUserId) {
        Logger.log(TAG, DB_LOG_TAG, "getNotCallChatMessageByUserid :" + fromUserId);
        // Both conditions are ANDed: sent by fromUserId and commType other than 3. No ordering is
        // applied, so the list follows whatever order the database returns.
        List<ChatMessageEntity> list = dao.queryBuilder()
                .where(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                        new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(3)}).list();

        if (list != null && list.size() > 0) {
            for (ChatMessageEntity entity : list) {
                Logger.log(TAG, "ID:" + entity.get_id());
            }
            return new LinkedList<ChatMessageEntity>(list);
        }
        return null;
    }


    /**
     * Silently does nothing when no row has this msgId.
     */
    public void markRealRead(String msgId) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setRealRead(1);
            dao.update(entity);
        }
    }

    /**
     * Goes through getMessageByMsgId, so when duplicates exist this check can also delete one of
     * them.
     */
    public boolean hasMessage(String msgId) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        return entity != null;
    }

    public void updateFriendAck(String userId) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        try {
            // The second where call is ANDed with the first. Selected rows are sent to userId,
            // have a commType other than 2, 9 or 10, a state other than 4, and an ack not already
            // 1.
            List<ChatMessageEntity> list = qb.where(ChatMessageEntityDao.Properties.ToUserid.eq(userId), new WhereCondition[0])
                    .where(ChatMessageEntityDao.Properties.CommType.notEq(2),
                            new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(9),
                                    ChatMessageEntityDao.Properties.CommType.notEq(10),
                                    ChatMessageEntityDao.Properties.State.notEq(4),
                                    ChatMessageEntityDao.Properties.Ack.notEq(1)}).list();
            if (CollectionUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    entity.setAck(1);
                }
                // All changed rows are written in one transaction; the Ack != 1 filter above keeps
                // rows that are already acknowledged out of the write.
                dao.updateInTx(list);
            }
        } catch (Exception e) {
            // Failures are reported and swallowed, so the caller gets no signal that nothing was
            // updated.
            BuglyReporter.reportError(DB_LOG_TAG, TAG + " updateFriendAck" + e.getLocalizedMessage());
        }
    }


    @Override
    public synchronized long insertOrReplace(ChatMessageEntity object) {
        // Unlike insert, a null object is passed straight to dao.insertOrReplace without a check.
        return dao.insertOrReplace(object);
    }

    /**
     * Changes only commType, matching the row by msgId, and returns false when nothing matches.
     */
    public boolean updateCommType(String msgId, int CommType) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setCommType(CommType);
            dao.update(entity);
            return true;
        }
        return false;
    }

    @Override
    public synchronized long insert(ChatMessageEntity entity) {
        if (entity == null) {
            // Returns 0 for null, which saveOrUpdate's check for a key greater than 0 treats as a
            // failure.
            return 0;
        }
        long key = dao.insert(entity);
        Logger.log(TAG, DB_LOG_TAG, "entity:" + entity.getBody() + ",key:" + key);
        return key;
    }


    @Override
    public synchronized boolean update(ChatMessageEntity entity) {
        if (entity == null) {
            return false;
        }
        // hasKey is true when the entity carries a key, so an entity without _id is never written
        // and false is returned.
        if (dao.hasKey(entity)) {
            dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * Sets fileLength and state together in one dao.update call, returning false when no row has
     * this msgId.
     */
    public boolean updateFileInfo(String msgId, int state, long fileLength) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setFileLength(fileLength);
        entity.setState(state);
        dao.update(entity);
        return true;
    }


    /**
     * Matches by msgId and replaces only state, returning false when there is no such row.
     */
    public boolean updateState(String msgId, int state) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setState(state);
            dao.update(entity);
            return true;
        }
        return false;

    }

    /**
     * Stores the string as given in giftCancled; returns false when no row has this msgId.
     */
    public boolean updateGiftCancelled(String msgId, String GiftCancled) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setGiftCancled(GiftCancled);
        dao.update(entity);
        return true;
    }


    /**
     * desc：删除 msgId 不等于给定值的消息
     *
     * @param msgId
     */
    public void deleteByMsgId(String msgId) {
        if (StringUtils.isEmpty(msgId)) {
            return;
        }
        // A delete query removes rows from the table without detaching cached entities, so
        // entities already loaded through dao can outlive their rows until clearCache runs.
        dao.queryBuilder().where(ChatMessageEntityDao.Properties.MsgID.notEq(msgId), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Overwrites flowerNumber with the given value; it does not add to the stored number.
     */
    public boolean updateFlowerNumber(String msgId, int flowerNumber) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setFlowerNumber(flowerNumber);
        dao.update(entity);
        return true;
    }

    /**
     * localFileName and state are written together in one dao.update call.
     */
    public boolean updateStateAndLocalFile(String msgId, int state, String localFileName) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setLocalFileName(localFileName);

        entity.setState(state);
        dao.update(entity);
        return true;
    }


    public boolean deleteByRoomId(String roomId) {
        // Only an empty roomId returns false; once the delete runs the result is true whether or
        // not any rows matched.
        if (StringUtils.isEmpty(roomId)) {
            return false;
        }


        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0])
                .orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});

        // Deletes every row of the room in one statement, again without detaching cached entities.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        return true;
    }

    public boolean updateRoomMessageState(String roomId, int state) {
        if (StringUtils.isEmpty(roomId)) {
            return false;
        }
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        try {
            // Only rows not already in the target state are loaded, so repeated calls with the
            // same state write nothing.
            List<ChatMessageEntity> list = qb.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0])
                    .where(ChatMessageEntityDao.Properties.State.notEq(state), new WhereCondition[0]).list();
            if (CollectionUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    Logger.log(TAG, "body:" + entity.getBody());
                    entity.setState(state);
                }
                dao.updateInTx(list);
            }
            // True also when no row needed changing; false only when the query or the write
            // throws.
            return true;
        } catch (Exception e) {
            BuglyReporter.reportError(DB_LOG_TAG, TAG + " updataRoomMessageState" + e.getLocalizedMessage());
            return false;
        }
    }


    /**
     * Unlike updateFriendAck, this has no Ack filter, so every selected row is rewritten with the
     * given value even when it already holds it.
     */
    public void updateFriendAckValue(String userId, int value) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        try {
            // The returned time is discarded; this line and the one inside the if below have no
            // effect on the data.
            System.currentTimeMillis();
            List<ChatMessageEntity> list = qb.where(ChatMessageEntityDao.Properties.ToUserid.eq(userId), new WhereCondition[0])
                    .where(ChatMessageEntityDao.Properties.CommType.notEq(2),
                            new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(9),
                                    ChatMessageEntityDao.Properties.CommType.notEq(10),
                                    ChatMessageEntityDao.Properties.State.notEq(4),
                            }).list();
            if (CollectionUtils.isNotEmpty(list)) {
                for (ChatMessageEntity entity : list) {
                    entity.setAck(value);
                }
                System.currentTimeMillis();
                dao.updateInTx(list);
            }
        } catch (Exception e) {
            BuglyReporter.reportError(DB_LOG_TAG, TAG + " updateFriendAck" + e.getLocalizedMessage());
        }
    }

    public boolean deleteChatMessages(String userId) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // whereOr here is the only condition, so every row the user sent or received is deleted,
        // including room messages. Always returns true.
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId), ChatMessageEntityDao.Properties.ToUserid.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Stores the given retractTime as-is on the row matched by msgId.
     */
    public boolean updateRetractTime(String msgId, long retractTime) {
        ChatMessageEntity entity = getMessageByMsgId(msgId);
        if (entity != null) {
            entity.setRetractTime(retractTime);
            dao.update(entity);
            return true;
        }
        return false;
    }

    /**
     * Same effect as updateLocalFileNameByMsgId: both load by msgId, set localFileName and write
     * back.
     */
    public boolean updateLocalFileName(String msgId, String localFileName) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setLocalFileName(localFileName);
        dao.update(entity);
        return true;
    }

    /**
     * No null or empty check on roomId; the query runs with whatever value is given.
     */
    public boolean deleteRoomMessages(String roomId, int start, int end) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]);
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});
        // limit takes a count, not an end index. With start 10 and end 20 the rows deleted are up
        // to 20 rows that come after the 10 newest, not rows 10 to 20.
        qb.offset(start).limit(end);
        // The page is first loaded as entities and then deleted in one transaction through dao,
        // unlike the bulk delete queries elsewhere in the class.
        dao.deleteInTx(qb.list());
        Logger.log(TAG, "ChatModuleManager", "========删除完之后再查询数据:,"
                + dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).list().size());
        // This loads the remaining rows of the room a second time just to log them; it has no
        // effect on the returned value, which is always true.
        List<ChatMessageEntity> list = dao.queryBuilder().where(ChatMessageEntityDao.Properties.RoomID.eq(roomId), new WhereCondition[0]).list();
        for (ChatMessageEntity bean : list) {
            Logger.log(TAG, "ChatModuleManager", "删除 body:" + bean.getBody() + "，type:" + bean.getCommType());
        }
        return true;
    }


    /**
     * desc：获取消息
     *
     * @param userId
     * @param isPaggingCpntains 为 true 时只查 serverId 为空的消息
     * @return LinkedList
     */
    public LinkedList<ChatMessageEntity> getNewMessages(String userId, boolean isPaggingCpntains) {
        // The result is unordered, and both an empty result and an empty userId produce null.
        Logger.log(TAG, DB_LOG_TAG, "getNewChatMessageByUserid :" + userId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();

        // The new-message rule is (state 5) OR (state 0 AND commType 2), ANDed with the sender
        // check below.
        qb.whereOr(ChatMessageEntityDao.Properties.State.eq(5),
                qb.and(ChatMessageEntityDao.Properties.State.eq(0), ChatMessageEntityDao.Properties.CommType.eq(2), new WhereCondition[0]));
        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId), new WhereCondition[0]);

        if (isPaggingCpntains) {
            // This whereOr is ANDed with the conditions above, narrowing the rows to those whose
            // serverId is empty or null.
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * desc：标记已读
     *
     * @param userId
     */
    public void markMessagesRead(String userId, boolean isPaggingCpntains) {
        // userId is not checked for empty here, unlike getNewMessages.
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // These are the same commType 2, 9 and 10 conditions with realRead not 1 that form the
        // second branch of getUnreadCount. Marking them realRead 1 therefore removes them from
        // that count.
        WhereCondition where3 = qb.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                qb.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                        ChatMessageEntityDao.Properties.CommType.eq(9),
                        ChatMessageEntityDao.Properties.CommType.eq(10)), new WhereCondition[0]);
        qb.where(where3, new WhereCondition[0]);
        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId), new WhereCondition[0]);
        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        List<ChatMessageEntity> list = qb.list();
        if (ListUtils.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                entity.setRealRead(1);
            }
            // All matched rows are written in one transaction; the realRead != 1 filter means rows
            // that are already read are never rewritten.
            dao.updateInTx(list);
        }

    }

    /**
     * desc：更新消息body字段
     *
     * @param msgId
     * @param body
     */
    public boolean updateBody(String msgId, String body) {
        // Replaces the whole body text of the row matched by msgId, returning false when there is
        // none.
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return false;
        }
        entity.setBody(body);
        dao.update(entity);
        return true;
    }

    /**
     * Deletes every row with this msgId, so duplicates go too, without detaching cached entities.
     * Always returns true, even when nothing matched.
     */
    public boolean deleteMessageByMsgId(String msgId) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.MsgID.eq(msgId), new WhereCondition[0]);
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    /**
     * Returns without any signal when no row has this msgId.
     */
    public void updateGameState(String msgId, int gameState) {
        ChatMessageEntity entity = getMessage(msgId);
        if (entity == null) {
            return;
        }
        entity.setGameState(gameState);
        dao.update(entity);
    }


    /**
     * desc:下拉获取消息，_id 小于 lastMessageId
     * 分页查询
     *
     * @param userId            userId
     * @param lastMessageId     消息id
     * @param isPaggingCpntains 为 true 时只查 serverId 为空的消息
     * @return LinkedList
     */
    public LinkedList<ChatMessageEntity> getMessagesBeforeId(String userId, long lastMessageId,
                                                             int maxPageCount, boolean isPaggingCpntains) {
        // Older page for one-to-one chat. Example: with _ids 1 to 10, lastMessageId 8 and
        // maxPageCount 3, the query returns 7, 6, 5, and after the reverse the caller receives 5,
        // 6, 7.
        Logger.log(TAG, DB_LOG_TAG, "新下拉 getChatMessageBeforeList :" + userId + ",lastId:" + lastMessageId);
        Logger.log(TAG, "消息排序", "getChatMessageBeforeListById searchLongId:" + lastMessageId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));
            WhereCondition where2 = null;
            // roomId equal to "" keeps room messages out. A row whose roomId is null does not
            // match this condition in SQL, so such rows are skipped.
            where2 = qb.and(
                    ChatMessageEntityDao.Properties.RoomID.eq(""),
                    ChatMessageEntityDao.Properties._id.lt(lastMessageId),
                    new WhereCondition[0]
            );
            qb.where(where2, new WhereCondition[0]);
            if (isPaggingCpntains) {
                qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
            }
            qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});
            qb.limit(maxPageCount);// 限制数据

            List<ChatMessageEntity> list = qb.list();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            // The page is fetched newest-first so the limit keeps the rows closest to
            // lastMessageId, then reversed so the list reads oldest-first.
            Collections.reverse(list);
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            // Failures are logged, reported and turned into null, the same value returned for an
            // empty page.
            Logger.log(TAG, DB_LOG_TAG, "");
            BuglyReporter.reportError(DB_LOG_TAG, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * desc：获取最小id的消息
     *
     * @param userId
     * @param toUserId
     * @return
     */

    public int getMinMessageId(String userId, String toUserId) {
        // Returns 0 for an empty userId or when the user has no messages.
        int value = 0;
        if (StringUtils.isEmpty(userId)) {
            return value;
        }
        Logger.log(TAG, DB_LOG_TAG, "getMessageByMsgMinId :" + userId);
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // Filters only on userId as sender or receiver; toUserId is not used by the query.
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        qb.orderAsc(new Property[]{ChatMessageEntityDao.Properties._id});
        // Every row of the user is loaded just to read the first, smallest _id.
        List<ChatMessageEntity> list = qb.list();
        if (list != null && list.size() > 0) {
            // The long _id passes through its decimal string into Integer.parseInt, so an _id
            // above Integer.MAX_VALUE makes parseInt throw NumberFormatException.
            value = Integer.parseInt(String.valueOf(list.get(0).get_id()));
        }

        return value;
    }

    /**
     * desc:上拉获取消息，_id 大于 lastMessageId
     * 分页查询
     *
     * @param userId
     * @param lastMessageId 消息Id
     * @param pageCount     数量
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesAfterId(String userId, long lastMessageId,
                                                            int pageCount, boolean isPaggingCpntains) {
        // Newer page for one-to-one chat. Example: with _ids 1 to 10, lastMessageId 8 and
        // pageCount 5, the list is 9, 10, already ascending, so no reverse is needed.
        Logger.log(TAG, DB_LOG_TAG, "新上拉 getChatMessageBeforeList :" + userId + ",lastId:" + lastMessageId);
        Logger.log(TAG, "消息排序", "getChatMessageAfterListById searchLongId:" + lastMessageId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        WhereCondition where2 = null;
        where2 = qb.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties._id.gt(lastMessageId),
                new WhereCondition[0]
        );
        qb.where(where2, new WhereCondition[0]);
        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Unlike getMessagesBeforeId there is no try/catch, so query errors reach the caller.
        qb.orderAsc(new Property[]{ChatMessageEntityDao.Properties._id}).limit(pageCount);// 限制数据
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);
    }


    /**
     * desc:下拉获取消息，createTime 之前的数据
     * <p>
     * 分页查询
     *
     * @param maxPageCount
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesBeforeTime(String userId, long createTime, int maxPageCount, boolean isPaggingCpntains) {

        // Same paging as getMessagesBeforeId, but keyed on createTime instead of _id; the
        // comparison is strict, so rows with exactly createTime are excluded.
        Logger.log(TAG, DB_LOG_TAG, "下拉 getChatMessageBeforeList :" + userId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        WhereCondition where2 = null;
        where2 = qb.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.lt(createTime),
                new WhereCondition[0]
        );
        qb.where(where2, new WhereCondition[0]);
        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        // Descending createTime with a limit keeps the rows just before createTime; the reverse
        // below turns the page oldest-first.
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties.CreateTime});
        qb.limit(maxPageCount);// 限制数据

        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        Collections.reverse(list);
        return new LinkedList<ChatMessageEntity>(list);
    }


    /**
     * desc:分页查询
     *
     * @param userId
     * @param toUserId
     * @param start      page
     * @param maxPageCnt pageCount
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagePage(
            String userId, String toUserId, int start, int maxPageCnt) {

        // This SQL text is only assembled. The rows actually returned come from the QueryBuilder
        // below.
        String sql = "SELECT * from " + TABLE_NAME
                + " where fromUserid='" + userId
                + "' or toUserid='" + toUserId + "'"
                + " order by _id desc limit "
                + start + "," + maxPageCnt;
        Logger.log(TAG, DB_LOG_TAG, "getMessageArray :" + userId);
        // Both ids must be non-empty, otherwise the method returns null.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        if (StringUtils.isEmpty(toUserId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // The OR mixes two ids: rows sent by userId, or rows received by toUserId.
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(toUserId));
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties._id});

        // start is a row offset, not a page number. With start 20 and maxPageCnt 20 the list holds
        // the 21st to 40th newest matching rows.
        qb.offset(start).limit(maxPageCnt);// 限制数据

        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * desc：获取与某人的最后一条消息（不含类型 8 和 20）
     *
     * @param userId
     * @param isPaggingCpntains 为 true 时只查 serverId 为空的消息
     * @return
     */
    public LinkedList<ChatMessageEntity> getTransferMessages(String userId, boolean isPaggingCpntains) {
        // Returns the single newest one-to-one message of the user by createTime, wrapped in a
        // list, or null when there is none.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        WhereCondition where2 = null;
        // Room messages, commType 8 and commType 20 are all excluded before choosing the newest
        // row.
        where2 = qb.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.notEq(8),
                new WhereCondition[]{
                        ChatMessageEntityDao.Properties.CommType.notEq(20)
                }
        );

        qb.where(where2, new WhereCondition[0]);
        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties.CreateTime});
        qb.limit(1);// 限制数据

        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        // With the limit of 1 the list has at most one element, so the reverse leaves it as it is.
        Collections.reverse(list);
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * desc：获取未读消息数
     *
     * @param userId
     * @param isPaggingCpntains
     */
    public int getUnreadCount(String userId, boolean isPaggingCpntains) {
        // Counts messages sent by userId that are unread under either of two rules, which depend
        // on commType.
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        // First rule: state 5 for every commType other than 2, 9 and 10.
        WhereCondition where2 = qb.and(ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(9),
                        ChatMessageEntityDao.Properties.CommType.notEq(10)});
        // Second rule: commType 2, 9 or 10 with realRead not 1. markMessagesRead is what clears
        // this branch.
        WhereCondition where3 = qb.and(ChatMessageEntityDao.Properties.RealRead.notEq(1),
                qb.or(ChatMessageEntityDao.Properties.CommType.eq(2),
                        ChatMessageEntityDao.Properties.CommType.eq(9),
                        ChatMessageEntityDao.Properties.CommType.eq(10)), new WhereCondition[0]);
        qb.whereOr(where2, where3);

        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId), new WhereCondition[0]);

        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        // count() returns a long; the cast to int assumes the count fits in an int.
        return (int) qb.count();

    }


    /**
     * desc：清除内存缓存
     */
    public void clearCache() {
        // detachAll drops every entity cached in the dao's identity scope, so later reads load
        // fresh rows. This matters after the delete queries here, which leave cached entities
        // attached.
        try {
            if (dao != null) {
                dao.detachAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            BuglyReporter.reportError(DB_LOG_TAG, "clearCache 清除缓存异常:" + e.getLocalizedMessage());
        }
    }


    /**
     * desc:上拉获取消息，createTime 之后的数据
     * 分页查询
     *
     * @return
     */

    public LinkedList<ChatMessageEntity> getMessagesAfterTime(String userId, long createTime,
                                                              int maxPageCount, boolean isPaggingCpntains) {
        // Newer page by createTime with a limit but no orderAsc or orderDesc, so which rows fill
        // the page follows the database's order.
        Logger.log(TAG, DB_LOG_TAG, "上拉 getChatMessageAfterList :" + userId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        WhereCondition where2 = null;
        where2 = qb.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.gt(createTime),
                new WhereCondition[0]
        );
        qb.where(where2, new WhereCondition[0]);
        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }
        qb.limit(maxPageCount);// 限制数据

        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * desc：获取serverID之前的num条消息
     *
     * @param userId
     * @param serverId
     * @param num
     * @return
     */
    public LinkedList<ChatMessageEntity> getServerMessagesBefore(
            String userId, String serverId, int num) {

        // Paging by serverId. Rows with an empty serverId are excluded by the notEq condition, and
        // rows with a null serverId also fail these comparisons in SQL.
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(userId));

            qb.where(ChatMessageEntityDao.Properties.ServerId.notEq(""), new WhereCondition[0]);
            qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""), new WhereCondition[0]);
            // serverId is compared with the lt operator of the serverId column, not through any
            // numeric conversion made in this class.
            qb.where(ChatMessageEntityDao.Properties.ServerId.lt(serverId), new WhereCondition[0]);
            qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties.ServerId});
            qb.limit(num);
            List<ChatMessageEntity> list = qb.list();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            // Fetched with descending serverId so the limit keeps the rows nearest to serverId,
            // then reversed to ascending.
            Collections.reverse(list);
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            Logger.log(TAG, DB_LOG_TAG, "");
            BuglyReporter.reportError(DB_LOG_TAG, "getChatMessageBeforeListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;

    }

    /**
     * desc：获取createTime之后的所有消息
     *
     * @param userId
     * @param createTime
     * @return
     */
    public LinkedList<ChatMessageEntity> getMessagesAfter(String userId, long createTime) {
        // Same filter as getMessagesAfterTime but without a limit, so every later one-to-one
        // message is returned in one list.
        Logger.log(TAG, DB_LOG_TAG, "上拉 getChatMessageAfterList :" + userId);
        if (StringUtils.isEmpty(userId)) {
            return null;
        }

        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));
        WhereCondition where2 = null;
        where2 = qb.and(
                ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CreateTime.gt(createTime),
                new WhereCondition[0]
        );
        qb.where(where2, new WhereCondition[0]);
        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);
    }

    /**
     * desc：搜索聊天消息
     *
     * @param userId
     * @param key
     * @param isPaggingCpntains 未使用
     * @return
     */
    public LinkedList<ChatMessageEntity> searchMessages(String userId, String key, boolean isPaggingCpntains) {
        // Only commType 7 rows are searched, and isPaggingCpntains has no effect on the query.
        Logger.log(TAG, DB_LOG_TAG, "getMsgCountByField:" + userId);
        // Wrapping key in % turns the LIKE into a substring match; a % or _ inside key also acts
        // as a wildcard, and a null key becomes the pattern %null%.
        key = "%" + key + "%";
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId));

        WhereCondition where2 = null;
        where2 = qb.and(ChatMessageEntityDao.Properties.RoomID.eq(""),
                ChatMessageEntityDao.Properties.CommType.eq(7),
                new WhereCondition[]{ChatMessageEntityDao.Properties.Body.like(key)});
        qb.where(where2, new WhereCondition[0]);
        // Results are ordered newest first by createTime, with no limit.
        qb.orderDesc(new Property[]{ChatMessageEntityDao.Properties.CreateTime});

        List<ChatMessageEntity> list = qb.list();
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new LinkedList<ChatMessageEntity>(list);

    }

    /**
     * desc：获取消息的id
     *
     * @param userId
     * @param isPaggingCpntains 为 true 时只查 serverId 为空的消息
     * @return
     */
    public List<String> getMsgIds(String userId, boolean isPaggingCpntains) {
        // Selects state 5 messages sent by userId, excluding commTypes 2, 9, 10, 20, 3 and 8, and
        // returns their msgIds.
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        WhereCondition where2 = qb.and(ChatMessageEntityDao.Properties.State.eq(5),
                ChatMessageEntityDao.Properties.CommType.notEq(2),
                new WhereCondition[]{ChatMessageEntityDao.Properties.CommType.notEq(9),
                        ChatMessageEntityDao.Properties.CommType.notEq(10),
                        ChatMessageEntityDao.Properties.CommType.notEq(20),
                        ChatMessageEntityDao.Properties.CommType.notEq(3),
                        ChatMessageEntityDao.Properties.CommType.notEq(8),
                });
        qb.where(where2, new WhereCondition[0]);

        qb.where(ChatMessageEntityDao.Properties.FromUserid.eq(userId), new WhereCondition[0]);

        if (isPaggingCpntains) {
            qb.whereOr(ChatMessageEntityDao.Properties.ServerId.eq(""), ChatMessageEntityDao.Properties.ServerId.isNull());
        }

        List<ChatMessageEntity> list = qb.list();
        List<String> ids = new ArrayList<String>();
        if (ListUtils.isNotEmpty(list)) {
            for (ChatMessageEntity entity : list) {
                ids.add(entity.getMsgID());
            }
        }
        // Never null: an empty list is returned when nothing matches, unlike most queries in this
        // class.
        return ids;

    }

    /**
     * Counts the user's messages in both directions, excluding commType 20. The comparison is
     * strict: with count 5 the result is true only from 6 rows on.
     */
    public boolean isMessageCountAbove(String userId, int count) {
        QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
        qb.where(ChatMessageEntityDao.Properties.CommType.notEq(20), new WhereCondition[0]);
        qb.where(qb.or(ChatMessageEntityDao.Properties.FromUserid.eq(userId),
                ChatMessageEntityDao.Properties.ToUserid.eq(userId)), new WhereCondition[0]);
        return qb.count() > count;
    }

    /**
     * desc：更新数据
     *
     * @param list
     * @return
     */
    public synchronized boolean updateMessageList(List<ChatMessageEntity> list) {
        // The list is written in one transaction; an empty list returns false and writes nothing.
        boolean result;
        if (ListUtils.isEmpty(list)) {
            result = false;
        } else {
            dao.updateInTx(list);
            result = true;
        }
        return result;
    }

    /**
     * desc：获取serverID之后的num条消息
     *
     * @param fromUserId
     * @param serverId
     * @param num
     * @return
     */
    public LinkedList<ChatMessageEntity> getServerMessagesAfter(
            String fromUserId, String serverId, int num) {
        // Mirror of getServerMessagesBefore: ascending serverId greater than the given one, with
        // the limit keeping the nearest rows, so no reverse is needed.
        if (StringUtils.isEmpty(fromUserId)) {
            return null;
        }
        try {
            QueryBuilder<ChatMessageEntity> qb = dao.queryBuilder();
            qb.whereOr(ChatMessageEntityDao.Properties.FromUserid.eq(fromUserId),
                    ChatMessageEntityDao.Properties.ToUserid.eq(fromUserId));
            qb.where(ChatMessageEntityDao.Properties.ServerId.notEq(""), new WhereCondition[0]);
            qb.where(ChatMessageEntityDao.Properties.RoomID.eq(""), new WhereCondition[0]);
            qb.where(ChatMessageEntityDao.Properties.ServerId.gt(serverId), new WhereCondition[0]);
            qb.orderAsc(new Property[]{ChatMessageEntityDao.Properties.ServerId});
            qb.limit(num);
            List<ChatMessageEntity> list = qb.list();
            if (CollectionUtils.isEmpty(list)) {
                return null;
            }
            return new LinkedList<ChatMessageEntity>(list);
        } catch (Exception e) {
            Logger.log(TAG, DB_LOG_TAG, "");
            BuglyReporter.reportError(DB_LOG_TAG, "getServerMessageAfterListById 查询异常:" + e.getLocalizedMessage());
        }
        return null;

    }


}
