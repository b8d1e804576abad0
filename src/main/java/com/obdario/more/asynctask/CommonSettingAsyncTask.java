/*
 * Loads the common settings from the server in the background and parses them into a
 * CommonSettingBean for the callback.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseCallbackAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * 获取通用配置
 *
 */
public class CommonSettingAsyncTask extends BaseCallbackAsyncTask<String, Integer, CommonSettingBean> {

    public CommonSettingAsyncTask(TaskCallback<CommonSettingBean> callback) {
        super(callback);
    }

    @Override
    protected CommonSettingBean doInBackground(String... args) throws JSONException {
        CommonSettingBean commonSettingBean = null;

        NetResponse netResponse = NetApi.getCommonSetting();

        String responseString = null;
        // Only a response marked successful with HTTP code 200 supplies content.
        if (Boolean.valueOf(netResponse.success) && netResponse.code == 200) {
            responseString = netResponse.content;
        }

        // Only null is excluded here, so empty content still goes to JsonParser.
        if (responseString != null) {
            return new JsonParser().parse(responseString, CommonSettingBean.class);
        }

        // commonSettingBean is never assigned, so reaching this line always returns null.
        return commonSettingBean;
    }

}
