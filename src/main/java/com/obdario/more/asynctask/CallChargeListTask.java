/*
 * Loads the call-charge list for a user in the background with UserInfoParser and delivers it to a
 * ResultListener under "result", using the callback type given at construction. A missing user id
 * or a null parse result yields null, and onPostExecute then skips the callback. A failed request
 * instead yields an empty list, which is still delivered.
 */
package com.obdario.more.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.entity.CallChargeSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资费列表 The type Call charge list task.
 *
 */
public class CallChargeListTask extends AsyncTask<String, Void, List<CallChargeSet>> {

    private ResultListener listener = null;

    /**
     * Type passed to onSuccess22; the default of 1 is always replaced by the constructor.
     */
    private int callbackType = 1;

    /**
     * Instantiates a new Call charge list task.
     *
     * @param listener the listener
     */
    public CallChargeListTask(ResultListener listener, int callbackType) {
        this.listener = listener;
        this.callbackType = callbackType;
    }

    @Override
    protected List<CallChargeSet> doInBackground(String... params) {
        // With no user id, null is returned so that the listener is not called.
        if (params.length <= 0) {
            return null;
        }
        String userId = params[0];
        // An empty list is the result when the request fails or the status isn't 200.
        List<CallChargeSet> memberChargeList = new ArrayList<CallChargeSet>();
        NetResult.NetResponse netResponse = NetApi.getCallChargeList(userId);
        if (netResponse.success && netResponse.statusCode == 200 && netResponse.content != null) {
            String response = netResponse.content;
            memberChargeList = new UserInfoParser().parseCallChargeList(response);
        }

        return memberChargeList;
    }

    @Override
    protected void onPostExecute(List<CallChargeSet> result) {
        // null comes from missing params or from the parser, and in both cases the listener hears
        // nothing.
        if (result == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        if (this.listener != null) {
            this.listener.onSuccess22(callbackType, map);

        }
    }
}
