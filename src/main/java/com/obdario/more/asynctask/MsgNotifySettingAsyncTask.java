/*
 * Loads the message notification settings from the server in the background and parses them into a
 * MsgNotifySettingBean for the callback.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseCallbackAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.model.bean.MsgNotifySettingBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * 获取系统消息配置
 *
 */
public class MsgNotifySettingAsyncTask extends BaseCallbackAsyncTask<String, Integer, MsgNotifySettingBean> {

    public MsgNotifySettingAsyncTask(TaskCallback<MsgNotifySettingBean> callback) {
        super(callback);
    }

    @Override
    protected MsgNotifySettingBean doInBackground(String... args) throws JSONException {
        MsgNotifySettingBean msgNotifySettingBean = null;

        NetResponse netResponse = NetApi.getMsgNotifySetting();

        String responseString = null;
        // Only a successful response with HTTP code 200 yields content; otherwise responseString
        // stays null.
        if (Boolean.valueOf(netResponse.success) && netResponse.code == 200) {
            responseString = netResponse.content;
        }

        // Empty but non-null content is still handed to the parser; only null is skipped.
        if (responseString != null) {
            return new JsonParser().parse(responseString, MsgNotifySettingBean.class);
        }

        // msgNotifySettingBean is never assigned, so reaching this line returns null.
        return msgNotifySettingBean;
    }

}
