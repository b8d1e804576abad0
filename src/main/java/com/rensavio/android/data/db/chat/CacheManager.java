package com.rensavio.android.data.db.chat;

import com.google.gson.Gson;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Text (mostly JSON) cached by key in the app_cache table: getInstance() for the app's own cache
 * (cache.db), getInstance(userId) / forUser(userId) for one user's (userId_cache.db). A missing
 * key reads as null. Subclasses work on the same table through dao.
 */
public class CacheManager {
    private static final Map<String, CacheManager> INSTANCES = new HashMap<>();
    private static final Gson GSON = new Gson();

    protected AppCacheEntityDao dao;

    public CacheManager(String userId) {
        dao = new AppCacheEntityDao(dbName(userId));
    }

    private static String dbName(String userId) {
        return userId == null || userId.isEmpty() ? "cache.db" : userId + "_cache.db";
    }

    public static CacheManager getInstance() {
        return getInstance("");
    }

    public static synchronized CacheManager getInstance(String userId) {
        String id = userId == null ? "" : userId;
        CacheManager m = INSTANCES.get(id);
        if (m == null || m.dao.getDatabase() != EntityDao.open(dbName(id))) {
            m = new CacheManager(id);
            INSTANCES.put(id, m);
        }
        return m;
    }

    /** Forgets the caches made so far; the next getInstance makes them again. */
    public static synchronized void releaseAll() {
        INSTANCES.clear();
    }

    public static CacheManager forUser(String userId) {
        return getInstance(userId);
    }

    private AppCacheEntity find(String key) {
        List<AppCacheEntity> rows = dao.queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(key)).limit(1).list();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized String getString(String key) {
        if (key == null) {
            return null;
        }
        AppCacheEntity row = find(key);
        return row == null ? null : row.getJson();
    }

    public synchronized void putString(String key, String value) {
        if (key == null) {
            return;
        }
        AppCacheEntity row = find(key);
        if (row == null) {
            row = new AppCacheEntity(null, key, value);
        } else {
            row.setJson(value);
        }
        dao.insertOrReplace(row);
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    /** The stored row (key and JSON), or null. */
    public synchronized AppCacheEntity getCache(String key) {
        return key == null ? null : find(key);
    }

    public void putCache(String key, String value) {
        putString(key, value);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    public synchronized void remove(String key) {
        AppCacheEntity row = key == null ? null : find(key);
        if (row != null) {
            dao.delete(row);
        }
    }

    /** The cached chat room list (KEY_CHAT_ROOM_ENTITY). */
    public String getChatRoomList() {
        return getString(AppCacheEntity.KEY_CHAT_ROOM_ENTITY);
    }

    /** Keeps the raw "after login" data the server sent. */
    public void saveAfterData(String json) {
        putString("KEY_AFTER_DATA", json);
    }

    /** What is kept about one chat partner, or null if nothing is. */
    public UserCacheExtEntity getUserCacheExt(String userId) {
        String json = getString(AppCacheEntity.KEY_USER_CACHE_EXT + userId);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, UserCacheExtEntity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void saveUserCacheExt(String userId, UserCacheExtEntity entity) {
        if (entity == null) {
            remove(AppCacheEntity.KEY_USER_CACHE_EXT + userId);
        } else {
            putString(AppCacheEntity.KEY_USER_CACHE_EXT + userId, GSON.toJson(entity));
        }
    }

    public void putUserCacheExt(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }

    public UserCacheExtEntity getUserCache(String userId) {
        return getUserCacheExt(userId);
    }

    public void saveUserCache(String userId, UserCacheExtEntity entity) {
        saveUserCacheExt(userId, entity);
    }
}
