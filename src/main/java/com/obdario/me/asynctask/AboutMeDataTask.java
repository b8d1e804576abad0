/*
 * Fetches a user's about-me data for the id given at construction and parses the response body
 * into a UserAboutMeDataBean. The varargs passed to doInBackground are not read. A failed request,
 * a non-200 code and an empty body each yield null.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AboutMeDataTask extends ApiAsyncTask<String, Integer, UserAboutMeDataBean> {

    /**
     * Target user id, fixed at construction because the execution parameters are not read.
     */
    private String userId;

    public AboutMeDataTask(TaskCallback<UserAboutMeDataBean> taskCallback, String userId) {
        super(taskCallback);
        this.userId = userId;
    }

    @Override
    protected UserAboutMeDataBean doInBackground(String... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getAboutMeData(userId);
        String result = null;
        // Both conditions must hold, so a response marked success but carrying code 404 leaves
        // result null and the method returns null.
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        if (StringUtils.isNotEmpty(result)) {
            return new JsonParser().parse(result, UserAboutMeDataBean.class);
        }
        return null;
    }
}
