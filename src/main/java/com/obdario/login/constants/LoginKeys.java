/*
 * Names the login module's preference keys. Each value is PREFIX plus a suffix; for example,
 * PWD_MAX_KEY is "login_KEY_PWD_MAX", which keeps these entries apart from unprefixed keys in the
 * same store. LoginPreferences and LoginPresenter read and write through these names: registration
 * draft fields, password length limits and hint, the agreement checkbox, the password-login
 * switch, and JSON config strings for birthday, nickname, image, invitation, education and gender
 * texts. Keys ending in an underscore are prefixes meant to be completed with a suffix.
 * ME_DIALOG_TIPS_TIME_LAST_KEY is likewise extended with a tip type.
 */
package com.obdario.login.constants;

/**
 * Flags here are compared as strings, not booleans. USER_PASSWORD_LOGIN_KEY, LOGIN_CHECKBOX_KEY
 * and REGISTER_INFO_INVITATION_ENABLE_KEY count as on only when they hold "1", and their read
 * defaults are "1", "0" and "0". SET_PASSWORD_KEY evaluates to "login_set_password", the same
 * literal LoginPreferences reads as a boolean, so renaming either one breaks the link. PWD_MAX_KEY
 * and PWD_MIN_KEY hold numbers as strings, parsed with 12 and 6 as fallbacks. Changing PREFIX or
 * any suffix orphans data already saved under the old name.
 */
public final class LoginKeys {

    /**
     * 本地存储key
     * 前缀
     */
    public static final String PREFIX = "login_";

    /**
     * Evaluates to "login_KEY_REPORT_REASONS". These are compile-time constants, so code using
     * them gets the text inlined and must be rebuilt when a value changes.
     */
    public final static String REPORT_REASONS_KEY = PREFIX + "KEY_REPORT_REASONS";


    /**
     * Each constant is only a key name; the writing code decides what is stored under it. Further
     * down, KEY_CONFIG_SEX_MSG_KEY is read with a default of "{}". CONFIG_BIRTHDAY_CFG_KEY uses
     * "{}" as its no-config marker. The image, nickname, invitation and education config keys
     * default to "", in which case their getters return null or an empty model.
     * REGISTER_INFO_A_KEY is read as an int only when register is called with type "1".
     */
    public final static String EDUCATION_TIPS_TEXT_KEY = PREFIX + "KEY_EDUCATION_TIPS_TEXT";
    /***注册提交学历前缀*/
    public final static String REGISTER_SUBMIT_EDUCATION_PREFIX = PREFIX + "KEY_REGISTER_SUBMIT_EDUCATION_";
    /***注册邀请码位置*/
    public final static String REGISTER_INVITATION_POSITION_KEY = PREFIX + "KEY_REGISTER_INVITATION_POSITION";
    /***注册时学历选择配置结构*/
    public final static String REGISTER_EDUCATION_CONFIG_KEY = PREFIX + "KEY_REGISTER_EDUCATION_CONFIG";
    /**
     * 是否支持用户名或手机号密码登录
     */
    public final static String USER_PASSWORD_LOGIN_KEY = PREFIX + "user_password_login";
    /**
     * 设置授权密码
     */
    public final static String SET_PASSWORD_KEY = PREFIX + "set_password";
    /***就近页面默认显示*/
    public final static String NEARLIST_DEFAULT_KEY = PREFIX + "KEY_NEARLIST_DEFAULT";
    /**************************************青少年模式接口返回后的key*******************************************/
    /***是否是青少年模式*/
    public final static String IS_TEENAGES_MODEL_KEY = PREFIX + "KEY_IS_TEENAGES_MODEL";
    /***青少年模式密码*/
    public final static String IS_TEENAGES_PASSWORD_KEY = PREFIX + "KEY_IS_TEENAGES_PASSWORD";
    /**************************************家族相关key*******************************************/
    /**是否关注过家族*/
    public final static String FAMILY_FOCUS_KEY = PREFIX + "key_family_focus";
    /**用户加入家族限制*/
    public static final String USER_JOIN_FAMILY_LIMIT_KEY = PREFIX + "key_user_join_family_limit";
    /**用户家族功能是否被禁用*/
    public static final String USER_FAMILY_FORBIDDEN_KEY = PREFIX + "key_user_family_forbidden";
    /**用户是否可以开通家族*/
    public static final String USER_OPEN_FAMILY_KEY = PREFIX + "key_user_open_family";
    /***是否是首次登录*/
    public final static String IS_FIRST_LOGIN_QUICK_KEY = PREFIX + "is_first_login_quick";
    /*******************************手机注册开关Key****************************/
    public final static String SHOW_PHONE_REGISTER_PORT_KEY = PREFIX + "KEY_SHOW_PHONE_REGISTER_PORT";
    /***微博注册开关Key*/
    public final static String SHOW_WEIBO_REGISTER_PORT_KEY = PREFIX + "KEY_SHOW_WEIBO_REGISTER_PORT";
    /***我界面按钮tab消息类型Key*/
    public final static String BUTTON_TAB_MESSAGE_TYPE_KEY = PREFIX + "KEY_BUTTON_TAB_MESSAGE_TYPE";
    /***修改头像说明的Key*/
    public final static String CHANGE_AVATAR_TEXT_KEY = PREFIX + "KEY_CHANGE_AVATAR_TEXT";
    /***密码最大位数Key*/
    public final static String PWD_MAX_KEY = PREFIX + "KEY_PWD_MAX";
    /***密码最小位数Key*/
    public final static String PWD_MIN_KEY = PREFIX + "KEY_PWD_MIN";
    /***登录页面密码时，显示的密码规则提示*/
    public final static String PWD_HINT_KEY = PREFIX + "KEY_PWD_HINT";
    /***注册提交性别前缀*/
    public final static String REGISTER_SUBMIT_GENDER_PREFIX = PREFIX + "KEY_REGISTER_SUBMIT_GENDER_";
    /***注册提交生日前缀*/
    public final static String REGISTER_SUBMIT_BIRTHDAY_PREFIX = PREFIX + "KEY_REGISTER_SUBMIT_BIRTHDAY_";

    /***登录方式*/
    public final static String LOGIN_PROVICE_MODE_KEY = PREFIX + "KEY_LOGIN_PROVICE_MODE";
    /***是否同意协议*/
    public final static String LOGIN_CHECKBOX_KEY = PREFIX + "KEY_LOGIN_CHECKBOX";



    /*******************资料认证相关*****************************/
    public static final String USERDETAIL_UPLOAD_AVATAR_KEY = PREFIX + "KEY_USERDETAIL_UPLOAD_AVATAR";

    /**
     * 获取权限时间key
     */
    public static final String PHOE_STATE_PERMISSON_TIME_KEY = PREFIX + "KEY_PHOE_STATE_PERMISSON_TIME";

    /**
     * 上次其他方式登录的渠道
     */
    public static final String LAST_OTHER_LOGIN_TYPE_KEY = PREFIX + "KEY_LAST_OTHER_LOGIN_TYPE";

    /**
     * 注册步骤是否完成标志 key
     */
    public static final String REGISTER_INFO_FLAG_KEY = PREFIX + "KEY_REGISTER_INFO_FLAG";

    /**
     * 注册性别 key
     */
    public static final String REGISTER_INFO_SEX_KEY = PREFIX + "KEY_REGISTER_INFO_SEX";

    /**
     * 注册名字 key
     */
    public static final String REGISTER_INFO_NAME_KEY = PREFIX + "KEY_REGISTER_INFO_NAME";

    /**
     * 注册生日 key
     */
    public static final String REGISTER_INFO_BIRTHDAY_KEY = PREFIX + "KEY_REGISTER_INFO_BIRTHDAY";

    /**
     * 注册邀请码 key
     */
    public static final String REGISTER_INFO_INVITECODE_KEY = PREFIX + "KEY_REGISTER_INFO_INVITECODE";

    /**
     * 注册图片 key
     */
    public static final String REGISTER_INFO_PHOTO_KEY = PREFIX + "KEY_REGISTER_INFO_PHOTO";


    /**
     * 注册邀请码是否开启 key，1为开启
     */
    public static final String REGISTER_INFO_INVITATION_ENABLE_KEY = PREFIX + "KEY_REGISTER_INFO_INVITATION_ENABLE";

    /**
     * 注册邀请码填写位置提示文案
     */
    public static final String REGISTER_INFO_INVITATION_TIPS_KEY = PREFIX + "KEY_REGISTER_INFO_INVITATION_TIPS";

    /**
     * 第三方渠道 key
     */
    public static final String REGISTER_INFO_A_KEY = PREFIX + "KEY_REGISTER_INFO_A";

    /**
     * 注册步骤 key
     */
    public static final String REGISTER_INFO_STEP_KEY = PREFIX + "KEY_REGISTER_INFO_STEP";


    /*******************其他*****************************/
    /**
     * 注销者再登录的标示
     */
    public static final String LOGIN_OUT_PWD_KEY = PREFIX + "KEY_LOGIN_OUT_PWD";

    /**
     * sip数据到期时间
     */
    public static final String SIP_EXPIRATION_TIME_KEY = PREFIX + "KEY_SIP_EXPIRATION_TIME";

    /**
     * 注册时后台配置各性别新用户文案配置json串,包含boy、girl各自的type和msg
     */
    public static final String KEY_CONFIG_SEX_MSG_KEY = PREFIX + "KEY_KEY_CONFIG_SEX_MSG";

    /*******************渠道数据的key*****************************/
    /**
     * 默认生日配置
     */
    public static final String CONFIG_BIRTHDAY_CFG_KEY = PREFIX + "KEY_CONFIG_BIRTHDAY_CFG";

    /**
     * 昵称配置
     */
    public static final String CONFIG_NICKNAME_CFG_KEY = PREFIX + "KEY_CONFIG_NICKNAME_CFG";

    /**
     * 邀请码设置
     */
    public static final String CONFIG_INVITATION_CODE_CFG_KEY = PREFIX + "KEY_CONFIG_INVITATION_CODE_CFG";

    /**
     * 头像设置
     */
    public static final String CONFIG_IMAGE_CFG_KEY = PREFIX + "KEY_CONFIG_IMAGE_CFG";

    /**
     * 头像上传方式
     */
    public static final String CONFIG_UPLOAD_BOX_KEY = PREFIX + "KEY_CONFIG_UPLOAD_BOX";

    /**
     * 主标题
     */
    public static final String CONFIG_MAIN_TITLE_KEY = PREFIX + "KEY_CONFIG_MAIN_TITLE";

    /**
     * 是否显示第三方
     */
    public static final String CONFIG_SHOW_THIRD_PARTY_KEY = PREFIX + "KEY_CONFIG_SHOW_THIRD_PARTY";

    /**
     * 副标题
     */
    public static final String CONFIG_SUB_TITLE_KEY = PREFIX + "KEY_CONFIG_SUB_TITLE";

    /**
     * 上次气泡提示的时间
     */
    public static final String ME_DIALOG_TIPS_TIME_LAST_KEY = PREFIX + "KEY_ME_DIALOG_TIPS_TIME_LAST";
}
