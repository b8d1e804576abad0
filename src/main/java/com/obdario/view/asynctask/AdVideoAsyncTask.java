/*
 * Fetches the advertising video details for a user and an ad position, and returns them as an
 * AdVideoBean. Both values are fixed at construction; loadData ignores its varargs.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringHelper;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.view.model.bean.AdVideoBean;

import org.json.JSONException;

public class AdVideoAsyncTask extends ApiAsyncTask<String, Integer, AdVideoBean> {

    private String userId;
    private int adPosition;

    public AdVideoAsyncTask(String userId, int adPosition, TaskCallback<AdVideoBean> callback) {
        super(callback);
        this.userId = userId;
        this.adPosition = adPosition;
    }

    @Override protected AdVideoBean loadData(String... strings) throws JSONException {
        String response = null;
        NetResult.NetResponse netResponse = NetApi.getAdVideo(userId, adPosition);
        // A failed call or a status other than 200 leaves response null, and an empty body is
        // treated the same. In both cases the task returns null instead of a bean.
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        if (StringHelper.isEmpty(response)) {
            return null;
        }
        return parser.parse(response, AdVideoBean.class);
    }

}
