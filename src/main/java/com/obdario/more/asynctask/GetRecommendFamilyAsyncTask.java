/*
 * Fetches one recommended family from the server and returns it wrapped in GetRecommendFamilyBean,
 * whose popo_info holds a CommonFamilyRecommendBean. No constructor parameter or task argument
 * feeds the request.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class GetRecommendFamilyAsyncTask extends ApiAsyncTask<String, Integer, GetRecommendFamilyAsyncTask.GetRecommendFamilyBean> {

    public GetRecommendFamilyAsyncTask(TaskCallback<GetRecommendFamilyBean> callback) {
        super(callback);
    }

    @Override
    protected GetRecommendFamilyBean doInBackground(String... args) throws JSONException {
        String getRecommendFamilyString = null;
        NetResponse netResponse = NetApi.getRecommendFamily();
        // Content is taken only when the response is marked successful with HTTP code 200.
        if (netResponse.success && netResponse.code == 200) {
            getRecommendFamilyString = netResponse.content;
        }

        if (!StringUtils.isNullOrEmpty(getRecommendFamilyString)) {
            // A new JsonParser is made here instead of using the jsonParser field that other
            // ApiAsyncTask subclasses use.
            return new JsonParser().parse(getRecommendFamilyString, GetRecommendFamilyBean.class);
        }

        // Null means the request failed or returned empty content.
        return null;
    }

    public static class GetRecommendFamilyBean extends BaseBean {

        /**
         * The recommendation itself; the rest of the reply is the BaseBean fields.
         */
        private CommonFamilyRecommendBean popo_info;

        public CommonFamilyRecommendBean getPopo_info() {
            return popo_info;
        }

        public void setPopo_info(CommonFamilyRecommendBean popo_info) {
            this.popo_info = popo_info;
        }

    }

}
