/*
 * Requests an IM code lookup for the code type and code given at construction. It parses a
 * non-empty 200 answer into an IMCodeResult with a fresh JsonParser and returns null for any
 * failed request or empty body. The execute arguments are not read.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.model.bean.IMCodeResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class IMCodeTask extends ApiAsyncTask<Integer, String, IMCodeResult> {
    private int codeType;

    private String code;

    public IMCodeTask(int codeType, String code, TaskCallback<IMCodeResult> callback) {
        super(callback);
        this.codeType = codeType;
        this.code = code;
    }

    @Override
    protected IMCodeResult doInBackground(Integer... integers) throws JSONException {
        NetResponse response = NetApi.getImCode(codeType, code);
        String data = null;
        // A response flagged as success but with any status other than 200 is treated as a
        // failure.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            data = response.content;
        }
        if (StringUtils.isNotEmpty(data)) {
            return new JsonParser().parse(data, IMCodeResult.class);
        }
        return null;
    }
}
