/*
 * Sends a batch accost from userId to targetId and parses the JSON reply into a BatchAccostSend
 * with the inherited gson. A non-200 reply or an empty body yields null.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.io.Serializable;

public class BatchAccostSendAsyncTaskNew
        extends BaseAsyncTask<Void, Integer, BatchAccostSendAsyncTaskNew.BatchAccostSend> {
    private String userId;
    private String targetId;

    public BatchAccostSendAsyncTaskNew(AsyncTaskCallback asyncTaskCallback, String userId, String targetId) {
        super(asyncTaskCallback);
        this.userId = userId;
        this.targetId = targetId;
    }

    /**
     * 任务开始初始化相关操作
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 用于后台执行相关逻辑操作
     */
    @Override
    protected BatchAccostSend doInBackground(Void... params) {
        String response = null;
        NetResult.NetResponse rsp = NetApi.sendBatchAccost(userId, targetId);
        // Any transport failure or non-200 status leaves response null, and the next check turns
        // that into a null result.
        if (rsp.success && rsp.code == 200) {
            response = rsp.body;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        return gson.fromJson(response, BatchAccostSend.class);
    }

    /**
     * Besides the fields inherited from BaseBean, only the data object is read from the reply, and
     * Gson fills it by the key name "data".
     */
    public static class BatchAccostSend extends BaseBean implements Serializable {
        public DialogButton data;
    }
}
