/*
 * Fetches the app's common settings and maps the JSON reply into a CommonSettingBean; BaseDataTask
 * passes the result to the TaskCallback given at construction. The execute params are not read.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseDataTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.model.bean.CommonSettingBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 获取各种设置
 */
public class CommonSettingTask extends BaseDataTask<String, Integer, CommonSettingBean> {

    public CommonSettingTask(TaskCallback<CommonSettingBean> taskCallback){
        super(taskCallback);
    }

    @Override
    protected CommonSettingBean runInBackground(String... params) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getCommonSetting();
        // A failed request, a non-200 status or a null body returns null; a JSONException from the
        // parser is declared to the base class.
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content !=null) {
            return new JsonParser().fromJson(netResponse.content,CommonSettingBean.class);
        }
        return null;
    }
}
