/*
 * Sends a call charge request built from the parameter map passed to the constructor and parses
 * the reply into a KXQCallChargeBean. Besides returning the bean for the callback, it also hands
 * the bean to errorItem when that inherited field is set.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.common.entity.KXQCallChargeBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.util.HashMap;

import org.json.JSONException;

public class KXQCallChargeAsyncTask extends ApiAsyncTask<String, String, KXQCallChargeBean> {

    /**
     * Request parameters, passed as given to NetApi.kxqCallCharge.
     */
    private HashMap<String,String> params;

    public KXQCallChargeAsyncTask(TaskCallback<KXQCallChargeBean> callback, HashMap<String, String> params) {
        super(callback);
        this.params = params;
    }

    @Override
    protected KXQCallChargeBean doInBackground(String... args) throws JSONException {
        NetResponse netResponse = NetApi.kxqCallCharge(params);
        String kxqCallChargeBeanString = null;

        if (netResponse.success && netResponse.code == 200) {
            kxqCallChargeBeanString = netResponse.content;
        }

        // A failed request leaves the string null, so both failure and empty content end here with
        // null.
        if (StringUtils.isEmpty(kxqCallChargeBeanString)) {
            return null;
        }

        KXQCallChargeBean kxqCallChargeBean = jsonParser.parse(kxqCallChargeBeanString, KXQCallChargeBean.class);
        // This call runs inside doInBackground, so errorItem gets the bean on the background
        // thread.
        if (errorItem != null){
            errorItem.onResult(kxqCallChargeBean);
        }
        return kxqCallChargeBean;
    }
}
