/*
 * Fetches a blog's share link in the background. The first param is the blog id and the next two
 * are passed on to NetApi.getBlogShareInfo; the result is the link or an empty string.
 */
package com.obdario.dynamic.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkTask extends CallbackAsyncTask<String, Void, String> {

    private String shareLink = "";

    @Override
    protected String doInBackground(String... strings) {

        // Only the first two params are checked, and the first must also parse as a long.
        if (TextUtils.isEmpty(strings[0]) || TextUtils.isEmpty(strings[1])) {
            return "";
        }

        NetResult.NetResponse response = NetApi.getBlogShareInfo(Long.parseLong(strings[0]), strings[1], strings[2]);

        if (response.success && response.code == 200) {

            JSONObject jsonObject = null;
            try {

                jsonObject = new JSONObject(response.body);
                int newNum = (int) jsonObject.get("errno");

                // The link is kept only when errno is 0; a JSONException leaves shareLink at its
                // empty starting value.
                if (newNum == 0) {
                    shareLink = (String) jsonObject.get("share");
                }
            } catch (JSONException e) {
            }
        }
        return shareLink;
    }

}
