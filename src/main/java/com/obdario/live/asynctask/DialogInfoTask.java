/*
 * Fetches dialog information for a type string via NetApi.getDialogInfo. It maps the "info" object
 * of the JSON reply into a DialogInfo with Gson and reports it together with the requested type
 * under code 1. Any failure leaves dialogInfo null in the map.
 */
package com.obdario.live.asynctask;

import com.google.gson.Gson;
import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.live.entity.DialogInfo;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.NetApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DialogInfoTask extends AsyncTask<String, Integer, DialogInfo> {

    private ResultListener resultListener = null;

    /**
     * Set from params[0] in the background step and read in onPostExecute, so the listener learns
     * which type the result answers.
     */
    private String type = "";

    public DialogInfoTask(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected DialogInfo fetchInBackground(String... params) {
        this.type = params[0];
        HttpNet.NetResponse response = NetApi.getDialogInfo(params[0]);
        if (response.success && response.statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.body);
                // Only the presence of "errno" is checked, not its value. A reply with errno but
                // no "info" object throws JSONException and yields null.
                if (jsonObject.has("errno")) {
                    return new Gson().fromJson(jsonObject.getJSONObject("info").toString(), DialogInfo.class);
                }
                return null;
            } catch (JSONException ignored) {
                return null;
            }
        }
        return null;
    }

    @Override // com.obdario.common.asynctask.AsyncTask
    protected void onPostExecute(DialogInfo dialogInfo) {
        Map<String, Object> hashMap = new HashMap<>();
        // A null DialogInfo is put in the map as is, so listeners must check it.
        hashMap.put("dialogInfo", dialogInfo);
        hashMap.put("type", this.type);
        this.resultListener.onSuccess22(1, hashMap);
    }
}
