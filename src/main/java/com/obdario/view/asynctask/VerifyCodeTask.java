/*
 * Requests a verification code on a background thread by passing the first four execute()
 * arguments to NetApi.getVerifyCode. A successful response with status 200 and a non-empty body is
 * parsed into a VerifycodeBean; any other outcome returns null.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.view.model.bean.VerifycodeBean;

public class VerifyCodeTask extends BaseAsyncTask<String, Void, VerifycodeBean> {


    public VerifyCodeTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VerifycodeBean doInBackground(String... params) {
        // At least four arguments are required. With three or fewer, no request is made and the
        // result is null; arguments beyond the fourth are ignored.
        if (params.length > 3) {
            NetResult.NetResponse response = NetApi.getVerifyCode(params[0], params[1], params[2], params[3]);
            String json = null;
            if (response.success && response.statusCode == 200) {
                json = response.content;
            }
            // The result is null when the request failed, the status was not 200, or the body was
            // empty.
            if (StringUtils.isEmpty(json)) {
                return null;
            }
            return gson.fromJson(json, VerifycodeBean.class);

        }
        return null;
    }
}
