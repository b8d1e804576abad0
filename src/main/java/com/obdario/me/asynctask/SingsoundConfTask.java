/*
 * Fetches the sign sound configuration and logs the raw result at debug level under the inherited
 * TAG. It then parses the result into a SingsoundConfResult with the inherited gson. No execution
 * parameters are used.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.result.SingsoundConfResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class SingsoundConfTask extends ApiAsyncTask<String, Integer, SingsoundConfResult> {

    public SingsoundConfTask(TaskCallback<SingsoundConfResult> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected SingsoundConfResult doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getSingsoundConf();
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        // Logged before the empty check, so a failed request logs "result:null".
        Logger.logDebug(TAG, "result:" + result);
        // A null or empty body returns null without parsing.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return gson.fromJson(result, SingsoundConfResult.class);
    }
}
