/*
 * Reads and writes login and registration state in the shared preference store through
 * PreferenceHelper, using key names from LoginKeys. One lazily created instance serves all
 * callers. Its only in-memory state is loginFlag and loginType, which are not persisted; every
 * other value lives in the store. The registration draft (birthday, sex, name, invite code, photo,
 * step) is written field by field during sign-up and wiped together by clearRegisterInfo. Read
 * methods turn missing or empty values into defaults, and string flags count as on only when they
 * equal "1".
 */
package com.obdario.login.constants;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

/**
 * @Description: 登录模块SharedPreferences存储的读写管理类
 */
public class LoginPreferences {
    public static final String TAG = "LoginModuleManager";

    /**
     * isDefaultAvatar matches this as a substring, so any avatar address containing it counts as
     * the default picture.
     */
    public static final String DEFAULT_AVATAR = "default_avatar";

    /**
     * volatile ensures a thread that sees a non-null reference also sees the fully constructed
     * object, which the double-checked locking in getInstance relies on.
     */
    private static volatile LoginPreferences instance;
    /***密码最小位数*/
    public static final int MIN_PWD_LENGTH = 6;
    /***密码最大位数*/
    public static final int MAX_PWD_LENGTH = 12;

    /**登陆type快速登录**/
    public static final String FAST_TYPE_KEY = "login_fast_type";
    /**手动输入登陆type**/
    public static final String EDIT_TYPE_KEY = "login_edit_type";


    /**
     * Kept only in this instance, not in the store; it starts as true whenever a new process
     * creates the instance.
     */
    private boolean loginFlag = true;
    public static LoginPreferences getInstance(){

        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if(instance == null){
            synchronized(LoginPreferences.class){
                if(instance == null){
                    instance = new LoginPreferences();
                }
            }
        }

        return instance;
    }

    /**
     * 登录状态（快速登录，手动输入登）
     */
    public String loginType = FAST_TYPE_KEY;

    /**
     * Writes empty strings rather than removing keys, so every draft field and the step stay
     * present with empty values.
     */
    public void clearRegisterInfo(){
        setBirthday("");
        setSex("");
        setInviteCode("");
        setName("");
        setPhoto("");
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_STEP_KEY, "");
    }

    public String getBirthday() {
        return PreferenceHelper.getInstance().getString2(LoginKeys.REGISTER_INFO_BIRTHDAY_KEY);
    }

    public String getSex() {
        return PreferenceHelper.getInstance().getString2(LoginKeys.REGISTER_INFO_SEX_KEY);
    }


    public void setSex(String reg_sex) {
        PreferenceHelper.getInstance().putString(
                LoginKeys.REGISTER_INFO_SEX_KEY,
                reg_sex);
    }

    public String getName() {
        return PreferenceHelper.getInstance().getString2(LoginKeys.REGISTER_INFO_NAME_KEY);
    }

    public void setName(String nickname) {
        PreferenceHelper.getInstance().putString(
                LoginKeys.REGISTER_INFO_NAME_KEY,
                nickname);
    }


    public void setPhoto(String reg_photo) {
        PreferenceHelper.getInstance().putString(
                LoginKeys.REGISTER_INFO_PHOTO_KEY,
                reg_photo);
    }

    public String getInvitationTips() {
        return PreferenceHelper.getInstance().getUserString(LoginKeys.REGISTER_INFO_INVITATION_TIPS_KEY, "");
    }

    /**
     * 获取当前允许密码最大位数
     *
     * @return 最大密码位数
     */
    public int getPwdMax() {
        // An empty stored value is swapped for the default before parsing: nothing stored gives
        // "12" and so 12, while a stored "16" gives 16.
        String pwd = PreferenceHelper.getInstance().getString2(LoginKeys.PWD_MAX_KEY);
        if (com.obdario.common.util.StringUtils.isEmpty(pwd)) {
            pwd = String.valueOf(MAX_PWD_LENGTH);
        }
        return StringUtils.parseInt(pwd, MAX_PWD_LENGTH);
    }

    /**
     * 获取当前允许密码最小位数
     *
     * @return 最小密码位数
     */
    public int getPwdMin() {
        // Same steps as getPwdMax, with 6 as the default.
        String pwd = PreferenceHelper.getInstance().getString2(LoginKeys.PWD_MIN_KEY);
        if (com.obdario.common.util.StringUtils.isEmpty(pwd)) {
            pwd = String.valueOf(MIN_PWD_LENGTH);
        }
        return StringUtils.parseInt(pwd, MIN_PWD_LENGTH);
    }


    public void saveMeDialogTipsTime(String type){
        // The tip type is appended to the key, so each type keeps its own timestamp;
        // getMeDialogTipsTime must be called with the same type string.
        PreferenceHelper.getInstance().putLong(LoginKeys.ME_DIALOG_TIPS_TIME_LAST_KEY + type, System.currentTimeMillis());
    }
    /** When the avatar prompt of the "me" screen last showed for {@code userId}, 0 when never. */
    public long getAvatarPopupTime(String userId) {
        return PreferenceHelper.getInstance().getLong("avatar_popup_time_" + userId);
    }

    public void saveAvatarPopupTime(String userId) {
        // Keyed per user and without the login_ prefix, so each account keeps its own timestamp.
        PreferenceHelper.getInstance().putLong("avatar_popup_time_" + userId, System.currentTimeMillis());
    }
    public void setRegisterStep(String step){
        PreferenceHelper.getInstance().putString(LoginKeys.REGISTER_INFO_STEP_KEY, step);
    }

    /**
     * 获取注册时后台配置各性别新用户文案配置json串,包含boy、girl各自的type和msg
     */
    public String getSexConfigMsg() {
        // Returns "{}" when nothing is stored; getGenderConfig then finds no "boy" object and
        // yields null.
        return PreferenceHelper.getInstance().getStringWithDefault(LoginKeys.KEY_CONFIG_SEX_MSG_KEY, "{}");
    }

    public boolean isLoginFlag() {
        return loginFlag;
    }

    public boolean isInvitationEnabled() {
        // Only the exact string "1" enables invitations; a missing value reads as "0", so the
        // default is off.
        return "1".equals(PreferenceHelper.getInstance().getUserString(LoginKeys.REGISTER_INFO_INVITATION_ENABLE_KEY, "0"));
    }


    /**
     * 是否开启密码登录
     *
     * @return true 开启， false 关闭
     */
    public boolean isPasswordLogin() {
        // Defaults to "1", so password login stays on until a different value, such as "0", is
        // stored through setPasswordLogin.
        return "1".equals(PreferenceHelper.getInstance().getStringWithDefault(LoginKeys.USER_PASSWORD_LOGIN_KEY, "1"));
    }

    /** Whether the account screen offers setting / changing the password (password login is on). */
    public boolean isPasswordEntryEnabled() {
        return isPasswordLogin();
    }

    /** Whether the user has no password yet (the login answer said so; setting one clears it). */
    public boolean isPasswordUnset() {
        // The literal equals LoginKeys.SET_PASSWORD_KEY; the value is read as a boolean that
        // defaults to false.
        return PreferenceHelper.getInstance().getBoolean("login_set_password", false);
    }

    /**
     * 读取注销再登录的标示，当前固定返回false
     */
    public boolean resetLoginOutPwd() {
        PreferenceHelper.getInstance().getBoolean2(LoginKeys.LOGIN_OUT_PWD_KEY, true);
        getInstance().isPasswordLogin();
        TextUtils.equals(ApplicationBase.userInfo.getSet_pwd(), "0");
        return false;
    }

    /**
     * 是否默认头像: 头像地址包含default_avatar
     *
     * @param avatar 头像地址
     */
    public boolean isDefaultAvatar(String avatar) {
        // Null or empty input returns false before contains is reached; otherwise a value like
        // "a/default_avatar_2.png" returns true.
        if (com.obdario.common.util.StringUtils.isEmpty(avatar)) {
            return false;
        }
        return avatar.contains(DEFAULT_AVATAR);
    }


    public void setBirthday(String reg_birthday) {
        PreferenceHelper.getInstance().putString(
                LoginKeys.REGISTER_INFO_BIRTHDAY_KEY,
                reg_birthday);
    }

    public String getInviteCode() {
        return PreferenceHelper.getInstance().getString2(LoginKeys.REGISTER_INFO_INVITECODE_KEY);
    }

    public void setInviteCode(String inviteCode) {
        PreferenceHelper.getInstance().putString(
                LoginKeys.REGISTER_INFO_INVITECODE_KEY,
                inviteCode);
    }

    public String getPhoto() {
        return PreferenceHelper.getInstance().getString2(LoginKeys.REGISTER_INFO_PHOTO_KEY);
    }

    /**
     * 是否同意协议
     */
    public  boolean isLoginCheckbox() {
        // Agreement counts only when the stored string is "1"; storing "true" through
        // setLoginCheckbox would read back as not agreed.
        return "1".equals(PreferenceHelper.getInstance().getStringWithDefault(LoginKeys.LOGIN_CHECKBOX_KEY,"0"));
    }
    /**
     * 设置是否同意协议
     */
    public  void setLoginCheckbox(String checked) {
        PreferenceHelper.getInstance().putString(LoginKeys.LOGIN_CHECKBOX_KEY ,checked);
    }
    /**
     * 登录方式，默认1
     */
    public  String getLoginProviceMode() {
        return PreferenceHelper.getInstance().getStringWithDefault(LoginKeys.LOGIN_PROVICE_MODE_KEY, "1");
    }

    public  String getPwdHint() {
        // The fallback hint describes the 6 to 12 range of MIN_PWD_LENGTH and MAX_PWD_LENGTH, and
        // stays the same even when stored PWD_MIN or PWD_MAX values differ.
        String tips = PreferenceHelper.getInstance().getString2(LoginKeys.PWD_HINT_KEY);
        if(com.obdario.common.util.StringUtils.isEmpty(tips))
            tips = "6~12位字母+数字";
        return tips;
    }
    /**
     * 设置登录方式
     * @param pwdLogin
     */
    public  void setLoginProviceMode(String pwdLogin) {
        PreferenceHelper.getInstance().putString(LoginKeys.LOGIN_PROVICE_MODE_KEY,pwdLogin);
    }
    /**
     * 设置是否开启密码登录  1开启
     */
    public  void setPasswordLogin(String pwdLogin) {
        // Stores the raw string; isPasswordLogin treats only "1" as on.
        PreferenceHelper.getInstance().putString(LoginKeys.USER_PASSWORD_LOGIN_KEY,pwdLogin);
    }

    /**
     * 获取上次记录的气泡提示时间
     * @param where 气泡类型
     */
    public long getMeDialogTipsTime(String where){
        // Returns 0 when no time was saved under this type suffix.
        return  PreferenceHelper.getInstance().getLongWithDefault(LoginKeys.ME_DIALOG_TIPS_TIME_LAST_KEY+where, 0L);
    }

    /**
     * Changes only this instance; the value is lost when the process ends.
     */
    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

}
