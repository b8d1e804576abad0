/*
 * Connects the login and registration views to background tasks and to configuration kept in
 * preferences. Each constructor attaches exactly one view and calls its setPresenter, so one
 * presenter serves one screen. Action methods start a task with executeTask and route its success
 * or error to whichever view fields are non-null. Config getters read JSON strings stored under
 * LoginKeys names and convert them synchronously, returning null or an empty result when nothing
 * usable is stored. detach clears every view field so that later task results are dropped.
 */
package com.obdario.login.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonHelper;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.PasswordLoginAsyncTask;
import com.obdario.common.asynctask.ShanyanLoginAsyncTaskNew;
import com.obdario.common.util.StringUtils;
import com.obdario.control.phone.PhoneHelper;
import com.obdario.login.constants.LoginKeys;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.login.data.bean.LoginResultBean;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.task.LoginRequestTask;
import com.obdario.login.task.LoginWithUserTask;
import com.obdario.nearby.util.TimeUtil;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.VerifycodeBean;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Holds seven optional view references. Callbacks test each one for null because only the field
 * set by the chosen constructor is non-null, and detach later clears that one too.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.RegisterView registerView;
    private LoginContract.BasicView basicView;
    private LoginContract.LoginView loginView;
    private LoginContract.CompleteView completeView;
    private LoginContract.VerifyCodeView2 verifyCodeView;
    private LoginContract.SuccessView successView;
    private LoginContract.ResultView resultView;

    /**
     * Overload resolution on the argument's static type picks which of the seven constructors
     * runs, and so which view field is filled.
     */
    public LoginPresenter(LoginContract.BasicView basicView){
        this.basicView = basicView;
        this.basicView.setPresenter(this);
    }

    /**
     * Sends the account and the device serial from PhoneHelper to CheckLoginAsyncTask. Whatever
     * BaseBean comes back goes unchanged to the result view, which decides how to treat it.
     */
    @Override
    public void checkLogin(String account,String password) {
        new CheckLoginAsyncTask(new AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                // resultView is null unless this presenter was built with a ResultView, and again
                // after detach; in those cases the result is discarded.
                if(LoginPresenter.this.resultView != null){
                    LoginPresenter.this.resultView.showResult(baseBean);
                }
            }
        }, account, PhoneHelper.getSerial()).executeTask(new String[0]);
    }

    /**
     * Returns null when no image config is stored, so callers must check for it; a stored string
     * is parsed by GsonHelper into ImageConfigModel.
     */
    @Override
    public ImageConfigModel getImageConfig() {
        ImageConfigModel imageConfigModel = null;
        String imageConfigResult = PreferenceHelper.getInstance().getStringWithDefault(
                LoginKeys.CONFIG_IMAGE_CFG_KEY, "");
        if(!StringUtils.isEmpty(imageConfigResult))
            imageConfigModel = new GsonHelper().fromJson(imageConfigResult, ImageConfigModel.class);
        return imageConfigModel;
    }

    /**
     * Same pattern as getImageConfig, using the nickname config key; returns null when nothing is
     * stored.
     */
    @Override
    public NicknameConfigModel getNicknameConfig() {
        NicknameConfigModel nicknameConfigModel = null;
        String nicknameConfigResult = PreferenceHelper.getInstance().getStringWithDefault(
                LoginKeys.CONFIG_NICKNAME_CFG_KEY, "");
        if(!StringUtils.isEmpty(nicknameConfigResult))
            nicknameConfigModel = new GsonHelper().fromJson(nicknameConfigResult, NicknameConfigModel.class);
        return nicknameConfigModel;
    }

    /**
     * Same pattern as getImageConfig, using the invitation config key; returns null when nothing
     * is stored.
     */
    @Override
    public InvitionCodeConfigModel getInvitationConfig() {
        InvitionCodeConfigModel invitionCodeConfigModel = null;
        String invitationConfigResult = PreferenceHelper.getInstance().getStringWithDefault(
                LoginKeys.CONFIG_INVITATION_CODE_CFG_KEY, "");
        if(!StringUtils.isEmpty(invitationConfigResult))
            invitionCodeConfigModel = new GsonHelper().fromJson(invitationConfigResult, InvitionCodeConfigModel.class);
        return invitionCodeConfigModel;
    }

    /**
     * Unlike the other config getters, this never returns null: an empty key or a parse that
     * yields null both fall back to a new EducationConfigModel.
     */
    @Override
    public EducationConfigModel getEducationConfig() {
        EducationConfigModel educationConfigModel = null;
        String educationConfigResult = PreferenceHelper.getInstance().getStringWithDefault(
                LoginKeys.REGISTER_EDUCATION_CONFIG_KEY,"");
        if(com.obdario.common.util.StringUtils.isNotEmpty(educationConfigResult)){
            educationConfigModel = new GsonHelper().fromJson(educationConfigResult, EducationConfigModel.class);
        }
        return educationConfigModel == null ? new EducationConfigModel():educationConfigModel;
    }

    @Override
    public void register(String showType, UserInfo userInfo) {

        // The extra int is read from storage only when showType is "1"; for any other type, such
        // as "2", the task receives 0.
        int a = 0;
        if("1".equals(showType))
            a = PreferenceHelper.getInstance().getInt2(LoginKeys.REGISTER_INFO_A_KEY);

        LoginWithUserTask loginWithUserTask = new LoginWithUserTask(showType, a,
                userInfo, new TaskCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                // Three views are notified in turn. Because each constructor sets one field, at
                // most one of them is non-null, so only that screen reacts.
                if (completeView != null)
                    completeView.onSuccess();
                if (registerView != null)
                    registerView.onSuccess();
                if (successView != null)
                    successView.onSuccess();
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (completeView != null)
                    completeView.showError(errorItem);
                if (registerView != null)
                    registerView.showError(errorItem);
                if (successView != null)
                    successView.showError(errorItem);
            }
        });
        loginWithUserTask.executeTask(new String[0]);

    }

    /**
     * userName, password and areaCode go to PasswordLoginAsyncTask, and the resulting
     * UserLoginInfo is delivered to the login view.
     */
    @Override
    public void login(String userName,String password,String areaCode) {
        new PasswordLoginAsyncTask(new TaskCallback<UserLoginInfo>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(UserLoginInfo loginResultBean) {
                // A null success result produces no callback, so the view neither proceeds nor
                // shows an error.
                if(null == loginResultBean) return;
                if(loginView != null)
                    loginView.onLogin(loginResultBean);

            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(loginView != null){
                    loginView.showError(errorItem);
                }
            }
        },userName,password,areaCode).executeTask(new String[0]);
    }

    @Override
    public void sendVerifyCode(String mobile,String type,String upi) {
        VerifyCodeTask verifyCodeTask = new VerifyCodeTask(new com.obdario.callback.AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if(verifyCodeView != null){
                    // Only a VerifycodeBean is forwarded; any other BaseBean the task returns
                    // produces no view callback.
                    if(baseBean instanceof VerifycodeBean)
                        verifyCodeView.onVerifyCodeSent((VerifycodeBean) baseBean);
                }
            }
        });
        // Arguments are positional: the leading empty string keeps mobile, type and upi at indexes
        // 1, 2 and 3 of the array.
        verifyCodeTask.executeTask(new String[]{"",mobile,type,upi});
    }

    /**
     * Passes the four values to VerifyCodeComparisonAsyncTask in the order they are declared here.
     */
    @Override
    public void verifyCode(String mParamsUserMob,String mCountry_code,String mParamsUpi,String mParamsVcode) {
        VerifyCodeComparisonAsyncTask verifyCodeComparisonAsyncTask = new VerifyCodeComparisonAsyncTask(new com.obdario.callback.AsyncTaskCallback() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTask(BaseBean baseBean) {
                if(verifyCodeView != null){
                    // Same filter as in sendVerifyCode: only a VerifyCodeComparisonBean reaches
                    // the view.
                    if(baseBean instanceof VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean)
                        verifyCodeView.onVerifyCodeComparison((VerifyCodeComparisonAsyncTask.VerifyCodeComparisonBean) baseBean);
                }
            }
        });
        verifyCodeComparisonAsyncTask.executeTask(new String[]{mParamsUserMob,mCountry_code,mParamsUpi,mParamsVcode});
    }

    /**
     * Builds a default birthday string for the given sex, either from the stored birthday config
     * or from a fixed year per sex.
     */
    @Override
    public String getBirthdayDefault(String sex) {
        String birthday = "";
        // "{}" doubles as the no-config marker, so a stored "{}" behaves exactly like a missing
        // key.
        String configBirthday = PreferenceHelper.getInstance().getStringWithDefault(LoginKeys.CONFIG_BIRTHDAY_CFG_KEY,"{}");
        try{
            // With config present, the field is chosen by sex: MAN reads "boy", WOMAN reads "girl"
            // and anything else reads "all". A missing field yields "", so a config holding only
            // "boy" gives "" for WOMAN.
            if(!"{}".equals(configBirthday)){
                JSONObject jsonObject = new JSONObject(configBirthday);
                if(UserInfo.MAN.equals(sex)){
                    birthday = jsonObject.optString("boy","");
                }else if(UserInfo.WOMAN.equals(sex)){
                    birthday = jsonObject.optString("girl","");
                }else {
                    birthday = jsonObject.optString("all","");
                }
            }else {
                // Without config, the year is fixed at 1993, 1996 or 1995 by sex, and the month
                // and day come from today's calendar.
                if(UserInfo.MAN.equals(sex)){
                    //默认男: 1993年的当前月日
                    birthday = "1993-" + TimeUtil.formatCalendar(Calendar.getInstance(),"MM") + "-" + TimeUtil.formatCalendar(Calendar.getInstance(),"dd");
                }else if(UserInfo.WOMAN.equals(sex)){
                    //默认女: 1996年的当前月日
                    birthday = "1996-" + TimeUtil.formatCalendar(Calendar.getInstance(),"MM") + "-" + TimeUtil.formatCalendar(Calendar.getInstance(),"dd");
                }else{
                    //默认未知：1995年的当前月日
                    birthday = "1995-" + TimeUtil.formatCalendar(Calendar.getInstance(),"MM") + "-" + TimeUtil.formatCalendar(Calendar.getInstance(),"dd");
                }
            }
        }catch (Exception e){
        }
        // A parse exception leaves birthday as "", so malformed config yields an empty string
        // rather than the per-sex fallback.
        return birthday;
    }

    @Override
    public GenderConfigModel getGenderConfig() {
        GenderConfigModel genderConfigModel = null;
        String data = LoginPreferences.getInstance().getSexConfigMsg();
        // getSexConfigMsg defaults to "{}", which passes this check; "{}" then has no "boy"
        // object, getJSONObject throws, and the catch turns the result into null.
        if(com.obdario.common.util.StringUtils.isNotEmpty(data)){
            try {
                JSONObject jsonObject = new JSONObject(data);

                genderConfigModel = new GenderConfigModel();

                // All four values are required. A missing boy or girl object, or a missing msg or
                // type, throws, and the half-filled model is replaced by null.
                JSONObject boy = jsonObject.getJSONObject("boy");
                genderConfigModel.setBoyMsg(boy.getString("msg"));
                genderConfigModel.setBoyType(boy.getString("type"));

                JSONObject girl = jsonObject.getJSONObject("girl");
                genderConfigModel.setGirlMsg(girl.getString("msg"));
                genderConfigModel.setGirlType(girl.getString("type"));
            }catch (Exception ignore){
                genderConfigModel = null;
            }
        }

        return genderConfigModel;
    }

    /**
     * Sends the key to LoginRequestTask and shows the returned nickname on the register view;
     * failures go to the same view.
     */
    @Override
    public void quickLogin(String bangvr) {
        new LoginRequestTask(bangvr, new TaskCallback<LoginResultBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                if(registerView != null){
                    registerView.showNickname(loginResultBean.nickname);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(registerView != null){
                    registerView.showError(errorItem);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * One-tap login with an access token through ShanyanLoginAsyncTaskNew. Handling matches login:
     * a null success is ignored, and results and errors go only to loginView.
     */
    @Override
    public void oneKeyLogin(String accessToken) {
        new ShanyanLoginAsyncTaskNew(new TaskCallback<UserLoginInfo>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(UserLoginInfo loginResultBean) {
                if(null == loginResultBean) return;
                if(loginView != null)
                    loginView.onLogin(loginResultBean);

            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if(loginView != null){
                    loginView.showError(errorItem);
                }
            }
        },accessToken).executeTask(new String[0]);
    }

    public LoginPresenter(LoginContract.VerifyCodeView2 verifyCodeView){
        this.verifyCodeView = verifyCodeView;
        this.verifyCodeView.setPresenter(this);
    }

    public LoginPresenter(LoginContract.LoginView loginView){
        this.loginView = loginView;
        this.loginView.setPresenter(this);
    }

    public LoginPresenter(LoginContract.RegisterView registerView){
        this.registerView = registerView;
        this.registerView.setPresenter(this);
    }

    public LoginPresenter(LoginContract.ResultView resultView){
        this.resultView = resultView;
        this.resultView.setPresenter(this);
    }

    public LoginPresenter(LoginContract.SuccessView successView){
        this.successView = successView;
        this.successView.setPresenter(this);
    }

    public LoginPresenter(LoginContract.CompleteView completeView){
        this.completeView = completeView;
        this.completeView.setPresenter(this);
    }

    /**
     * Nothing needs setting up; all work starts from explicit action calls.
     */
    @Override
    public void start() {

    }

    /**
     * Nulling every view lets tasks that finish later skip their callbacks instead of calling a
     * detached view, and releases the view references.
     */
    @Override
    public void detach() {
        registerView = null;
        completeView = null;
        successView = null;
        basicView = null;
        loginView = null;
        verifyCodeView = null;
        resultView = null;
    }
}
