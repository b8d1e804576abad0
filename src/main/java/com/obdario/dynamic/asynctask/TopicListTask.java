/*
 * Fetches one page of posts for a topic and parses the body into DynamicTopicListResult with the
 * inherited gson. Every request value is fixed at construction, so execute parameters are ignored.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 *
 * 话题动态列表获取
 */
public class TopicListTask extends ApiAsyncTask<String, Integer, DynamicTopicListResult> {

    private int pageIndex;
    private int pageSize;
    private String topicId;
    private String filter;


    public TopicListTask(String topicId, int pageIndex, int pageSize, String filter, TaskCallback<DynamicTopicListResult> callback) {
        super(callback);
        this.topicId = topicId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.filter = filter;
    }

    @Override
    protected DynamicTopicListResult doInBackground(String... params) throws JSONException {

        // Topic id, page index, page size and filter go unchanged to NetApi.requestTopicList. A
        // failed request or empty body yields null rather than an empty list result.
        NetResponse response = NetApi.requestTopicList(topicId, pageIndex, pageSize, filter);
        String resultStr = null;
        if(response.success && response.code == 200) {
            resultStr = response.body;
        }

        return StringUtils.isEmpty(resultStr)?null:gson.fromJson(resultStr, DynamicTopicListResult.class);
    }
}
