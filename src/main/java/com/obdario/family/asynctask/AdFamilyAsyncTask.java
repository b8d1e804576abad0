/*
 * Fetches family ad data on a background thread and parses it into an AdFamilyBean. A failed
 * request, a status other than 200 or a blank body returns null.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class AdFamilyAsyncTask extends ApiAsyncTask<String , Integer , AdFamilyBean> {

    public AdFamilyAsyncTask(TaskCallback<AdFamilyBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected AdFamilyBean doInBackground(String... objs) throws JSONException {
        NetResult.NetResponse netResponse = NetApi.getAdFamily();

        String resultStr = "";
        if (netResponse.success && netResponse.code == 200) {
            resultStr = netResponse.content;
        }
        if(!TextUtil.isBlank(resultStr)) {
            AdFamilyBean bean = jsonParser.parse(resultStr, AdFamilyBean.class);
            // An errno of 404 is rewritten to 0 before the bean is returned, so downstream code
            // sees the same errno as for a reply that already had 0.
            if (bean.getErrno() == 404) {
                bean.errno = 0;
            }
            return bean;
        }
        return null;
    }

}
