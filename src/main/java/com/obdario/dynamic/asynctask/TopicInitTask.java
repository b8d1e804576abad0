/*
 * Loads the initial data for one topic and parses the body into DynamicTopicInitResult with the
 * inherited gson. The topic id comes from the constructor, so execute parameters are ignored. A
 * failed request or an empty body gives null instead of a result object.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicTopicInitResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 *
 * 话题初始化
 */
public class TopicInitTask extends ApiAsyncTask<String, Integer, DynamicTopicInitResult> {

    private String topicId;

    public TopicInitTask(String topicId, TaskCallback<DynamicTopicInitResult> callback) {
        super(callback);
        this.topicId = topicId;
    }

    @Override
    protected DynamicTopicInitResult doInBackground(String... params) throws JSONException {

        NetResponse response = NetApi.requestTopicInit(topicId);
        String resultStr = null;
        if(response.success && response.code == 200) {
            resultStr = response.body;
        }

        return StringUtils.isEmpty(resultStr)?null:gson.fromJson(resultStr, DynamicTopicInitResult.class);
    }
}
