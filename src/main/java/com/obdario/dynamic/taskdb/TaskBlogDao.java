/*
 * Stores posts waiting to be published for one user and converts between the feed-side BlogEntity
 * and the table row TaskBlogEntity. getInstance must be called first: it binds the shared DAO to
 * that user's database and sets the static userDb helper that the other read and write methods
 * call. The two converters map fields one to one in opposite directions, and the read methods can
 * also fill in the current user's profile and zeroed counters so a pending post can be shown like
 * a published one. Access methods are synchronized on the DAO instance.
 */
package com.obdario.dynamic.taskdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.user.TaskBlogTable;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskBlogDao extends BaseDao {

    /**
     * Shared DAO, replaced whenever the database returned for the uid is a different object.
     */
    public static TaskBlogDao instance;

    /**
     * Null until getInstance has run; every read and write method except getAllTaskBlogIds goes
     * through it.
     */
    public static TaskBlogTable userDb;

    /**
     * Guards the check-and-replace of instance and userDb in getInstance.
     */
    public static Lock lock = new ReentrantLock();

    /**
     * Also the table scanned by getAllTaskBlogIds, whose taskBlogId column holds the local post
     * key.
     */
    public static final String TABLE_NAME = "tab_task_blog";

     /** 表字段 */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "publictime text," +//发帖时间
            "description text," +//描述
            "soundTime text," +//语音时长
            "soundPath text," +//语音本地地址
            "upstate INTEGER," +
            "retrytime INTEGER," +
            "picnums INTEGER," +
            "netBlogId text," +
            "width text," +
            "height text," +
            "share text," +
            "video_url text," +
            "video_time text," +
            "taskBlogId text" +
            ");";

    public TaskBlogDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Returns the shared DAO for uid and rebuilds userDb on every call, for example uid "123"
     * opens "123_users.db". Failures are rethrown as IllegalStateException.
     */
    public static TaskBlogDao getInstance(String uid ) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new TaskBlogDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.appContext);
            } else {

                // Compares by reference, so the DAO is only rebuilt when DBManager hands back a
                // different database object.
                if (instance.database != DBManager.getInstance().getDatabase(uid)) {
                    instance = new TaskBlogDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.appContext);
                }
            }
            userDb = new TaskBlogTable(uid + "_users.db");
        } catch (Exception e) {
            throw new IllegalStateException("Failed to open task database for user", e);
        } finally {
            lock.unlock();
        }
        return instance;
    }
    /**
     * When isDefault is false the task id becomes the row _id; when true _id is left unset, as
     * insertBlog does for a new row. Width and height are copied only when a picture size exists.
     * publictime is stored as decimal text, e.g. 1525405454 becomes "1525405454".
     */
    public TaskBlogEntity toTaskBlogEntity(BlogEntity blogEntity, boolean isDefault) {
        if (blogEntity == null) {
            return null;
        }
        TaskBlogEntity entity = new TaskBlogEntity();

        if (isDefault == false) {
            entity.set_id((long) blogEntity.getTaskId());
        }
        entity.setTaskBlogId(blogEntity.getLocalid());
        entity.setPublictime(String.valueOf(blogEntity.getPublictime()));
        //视频
        entity.setVideo_url(blogEntity.getVideo_url());
        entity.setVideo_time(blogEntity.getVideo_time());
        entity.setDescription(blogEntity.getDescription());
        entity.setSoundTime(blogEntity.getSoundtime());
        entity.setSoundPath(blogEntity.getSoundPath());
        entity.setUpstate(blogEntity.getIsUploadSuccess());
        entity.setPicnums(blogEntity.getPic_nums());
        entity.setRetrytime(blogEntity.getRetrytime());
        entity.setNetBlogId(blogEntity.getId());
        entity.setNetBlogId(blogEntity.getId());
        entity.setTopicType(blogEntity.getTopicType());
        if (blogEntity.getPicture_size() != null) {
            entity.setWidth(blogEntity.getPicture_size().getWidth());
            entity.setHeight(blogEntity.getPicture_size().getHeight());
        }
        entity.setShare(blogEntity.getSharetotal());

        return entity;
    }

    // 根据任务id，更新上传状态。
    public synchronized boolean updateUpstate(String taskBlogId ,int upstate) {
        boolean ret = false;
            // A null or empty id returns false without touching the table.
            if (StringUtils.isNotEmpty(taskBlogId)) {
                ret = userDb.updateUpstate(taskBlogId,upstate);
            }
        return ret;
    }

    // 查询 第一个任务
    public synchronized BlogEntity getFirstBlog() {

        BlogEntity entity = null;
            // If userDb returns null here, toBlogEntity passes the null through and the method
            // returns null.
            TaskBlogEntity taskBlogEntity = userDb.queryFirst();
            entity = toBlogEntity(taskBlogEntity);


        return entity;
    }

    // 根据id，删除任务
    public synchronized boolean deleteByBlogId(String id) {
            return userDb.deleteByTaskBlogId(id);
    }

    public synchronized ArrayList<String> getAllTaskBlogIds() {
        ArrayList<String> ids = new ArrayList<String>();
        // Reads the table directly through BaseDao instead of userDb, taking every row with no
        // filter or order.
        Cursor cursor = query( TABLE_NAME, null, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Adds one id per row, keeping duplicates and nulls; a null cursor leaves the list
                // empty.
                String id = cursor.getString(cursor.getColumnIndex("taskBlogId"));
                ids.add(id);
            }
            // Closed once iteration ends so the cursor is not leaked.
            cursor.close();
        }
        return ids;
    }
    /**
     * Reverse of toTaskBlogEntity. The long row id is turned into an int through its text, e.g.
     * _id 7 becomes taskId 7, and publictime must be decimal text or Long.parseLong throws
     * NumberFormatException. A Pic_Size is always built from the stored width and height, whatever
     * they hold.
     */
    public BlogEntity toBlogEntity(TaskBlogEntity TaskBlogEntity) {
        if (TaskBlogEntity == null) {
            return null;
        }
        BlogEntity entity = new BlogEntity();
        entity.setTaskId(Integer.parseInt(String.valueOf(TaskBlogEntity.get_id())));
        entity.setLocalid(TaskBlogEntity.getTaskBlogId());
        entity.setPublictime(Long.parseLong(TaskBlogEntity.getPublictime()));
        //视频
        entity.setVideo_url(TaskBlogEntity.getVideo_url());
        entity.setVideo_time(TaskBlogEntity.getVideo_time());

        entity.setDescription(TaskBlogEntity.getDescription());
        entity.setSoundtime(TaskBlogEntity.getSoundTime());
        entity.setSoundPath(TaskBlogEntity.getSoundPath());
        entity.setIsUploadSuccess(TaskBlogEntity.getUpstate());
        entity.setPic_nums(TaskBlogEntity.getPicnums());
        entity.setRetrytime(TaskBlogEntity.getRetrytime());
        entity.setId(TaskBlogEntity.getNetBlogId());
        entity.setPicture_size(new Pic_Size(TaskBlogEntity.getWidth(), TaskBlogEntity.getHeight()));
        entity.setSharetotal(TaskBlogEntity.getShare());
        entity.setTopicType(TaskBlogEntity.getTopicType());
        return entity;
    }

    /**
     * Passes isDefault true, so the row handed to userDb has no _id set from the post.
     */
    public synchronized boolean insertBlog(BlogEntity entity) {
        return userDb.insert(toTaskBlogEntity(entity,true));

    }

    public synchronized boolean updateBlogByNetId(int taskId, String localpath, int state) {
        boolean ret = false;
        // A taskId of zero or below returns false without an update.
        if (taskId > 0) {
            ret = userDb.updateByTaskId(taskId,localpath,state);
        }
        return ret;
    }

    public synchronized boolean updateBlogByKey(String localid, String localpath, int state) {
        boolean ret = false;
            // A null or empty localid returns false without an update.
            if (StringUtils.isNotEmpty(localid)) {
                ret = userDb.updateByTaskBlogId(localid,localpath, state);
            }
        return ret;
    }

    // 根据key查询 数据
    public synchronized BlogEntity getBlogByKey(String localid, int type) {
        BlogEntity blogEntity = null;
        TaskBlogEntity  taskBlogEntity = userDb.queryByTaskBlogId(localid);
        blogEntity = toBlogEntity(taskBlogEntity);
        // Type 1 makes the result ready to display: a missing row becomes an empty BlogEntity, the
        // current user's profile is copied in, and gifts, comments and hot are set to "0" with a
        // fixed "just now" dateline. Any other type returns the row as stored, or null if none was
        // found.
        if (type == 1) {
            if (blogEntity == null) {
                blogEntity = new BlogEntity();
            }
            //注意添加数据
            blogEntity.setUserid(ApplicationBase.getUserInfo().getUserid());
            blogEntity.setAge(ApplicationBase.getUserInfo().getAge());
            blogEntity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            blogEntity.setNickname(ApplicationBase.getUserInfo().getNickname());

            blogEntity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
            blogEntity.setGender(ApplicationBase.getUserInfo().getGender());

            blogEntity.setGifts("0");
            blogEntity.setDateline("刚刚");
            blogEntity.setComments("0");
            blogEntity.setHot("0");
        }

        return blogEntity;
    }
    /**
     * Converts each row returned for state and type; with type 1 each post gets the same profile
     * fields and zeroed counters as in getBlogByKey. The result keeps the query's order and is
     * empty when the query returns no rows.
     */
    public synchronized ArrayList<BlogEntity> listBlogs(int state, int type) {
        ArrayList<BlogEntity> mBlogs = new ArrayList<BlogEntity>();
        List<TaskBlogEntity> taskBlogEntities = userDb.queryList(state,type);
        BlogEntity entity = null;
        for (TaskBlogEntity taskBlogEntity:taskBlogEntities) {
            entity = toBlogEntity(taskBlogEntity);
            if (type == 1) {
                if (entity == null) {
                    entity = new BlogEntity();
                }
            //注意添加数据
            entity.setUserid(ApplicationBase.getUserInfo().getUserid());
            entity.setAge(ApplicationBase.getUserInfo().getAge());
            entity.setAvatar(ApplicationBase.getUserInfo().getAvatar());
            entity.setNickname(ApplicationBase.getUserInfo().getNickname());

            entity.setAvatar_verify(ApplicationBase.getUserInfo().getAvatar_verify());
            entity.setGender(ApplicationBase.getUserInfo().getGender());

            entity.setGifts("0");
            entity.setDateline("刚刚");
            entity.setComments("0");
            entity.setHot("0");
        }
            mBlogs.add(entity);

        }

        return mBlogs;
    }

}
