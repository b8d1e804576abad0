/*
 * Requests the cupid popup info and parses it into a CupidPopupInfoBean, which BaseAsyncTask hands
 * to the TaskCallback; the params are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.model.bean.CupidPopupInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 丘比特弹框信息
 */
public class CupidPopupTask extends BaseAsyncTask<String,Integer, CupidPopupInfoBean> {
    public CupidPopupTask(TaskCallback<CupidPopupInfoBean> taskCallback){
        super(taskCallback);
    }

    @Override
    protected CupidPopupInfoBean runInBackground(String... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getCupidPopupInfo();
        // Unlike several sibling tasks, the body is not null-checked here; the emptiness test
        // below decides whether parsing happens.
        if (netResponse.success && netResponse.statusCode == 200) {
            String response = netResponse.content;
            // An empty body is treated like a failed request and yields null.
            if(StringUtils.isNotEmpty(response)){
                return new JsonParser().fromJson(response,CupidPopupInfoBean.class);
            }
        }
        return null;
    }
}
