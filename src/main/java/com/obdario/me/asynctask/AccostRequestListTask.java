/*
 * Requests one page of accost requests for a user and parses the body into a
 * KXQAccostRequestListBean with the inherited jsonParser. User id, page index and page size are
 * all fixed at construction and passed through as strings, so the execution parameters are not
 * read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AccostRequestListTask extends ApiAsyncTask<String, String, KXQAccostRequestListBean> {

    private String userId;
    private String pageIndex;
    private String pageSize;

    /**
     * Page index and page size are kept as strings and sent unchanged; no numeric check is made
     * here.
     */
    public AccostRequestListTask(TaskCallback<KXQAccostRequestListBean> taskCallback, String userId, String pageIndex, String pageSize) {
        super(taskCallback);
        this.userId = userId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }

    @Override
    protected KXQAccostRequestListBean doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getAccostRequestList(userId, pageIndex, pageSize);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }
        // Any failed, non-200 or empty response yields null rather than an empty list bean.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return jsonParser.parse(result, KXQAccostRequestListBean.class);
    }
}
