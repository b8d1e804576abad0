/*
 * Requests initial data through NetApi.getValraRaInit, which takes no arguments, and parses the
 * reply into a ValraRaInitResult.
 */
package app.valrara.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.ValraRaInitResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ValraRaInitTask extends ApiAsyncTask<String, Integer, ValraRaInitResult> {

    /**
     * Holds no state of its own, and doInBackgroundTask ignores its params.
     */
    public ValraRaInitTask(TaskCallback<ValraRaInitResult> callback) {
        super(callback);
    }

    @Override
    protected ValraRaInitResult doInBackgroundTask(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getValraRaInit();

        String responseString = null;
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // A failed request, a non-200 reply and an empty body all end here with null.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        ValraRaInitResult result = gson.fromJson(responseString, ValraRaInitResult.class);

        return result;
    }
}
