/*
 * Loads one page of message history of a given type and builds a MsgHistoryBean in two parsing
 * steps. The outer JSON is parsed first. Its "data" value is then passed through
 * DensityUtil.decodeData and parsed again as a MsgDataBean, and the user id from the constructor
 * is attached. Null is returned on a failed request, non-200 status or empty body.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.chat.entity.MsgDataBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.common.util.DensityUtil;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class MsgHistoryTask extends ApiAsyncTask<Void, Integer, MsgHistoryBean> {
    private String msgType;
    private int pageIndex;
    private int pageSize;
    private String userId;

    public MsgHistoryTask(TaskCallback<MsgHistoryBean> taskCallback, String userId, int pageIndex, int pageSize, String msgType) {
        super(taskCallback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.msgType = msgType;
    }

    @Override
    protected MsgHistoryBean loadData(Void... params) throws JSONException {
        // userId is not sent with the request; it is only stored on the result below.
        NetResult.NetResponse response = NetApi.getMsgHistory(this.pageSize, this.pageIndex, this.msgType);
        if (response.success && response.code == 200) {
            String body = response.content;
            if (StringUtil.isNotEmpty(body)) {
                MsgHistoryBean msgHistoryBean = this.jsonParser.fromJson(body, MsgHistoryBean.class);
                // A null outer bean is returned as is, skipping the decode step.
                if (msgHistoryBean != null) {
                    // The payload in "data" has to be decoded before it can be parsed
                    MsgDataBean msgDataBean = this.jsonParser.fromJson(DensityUtil.decodeData(msgHistoryBean.getData()), MsgDataBean.class);
                    msgHistoryBean.setUserId(this.userId);
                    // The decoded content lives in realData, while getData still holds the encoded
                    // string that was fed to decodeData.
                    msgHistoryBean.setRealData(msgDataBean);
                }
                return msgHistoryBean;
            }
        }
        return null;
    }
}
