/*
 * Sends a request that sets user info fields on a background thread, then hands the parsed result
 * to the callback. NetApi.setUserInfoField receives up to two strings from execute() and the two
 * strings given at construction. Only a successful response with status 200 and a non-empty body
 * is parsed into a SetUserInfoBean. Any other outcome produces null, and that null is passed on to
 * the callback.
 */
package com.obdario.view.asynctask;

import androidx.annotation.NonNull;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.me.model.bean.SetUserInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class SetUserInfoStringTask extends BaseAsyncTask<String, Void, SetUserInfoBean> {

    /**
     * Both extra arguments stay as empty strings when the one-argument constructor is used, so the
     * request always receives non-null values here.
     */
    private String firstArg = "";
    private String secondArg = "";

    public SetUserInfoStringTask(AsyncTaskCallback asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    public SetUserInfoStringTask(AsyncTaskCallback asyncTaskCallback, String firstArg, String secondArg) {
        super(asyncTaskCallback);
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetUserInfoBean doInBackground(String... params) {
        String json = null;
        // Calling execute() with no arguments sends nothing and returns null.
        if (params.length <= 0) {
            return null;
        }
        // If only one argument was passed, the second value sent is an empty string.
        NetResult.NetResponse response = NetApi.setUserInfoField(params[0], params.length > 1 ? params[1] : "", this.firstArg, this.secondArg);
        if (response.success && response.statusCode == 200) {
            json = response.content;
        }
        // A failed request, a status other than 200 or an empty body all end here with a null
        // result.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, SetUserInfoBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull SetUserInfoBean setUserInfoBean) {
        if (this.callback != null) {
            this.callback.doAfterAscTask(setUserInfoBean);
        }
    }
}
