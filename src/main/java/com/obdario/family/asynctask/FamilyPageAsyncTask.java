/*
 * Calls NetApi.getFamilyPage with two integer execute arguments. The raw reply, or an empty string
 * when the call fails or returns nothing, goes to a ResultListener under the key "resultStr".
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyPageAsyncTask extends AsyncTask<Integer , Integer, String> {

    private ResultListener callback = null;

    public FamilyPageAsyncTask(ResultListener callback) {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        // execute must pass at least two Integer arguments; with fewer, it throws before any
        // request is made.
        NetResult.NetResponse netResponse = NetApi.getFamilyPage(params[0],params[1]);

        String resultStr = null;

        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }

        // A null or empty reply becomes "", so the listener receives an empty string rather than
        // null.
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
            // Reports code 100, the same code FamilyQueryAsyncTask uses.
            callback.onSuccess22(100, map);
        }
    }
}
