/*
 * Asks the server for a nobility level check between userId and otherId and parses the reply into
 * a CheckNobilityLevelBean. It then attaches the NoblePriceBean given to the constructor, so the
 * callback receives both together. The task arguments are not read.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class CheckNobilityLevelAsyncTask extends ApiAsyncTask<String, Integer, CheckNobilityLevelBean> {

    private NoblePriceBean noblePrice;
    private String userId;
    private String otherId;

    public CheckNobilityLevelAsyncTask(TaskCallback<CheckNobilityLevelBean> callback, NoblePriceBean noblePrice, String userId, String otherId) {
        super(callback);
        this.noblePrice = noblePrice;
        this.userId = userId;
        this.otherId = otherId;
    }

    @Override
    protected CheckNobilityLevelBean doInBackground(String... args) throws JSONException {
        // Starts empty rather than null; either way the emptiness check below turns a failed
        // request into a null result.
        String checkNobilityLevelBeanString = "";
        NetResponse netResponse = NetApi.checkNobilityLevel(userId, otherId);
        if (netResponse.success && netResponse.code == 200) {
            checkNobilityLevelBeanString = netResponse.content;
        }

        CheckNobilityLevelBean checkNobilityLevelBean = null;
        if (!StringUtils.isNullOrEmpty(checkNobilityLevelBeanString)) {
            checkNobilityLevelBean = jsonParser.parse(checkNobilityLevelBeanString, CheckNobilityLevelBean.class);
            if (checkNobilityLevelBean != null) {
                // The price bean is attached only when parsing produced a bean; otherwise null
                // goes back to the callback.
                checkNobilityLevelBean.setNoblePriceBean(noblePrice);
            }
        }
        return checkNobilityLevelBean;

    }

}
