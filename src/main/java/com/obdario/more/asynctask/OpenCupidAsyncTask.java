/*
 * Sends an open cupid request for the user given to the constructor and returns the parsed reply.
 * Because OpenCupidBean adds nothing to BaseBean, the callback sees only the base fields.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class OpenCupidAsyncTask extends ApiAsyncTask<String, Integer, OpenCupidAsyncTask.OpenCupidBean> {

    private String userId;
    public OpenCupidAsyncTask(TaskCallback<OpenCupidBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected OpenCupidBean doInBackground(String... args) throws JSONException {
        String getOpenCupidString = null;
        NetResponse netResponse = NetApi.openCupid(userId);
        // Content is taken only for a successful HTTP 200 response; anything else leaves the
        // string null and the task returns null.
        if (netResponse.success && netResponse.code == 200) {
            getOpenCupidString = netResponse.content;
        }

        if (!StringUtils.isNullOrEmpty(getOpenCupidString)) {
            // Each call builds its own JsonParser.
            return new JsonParser().parse(getOpenCupidString, OpenCupidBean.class);
        }

        return null;
    }

    /**
     * Empty subclass: it gives the callback its own type while carrying only BaseBean fields.
     */
    public static class OpenCupidBean extends BaseBean {

    }
}
