/*
 * Sends one request between two users and parses the answer into a BaseBean for the TaskCallback.
 * Both user ids are fixed at construction, and the task takes no arguments. The class also
 * provides the static handleError, which NearlistNewTask uses to log a bean with a non-zero errno.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class SimpleRequestTask extends ApiAsyncTask<Void, Void, BaseBean> {

    private String fromUserId;
    private String toUserId;

    public SimpleRequestTask(TaskCallback<BaseBean> callback, String fromUserId, String toUserId) {
        super(callback);

        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected BaseBean doInBackground(Void... params) throws JSONException {

        // Both ids must be non-empty; otherwise the task returns null without any network call.
        if (StringUtils.isEmpty(fromUserId) || StringUtils.isEmpty(toUserId)) {
            return null;
        }

        NetResult.NetResponse response = NetApi.sendUserRequest(fromUserId, toUserId);
        // A failure maps to an empty string, which the isEmpty check below turns into a null
        // result, the same as an empty body.
        String result = response.success && response.code == 200 ? response.data : "";
        if (!StringUtils.isEmpty(result)) {
            BaseBean bean = new JsonParser().fromJson(result, BaseBean.class);

            return bean;
        }
        return null;
    }

    /** Logs an answer with a non-zero errno; the caller still hands the bean on. */
    public static void handleError(BaseBean bean) {
        // A null bean is ignored. Otherwise errno and content are written at debug level under the
        // tag "SimpleRequestTask".
        if (bean != null) {
            com.rensavio.android.sdk.utils.log.Logger.debug("SimpleRequestTask", "errno=" + bean.getErrno() + " " + bean.getContent());
        }
    }
}
