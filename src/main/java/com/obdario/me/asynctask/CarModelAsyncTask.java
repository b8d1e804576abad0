/*
 * Loads the car models of one brand from NetApi.getCarModels, using the brandId given at
 * construction, and parses them into a CarModelResult.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.result.CarModelResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

/**
 * 读取车型
 */
public class CarModelAsyncTask extends ApiAsyncTask<String, Integer, CarModelResult> {

    private String brandId;
    /**
     * brandId is passed to the request as given, with no null or empty check.
     */
    public CarModelAsyncTask(TaskCallback<CarModelResult> taskCallback, String brandId) {
        super(taskCallback);
        this.brandId = brandId;
    }

    @Override
    protected CarModelResult runInBackground(String... strings) throws JSONException {
        NetResponse netResponse = NetApi.getCarModels(brandId);
        // As in the brand task, a failure falls back to "", and the isEmpty check below turns that
        // into a null result.
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : "";
        if (StringUtils.isEmpty(result)){
            return null;
        }
        return beanParser.parse(result, CarModelResult.class);
    }
}
