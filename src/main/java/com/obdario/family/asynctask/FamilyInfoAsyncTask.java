/*
 * Requests family information through NetApi.getFamilyInfo. The raw reply, or an empty string on
 * failure, goes to a ResultListener under the map key "resultStr" with code 101.
 */
package com.obdario.family.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyInfoAsyncTask extends AsyncTask<String, Integer, String> {

    private ResultListener callback = null;


    public FamilyInfoAsyncTask(ResultListener callback) {
        this.callback = callback;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Three execute arguments are required and a fourth is optional. For example, execute(a,
        // b, c) sends "" as fid, while execute(a, b, c, d) sends d.
        String fid = "";
        if (params.length > 3) {
            fid = params[3];
        }
        NetResult.NetResponse netResponse = NetApi.getFamilyInfo(params[0], params[1],params[2], fid);

        String resultStr = null;

        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }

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
            // FamilyListAsyncTask reports the same code, 101.
            callback.onSuccess22(101, map);
        }
    }

}
