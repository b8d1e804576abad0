/*
 * Runs a family lookup through NetApi.checkFamily using text taken from execute. The raw reply, or
 * an empty string on failure, goes to a ResultListener under "resultStr", and no parsing happens
 * here.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyQueryAsyncTask extends AsyncTask<String, Integer, String> {

    private ResultListener callback = null;
    /**
     * Starts as an empty string, so execute with no arguments or a null first argument sends an
     * empty query.
     */
    private String queryText = "";


    public FamilyQueryAsyncTask(ResultListener callback) {
        this.callback = callback;
        this.queryText = "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // The first execute argument, when given, becomes queryText. checkFamily gets queryText and an empty second value.
        if (params != null && params.length > 0 && params[0] != null) {
            queryText = params[0];
        }
        NetResult.NetResponse netResponse = NetApi.checkFamily(queryText,"");
        String resultStr = null;
        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }
        // A failed or empty reply is replaced with "", so the map never holds null.
        if (StringUtils.isEmpty(resultStr)) {
            resultStr = "";
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);

        if (callback != null) {
            // Code 100 is shared with FamilyPageAsyncTask.
            callback.onSuccess22(100, map);
        }
    }
}
