/*
 * Completes a one-tap login by exchanging a login token with the server on a background thread,
 * then sets up the session. The reply is parsed into FlashLoginBean and copied into a
 * UserLoginInfo. On success the task writes preferences, sets the crash-report user, stores the
 * login in ApplicationBase and UserManager, logs in to SIP, saves or updates the user's row and
 * refreshes MessageSender. It also records the invite flag, the default nearby list and whether a
 * password still has to be set. The helper methods open the UserDao named by the stored "userid"
 * preference.
 */
package com.obdario.common.asynctask;

import android.text.TextUtils;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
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

import java.io.Serializable;

/**
 *闪验-登录
 */
public class ShanyanLoginAsyncTaskNew extends ApiAsyncTask<String, Integer, UserLoginInfo> {

    private String loginToken;

    /**
     * Takes a raw TaskCallback, so the result type is not checked at compile time.
     */
    public ShanyanLoginAsyncTaskNew(TaskCallback callback, String loginToken) {
        super(callback);
        this.loginToken = loginToken;
    }


    /**
     * Updates through the DAO for the stored "userid"; nothing happens if no DAO is returned.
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
    protected UserLoginInfo doInBackground(String... strings) {
        NetResponse response = NetApi.loginByToken(loginToken);
        String result = null;
        if (response.success && 200 == response.code) {
            result = response.data;
        }
        UserLoginInfo loginInfo = null;
        // A failed request or an empty body returns null before any parsing.
        if (StringUtils.isEmpty(result)) {
            return loginInfo;
        }
        FlashLoginBean loginBean = UserInfoTask.parse(result, com.obdario.common.asynctask.ShanyanLoginAsyncTaskNew.FlashLoginBean.class);
        loginInfo = new UserLoginInfo();
        if (loginBean != null) {
            // errno and content are copied from any parsed bean, so a failed login still carries
            // the server's code and message to the callback.
            loginInfo.setErrno(loginBean.getErrno());
            loginInfo.setContent(loginBean.getContent());
            if (loginBean.getErrno() == 0 && !TextUtils.isEmpty(loginBean.getUserid()) && !TextUtils.isEmpty(loginBean.getToken())) {
                loginInfo.setUserid(loginBean.getUserid());
                loginInfo.setToken(loginBean.getToken());
                loginInfo.setGender(loginBean.getGender());
                loginInfo.setAvatar(loginBean.getAvatar());
                loginInfo.setIsblank(loginBean.getIsblank());
                loginInfo.setIsinvite(loginBean.getIsinvite());
                // The default nearby list is committed only when the server sends a value, so a
                // previously stored value survives an empty one.
                if (StringUtil.isNotEmpty(loginBean.getNearlist_default())){
                    AppPrefs.commitUserString("login_KEY_NEARLIST_DEFAULT", loginBean.getNearlist_default());
                }
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("open_attractlist", StringUtil.nullToEmpty(loginBean.getOpen_attractlist()));

                loginInfo.setUserPassword(loginBean.getPassword());
                if (!TextUtils.isEmpty(loginBean.getIsblank())) {
                    // With a numeric isblank, 1 stores isGirl as false and any other number stores
                    // true. The number itself is committed as "isblank".
                    AppPrefs.putUserBoolean("isGirl", Integer.parseInt(loginBean.getIsblank()) != 1);
                    ApplicationBase.prefs.edit().putInt("isblank", Integer.parseInt(loginBean.getIsblank())).commit();
                }
                // An empty isinvite is stored as 0; any other value is parsed as an integer.
                ApplicationBase.prefs.edit().putInt("isinvite", TextUtils.isEmpty(loginBean.getIsinvite()) ? 0 : Integer.parseInt(loginBean.getIsinvite())).apply();
                //保存登录用户密码
                SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("setPassword", loginBean.getPassword(), "setArea", "", "setUserName", "");
                PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                AppPrefs.putUserBoolean("last_login_type", false);
                CrashReport.setUserId(ApplicationBase.context, loginBean.getUserid());
                if (DensityUtil.isOnline(ApplicationBase.context)){
                    try {
                        CrashReport.setUserSceneTag(ApplicationBase.context, 7);
                    } catch (Exception e){

                    }
                }
                // Stores true exactly when reset_pw is "0", the case the field comment marks as
                // needing a password. A null or any other value stores false.
                PreferenceHelper.getInstance().putBoolean("login_set_password", TextUtils.equals("0", loginBean.reset_pw));
            }
        }
        // A zero errno without both userid and token returns null instead of a login with empty
        // credentials. A nonzero errno skips all session setup and returns the filled-in error.
        if (loginInfo.getErrno() == 0 && (TextUtils.isEmpty(loginInfo.getUserid()) || TextUtils.isEmpty(loginInfo.getToken()))) {
            return null;
        }
        if (loginInfo.getErrno() == 0) {
            ApplicationBase.setLoginInfo(loginInfo);
            // Writing "userid" first matters: isCurrentUser, updateUserInfo and saveUserInfo all
            // resolve their UserDao from this preference, so they act on the user just logged in.
            SharePreferenceHelp.getInstance(ApplicationBase.context).setStringValue("userid", ApplicationBase.getCurrentUser().getUserid());
            UserManager.getInstance().setUserId(ApplicationBase.getCurrentUser().getUserid());
            UserManager.getInstance().setToken(ApplicationBase.getCurrentUser().getToken());
            //注册sip
            DorrerelInterface.loginSip(loginInfo.getLoginUserName(), loginInfo.getToken(), loginInfo.getUserid());
            // Existing rows are updated, and unknown users are saved as new.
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

    /**
     * Login reply parsed by both login tasks, with errno and content inherited from BaseBean.
     * Numeric fields such as isblank and isinvite arrive as strings and are parsed by the tasks.
     */
    public static class FlashLoginBean extends BaseBean implements Serializable {

        private String isblank;
        private String isinvite;
        private String is_set;
        private String reset_pw;   // 如果是0，需要设置密码
        private String token;
        private String userid;
        private String time;
        private String gender;
        private String avatar;
        private String open_attractlist;
        private String appeal_url; // 封号申诉url
        /**
         * Copied into UserLoginInfo and into the "setPassword" preference on a successful login.
         */
        private String password;

        public String getAppeal_url() {
            return appeal_url;
        }

        public void setAppeal_url(String appeal_url) {
            this.appeal_url = appeal_url;
        }

        public String getNearlist_default() {
            return nearlist_default;
        }

        public void setNearlist_default(String nearlist_default) {
            this.nearlist_default = nearlist_default;
        }

        /**
         * Read by the one-tap login, which commits it only when it is non-empty.
         */
        private String nearlist_default;

        public String getIsblank() {
            return isblank;
        }

        public void setIsblank(String isblank) {
            this.isblank = isblank;
        }

        public String getIsinvite() {
            return isinvite;
        }

        public void setIsinvite(String isinvite) {
            this.isinvite = isinvite;
        }

        public String getOpen_attractlist() {
            return open_attractlist;
        }

        public void setOpen_attractlist(String open_attractlist) {
            this.open_attractlist = open_attractlist;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getIs_set() {
            return is_set;
        }

        public void setIs_set(String is_set) {
            this.is_set = is_set;
        }

        public String getReset_pw() {
            return reset_pw;
        }

        public void setReset_pw(String reset_pw) {
            this.reset_pw = reset_pw;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
