/*
 * Supplies the two hooks BaseNetAsyncTask needs for one evaluation fetch: request sends the call
 * for the target id and evaluation type given at construction, and parseResponse turns a body
 * string into an EvaluateBean.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.EvaluateBean;

public class EvaluateTask extends BaseNetAsyncTask<EvaluateBean> {

    private String targetId;
    private String evaluateType;

    public EvaluateTask(Callback2<EvaluateBean> callback2, String targetId, String evaluateType) {
        super(callback2);
        this.targetId = targetId;
        this.evaluateType = evaluateType;
    }

    @Override
    protected NetResult.NetResponse request() {
        return NetApi.getEvaluate(targetId, evaluateType);
    }

    @Override
    protected EvaluateBean parseResponse(String response) {
        // jsonParser is inherited; the body is mapped directly onto EvaluateBean.
        return jsonParser.fromJson(response, EvaluateBean.class);
    }
}
