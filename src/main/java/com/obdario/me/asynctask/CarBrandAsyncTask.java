/*
 * Loads the car brand list from NetApi.getCarBrands and parses it into a CarBrandResult with the
 * inherited beanParser.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.result.CarBrandResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * 读取品牌
 */
public class CarBrandAsyncTask extends ApiAsyncTask<String, Integer, CarBrandResult> {

    public CarBrandAsyncTask(TaskCallback<CarBrandResult> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected CarBrandResult runInBackground(String... params) throws JSONException {
        NetResponse netResponse = NetApi.getCarBrands();

        // The fallback here is "" rather than null. isEmpty treats both alike, so a failure, a
        // status other than 200 or an empty body all return null.
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : "";
        if (StringUtils.isEmpty(result)){
            return null;
        }
        return beanParser.parse(result, CarBrandResult.class);
    }
}
