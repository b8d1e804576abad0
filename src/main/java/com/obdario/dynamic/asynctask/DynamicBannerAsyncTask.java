/*
 * Fetches the banners for the banner position given at construction and parses them into a
 * DynamicBannerResult.
 */
package com.obdario.dynamic.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * @Description 动态Banner获取
 * DynamicBannerResult:返回数据类型，
 */
public class DynamicBannerAsyncTask extends ApiAsyncTask<String, Integer, DynamicBannerResult> {

    private String bannerPosition;

    public DynamicBannerAsyncTask(String bannerPosition, TaskCallback<DynamicBannerResult> callback) {
        super(callback);
        this.bannerPosition = bannerPosition;
    }

    @Override
    protected DynamicBannerResult doInBackground(String... params) throws JSONException {
        // The execute varargs are not read; the position comes from the constructor.
        NetResult.NetResponse response = NetApi.getDynamicBanner(bannerPosition);
        String json = null;
        if (response.success && response.code == 200) {
            json = response.body;
        }
        // A failed request or empty body returns null; otherwise a new JsonParser decodes the
        // body, and any JSONException propagates out of doInBackground as declared.
        if (StringUtils.isEmpty(json)) {
            return null;
        } else {
            JsonParser jsonParser = new JsonParser();
            return jsonParser.fromJson(json, DynamicBannerResult.class);
        }
    }
}
