/*
 * Turns cached or freshly fetched JSON responses into post lists and a permission object. Each
 * response must carry errno 0 before its "data" is read by Gson. The cached strings come from
 * per-user preferences under "blogList" and "blogPerm". Parsing a list response also saves its
 * timestamp, keyed by post type, into shared preferences.
 */
package com.obdario.dynamic.blog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.PermEntity;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态缓存读取与解析
 */

public class BlogCacheReader {

    /**
     * 读取缓存的数据列表
     */
    public List<BlogEntity> getCachedBlogList() {
        List<BlogEntity> blogs = new ArrayList<>();
        // An absent cache yields "", which parseBlogList turns into an empty list.
        String result = AppPrefs.getUserString("blogList", "");
        return parseBlogList(result);
    }

    /**
     * 读取缓存的权限数据
     */
    public PermEntity getCachedBlogPerm() {
        PermEntity perm = new PermEntity();
        String result = AppPrefs.getUserString("blogPerm", "");
        return parseBlogPerm(result);
    }

    /**
     * 解析数据列表
     */
    public List<BlogEntity> parseBlogList(String result) {
        // Returned unchanged, as an empty list, for empty input, a missing or nonzero errno,
        // missing data, or a JSONException.
        List<BlogEntity> blogs = new ArrayList<>();
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = JsonUtils.parseObject(result, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    // A non-integer errno throws JSONException here, which the catch turns into an
                    // empty list.
                    int errono = jsonObject.getInt("errno");
                    if (errono == 0) {
                        if (jsonObject.has("data")) {
                            JSONArray arr = JsonUtils.getArray(jsonObject, "data");
                            Gson gson = new Gson();
                            if (arr != null && !StringUtils.isEmpty(arr.toString())) {
                                // Gson's own parse errors are not JSONException, so they are not
                                // caught by this method.
                                blogs = gson.fromJson(arr.toString(), new TypeToken<ArrayList<BlogEntity>>() {}.getType());
                            }
                        }
                    }
                    // 按类型记录列表时间戳
                    if (errono == 0) {
                        if (jsonObject.has("timestamp") && jsonObject.has("type")) {
                            String timestamp = jsonObject.optString("timestamp");
                            String blog_type = jsonObject.optString("type");
                            PreferenceHelper.getInstance().putString("dynamic_BLOG_LIST_TIME_" + blog_type, timestamp);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogs;
    }

    /**
     * 解析权限数据
     */
    public PermEntity parseBlogPerm(String result) {
        // A default PermEntity is returned when the input is empty, errno is missing or nonzero,
        // data is absent, or a JSONException occurs.
        PermEntity perm = new PermEntity();
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject jsonObject = JsonUtils.parseObject(result, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    int errono = jsonObject.getInt("errno");
                    if (errono == 0) {
                        if (jsonObject.has("data")) {
                            JSONObject dataObject = JsonUtils.getObject(jsonObject, "data");
                            Gson gson = new Gson();
                            if (dataObject != null && !StringUtils.isEmpty(dataObject.toString())) {
                                perm = gson.fromJson(dataObject.toString(), PermEntity.class);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return perm;
    }

}
