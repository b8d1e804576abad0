/*
 * Checks a verification code against the server for an area code, mobile number and type. It
 * returns the reply parsed into VerifyCodeComparisonBean with the submitted code copied into it,
 * or null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;

import java.io.Serializable;

public class VerifyCodeComparisonAsyncTask extends BaseAsyncTask<String, Void, VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean> {

    public VerifyCodeComparisonAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected VerifyCodeComparisonBean doInBackground(String... strings) {
        // Four strings are needed, in the order area code, mobile, type and verification code.
        // With fewer, the task returns null without any request.
        if (strings.length > 3) {
            String response = null;
            String area_code = strings[0];
            String mobile = strings[1];
            String type = strings[2];
            String verifycode = strings[3];
            NetResult.NetResponse netResponse = NetApi.verifyCodeComparison(area_code, mobile, type, verifycode);
            if (netResponse.success && netResponse.statusCode == 200) {
                response = netResponse.content;
            }
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            VerifyCodeComparisonBean bean = gson.fromJson(response, VerifyCodeComparisonBean.class);
            if (bean != null) {
                // The code the user entered is stored on the bean, so the callback can reuse it in
                // a later step without keeping its own copy.
                bean.verifycode = verifycode;
            }
            return bean;
        }
        return null;
    }

    /**
     * is_new comes from the reply, and verifycode is filled in locally, not by the server.
     */
    public static class VerifyCodeComparisonBean extends BaseBean implements Serializable {

        public String is_new;

        public String verifycode;

    }

}
