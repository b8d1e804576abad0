/*
 * Stores upload tasks, each a local file path with its network path, state, size, type and upload
 * count, and converts between TaskEntity and the table row TaskUpEntity. getInstance must run
 * first to bind the shared DAO to the user's database and set the static userDb helper that every
 * query and update here calls. Rows are read back as lists, either the tasks to upload or the
 * failed ones for a given local id, and single rows are updated by task id.
 */
package com.obdario.dynamic.taskdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.user.TaskUpTable;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.TaskEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TaskUpDao extends BaseDao {

    /**
     * Shared DAO, replaced when a different database object is returned for the uid.
     */
    public static TaskUpDao instance;

    /**
     * Null until getInstance has run; every list, delete, insert and update method goes through
     * it.
     */
    public static TaskUpTable userDb;

    public static Lock lock = new ReentrantLock();

    public static final String TABLE_NAME = "tab_task_blog_up";

     /** 表字段 */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "taskType text," +//任务类型
            "localPath text," +//本地地址
            "netPath text," +//网络地址
            "upstate INTEGER," +//状态
            "isFirstBlog INTEGER," +
            "width text," +
            "height text," +
            "filetype INTEGER," +
            "filelengh text," +
            "taskUploadCount INTEGER" +
            ");";

    public TaskUpDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }

    /**
     * Rebuilds the DAO when the database for uid differs by reference, and recreates userDb on
     * every call under uid + "_users.db". Failures are rethrown as IllegalStateException.
     */
    public static TaskUpDao getInstance( String uid ) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new TaskUpDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.appContext);
            } else {

                if (instance.database != DBManager.getInstance().getDatabase(uid)) {
                    instance = new TaskUpDao(DBManager.getInstance().getDatabase(uid), ApplicationBase.appContext);
                }
            }
            userDb = new TaskUpTable(uid + "_users.db");
        } catch (Exception e) {
            throw new IllegalStateException("Failed to open task database for user", e);
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * TaskEntity 转 TaskUpEntity
     */
    public TaskUpEntity toTaskUpEntity(TaskEntity taskEntity, boolean isMax_index) {
        // When isMax_index is false the task id becomes the row _id; insertTask passes true so _id
        // stays unset. The picture size is read without a null check, so the task must have one or
        // this throws NullPointerException.
        if (taskEntity == null) {
            return null;
        }
        TaskUpEntity entity = new TaskUpEntity();
        if (isMax_index == false) {
            entity.set_id((long) taskEntity.getTaskId());
        }
        entity.setTaskType(taskEntity.getTaskType());
        entity.setLocalPath(taskEntity.getLocalPath());
        entity.setNetPath(taskEntity.getNetPath());
        entity.setUpstate(taskEntity.getUpState());
        entity.setIsFirstBlog(taskEntity.getIsFirstBlog());
        entity.setWidth(taskEntity.getPicture_size().getWidth());
        entity.setHeight(taskEntity.getPicture_size().getHeight());
        entity.setFiletype(taskEntity.getFiletype());
        entity.setFilelengh(taskEntity.getFilelengh());
        entity.setTaskUploadCount(taskEntity.getTaskUploadCount());

        return entity;
    }

    /**
     * TaskUpEntityList 转 TaskEntityList
     */
    public List<TaskEntity> toTaskEntityList(List<TaskUpEntity> taskUpEntities) {
        List<TaskEntity> taskEntities = new ArrayList<>();
        // Returns a new ArrayList, empty when the input has no elements, with one converted task
        // per row in the same order.
        if (ListUtils.isNotEmpty(taskUpEntities)) {
            for (TaskUpEntity taskUpEntity : taskUpEntities) {
                taskEntities.add(toTaskEntity(taskUpEntity));
            }
        }
        return taskEntities;
    }

    /**
     * 查询上传任务
     */
    public synchronized ArrayList<TaskEntity> listUploadTasks(String localid ) {
        List<TaskUpEntity> taskUpEntities = userDb.queryUploadTasks(localid);
        // The cast holds because toTaskEntityList always builds an ArrayList.
        return (ArrayList<TaskEntity>) toTaskEntityList(taskUpEntities);
    }

    /**
     * 查询失败的task
     */
    public synchronized ArrayList<TaskEntity> listFailedTasks(String localid){
        // Same conversion as listUploadTasks, over the rows userDb returns as failed for localid.
        List<TaskUpEntity> taskUpEntities = userDb.queryFailedTasks(localid);
        return (ArrayList<TaskEntity>) toTaskEntityList(taskUpEntities);
    }

    public synchronized boolean deleteByKey(String key) {
            return userDb.deleteByKey(key);
    }


    public TaskEntity toTaskEntity(TaskUpEntity taskUpEntity) {
        if (taskUpEntity == null) {
            return null;
        }
        TaskEntity taskEntity = new TaskEntity();

        // The long _id is turned into an int through its text, e.g. 42 becomes 42; a value beyond
        // the int range throws NumberFormatException.
        taskEntity.setTaskId(Integer.parseInt(String.valueOf(taskUpEntity.get_id())));
        taskEntity.setTaskType(taskUpEntity.getTaskType());
        taskEntity.setLocalPath(taskUpEntity.getLocalPath());
        taskEntity.setNetPath(taskUpEntity.getNetPath());
        taskEntity.setUpState(taskUpEntity.getUpstate());
        taskEntity.setIsFirstBlog(taskUpEntity.getIsFirstBlog());
        // A Pic_Size is always created from the stored width and height, so toTaskUpEntity can
        // read the size back from this task.
        taskEntity.setPicture_size(new Pic_Size(taskUpEntity.getWidth(), taskUpEntity.getHeight()));
        taskEntity.setFiletype(taskUpEntity.getFiletype());
        taskEntity.setFilelengh(taskUpEntity.getFilelengh());
        taskEntity.setTaskUploadCount(taskUpEntity.getTaskUploadCount());

        return taskEntity;
    }

    public synchronized boolean insertTask(TaskEntity entity) {
        return userDb.insert(toTaskUpEntity(entity,true));
    }

    public synchronized boolean updateNetPath(int taskId, String firstBlogLocalPath) {
        boolean ret = false;
            // Unlike the update methods of TaskBlogDao, neither argument is checked before the
            // call.
            ret = userDb.updateNetPath(taskId,firstBlogLocalPath);
        return ret;
    }

    // 更新上传状态
    public synchronized boolean updateUpState(int taskId, int state) {
        boolean ret = userDb.updateUpstate(taskId,state);
        return ret;
    }
}
