/*
 * Logs in with user name, password and area code on a background thread and, on success, records
 * the session across the app before the callback runs. The reply is parsed into
 * ShanyanLoginAsyncTaskNew.FlashLoginBean and copied into a UserLoginInfo. A successful login
 * writes several preference flags, sets the crash-report user, stores the login in ApplicationBase
 * and UserManager, logs in to SIP, saves or updates the user's row and refreshes MessageSender.
 * The three helper methods all open the UserDao named by the stored "userid" preference, so they
 * act on whichever user that preference holds when called.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.account.db.UserDao;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.message.sender.MessageSender;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.user.model.UserLoginInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 密码登录类
 */
public class PasswordLoginAsyncTask extends ApiAsyncTask<String, Integer, UserLoginInfo> {

    private String userName;
    private String password;
    private String areaCode;

    public PasswordLoginAsyncTask(TaskCallback<UserLoginInfo> callback, String userName, String password, String areaCode) {
        super(callback);
        this.userName = userName;
        this.password = password;
        this.areaCode = areaCode;
    }


    /**
     * Updates the stored record through the DAO for the saved "userid"; it does nothing if no DAO
     * is returned.
     */
    public void updateUserInfo(UserLoginInfo userinfo) {
        UserDao user = UserDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
        if (user != null) {
            user.update(userinfo);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserLoginInfo doInBackground(String... params) {
        NetResponse response = NetApi.loginByPassword(userName, password, areaCode);
        String result = null;
        if (response.success && 200 == response.code){
            result = response.data;
        }
        UserLoginInfo loginInfo = null;
        if (StringUtils.isEmpty(result)) {
            return loginInfo;
        }
        // errno and content are copied from every parsed bean, so a failed login still reaches the
        // callback with the server's code and message.
        ShanyanLoginAsyncTaskNew.FlashLoginBean loginBean = UserInfoTask.parse(result, ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
        loginInfo = new UserLoginInfo();
        if (loginBean != null) {
            loginInfo.setErrno(loginBean.getErrno());
            loginInfo.setContent(loginBean.getContent());
            if (loginBean.getErrno() == 0 && !TextUtils.isEmpty(loginBean.getUserid()) && !TextUtils.isEmpty(loginBean.getToken())) {
                loginInfo.setUserid(loginBean.getUserid());
                loginInfo.setToken(loginBean.getToken());
                loginInfo.setGender(loginBean.getGender());
                loginInfo.setAvatar(loginBean.getAvatar());
                loginInfo.setIsblank(loginBean.getIsblank());

                loginInfo.setUserPassword(loginBean.getPassword());
                if (!TextUtils.isEmpty(loginBean.getIsblank())) {
                    // With a numeric isblank, 1 stores isGirl as false and any other number stores
                    // true. The number itself is also committed as "isblank".
                    AppPrefs.putUserBoolean("isGirl", Integer.parseInt(loginBean.getIsblank()) != 1);
                    ApplicationBase.prefs.edit().putInt("isblank", Integer.parseInt(loginBean.getIsblank())).commit();
                }
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("open_attractlist", StringUtil.nullToEmpty(loginBean.getOpen_attractlist()));
                //保存登录用户密码
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("setPassword", loginBean.getPassword(), "setArea", "", "setUserName", "");
                PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                AppPrefs.putUserBoolean("last_login_type", false);
                CrashReport.setUserId(ApplicationBase.context, loginBean.getUserid());
                if (DensityUtil.isOnline(ApplicationBase.context)) {
                    try {
                        CrashReport.setUserSceneTag(ApplicationBase.context, 7);
                    } catch (Exception e) {

                    }
                }
            } else if (loginBean.getErrno() == 612 && loginBean.getAppeal_url() != null) {
                AppPrefs.commitUserString("account_appeal_url", loginBean.getAppeal_url());
            }
        }
        // A zero errno without both userid and token yields null instead of a UserLoginInfo with
        // empty credentials.
        if (loginInfo.getErrno() == 0 && (TextUtils.isEmpty(loginInfo.getUserid()) || TextUtils.isEmpty(loginInfo.getToken()))) {
            return null;
        }
        if (loginInfo.getErrno() == 0) {
            ApplicationBase.setLoginInfo(loginInfo);
            // The "userid" preference is written before isCurrentUser and the save or update call,
            // because both look up their UserDao by that preference.
            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("userid", ApplicationBase.getCurrentUser().getUserid());
            UserManager.getInstance().setUserId(ApplicationBase.getCurrentUser().getUserid());
            UserManager.getInstance().setToken(ApplicationBase.getCurrentUser().getToken());
            //注册sip
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
            // If the DAO already has this user, the record is updated; otherwise it is saved as
            // new.
            if (isCurrentUser(loginInfo.getUserid())) {
                updateUserInfo(loginInfo);
            } else {
                saveUserInfo(loginInfo);
            }
            MessageSender.refresh();
        }
        return loginInfo;
    }

    /**
     * Saves through the DAO for the stored "userid"; a missing DAO skips the save.
     */
    public void saveUserInfo(UserLoginInfo userinfo) {
        UserDao user = UserDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
        if (user != null) {
            user.save(userinfo);
        }
    }

    /**
     * Returns false when no DAO is found for the stored "userid".
     */
    public boolean isCurrentUser(String userid) {
        UserDao user = UserDao.forUser(SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid"));
        if (user != null) {
            return user.exists(userid);
        }
        return false;
    }

}
