/*
 * Stores and reads an animation index for each message sender in a chat extension cache table,
 * using the dao inherited from ChatUserExtCacheFactory. saveAnimationIndex first looks up an
 * existing row by fromId through findCacheEntity and reuses its id, so the insert-or-replace
 * overwrites that row instead of adding a second one. getAnimationIndex runs the same fromId query
 * and returns the stored index, or -1 when no row matches. Both methods catch exceptions and
 * report them with BuglyReporter instead of throwing them.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.factory.chat.ChatUserExtCacheFactory;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

public class ChatAnimationCache extends ChatUserExtCacheFactory {

    public ChatAnimationCache(String table) {
        super(table);
    }

    /**
     * Returns true only when insertOrReplace gives back a nonzero row id, and false on any
     * exception. Rows are matched by fromId alone, so saving again for the same sender also
     * replaces the stored toId.
     */
    public boolean saveAnimationIndex(String fromId, String toId, int msgIndex) {
        boolean flag = false;
        try {
            ChatUserExtCacheEntity entity = new ChatUserExtCacheEntity();
            entity.setAnimationIndex(msgIndex);
            entity.setFromId(fromId);
            entity.setUserId(toId);
            // Copying the existing id makes insertOrReplace update the first row found for this
            // sender. Without it, each save would insert a new row and later reads would still
            // return the first one.
            ChatUserExtCacheEntity cacheEntity = findCacheEntity(fromId);
            if (cacheEntity != null) {
                entity.setId(cacheEntity.getId());
            }
            long result = dao.insertOrReplace(entity);
            if (result != 0) {
                flag = true;
            }
        } catch (Exception e) {
            BuglyReporter.reportMessage("insertMsgAnimationIndex 异常" + e.getMessage());
            flag = false;
        }
        return flag;
    }

    /**
     * 根据fromId查询指定的entity
     * @param fromId 消息发送方userId
     * @return
     */
    public ChatUserExtCacheEntity findCacheEntity(String fromId) {
        // This query has no try/catch, so a dao exception reaches the caller; when called from
        // saveAnimationIndex it is caught there. If several rows share a fromId, only the first
        // one returned is used.
        List<ChatUserExtCacheEntity> list = dao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(fromId)).list();
        ChatUserExtCacheEntity entity = null;
        if (ListUtils.isNotEmpty(list)) {
            entity = list.get(0);
        }
        return entity;
    }

    /**
     * 返回指定消息的动画索引值
     * @param fromId
     * @return 对应的动画索引值
     */
    public int getAnimationIndex(String fromId) {
        ChatUserExtCacheEntity entity = null;
        try {
            List<ChatUserExtCacheEntity> list = dao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(fromId)).list();
            if (ListUtils.isNotEmpty(list)) {
                entity = list.get(0);
            }
            // -1 means no stored index. A caller cannot tell this apart from a stored value of -1,
            // or from a failed query, which also returns -1.
            if (entity != null) {
                return entity.getAnimationIndex();
            } else {
                return -1;
            }
        } catch (Exception e) {
            BuglyReporter.reportMessage("getMsgAnimationIndex 异常" + e.getMessage());
            return -1;
        }
    }
}
