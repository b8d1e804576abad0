/*
 * Publishes a text-only dynamic. doInBackground sends content, topic, position and publishParams
 * through NetApi.publishBlog, then parses a successful body into PublishOnlyTextDynamicResult with
 * the inherited jsonParser. The TaskCallback given to the constructor is handed to ApiAsyncTask.
 * setPublishParams returns this so it can be chained before execution; if it is not called,
 * publishParams is passed as null.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.BlogPublishParams;
import com.obdario.dynamic.bean.PublishOnlyTextDynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 发布纯文本动态
 */
public class PublishTextDynamicTask extends ApiAsyncTask<Void, Void, PublishOnlyTextDynamicResult> {

    private BlogPublishParams publishParams;
    private String content;
    private String topic;
    private DynamicPositionEntity position;

    public PublishTextDynamicTask(TaskCallback<PublishOnlyTextDynamicResult> taskCallback, String content, String topic, DynamicPositionEntity position) {
        super(taskCallback);
        this.content = content;
        this.topic = topic;
        this.position = position;
    }

    public PublishTextDynamicTask setPublishParams(BlogPublishParams publishParams) {
        this.publishParams = publishParams;
        return this;
    }

    @Override
    protected PublishOnlyTextDynamicResult doInBackground(Void... params) throws JSONException {

        NetResult.NetResponse response = NetApi.publishBlog(publishParams, content, topic, position);

        // A null result covers three cases: the request did not succeed, the status was not 200,
        // or the body was empty.
        if (response.success && response.code == 200) {
            // This local shadows the content field, so from here on content means the response
            // body.
            String content = response.body;
            if (StringUtils.isEmpty(content)) {
                return null;
            }
            return jsonParser.fromJson(content, PublishOnlyTextDynamicResult.class);
        }
        return null;
    }
}
