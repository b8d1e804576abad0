/*
 * Fetches ad data for one position on a background thread and parses the JSON response into an
 * AdInfoBean.
 */
package com.obdario.discover.task;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

public class AdInfoTask extends ApiAsyncTask<String, Integer, AdInfoBean> {

    /**
     * Set by the constructor; the position sent to NetApi comes from this field, not from the
     * execute params.
     */
    private String adPosition ="";
    public AdInfoTask(TaskCallback<AdInfoBean> taskCallback, String adPosition){
        super(taskCallback);
        this.adPosition = adPosition;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected AdInfoBean runInBackground(String... params) {

        NetResult.NetResponse netResponse = NetApi.getAdInfo(adPosition);

        String responseBody = null;
        if (netResponse.success && netResponse.statusCode == 200) {
            responseBody = netResponse.body;
        }

        // A failed request, a status other than 200, or an empty body all produce null.
        if(StringUtils.isEmpty(responseBody)){
            return  null;
        }

        AdInfoBean adInfoBean = jsonParser.parse(responseBody, AdInfoBean.class);
        // A parsed bean with a nonzero errno is passed to the error handler but is still returned.
        if(adInfoBean != null && adInfoBean.getErrno() != 0){
            errorHandler.handle(adInfoBean);
        }
        return adInfoBean;
    }
}
