/*
 * Reads the cached search-condition configuration, keeps only the conditions flagged for automatic
 * use, and pairs each one with a value the current user has saved in preferences.
 * loadSampleParameters does the cache lookup and the JSON parsing. getSampleParameters and
 * hasSampleChanged each call it again, then check every condition's first option against
 * getNearbyValue. The first builds a parameter map from this, and the second detects whether a
 * saved choice differs from the default. Saved names and values sit in per-user preferences under
 * keys built from the condition key, so results depend on which user is logged in at call time.
 */
package com.obdario.nearby.util;

import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.model.bean.SearchParameterListBean;
import com.obdario.nearby.model.bean.SearchResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索条件缓存工具
 * <p>
 * 负责从本地数据库加载自动搜索条件、比对选项变更、读取本地保存的搜索参数。
 * 所有方法均为静态方法，可在任意上下文调用。
 */
public class SearchSampleCache {

    /**
     * 从缓存中读取自动搜索条件，返回 key-value 形式的参数映射。
     *
     * @return 包含自动搜索条件当前值的参数映射
     */
    public static HashMap<String, String> getSampleParameters() {
        // The cache is read and parsed again on every call, and nothing is kept between calls.
        ArrayList<SearchParameterEntity> advancedSearchData = loadSampleParameters();

        HashMap<String, String> defaultParameters = new HashMap<String, String>();
        // An empty or missing cache gives an empty map rather than null.
        if (!ListUtils.isEmpty(advancedSearchData)) {
            for (SearchParameterEntity entity : advancedSearchData) {
                if (ListUtils.isNotEmpty(entity.getOptions())) {
                    // The first option's value is the default, and a value saved under this key in
                    // the user's preferences replaces it. For example, with options "0" and "1"
                    // and a saved "1", the map gets key→"1"; with nothing saved it gets key→"0".
                    // Entities with no options are left out of the map.
                    String value = entity.getOptions().get(0).getValue();
                    String nearbyValue = getNearbyValue(entity.getKey(), value);
                    defaultParameters.put(entity.getKey(), nearbyValue);
                }
            }
        }
        return defaultParameters;
    }

    /**
     * 从本地缓存加载自动搜索参数
     */
    public static ArrayList<SearchParameterEntity> loadSampleParameters() {
        // This is null when nothing was ever cached under this key, and the method then returns an
        // empty list.
        AppCacheEntity parmearCache = CacheManager.getInstance().getCache("KEY_SEARCH_SAMPLE_PARMEAR");
        ArrayList<SearchParameterEntity> advancedSearchData = new ArrayList<SearchParameterEntity>();
        // 缓存中有搜索条件配置时才解析
        if (parmearCache != null) {
            String json = parmearCache.getJson();
            SearchResult searchResult = (SearchResult) new JsonParser().fromJson(json, SearchResult.class);
            // data is checked for emptiness and then cast to SearchParameterListBean; only its
            // ordinary list is read.
            if (searchResult != null && ListUtils.isNotEmpty(searchResult.data)
                    && ListUtils.isNotEmpty(((SearchParameterListBean) searchResult.data).ordinary)) {
                for (SearchParameterEntity entity : ((SearchParameterListBean) searchResult.data).ordinary) {
                    // Level is reset to 0 on every ordinary entry, including entries the filter
                    // below drops.
                    entity.setLevel(0);
                    // Only entries whose is_auto is exactly "1" are kept, in the cached order.
                    if ("1".equals(entity.getIs_auto())) {
                        advancedSearchData.add(entity);
                    }
                }
            }
        }
        return advancedSearchData;
    }

    /**
     * 判断自动搜索条件的选项值是否有变动
     */
    public static boolean hasSampleChanged() {
        ArrayList<SearchParameterEntity> advancedSearchData = loadSampleParameters();

        // With no auto conditions, nothing can count as changed.
        if (ListUtils.isEmpty(advancedSearchData)) return false;

        for (SearchParameterEntity entity : advancedSearchData) {
            if (ListUtils.isNotEmpty(entity.getOptions())) {
                String value = entity.getOptions().get(0).getValue();
                String nearbyValue = getNearbyValue(entity.getKey(), value);
                // The default first option is compared with the saved value, both passed through
                // nonNull. The first mismatch ends the scan with true.
                if (!StringUtil.nonNull(value).equals(StringUtil.nonNull(nearbyValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取本地存储的搜索参数Name
     */
    public static String getNearbyName(String key, String name) {
        // The lookup is scoped by the current user id, and the given name comes back when nothing
        // is stored.
        return PreferenceHelper.getInstance().getStringInPrefs(UserManager.getInstance().getUserId(), nearbyNameKey(key), name);
    }

    private static String nearbyNameKey(String key) {
        // For example, key "age" gives "KEY_NEARBY_age_NAME".
        return "KEY_NEARBY_" + key + "_NAME";
    }

    /**
     * 获取本地存储的搜索参数Value
     */
    public static String getNearbyValue(String key, String value) {
        // This uses the same per-user scope as getNearbyName, with the passed value as the
        // fallback.
        return PreferenceHelper.getInstance().getStringInPrefs(UserManager.getInstance().getUserId(), nearbyValueKey(key), value);
    }

    private static String nearbyValueKey(String key) {
        // For example, key "age" gives "KEY_NEARBY_age_VALUE".
        return "KEY_NEARBY_" + key + "_VALUE";
    }
}
