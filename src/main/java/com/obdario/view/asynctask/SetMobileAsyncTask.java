/*
 * Binds a mobile number to the account. It sends area code, mobile, password, verification code,
 * nickname, session id and device id, then parses the reply into SetMobileBean. On errno 0 it also
 * writes the number into the in-memory user info. The server's value is used when present;
 * otherwise the encrypted form of the submitted number is used.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.view.model.bean.SetMobileBean;
import com.dorrerel.http.MyCrpty;

public class SetMobileAsyncTask extends BaseAsyncTask<String, Void, SetMobileBean> {

    /**
     * The empty defaults are always overwritten by the constructor, so a null argument is stored
     * and sent as null.
     */
    private String areaCode = "";
    private String mobile = "";
    private String password = "";
    private String verifyCode = "";
    private String nickname = "";
    private String sessionId = "";
    private String deviceId = "";

    public SetMobileAsyncTask(AsyncTaskCallback callback , String areaCode, String mobile, String password, String verifyCode, String nickname, String sessionId, String deviceId) {
        super(callback);
        this.areaCode   = areaCode;
        this.mobile     = mobile;
        this.password   = password;
        this.verifyCode = verifyCode;
        this.nickname   = nickname;
        this.sessionId  = sessionId;
        this.deviceId  = deviceId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetMobileBean doInBackground(String... strings) {

        NetResult.NetResponse netResponse = NetApi.setMobile(areaCode,mobile,password,verifyCode,nickname,sessionId,deviceId);
        String response = null;
        if (netResponse.success && netResponse.statusCode == 200) {
            response = netResponse.content;
        }
        // A failed call, a status other than 200 or an empty body returns null, and the user info
        // is left as it was.
        if (StringUtils.isEmpty(response)) {
            return null;
        }
        SetMobileBean bean = gson.fromJson(response, SetMobileBean.class);
        //保存手机号
        if (bean != null && bean.getErrno() == 0){
            // The mobile value returned by the server is preferred and stored as received.
            if (!TextUtils.isEmpty(bean.getMobile())){
                ApplicationBase.getUserInfo().setMobile(bean.getMobile());
            }else {
                if (!TextUtils.isEmpty(mobile)){
                    // The submitted number is encrypted in place, overwriting the mobile field,
                    // and that encrypted form is what is stored. An empty submitted number stores
                    // nothing.
                    mobile = MyCrpty.serverCrptyEncrypt(mobile, "YOUR_CRYPT_KEY");
                    ApplicationBase.getUserInfo().setMobile(mobile);
                }
            }
        }
        return bean;
    }
}
