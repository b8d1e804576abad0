package com.rensavio.android.data.db.dao.user;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;

import org.greenrobot.greendao.Property;

/** The file upload tasks of blog posts, in a user database. */
public class TaskUpTable {
    /** greenDAO access to the tab_task_blog_up table. */
    public static class Rows extends EntityDao<TaskUpEntity> {
        public static final String TABLENAME = "tab_task_blog_up";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property TaskType = new Property(1, String.class, "taskType", false, "taskType");
            public static final Property LocalPath = new Property(2, String.class, "localPath", false, "localPath");
            public static final Property NetPath = new Property(3, String.class, "netPath", false, "netPath");
            public static final Property Upstate = new Property(4, int.class, "upstate", false, "upstate");
            public static final Property IsFirstBlog = new Property(5, int.class, "isFirstBlog", false, "isFirstBlog");
            public static final Property Width = new Property(6, String.class, "width", false, "width");
            public static final Property Height = new Property(7, String.class, "height", false, "height");
            public static final Property Filetype = new Property(8, int.class, "filetype", false, "filetype");
            public static final Property Filelengh = new Property(9, String.class, "filelengh", false, "filelengh");
            public static final Property TaskUploadCount = new Property(10, int.class, "taskUploadCount", false, "taskUploadCount");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, TaskUpEntity.class);
        }
    }

    private final Rows rows;

    public TaskUpTable(String dbName) {
        rows = new Rows(dbName);
    }

    private org.greenrobot.greendao.query.QueryBuilder<TaskUpEntity> ofBlog(String localId) {
        return rows.queryBuilder().where(Rows.Properties.TaskType.eq(localId)).orderAsc(Rows.Properties._id);
    }

    /** The blog's files not uploaded yet. */
    public java.util.List<TaskUpEntity> queryUploadTasks(String localId) {
        return ofBlog(localId).where(Rows.Properties.Upstate.notEq(2)).list();
    }

    /** All of the blog's files, whatever their state (a publish that failed goes over them again). */
    public java.util.List<TaskUpEntity> queryFailedTasks(String localId) {
        return ofBlog(localId).list();
    }

    /** Deletes the blog's files; false when there were none. */
    public boolean deleteByKey(String localId) {
        java.util.List<TaskUpEntity> list = ofBlog(localId).list();
        rows.deleteInTx(list);
        return !list.isEmpty();
    }

    public boolean insert(TaskUpEntity entity) {
        return entity != null && rows.insertOrReplace(entity) > 0;
    }

    public boolean updateNetPath(int taskId, String netPath) {
        TaskUpEntity e = rows.load((long) taskId);
        if (e == null) {
            return false;
        }
        e.setNetPath(netPath);
        rows.update(e);
        return true;
    }

    public boolean updateUpstate(int taskId, int state) {
        TaskUpEntity e = rows.load((long) taskId);
        if (e == null) {
            return false;
        }
        e.setUpstate(state);
        rows.update(e);
        return true;
    }
}
