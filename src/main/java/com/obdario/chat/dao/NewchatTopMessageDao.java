/*
 * Saves, loads and deletes top messages for new chats. Each NewchatTopMessage maps to a flat table
 * row that keeps only its first button's text and tag. getInstance must be called before the
 * instance methods, since it creates the static table DAO they use. The instance, that DAO and the
 * current user id are static and shared by every caller, and a message read back always carries
 * exactly one button.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.chat.NewchatTopMessageTableDao;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessageButton;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NewchatTopMessageDao extends BaseDao {

    public final static String TABLE_NAME = "tab_newchat_top_message";

    /**
     * The text and tag columns hold the first button's text and tag, flattened out of the
     * message's button list.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "title text,"
            + "body text,"
            + "text text,"
            + "fromUserid,"
            + "tag text);";

    private static final String TAG = "NewchatTopMessageDao";

    private static NewchatTopMessageDao instance = null;
    private static NewchatTopMessageTableDao dbHelper = null;
    private static Lock lock = new ReentrantLock();
    /**
     * The user id that the current instance and table DAO were built for. getInstance compares
     * against it to decide whether to rebuild.
     */
    private static String currentUserId = null;

    public NewchatTopMessageDao(SQLiteDatabase db, Context ctx) {
        super(db, ctx);
    }

    /**
     * Rebuilds the instance and the table DAO only when there is no instance yet or the user id
     * changed. For example, a call for "7" after "5" points both at "7_users.db". On any exception
     * the stack trace is printed, the held instance is cleared and null is returned.
     */
    public static NewchatTopMessageDao getInstance(String myUserid) {
        try {
            if (instance == null || currentUserId == null || !currentUserId.equals(myUserid)) {
                if (lock != null) {
                    lock.lock();
                }
                try {
                // The id, the instance and the table DAO are set together under the lock, so a
                // later call for the same id reuses all three.
                currentUserId = myUserid;
                instance = new NewchatTopMessageDao(DBManager.getInstance()
                        .getDatabase(myUserid), ApplicationBase.appContext);
                dbHelper = new NewchatTopMessageTableDao(myUserid + "_users" + ".db");
                } finally {
                    if (lock != null) {
                        lock.unlock();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            instance = null;
        }
        return instance;
    }

    public NewchatTopMessageEntity toEntity(NewchatTopMessage message, boolean newInsert){
        if (null == message) {
            return null;
        }
        NewchatTopMessageEntity entity = new NewchatTopMessageEntity();
        // For a new insert the _id is left unset, matching the AUTOINCREMENT key in the schema.
        // Otherwise the message's id is copied across.
        if(!newInsert){
            entity.set_id(message.get_id());
        }
        entity.setTitle(message.getTitle());
        entity.setBody(message.getBody());
        entity.setFromUserid(message.getFromUserid());
        // Only the first button is stored and any further buttons are dropped. A null or empty
        // list leaves text and tag unset.
        if(null!=message.button && message.button.size()>0){
            entity.setText(message.getButton().get(0).getText());
            entity.setTag(message.getButton().get(0).getTag());
        }
        return entity;
    }

    public synchronized boolean deleteMessage(NewchatTopMessage message){
        // Expects a non-null message. The row is chosen only by its _id.
        return dbHelper.deleteById(message._id);
    }

    public synchronized NewchatTopMessage findById(String id) {
        return toMessage(dbHelper.queryById(id));
    }

    public synchronized List<NewchatTopMessage> findAllByUser(String userId) {
        List<NewchatTopMessage> messages = new ArrayList<NewchatTopMessage>();
        // Each row maps to one message, in the order the table DAO returns them.
        for (NewchatTopMessageEntity entity : dbHelper.queryByUserid(userId)){
            messages.add(toMessage(entity));
        }
        return messages;
    }

    public NewchatTopMessage toMessage(NewchatTopMessageEntity entity) {
        if (null == entity) {
            return null;
        }
        NewchatTopMessage message = new NewchatTopMessage();
        message.set_id(entity.get_id());
        message.setTitle(entity.getTitle());
        message.setBody(entity.getBody());
        message.setFromUserid(entity.getFromUserid());

        // A one-element button list is always built, whatever the row's text and tag hold.
        NewchatTopMessageButton button = new NewchatTopMessageButton();
        button.setText(entity.getText());
        button.setTag(entity.getTag());
        List<NewchatTopMessageButton> buttons = new ArrayList<>();
        buttons.add(button);
        message.setButton(buttons);
        return message;
    }

    public synchronized boolean saveMessage(NewchatTopMessage message) {
        // Always converts as a new insert, so any _id already on the message is ignored.
        return dbHelper.insert(toEntity(message, true));
    }

}
