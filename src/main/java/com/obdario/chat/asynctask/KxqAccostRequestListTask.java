/*
 * Fetches one page of accost requests and parses it into a KXQAccostRequestListBean. Page number
 * and size are ints fixed at construction and turned into strings for NetApi.getAccostRequestList.
 * No user id is sent, and loadData ignores its params. Null is returned on a failed request,
 * non-200 status or empty body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.model.bean.KXQAccostRequestListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class KxqAccostRequestListTask extends ApiAsyncTask<String, String, KXQAccostRequestListBean> {
    private int pageNo;
    private int pageSize;

    public KxqAccostRequestListTask(TaskCallback<KXQAccostRequestListBean> taskCallback, int pageNo, int pageSize) {
        super(taskCallback);
        // Example: pageNo 2 and pageSize 20 are later sent as "2" and "20".
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }

    @Override
    protected KXQAccostRequestListBean loadData(String... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getAccostRequestList(String.valueOf(this.pageNo), String.valueOf(this.pageSize));
        String body = (!response.success || response.code != 200) ? null : response.content;
        if (StringUtil.isNotEmpty(body)) {
            return this.jsonParser.fromJson(body, KXQAccostRequestListBean.class);
        }
        return null;
    }
}
