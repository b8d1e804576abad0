/*
 * Fetches data for one user and story pair through NetApi.getValraRa and parses the reply into a
 * ValraRaResult.
 */
package app.valrara.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.ValraRaResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ValraRaTask extends ApiAsyncTask<String, Integer, ValraRaResult> {

    private String userId;

    private String storyId;

    /**
     * Both ids are stored as given and passed to NetApi without checks.
     */
    public ValraRaTask(String userId, String storyId, TaskCallback<ValraRaResult> callback) {
        super(callback);

        this.userId = userId;
        this.storyId = storyId;
    }

    @Override
    protected ValraRaResult doInBackgroundTask(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getValraRa(userId, storyId);

        String responseString = null;
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // The callback gets null from here alike for a failed request, a non-200 code or an empty
        // body.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        ValraRaResult result = gson.fromJson(responseString, ValraRaResult.class);

        return result;
    }
}
