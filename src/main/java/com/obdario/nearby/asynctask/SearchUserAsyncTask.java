/*
 * Runs a paged user search with extra request fields, the page, the page size and a keyword, all
 * fixed at construction. The raw reply is not parsed. It is wrapped in a SearchUserListResult
 * whose map holds it under "resultStr", and decoding is left to the callback. A non-200 reply or
 * an empty body yields null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.model.bean.SearchUserListResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 搜索用户异步任务
 */
public class SearchUserAsyncTask extends ApiAsyncTask<String, Integer, SearchUserListResult> {

    private int page;
    private int pageSize;
    private String keyword;
    /**
     * Extra request fields passed straight to NetApi.searchUser; doInBackground must reach them as
     * this.params, because its varargs parameter has the same name.
     */
    private Map<String, Object> params;

    public SearchUserAsyncTask(TaskCallback<SearchUserListResult> callback, Map<String, Object> params, int page, int pageSize, String keyword) {
        super(callback);
        this.params = params;
        this.pageSize = pageSize;
        this.page = page;
        this.keyword = keyword;
    }

    @Override
    protected SearchUserListResult doInBackground(String... params) throws JSONException {
        String result = null;
        NetResult.NetResponse rsp = NetApi.searchUser(this.params, page, pageSize, keyword);
        if ( rsp.success && rsp.code == 200 ) {
            result = rsp.body;
        }
        Logger.log(tag, "result:" + result);
        if(StringUtils.isEmpty(result)){
            return null;
        }
        // The result carries only the raw body, for example {"resultStr": "<reply>"}, and no
        // parsed user list.
        SearchUserListResult searchResult = new SearchUserListResult();
        Map<String, Object> pamMap  = new HashMap<>();
        pamMap.put("resultStr", result);
        searchResult.maps = pamMap;
        return searchResult;
    }

    @Override
    protected void onPostExecute(SearchUserListResult searchResult) {
        // Adds nothing to the base class's delivery to the TaskCallback.
        super.onPostExecute(searchResult);
    }
}
