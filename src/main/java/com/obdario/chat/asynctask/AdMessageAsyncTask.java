/*
 * Loads the ad message from the server and parses it into an AdMessageBean in the background.
 * deliverResult then routes the bean by its errno: zero goes to callback.onSuccess, and any other
 * value is copied into the inherited errorResult and sent to onFailure.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AdMessageAsyncTask extends ApiAsyncTask<String, Integer, AdMessageBean> {

    public AdMessageAsyncTask(TaskCallback<AdMessageBean> callback) {
        super(callback);
    }

    @Override
    protected AdMessageBean runInBackground(String... params) throws JSONException {

        NetResult.NetResponse nr = NetApi.getAdMessage();

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A missing or empty body ends the task with null, which deliverResult below drops without
        // calling the callback.
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        return jsonParser.parse(content, AdMessageBean.class);
    }

    @Override
    protected void deliverResult(AdMessageBean result) {
        // A missing callback or a null result produces no call at all, neither success nor
        // failure.
        if (callback == null) {
            return;
        }
        if (result == null) {
            return;
        } else {
            if (result.getErrno() == 0) {
                callback.onSuccess(result);
            } else {
                // errorResult is an inherited object whose errno and content are overwritten here
                // before it is passed on, so errno 3 from the server arrives at onFailure as errno
                // 3.
                errorResult.setErrno(result.getErrno());
                errorResult.setContent(result.getContent());
                callback.onFailure(errorResult);
            }
        }
    }
}
