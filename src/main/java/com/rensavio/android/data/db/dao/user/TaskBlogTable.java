package com.rensavio.android.data.db.dao.user;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;

import org.greenrobot.greendao.Property;

/** Blog posts waiting to be published, in a user database. */
public class TaskBlogTable {
    /** greenDAO access to the tab_task_blog table. */
    public static class Rows extends EntityDao<TaskBlogEntity> {
        public static final String TABLENAME = "tab_task_blog";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property Publictime = new Property(1, String.class, "publictime", false, "publictime");
            public static final Property Description = new Property(2, String.class, "description", false, "description");
            public static final Property SoundTime = new Property(3, String.class, "soundTime", false, "soundTime");
            public static final Property SoundPath = new Property(4, String.class, "soundPath", false, "soundPath");
            public static final Property Upstate = new Property(5, int.class, "upstate", false, "upstate");
            public static final Property Retrytime = new Property(6, int.class, "retrytime", false, "retrytime");
            public static final Property Picnums = new Property(7, int.class, "picnums", false, "picnums");
            public static final Property NetBlogId = new Property(8, String.class, "netBlogId", false, "netBlogId");
            public static final Property Width = new Property(9, String.class, "width", false, "width");
            public static final Property Height = new Property(10, String.class, "height", false, "height");
            public static final Property Share = new Property(11, String.class, "share", false, "share");
            public static final Property Video_url = new Property(12, String.class, "video_url", false, "video_url");
            public static final Property Video_time = new Property(13, String.class, "video_time", false, "video_time");
            public static final Property TaskBlogId = new Property(14, String.class, "taskBlogId", false, "taskBlogId");
            public static final Property TopicType = new Property(15, String.class, "topicType", false, "topicType");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, TaskBlogEntity.class);
        }
    }

    private final Rows rows;

    public TaskBlogTable(String dbName) {
        rows = new Rows(dbName);
    }

    private java.util.List<TaskBlogEntity> byLocalId(String localId) {
        return rows.queryBuilder().where(Rows.Properties.TaskBlogId.eq(localId)).orderAsc(Rows.Properties._id).list();
    }

    public boolean insert(TaskBlogEntity entity) {
        return entity != null && rows.insertOrReplace(entity) > 0;
    }

    public boolean updateUpstate(String localId, int upstate) {
        java.util.List<TaskBlogEntity> list = byLocalId(localId);
        for (TaskBlogEntity e : list) {
            e.setUpstate(upstate);
        }
        rows.updateInTx(list);
        return !list.isEmpty();
    }

    /** The oldest stored post, or null. */
    public TaskBlogEntity queryFirst() {
        java.util.List<TaskBlogEntity> list = rows.queryBuilder().orderAsc(Rows.Properties._id).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean deleteByTaskBlogId(String localId) {
        java.util.List<TaskBlogEntity> list = byLocalId(localId);
        rows.deleteInTx(list);
        return !list.isEmpty();
    }

    /** Sets the server's blog id and the attempt count of the post with that key. */
    public boolean updateByTaskId(int taskId, String netBlogId, int retrytime) {
        TaskBlogEntity e = rows.load((long) taskId);
        if (e == null) {
            return false;
        }
        e.setNetBlogId(netBlogId);
        e.setRetrytime(retrytime);
        rows.update(e);
        return true;
    }

    /** Sets the server's blog id and the attempt count of the post with that local id. */
    public boolean updateByTaskBlogId(String localId, String netBlogId, int retrytime) {
        java.util.List<TaskBlogEntity> list = byLocalId(localId);
        for (TaskBlogEntity e : list) {
            e.setNetBlogId(netBlogId);
            e.setRetrytime(retrytime);
        }
        rows.updateInTx(list);
        return !list.isEmpty();
    }

    public TaskBlogEntity queryByTaskBlogId(String localId) {
        java.util.List<TaskBlogEntity> list = byLocalId(localId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The posts whose upload state is below state, oldest first; type 1 (drafts shown in the
     * list) takes every post whatever its state.
     */
    public java.util.List<TaskBlogEntity> queryList(int state, int type) {
        org.greenrobot.greendao.query.QueryBuilder<TaskBlogEntity> qb = rows.queryBuilder().orderAsc(Rows.Properties._id);
        if (type != 1) {
            qb.where(Rows.Properties.Upstate.lt(state));
        }
        return qb.list();
    }
}
