/*
 * Sends a daily sign-in request on a background thread and parses the reply with JsonParser into a
 * SignSuccessResultBean. It returns null when the request fails or the reply has no text.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

/**
 * 签到网络请求
 */
public class SignAsyncTask extends ApiAsyncTask<String, Integer, SignSuccessResultBean> {

    private String userId;

    /**
     * Leaves userId null, so NetApi.sign receives null.
     */
    public SignAsyncTask(TaskCallback<SignSuccessResultBean> callback) {
        super(callback);
    }

    public SignAsyncTask(String userId, TaskCallback<SignSuccessResultBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected SignSuccessResultBean doInBackground(String... strings) {

        NetResponse response = NetApi.sign(userId);
        String result = null;
        if (response.success && 200 == response.code) {
            result = response.data;
        }
        if (StringUtil.isEmpty(result)) {
            return null;
        }

        JsonParser parser = new JsonParser();
        // The bean is returned whatever its errno, since this task does no error handling.
        SignSuccessResultBean infoBean = parser.parse(result, SignSuccessResultBean.class);

        return infoBean;
    }

}
