/*
 * Checks a mobile login before the user signs in. It sends the mobile number, a check code derived
 * from it, and the password, then builds a CheckMobileBean from the reply. The errno, the user
 * name, a decrypted phone value and the no_set_password flag are filled into that bean. Some errno
 * values also store the user name in shared preferences. An empty mobile gives null without any
 * request.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;
import com.dorrerel.http.MyCrpty;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckLoginAsyncTask extends BaseAsyncTask<String, Integer, CheckLoginAsyncTask.CheckMobileBean> {

    private String mobile;
    private String password;

    public CheckLoginAsyncTask(AsyncTaskCallback callback, String mobile, String password) {
        super(callback);
        this.mobile = mobile;
        this.password = password;
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected CheckMobileBean doInBackground(String... strings) {
        CheckMobileBean bean = null;
        if (!TextUtils.isEmpty(mobile)) {
            // double MD5 of the user name with the key appended
            String checkCode = MyCrpty.MD5(MyCrpty.MD5(mobile) + "YOUR_CRYPTO_KEY");
            String response = null;
            // A null password is sent as an empty string, while the mobile number is sent as it
            // is.
            NetResult.NetResponse netResponse = NetApi.checkLogin(mobile, checkCode, StringUtils.nullToEmpty(password));
            if (netResponse.success && netResponse.statusCode == 200) {
                response = netResponse.content;
            }
            if (StringUtils.isEmpty(response)) {
                return null;
            }
            bean = gson.fromJson(response, CheckMobileBean.class);
            // The user name is stored in preferences only for errno 0, 101 or 103. Any other code
            // leaves the stored name unchanged.
            if (null != bean && (bean.getErrno() == 0 || bean.getErrno() == 101 || bean.getErrno() == 103)) {
                PreferenceHelper.getInstance().putString("common_key_login_username", StringUtils.nullToEmpty(mobile));
            }
            // Gson can yield null for a body such as "null". A blank bean is then made, so
            // userName and the data fields below can still be set.
            if (null == bean) {
                bean = new CheckMobileBean();
            }
            bean.userName = mobile;

            // The body is read a second time as raw JSON because phone must be decrypted before
            // use. no_set_password is copied only when the key is present, so it stays null when
            // the key is absent.
            try {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");

                if (data != null) {
                    String resultStr = data.optString("phone");
                    if (!TextUtils.isEmpty(resultStr)) {
                        String result = MyCrpty.serverCrptyDecryp(resultStr, "YOUR_CRYPTO_KEY");
                        bean.phone = result;
                    }

                    if (data.has("no_set_password")) {
                        bean.no_set_password = data.optString("no_set_password");
                    }
                }
            } catch (JSONException e) {
                // A parse error here is only logged. The bean from the Gson step is still
                // returned, just without phone or no_set_password.
                e.printStackTrace();
            }
        }
        return bean;
    }

    public static class CheckMobileBean extends BaseBean implements Serializable {
        public String userName;
        public String phone;
        public String no_set_password;
    }

}
