/*
 * Fetches server domain information, decrypts its encrypted fields and saves them. "data" becomes
 * both the "baseUrl" and "reserve_baseUrl" preferences, and a non-empty "help_data" goes to
 * NetApi.setHelpInfo. doInBackground returns "" in every path, so callers see the effect only
 * through the saved preferences and NetApi state.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.dorrerel.http.MyCrpty;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取域名信息
 */
public class RealmNameTask extends AsyncTask<String, Integer, String> {

    private static final String TAG = "GetRealmNameAsyncTask";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected String doInBackground(String... strings) {
        NetResponse response = NetApi.getRealmName();
        String result = null;
        if(response.success && response.statusCode == HttpURLConnection.HTTP_OK){
            result = response.content;
        }
        if (!StringUtil.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);


                // Starts at -1, so an answer without an "errno" field counts as an error and
                // nothing is saved.
                int errno = -1;
                if (json.has("errno")){
                    errno = json.getInt("errno");
                }

                String baseUrl;
                String helpInf;
                // The two fields are handled independently; either may be missing without
                // affecting the other.
                if (errno == 0) {
                    if (json.has("data")) {
                        baseUrl = MyCrpty.serverCrptyDecryp(json.getString("data"), "CRYPTO_KEY_PLACEHOLDER");

                        Logger.debugCategory(TAG,"域名","data:"+baseUrl);

                        // Both keys get the same decrypted value, with no emptiness check, unlike
                        // help_data below.
                        AppPrefs.commitUserString("baseUrl", baseUrl);
                        AppPrefs.commitUserString("reserve_baseUrl", baseUrl);

                        Logger.debugCategory(TAG,"域名","baseUrl:"+baseUrl);
                        Logger.debugCategory(TAG,"域名","reserve_baseUrl:"+baseUrl);
                    }

                    if (json.has("help_data")) {
                        helpInf = MyCrpty.serverCrptyDecryp(json.getString("help_data"), "CRYPTO_KEY_PLACEHOLDER");
                        if (StringUtils.isNotEmpty(helpInf)){
                            Logger.debugCategory(TAG,"域名","helpInf:"+helpInf);
                            NetApi.setHelpInfo(helpInf);
                        }

                    }
                }
            } catch (JSONException e) {
            }


        }
        return "";
    }
}
