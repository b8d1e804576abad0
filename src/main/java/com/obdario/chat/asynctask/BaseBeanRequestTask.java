/*
 * Saves a quick message through the network API off the main thread and delivers the parsed
 * BaseBean, or null, to the callback. A failed call, a status other than 200 and an empty body all
 * lead to null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class BaseBeanRequestTask extends ApiAsyncTask<String, Integer, BaseBean> {

    public BaseBeanRequestTask(TaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doRequest(String... params) throws JSONException {
        // The three values come from the execute arguments, so callers must pass at least three
        // strings. Fewer raise an ArrayIndexOutOfBoundsException because the elements are read by
        // index without a length check.
        NetResult.NetResponse response = NetApi.saveQuickMessage(params[0], params[1], params[2]);
        String jsonContent = null;
        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        if(!StringUtils.isEmpty(jsonContent)) {
            JsonParser jsonParser = new JsonParser();
            return jsonParser.parse(jsonContent, BaseBean.class);
        }
        return null;
    }
}
