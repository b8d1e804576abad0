/*
 * Sends a gift request built from six constructor strings and an optional extra parameter. The
 * reply is parsed into a GiftSendResult through the inherited jsonParser. Execution-time params
 * are ignored, so all inputs must be set before the task runs.
 */
package com.obdario.live.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.live.entity.GiftSendResult;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import org.json.JSONException;

public class GiftSendTask extends ApiAsyncTask<String, Integer, GiftSendResult> {
    /**
     * Stays null unless setExtraParam is called; it is passed to NetApi.sendGift either way.
     */
    private String extraParam;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private String param5;
    private String param6;

    public GiftSendTask(String param1, String param2, String param3, String param4, String param5, String param6, TaskCallback<GiftSendResult> taskCallback) {
        super(taskCallback);
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
        this.param4 = param4;
        this.param5 = param5;
        this.param6 = param6;
    }

    /**
     * Returns this for chaining, e.g. new GiftSendTask(...).setExtraParam(x). It must be called
     * before the task executes to take effect.
     */
    public GiftSendTask setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    @Override // com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask
    protected GiftSendResult fetchInBackground(String... params) throws JSONException {
        HttpNet.NetResponse response = NetApi.sendGift(this.param1, this.param2, this.param3, this.param4, this.param5, this.param6, this.extraParam);
        // The null-body check means the parser never receives null; every failure returns null. A
        // JSONException from parsing is declared and left to ApiAsyncTask.
        if (!response.success || response.statusCode != 200 || response.body == null) {
            return null;
        }
        return jsonParser.parse(response.body, GiftSendResult.class);
    }
}
