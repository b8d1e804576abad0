/*
 * Fetches one page of the blog feed off the main thread and hands the raw response body to a
 * weakly held ResultListener. doInBackground picks the plain or the tag-filtered request depending
 * on params[0], and turns any failed or empty response into an empty string. It also stores
 * first-page results in the per-user UserFollowDao cache. onPostExecute wraps the body together
 * with the caller's index in a map. setTag must be called before execute so that the tagged
 * request and the cache key see the tag.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.user.db.UserFollowDao;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 日常数据请求
 */
public class DynamicDataTask extends AsyncTask<String, Integer, String> {
    /**
     * Held weakly so a pending request does not keep a finished listener alive; if the reference
     * has been cleared, the result is simply dropped.
     */
    private WeakReference<ResultListener> callbackRef;
    private String index = "";
    private String tag;

    public DynamicDataTask setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DynamicDataTask(ResultListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    public DynamicDataTask(ResultListener callback, String index) {
        this.callbackRef = new WeakReference<>(callback);
        this.index = index;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", resultStr);
        resultMap.put("getIndex", this.index);
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onSuccess22(0, resultMap);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;
        String cdn = params[1];
        int pageNum = StringUtils.parseInt(params[3]);
        int pageSize = StringUtils.parseInt(params[4]);
        String distance = params[5];
        NetResponse response;
        if (StringUtils.isEmpty(params[0])) {
            response =  NetApi.requestBlogList(params[0], params[1], params[2], pageNum, pageSize, distance);
        } else {
            response =  NetApi.requestBlogListWithTag(params[0], params[1], params[2], pageNum, pageSize, distance, tag);
        }
        if (response.success && response.code == 200) {
            resultStr = response.body;
        } else {
            resultStr = null;
        }
        if (StringUtils.isEmpty(resultStr)) {
            return "";
        } else {
            // Only the first page (pageNum 0 or below) of a request with a non-empty params[0] is
            // cached. With cdn "tag", tag "music" and user id "42", the key becomes
            // "tag_music_42"; with an empty params[1], the body is stored under params[0] alone.
            if (!TextUtils.isEmpty(params[0]) && pageNum <= 0) {
                if (!TextUtils.isEmpty(params[1])) {
                    String key = cdn;
                    if ("tag".equals(cdn)) {
                        key = key + "_" + tag;
                    }
                    UserFollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).saveData(key + "_" + ApplicationBase.getUserInfo().getUserid(), resultStr);
                } else {
                    UserFollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid")).saveData(params[0], resultStr);
                }
            }
            return resultStr;
        }
    }
}
