/*
 * Fetches search data for the search type given at construction and parses it with the inherited
 * jsonParser into a SearchResult. The raw reply is also kept on the result. The reply is logged
 * before parsing, and a non-200 reply or an empty body returns null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.model.bean.SearchResult;

import org.json.JSONException;

/**
 * 搜索数据异步任务
 */
public class SearchAsyncTask extends ApiAsyncTask<String, Integer, SearchResult> {
    /**
     * The "2" initializer is always replaced, because the only constructor assigns its argument,
     * even when that argument is null.
     */
    private String searchType = "2";

    public SearchAsyncTask(TaskCallback<SearchResult> callback, String searchType) {
        super(callback);
        this.searchType = searchType;
    }

    @Override
    protected SearchResult doInBackground(String... params) throws JSONException {
        String result = null;
        NetResult.NetResponse rsp = NetApi.getSearchData(searchType);
        if ( rsp.success && rsp.code == 200 ) {
            result = rsp.body;
        }

        Logger.log(tag, "result:" + result);
        if(StringUtils.isEmpty(result)){
            return null;
        }
        SearchResult searchResult = jsonParser.parse(result, SearchResult.class);
        if (searchResult != null) {
            // The unparsed body is kept alongside the parsed fields, so the receiver can read keys
            // the SearchResult class does not map.
            searchResult.jsonData = result;
        }
        return searchResult;
    }
}
