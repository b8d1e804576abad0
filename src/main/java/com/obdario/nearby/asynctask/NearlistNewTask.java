/*
 * Loads the nearby list for a NearlistRequest and returns it to the TaskCallback as a parsed
 * NearlistNewBean. The body is parsed through BaseBeanRequestTask.parseJson. A non-zero errno is
 * logged by SimpleRequestTask.handleError, but the bean is still returned, so the callback has to
 * check errno itself. A failed, non-200 or empty response yields null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.NearlistNewBean;
import com.obdario.nearby.model.bean.NearlistRequest;

import org.json.JSONException;

public class NearlistNewTask extends ApiAsyncTask<String, Integer, NearlistNewBean> {

    private NearlistRequest request;

    public NearlistNewTask(TaskCallback<NearlistNewBean> callback, NearlistRequest request) {
        super(callback);

        this.request = request;
        // A null request is replaced by a default NearlistRequest, so getNearlist is never passed
        // null.
        if (this.request == null) {
            this.request = new NearlistRequest();
        }
    }

    @Override
    protected NearlistNewBean doInBackground(String... params) throws JSONException {

        NetResult.NetResponse response = NetApi.getNearlist(request);
        String result = response.success && response.code == 200 ? response.data : null;

        if (!StringUtils.isEmpty(result)) {
            NearlistNewBean nearlistNewBean = BaseBeanRequestTask.parseJson(result, NearlistNewBean.class);
            if (nearlistNewBean.getErrno() != 0) {
                SimpleRequestTask.handleError(nearlistNewBean);
            }
            return nearlistNewBean;
        }
        return null;
    }

}
