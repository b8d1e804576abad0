/*
 * Loads the attract list for one user through BaseNetAsyncTask. request() makes the network call
 * with the stored userId. parseResponse() maps the body text onto AttractlistDataBean through the
 * inherited jsonParser. The bean holds the list of UserBaseInfo entries together with a
 * default_gender string that comes in the same reply.
 */
package com.obdario.view.asynctask;

import com.obdario.common.asynctask.BaseNetAsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.UserBaseInfo;

import java.io.Serializable;
import java.util.LinkedList;

public class AttractlistAsyncTask extends BaseNetAsyncTask<AttractlistAsyncTask.AttractlistDataBean> {

    private String userId;

    public AttractlistAsyncTask(Callback2<AttractlistDataBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected NetResult.NetResponse request() {
        return NetApi.getAttractList(userId);
    }

    /**
     * Receives the raw body string and parses it without extra checks. Any filtering of failed or
     * empty responses is left to the code that calls this hook.
     */
    @Override protected AttractlistDataBean parseResponse(String response) {
        return jsonParser.parse(response, AttractlistDataBean.class);
    }

    /**
     * Serializable, so the parsed result can be passed on as one object. data is a LinkedList of
     * user entries.
     */
    public static class AttractlistDataBean implements Serializable {

        private LinkedList<UserBaseInfo> data;

        private String default_gender;

        public LinkedList<UserBaseInfo> getData() {
            return data;
        }

        public String getDefault_gender() {
            return default_gender;
        }

        public void setData(LinkedList<UserBaseInfo> data) {
            this.data = data;
        }

        public void setDefault_gender(String default_gender) {
            this.default_gender = default_gender;
        }

    }

}
