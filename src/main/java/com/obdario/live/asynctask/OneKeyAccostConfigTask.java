/*
 * Fetches a configuration with NetApi.getOneKeyAccostConfig and, on a successful HTTP 200
 * response, stores the raw body in user preferences under "oneKeyAccostParameters". It has no
 * listener and always returns "", so the result is read from preferences.
 */
package com.obdario.live.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import java.net.HttpURLConnection;

public class OneKeyAccostConfigTask extends AsyncTask<String, Integer, String> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.getOneKeyAccostConfig();

        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            AppPrefs.commitUserString("oneKeyAccostParameters", response.content);
        }
        return "";
    }
}
