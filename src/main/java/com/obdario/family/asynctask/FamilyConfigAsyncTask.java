/*
 * Sends a family setting with NetApi.setFamilyConfig and hands the raw reply text to a
 * ResultListener inside a map under the key "resultStr". The first two execute arguments plus the
 * one or two constructor values make up the request, and the reply is not parsed here.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyConfigAsyncTask extends AsyncTask<String, Integer,String> {

    private ResultListener callback = null;
    private String firstValue = null;
    /**
     * The one-value constructor leaves this null, and the null is passed to setFamilyConfig
     * unchanged.
     */
    private String secondValue = null;

    public FamilyConfigAsyncTask(ResultListener callback, String firstValue) {
        this.callback = callback;
        this.firstValue = firstValue;
    }

    public FamilyConfigAsyncTask(ResultListener callback, String firstValue, String secondValue) {
        this.callback = callback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params[0] and params[1] are required; with fewer than two strings, execute throws before
        // any request is made.
        NetResult.NetResponse netResponse = NetApi.setFamilyConfig(params[0], params[1], firstValue, secondValue);

        String resultStr = null;

        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }

        // A failed or empty reply is replaced with "", so the listener gets an empty string
        // instead of null.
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
            // Result code 102 is passed along with the map, and the listener is skipped when it is
            // null.
            callback.onSuccess22(102, map);
        }
    }
}
