/*
 * Fetches the medal wall for a user, parses it into a MedalListDataBean with its own JsonParser,
 * and delivers it under "list" using the callback type from the constructor. Only a listener that
 * is a GetMedalListActivity is called.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.ResultListener;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.activity.GetMedalListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 勋章墙接口
 *
 */
public class MedalListTask extends AsyncTask<String, Integer, MedalListDataBean> {

    private ResultListener listener = null;
    private int callbackType = 0;
    private JsonParser converter = new JsonParser();

    public MedalListTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected MedalListDataBean doInBackground(String... params) {
        NetResult.NetResponse netResponse = NetApi.getMedalList(params[0]);
        // The success flag is not read here; a 200 status with a non-empty body is enough to
        // parse.
        if (netResponse.statusCode == 200 && !StringUtils.isEmpty(netResponse.content)) {
            String json = netResponse.content;
            if (!StringUtils.isEmpty(json)) {
                return converter.fromJson(json, MedalListDataBean.class);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(MedalListDataBean dataBean) {
        super.onPostExecute(dataBean);
        // A null bean, from a failed request or an empty body, means no callback at all.
        if (dataBean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("list", dataBean);
            if (this.listener != null && this.listener instanceof GetMedalListActivity) {
                this.listener.onSuccess22(callbackType, map);
            }
        }
    }
}
