/*
 * Fetches one page of the blog list with the plain request and passes the body, plus the index
 * given at construction, to the listener under code 0. It never uses the tag-filtered request and
 * writes no cache, and it holds the listener in a plain strong field.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 日常数据请求
 */
public class DynamicRequestTask extends AsyncTask<String, Integer, String> {
    private ResultListener callback = null;
    private String index = "";

    public DynamicRequestTask(ResultListener callback) {
        this.callback = callback;
    }

    public DynamicRequestTask(ResultListener callback, String index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    protected void onPostExecute(String resultStr) {
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("resultStr", resultStr);
        resultMap.put("getIndex", this.index);
        if (callback != null) {
            callback.onSuccess22(0, resultMap);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String resultStr = null;
        // params must hold six strings: three passed through unchanged, page index and page size
        // as numeric text parsed by StringUtils.parseInt, and a distance value at params[5].
        // Passing fewer than six throws an index exception.
        int pageIndex = StringUtils.parseInt(params[3]);
        int pageSize = StringUtils.parseInt(params[4]);
        NetResponse response = NetApi.requestBlogList(params[0], params[1], params[2], pageIndex, pageSize, params[5]);
        if (response.success && response.code == 200) {
            resultStr = response.body;
        } else {
            resultStr = null;
        }
        if (StringUtils.isEmpty(resultStr)) {
            return "";
        } else {
            return resultStr;
        }
    }
}
