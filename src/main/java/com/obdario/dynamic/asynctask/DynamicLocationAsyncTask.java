/*
 * Looks up location data for a latitude and longitude pair passed as strings and parses the reply
 * into a DynamicLocationResult. Unlike the other tasks here, it builds on CommonAsyncTask.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.CommonAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * @Description 动态位置获取
 * DynamicLocationResult:返回数据类型，
 */
public class DynamicLocationAsyncTask extends CommonAsyncTask<String, Integer, DynamicLocationResult> {

    private String latitude;
    private String longitude;

    public DynamicLocationAsyncTask(String latitude, String longitude, TaskCallback<DynamicLocationResult> callback) {
        super(callback);
        this.latitude = latitude;
        this.longitude = longitude;

    }

    @Override
    protected DynamicLocationResult doInBackground(String... params) throws JSONException {
        // The coordinates are passed on unchanged from the constructor; an unsuccessful, non-200
        // or empty reply returns null.
        NetResult.NetResponse response = NetApi.getDynamicLocation(latitude, longitude);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            return parser.fromJson(json, DynamicLocationResult.class);
        }
    }
}
