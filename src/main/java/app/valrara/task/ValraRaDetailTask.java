/*
 * Loads the detail of one story by id through NetApi.getValraRaDetail and parses it into a
 * ValraRaDetailResult for the callback.
 */
package app.valrara.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.ValraRaDetailResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ValraRaDetailTask extends ApiAsyncTask<String, Integer, ValraRaDetailResult> {

    private String storyId;

    public ValraRaDetailTask(String storyId, TaskCallback<ValraRaDetailResult> callback) {
        super(callback);

        this.storyId = storyId;

    }

    @Override
    protected ValraRaDetailResult doInBackgroundTask(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getValraRaDetail(storyId);

        String responseString = null;
        // Only a successful transport with code 200 supplies a body, and any other reply leaves
        // responseString null.
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // Failure reaches the caller as null rather than as an exception, both for a failed
        // request and for an empty body.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        ValraRaDetailResult result = gson.fromJson(responseString, ValraRaDetailResult.class);

        return result;
    }
}
