/*
 * Fetches a user's profile and saves it to UserInfoCache. When the id is the logged-in user's, it
 * also replaces ApplicationBase.userInfo and posts an event with the parsed profile. The raw JSON
 * is returned, or "" when the request fails or the body is empty. The static parse helper wraps a
 * fresh JsonParser.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.chat.net.UserInfoCache;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.user.model.UserInfo;

import java.net.HttpURLConnection;

/**获取用户资料
 */

public class UserInfoTask extends AsyncTask<String, Integer, String> {

    /** Parses a server answer into the given bean type; null for an empty or unreadable answer. */
    public static <T> T parse(String json, Class<T> cls) {
        return new com.rensavio.obdario.commonlibrary.bean.json.JsonParser().parse(json, cls);
    }

    @Override
    protected String doInBackground(String... strings) {
        //strings[0]  userid  要获取资料的用户ID
        String userId = strings[0];
        NetResponse response = NetApi.getUserInfo(userId);
        String result = null;
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            result = response.content;
        }
        if (!StringUtil.isEmpty(result)) {
            // The global ApplicationBase.userInfo is updated only for the logged-in user.
            UserInfo info = new UserInfoParser().parseUserInfo(result);
            // The cache is written only when parsing gave a profile with a non-empty user id.
            if (info != null && StringUtil.isNotEmpty(info.getUserid())) {
                new UserInfoCache().saveUserInfo(info);
            }
            if (TextUtils.equals(userId,UserManager.getInstance().getUserId())) {
                if (info != null) {
                    ApplicationBase.userInfo = info;
                }
                // For the logged-in user the event is sent even when parsing failed; it then
                // carries null, and the global profile keeps its old value.
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", info));
            }
            // Returns the raw text even if the parser rejected it.
            return result;
        }
        return "";
    }
}
