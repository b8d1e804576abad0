/*
 * Sends a change-gender request for the given user and returns a ChangeGenderBean, or null on
 * failure. Unlike the sibling tasks, it checks for emptiness with TextUtil and parses with a new
 * JsonParser instead of the inherited parser.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class ChangeGenderAsyncTask extends ApiAsyncTask<String, Integer, ChangeGenderAsyncTask.ChangeGenderBean> {

    private String userId;

    public ChangeGenderAsyncTask(String userId, TaskCallback<ChangeGenderBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override protected ChangeGenderBean loadData(String... strings) throws JSONException {
        String response = null;
        NetResult.NetResponse netResponse = NetApi.changeGender(userId);
        // The body is kept only when the call reports success and status 200. Otherwise the null
        // body makes loadData return null.
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        if (TextUtil.isEmpty(response)) {
            return null;
        }
        return new JsonParser().parse(response, ChangeGenderBean.class);
    }

    /**
     * Adds no fields to BaseBean. It exists so the callback gets a type of its own for this
     * request.
     */
    public static class ChangeGenderBean extends BaseBean {

    }

}
