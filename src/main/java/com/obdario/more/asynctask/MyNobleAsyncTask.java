/*
 * Loads the given user's nobility title data in the background and parses it into a MyNobleBean.
 * The user id comes from the constructor, and the task arguments are ignored.
 */
package com.obdario.more.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.more.entity.MyNobleBean;

import org.json.JSONException;

/**
 * 获取我的爵位
 *
 */
public class MyNobleAsyncTask extends ApiAsyncTask<String, Integer, MyNobleBean> {

    private String userId;
    public MyNobleAsyncTask(String userId, TaskCallback<MyNobleBean> callback) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected MyNobleBean doInBackground(String... args) throws JSONException {
        NetResponse netResponse = NetApi.getMyNoble(userId);
        // Starts as an empty string, so a failed request falls through the emptiness check below
        // and returns null.
        String myNobleString = "";

        if (netResponse.success && netResponse.code == 200) {
            myNobleString = netResponse.content;
        }

        if (!StringUtils.isNullOrEmpty(myNobleString)) {
            // Parsed with jsonParser from the superclass.
            return jsonParser.parse(myNobleString, MyNobleBean.class);
        }

        return null;

    }

}
