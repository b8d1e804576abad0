/*
 * Stores a per-user call right value and a flicked flag in the call_right table, passing each read
 * and write to a table DAO keyed by user id.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.chat.CallRightTableDao;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.common.dao.BaseDao;

public class CallRightDao extends BaseDao {

    /**
     * The column defaults of right 1 and ifFlicked 0 apply to any row inserted without those
     * columns.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS call_right ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "userid text,"
            + "right INTEGER DEFAULT 1,"
            + "ifFlicked INTEGER DEFAULT 0);";

    public CallRightTableDao callRightTable = null;

    public CallRightDao(SQLiteDatabase db, Context ctx) {
        super(db, ctx);
        // The table DAO is opened by the current user's database name from UserManager, not
        // through the db handle passed to this constructor.
        this.callRightTable = new CallRightTableDao(UserManager.getInstance().getDatabaseName());
    }

    public void saveRight(String userId, int right){
        CallRightEntity callRightEntity = new CallRightEntity();
        callRightEntity.setUserid(userId);
        callRightEntity.setRight(right);
        callRightTable.insert(callRightEntity);
    }

    public int getRight(String userId){
        return callRightTable.queryRight(userId);
    }

    public void updateRight(String userId, int right){
        callRightTable.updateRight(userId, right);
    }

    public void deleteRight(String userId){
        callRightTable.deleteByUserid(userId);
    }

    public void updateFlicked(String userId, int flick){
        callRightTable.updateFlicked(userId, flick);
    }

    public int getFlicked(String userId){
        return callRightTable.queryFlicked(userId);
    }

}
