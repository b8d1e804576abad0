/*
 * Fetches one page of comments for a user through NetApi.getValraRaCommentList and parses the body
 * into a ValraRaCommentListResult. It returns null when the call fails, when the code is not 200
 * or when the body is empty.
 */
package app.valrara.task;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.history.api.data.ValraRaCommentListResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ValraRaCommentTask extends ApiAsyncTask<String, Integer, ValraRaCommentListResult> {

    private String userId;

    private int page;

    private int pageSize;

    /**
     * page and pageSize are stored and sent exactly as given, with no range checks or defaults in
     * this class.
     */
    public ValraRaCommentTask(String userId, int page, int pageSize, TaskCallback<ValraRaCommentListResult> callback) {
        super(callback);

        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected ValraRaCommentListResult doInBackgroundTask(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getValraRaCommentList(userId, page, pageSize);

        String responseString = null;
        if (response.success && response.code == 200) {
            responseString = response.body;
        }

        // responseString is still null here whenever the reply was not a successful 200, so this
        // test handles that case and an empty body alike.
        if (StringUtils.isEmpty(responseString)) {
            return null;
        }

        ValraRaCommentListResult result = gson.fromJson(responseString, ValraRaCommentListResult.class);

        return result;
    }
}
