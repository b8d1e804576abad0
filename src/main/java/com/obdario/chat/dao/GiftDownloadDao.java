/*
 * Persists downloaded gift animation records for one user (gift id, type, zip reference, timestamp
 * and state) and converts them into LiveAnimBean objects. getInstance must run before the other
 * methods, because it creates the static table DAO they all call. The instance and that DAO are
 * static, so the last getInstance call decides which user's file every caller reads and writes.
 * Instance methods synchronize on the current instance, while getInstance uses a separate static
 * lock.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.chat.GiftDownloadTableDao;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveAnimBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class GiftDownloadDao extends BaseDao {
    /**
     * Guards getInstance so that two threads do not build the instance and the table DAO at the
     * same time.
     */
    private static Lock lock = new ReentrantLock();
    private static GiftDownloadDao instance = null;
    /**
     * Static and rebuilt on each getInstance call that gets this far, so it names the file of the
     * last user id passed in.
     */
    private static GiftDownloadTableDao dbHelper = null;


    public final static String TABLE_NAME = "gift_downloads";

    /**
     * The state column holds the integer written by saveGift and changed by updateState.
     * time_stamp is stored as text.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "gift_id text,"
            + "gift_type text,"
            + "gift_anim_zip text,"
            + "time_stamp text,"
            + "state INTEGER);";

    public GiftDownloadDao(SQLiteDatabase db, Context ctx) {
        super(db, ctx);
    }


    /**
     * Returns the shared instance for myUserid. The instance is replaced when DBManager returns a
     * different database object than the one held. On any exception the error is logged, the
     * held instance is cleared and null is returned.
     */
    public static GiftDownloadDao getInstance(String myUserid) {
        try {
            lock.lock();
            if (instance == null) {
                instance = new GiftDownloadDao(DBManager.getInstance().getDatabase(myUserid), ApplicationBase.appContext);
            } else {
                if (instance.database != DBManager.getInstance().getDatabase(myUserid)){
                    instance = new GiftDownloadDao(DBManager.getInstance().getDatabase(myUserid), ApplicationBase.appContext);
                }
            }
            // Unlike the instance, the table DAO is recreated on every call. Its file name follows
            // userid + "_users.db", so user 42 gives "42_users.db".
            dbHelper = new GiftDownloadTableDao(myUserid + "_users" + ".db");
        }catch (Exception e){
            AppLogs.log("Dana", "e---" + e.getLocalizedMessage());
            instance = null;
        }
        lock.unlock();
        return instance;
    }

    /**
     * Returns whatever the table DAO's insert reports. The fields go in as given, with no checks.
     */
    public synchronized boolean saveGift(String gid, String gift_type, String gift_anim_zip, String time_stamp, int state){
        GiftDownloadEntity giftDownloadEntity = new GiftDownloadEntity();
        giftDownloadEntity.setGift_id(gid);
        giftDownloadEntity.setGift_type(gift_type);
        giftDownloadEntity.setGift_anim_zip(gift_anim_zip);
        giftDownloadEntity.setTime_stamp(time_stamp);
        giftDownloadEntity.setState(state);
        return dbHelper.insert(giftDownloadEntity);
    }

    /**
     * Null or empty input gives an empty list, never null. Each entity maps to one bean, in the
     * same order.
     */
    public List<LiveAnimBean> toAnimBeans(List<GiftDownloadEntity> entities) {
        List<LiveAnimBean> beans = new ArrayList<>();
        if (ListUtils.isNotEmpty(entities))
            for (GiftDownloadEntity entity : entities) {
                beans.add(entityToBean(entity));
            }
        return beans;
    }

    public synchronized boolean delete(String gift_id) {
        return dbHelper.delete(gift_id);
    }

    public synchronized LiveAnimBean findById(String id) {
        // A missing row gives null, since entityToBean passes null through.
        return entityToBean(dbHelper.queryById(id));
    }

    public LiveAnimBean entityToBean(GiftDownloadEntity entity) {
        if (null == entity) {
            return null;
        }
        LiveAnimBean animBean = new LiveAnimBean();
        animBean.id = entity.getGift_id();
        animBean.anim_zip = entity.getGift_anim_zip();
        animBean.state = entity.getState();
        animBean.time_stamp = entity.getTime_stamp();
        animBean.type = entity.getGift_type();
        return animBean;
    }

    public synchronized ArrayList<LiveAnimBean> findAll(){
        // The cast holds because toAnimBeans always builds an ArrayList.
        return (ArrayList<LiveAnimBean>) toAnimBeans(dbHelper.queryAll());
    }

    public synchronized boolean updateState(String gift_id, String time_stamp,int status){
        try {
            // Any exception from the table DAO is swallowed and reported as false.
            return dbHelper.updateState(gift_id, time_stamp, status);
        }catch (Exception e){
            return false;
        }
    }
}
