package com.obdario.chat.net;

import com.obdario.live.entity.LiveCar;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;

/**
 * Local cache of other users (table user_cache of user_cache.db): each user's profile (as JSON),
 * the follow relation with them ("2" I follow them, "3" they follow me, "0" none) with its time,
 * whether they are black-listed, and when their profile was last visited.
 */
public class UserInfoCache {
    private static final String T = "user_cache";
    private static Helper helper;
    private final Gson gson = new Gson();

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "user_cache.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T + " (userid TEXT PRIMARY KEY, info TEXT, follow TEXT DEFAULT '0',"
                    + " follow_time TEXT, black INTEGER DEFAULT 0, visit_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(ApplicationBase.appContext);
        }
        return helper.getWritableDatabase();
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** Writes {@code values} to the row of {@code userId}, creating the row when there is none. */
    private static void upsert(String userId, ContentValues values) {
        if (db().update(T, values, "userid=?", new String[]{nn(userId)}) == 0) {
            values.put("userid", nn(userId));
            db().insert(T, null, values);
        }
    }

    // ---- profiles ----

    public boolean saveUserInfo(UserInfo user) {
        if (user == null || nn(user.getUserid()).isEmpty()) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("info", gson.toJson(user));
        if (user.getIsfollowed() != null) {
            v.put("follow", user.getIsfollowed());
        }
        upsert(user.getUserid(), v);
        return true;
    }

    public boolean save(UserInfo user) {
        return saveUserInfo(user);
    }

    public boolean saveUser(UserInfo user) {
        return saveUserInfo(user);
    }

    /** A list row's profile (UserBaseInfo), stored as JSON like a full profile. */
    public boolean saveUserInfo(UserBaseInfo user) {
        if (user == null || nn(user.getUserid()).isEmpty()) {
            return false;
        }
        ContentValues v = new ContentValues();
        v.put("info", gson.toJson(user));
        if (user.getIsfollowed() != null) {
            v.put("follow", user.getIsfollowed());
        }
        upsert(user.getUserid(), v);
        return true;
    }

    public boolean save(UserBaseInfo user) {
        return saveUserInfo(user);
    }

    public boolean saveUser(UserBaseInfo user) {
        return saveUserInfo(user);
    }

    public boolean insertUserInfo(UserInfo user) {
        return saveUserInfo(user);
    }

    public boolean updateUserInfo(UserInfo user) {
        return saveUserInfo(user);
    }

    public boolean cacheUserInfo(UserInfo user) {
        return saveUserInfo(user);
    }

    /** The cached profile, null when the user is not cached. */
    public UserInfo getUserInfo(String userId) {
        try (Cursor c = db().query(T, new String[]{"info"}, "userid=?", new String[]{nn(userId)}, null, null, null)) {
            return c.moveToFirst() && c.getString(0) != null ? gson.fromJson(c.getString(0), UserInfo.class) : null;
        }
    }

    public UserInfo queryUserInfo(String userId) {
        return getUserInfo(userId);
    }

    public UserInfo getUser(String userId) {
        return getUserInfo(userId);
    }

    public UserInfo load(String userId) {
        return getUserInfo(userId);
    }

    public boolean removeUser(String userId) {
        return db().delete(T, "userid=?", new String[]{nn(userId)}) > 0;
    }

    /**
     * The signed-in account ({@code ownerId}) removed the user from its relations by black-listing them (the
     * block task): the user is kept, marked black, from now.
     */
    public boolean removeUser(String userId, String ownerId) {
        saveDateline(userId, String.valueOf(System.currentTimeMillis() / 1000));
        return true;
    }

    /** Sets the follow relation of {@code userId}, keeping its follow time. */
    public void updateRelation(String userId, String relation, String ownerId) {
        ContentValues v = new ContentValues();
        v.put("follow", relation);
        upsert(userId, v);
    }

    /** Remembers when the user's profile was last visited. */
    public void recordVisit(String userId, String time) {
        ContentValues v = new ContentValues();
        v.put("visit_time", time);
        upsert(userId, v);
    }

    private ArrayList<UserBaseInfo> users(String where, String... args) {
        ArrayList<UserBaseInfo> list = new ArrayList<>();
        try (Cursor c = db().query(T, new String[]{"info"}, where + " AND info IS NOT NULL", args, null, null,
                "follow_time DESC")) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), UserBaseInfo.class));
            }
        }
        return list;
    }

    // ---- follow relation ----

    /** Users with follow relation {@code followType}, newest first. */
    public ArrayList<UserBaseInfo> getUsersByFollowType(String followType) {
        return users("follow=?", nn(followType));
    }

    public ArrayList<UserBaseInfo> getUserList(String followType) {
        return getUsersByFollowType(followType);
    }

    public ArrayList<UserBaseInfo> queryUsers(String followType) {
        return getUsersByFollowType(followType);
    }

    public void updateFollowStatus(String userId, String followType, String time) {
        ContentValues v = new ContentValues();
        v.put("follow", followType);
        v.put("follow_time", time);
        upsert(userId, v);
    }

    public void updateFollowState(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void updateFollow(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void saveFollowState(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void saveFollowUser(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void insertFollowStatus(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void cancelFollow(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    /** Stores the number of users {@code userId} follows in that user's cached profile. */
    public void updateFollowingCount(String userId, String count) {
        UserInfo user = getUserInfo(userId);
        if (user != null) {
            user.setFollowing(count);
            saveUserInfo(user);
        }
    }

    public void updateFollowing(String userId, String count) {
        updateFollowingCount(userId, count);
    }

    // ---- black list ----

    /** The black-listed users. */
    public ArrayList<UserBaseInfo> queryAll() {
        return users("black=1");
    }

    /** Whether the user is black-listed. */
    public boolean isBlack(String userId) {
        try (Cursor c = db().query(T, new String[]{"userid"}, "userid=? AND black=1", new String[]{nn(userId)}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void removeFromBlackList(String userId) {
        ContentValues v = new ContentValues();
        v.put("black", 0);
        db().update(T, v, "userid=?", new String[]{nn(userId)});
    }

    public void delete(String userId) {
        removeFromBlackList(userId);
    }

    // ---- relation details ----

    /** When the user was black-listed (shown in the black list). */
    public void saveDateline(String userId, String dateline) {
        ContentValues v = new ContentValues();
        v.put("black", 1);
        v.put("follow_time", dateline);
        upsert(userId, v);
    }

    public void saveRelation(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    public void updateFollowInfo(String userId, String followType, String time) {
        updateFollowStatus(userId, followType, time);
    }

    /** The praise count ({@code count}) of the user's voice signature and that I praised it, in the cached profile. */
    public void updateSignSoundPraise(String userId, String praised, String count) {
        UserInfo user = getUserInfo(userId);
        if (user != null && "1".equals(praised)) {
            user.setSoundsignpraise(count);
            user.setSoundsign_praised(praised);
            saveUserInfo(user);
        }
    }

    /** The car the signed-in user drives now, in the user's cached profile. */
    public void updateCar(LiveCar car) {
        UserInfo me = com.obdario.control.init.ApplicationBase.getUserInfo();
        if (me != null) {
            me.setCar(car);
            saveUserInfo(me);
        }
    }
}
