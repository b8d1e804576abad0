/*
 * Fetches sign-in information and parses it into a SignInfoResultBean with a fresh JsonParser;
 * with otherUid it asks for that user. The static handleError only logs a bean's errno and
 * content. It is not part of the request path, and callers invoke it themselves.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

import org.json.JSONException;

public class SignInfoTask extends ApiAsyncTask<String, Integer, SignInfoResultBean> {

    /**
     * Stays null with the callback-only constructor, in which case getSignInfo receives null.
     */
    private String userId;

    /** Logs an error answer (errno != 0) of a request; the caller still hands the bean on to show its content. */
    public static void handleError(com.rensavio.obdario.commonlibrary.bean.BaseBean bean) {
        if (bean != null) {
            // A null bean is ignored, so a failed result can be passed in directly.
            com.obdario.control.tools.AppLogs.log("SignInfoTask", "errno " + bean.getErrno() + ": " + bean.getContent());
        }
    }

    public SignInfoTask(TaskCallback<SignInfoResultBean> callback) {
        super(callback);
    }

    public SignInfoTask(String otherUid,TaskCallback<SignInfoResultBean> callback) {
        super(callback);
        userId = otherUid;
    }

    @Override
    protected SignInfoResultBean doInBackground(String... strings) throws JSONException {
        NetResponse response = NetApi.getSignInfo(userId);
        // Anything other than a successful 200 with a non-empty body yields null.
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            String result = response.content;
            if (StringUtils.isEmpty(result)) {
                return null;
            }
            SignInfoResultBean bean = new JsonParser().parse(result, SignInfoResultBean.class);
            return bean;
        }
        return null;
    }
}
