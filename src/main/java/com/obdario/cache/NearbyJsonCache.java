/*
 * Saves and looks up JSON entries in an app cache table, using the dao inherited from CacheManager
 * and matching rows by the entity's key. saveJsonData writes with insert-or-replace. getJsonData
 * returns the first row whose key matches, or null when nothing matches or the query throws.
 * Failures in either method are reported with BuglyReporter and not rethrown, so callers see no
 * exception.
 */
package com.obdario.cache;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.List;

/**
 * Nearby数据缓存类
 */
public class NearbyJsonCache extends CacheManager {
    private static final String LOG_TAG = "NearbyFactory";

    public NearbyJsonCache(String table) {
        super(table);
    }


    /**
     * 保存json
     * @param jsonEntity json
     */
    public void saveJsonData(AppCacheEntity jsonEntity) {
        // A null entity is ignored without logging or reporting anything.
        if (jsonEntity == null) {
            return;
        }
        Logger.log(LOG_TAG, "json:"+jsonEntity.getJson());
        Logger.log(LOG_TAG, "jsonKey:"+jsonEntity.getKey());
        try {
            dao.insertOrReplace(jsonEntity);
        } catch (Exception e) {
            BuglyReporter.reportMessage(LOG_TAG + " insertJsonData" + e.toString());
        }
        // This runs after the try/catch, so it is logged even when the insert failed and was
        // reported.
        Logger.log(LOG_TAG, "保存成功");
    }

    /**
     * 查询json
     * @param jsonKey json的key
     * @return jsonEntity json
     */
    public AppCacheEntity getJsonData(String jsonKey) {
        try {
            List<AppCacheEntity> appCacheEntityList = dao.queryBuilder().where(AppCacheEntityDao.Properties.Key.eq(jsonKey)).list();
            if (ListUtils.isNotEmpty(appCacheEntityList)) {
                // If several rows share the key, only the first one returned by the query is used.
                return appCacheEntityList.get(0);
            }
        } catch (Exception e) {
            BuglyReporter.reportMessage(LOG_TAG + " getJsonData key:" + jsonKey + "," + e.toString());
        }
        return null;
    }
}
