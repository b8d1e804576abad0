/*
 * Fetches one page of a user's list through NetApi.getValraRaList, filtered by a type string, and
 * parses the reply into a ValraRaResult. This is the same result type that ValraRaTask returns.
 */
package app.valrara.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.ValraRaResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ValraRaPageTask extends ApiAsyncTask<String, Integer, ValraRaResult> {

    private String userId;
    private int page;
    private int pageSize;
    private String type;

    /**
     * All four query values are stored as given and sent unchanged, and none is validated or
     * defaulted here.
     */
    public ValraRaPageTask( String userId, int page, int pageSize, String type, TaskCallback<ValraRaResult> callback) {
        super(callback);

        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected ValraRaResult doInBackgroundTask(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getValraRaList(userId, page, pageSize, type);

        String responseString = null;
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // A transport failure, a non-200 code or an empty body yields null rather than an
        // exception, and that null is what the callback receives.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        ValraRaResult result = gson.fromJson(responseString, ValraRaResult.class);

        return result;
    }
}
