/*
 * Fetches one page of the recommendation list and parses a non-empty 200 answer into a
 * SmRecmdListBean, returning null otherwise. The page number and page size are fixed at
 * construction.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.SmRecmdListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

public class SmRecmdListTask extends ApiAsyncTask<String, Integer, SmRecmdListBean> {

    /**
     * Both are passed unchanged to NetApi.getSmRecmdList with no range check here, so values such
     * as 0 are left to the server.
     */
    private int page;
    private int pageSize;

    public SmRecmdListTask(int page, int pageSize, TaskCallback<SmRecmdListBean> callback) {
        super(callback);
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected SmRecmdListBean doInBackground(String... strings) {
        NetResponse response = NetApi.getSmRecmdList(page, pageSize);
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (StringUtils.isNotEmpty(result)) {
            return parser.parse(result, SmRecmdListBean.class);
        }
        return null;
    }
}
