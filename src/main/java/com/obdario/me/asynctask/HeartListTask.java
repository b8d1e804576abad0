/*
 * Requests one page of the heart list for a user and parses the body into a HeartListDataBean with
 * a new JsonParser on each call. User id, page index and page size come from the constructor, and
 * execution parameters are not read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class HeartListTask extends ApiAsyncTask<String, Integer, HeartListDataBean> {

    /**
     * These empty defaults are always overwritten by the constructor, so a null argument stays
     * null.
     */
    private String userId = "";
    private String pageIndex = "";
    private String pageSize = "";

    public HeartListTask(TaskCallback<HeartListDataBean> taskCallback, String userId, String pageIndex, String pageSize) {
        super(taskCallback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected HeartListDataBean doInBackground(String... strings) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getHeartList(userId, pageIndex, pageSize);
        String result = null;
        if (netResponse.success && netResponse.code == 200) {
            result = netResponse.body;
        }

        // A failed or non-200 response leaves result null, which returns null here.
        if (StringUtils.isEmpty(result)) {
            return null;
        }
        return new JsonParser().parse(result, HeartListDataBean.class);
    }
}
