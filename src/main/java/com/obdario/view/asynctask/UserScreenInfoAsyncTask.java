/*
 * Fetches profile data for a third-party sign-in from two execute arguments. The reply's
 * screen_name, gender and avatar_large go into static fields of SessionCache. After that,
 * onPostExecute copies those static values into LoginPreferences and sends the ACTION_USER_INFO
 * broadcast. A failed request or malformed JSON returns null, and then nothing is saved or
 * broadcast.
 */
package com.obdario.view.asynctask;

import android.content.Intent;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.social.auth.SessionCache;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.user.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserScreenInfoAsyncTask extends BaseAsyncTask<String, Integer, SessionCache> {

    public UserScreenInfoAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected SessionCache doInBackground(String... strings) {
        String response = null;
        // Expects at least two strings, passed in order to getUserScreenInfo.
        NetResult.NetResponse netResponse = NetApi.getUserScreenInfo(strings[0], strings[1]);
        // This check uses the status code and a non-empty body only. Unlike the sibling tasks, it
        // does not test the success flag.
        if (netResponse.statusCode == 200 && !StringUtils.isEmpty(netResponse.content)) {
            response = netResponse.content;
        }
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A key missing from the reply leaves the static field with whatever value it held
            // before, possibly from an earlier sign-in.
            if (jsonObject.has("screen_name")) {
                SessionCache.screenName = jsonObject.getString("screen_name");
            }
            if (jsonObject.has("gender")) {
                // map the returned gender value to the app's own values
                String gender = jsonObject.getString("gender");
                // A value matching neither list is stored unchanged. For example, "unknown" is
                // kept as "unknown".
                if ("m".equals(gender) || "1".equals(gender) || "男".equals(gender)) {
                    gender = UserInfo.MAN;
                } else if ("f".equals(gender) || "2".equals(gender) || "女".equals(gender)) {
                    gender = UserInfo.WOMAN;
                }
                SessionCache.gender = gender;
            }
            if (jsonObject.has("avatar_large")) {
                SessionCache.avatarLarge = jsonObject.getString("avatar_large");
            }
        } catch (JSONException e) {
            // Fields set before the bad key stay changed in SessionCache, but returning null stops
            // onPostExecute from saving them.
            return null;
        }
        // The new instance only marks success. The data itself lives in the static fields read in
        // onPostExecute.
        return new SessionCache();
    }

    @Override protected void onPostExecute(SessionCache result) {
        super.onPostExecute(result);
        if (result != null) {
            LoginPreferences.getInstance().setName(SessionCache.screenName);
            LoginPreferences.getInstance().setSex(SessionCache.gender);
            LoginPreferences.getInstance().setPhoto(SessionCache.avatarLarge);
            ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_USER_INFO));
        }
    }

}
