/*
 * Fetches a user's recommendation list, parses it with UserInfoParser and caches the raw JSON in
 * the "RecommendListInfo" user preference. A failed or empty response returns null and leaves the
 * cached copy untouched.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.control.init.AppPrefs;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

public class RecommendListTask extends ApiAsyncTask<String, Integer, RecommendList> {

    private String userId;

    public RecommendListTask(TaskCallback<RecommendList> callback, String userid) {
        super(callback);
        userId = userid;
    }

    @Override
    protected RecommendList doInBackground(String... strings) {
        NetResponse response = NetApi.getRecommendList(userId);
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        // Logs the raw body, including a null one.
        Logger.debug(TAG, "result:"+ result);
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        RecommendList info = new UserInfoParser().parseRecommendList(result);
        // 缓存推荐列表
        AppPrefs.commitUserString("RecommendListInfo", result);
        return info;
    }
}
