/*
 * Lists the in-app scheme URIs, each the obdario scheme followed by a host that names an action or
 * page. WebUrlParams holds the query fragments that adjust how a web page is shown. The constants
 * are plain strings, so any code matching them must use exactly the same text, and a change on
 * either side breaks the match.
 */
package com.rensavio.obdario.commonlibrary.constant;

public final class SchemeUris {

    /**
     * With Android's Uri parsing, the host of these values is the part after //, for example
     * text_signature here, and no path follows it.
     */
    public static final String TEXT_SIGNATURE = "obdario://text_signature";//文字签名
    /**
     * Marked deprecated, so javac warns wherever it is referenced.
     */
    @Deprecated
    public static final String USER_VERIFY = "obdario://userverify";//用户认证
    public static final String MARRIAGE_CONDITIONS_POPUP = "obdario://marriage_conditions_popup";
    public static final String OPEN_FLOAT = "obdario://open_float";
    public static final String OPEN_LOCATION = "obdario://open_location";// 打开位置
    public static final String ACCOST_LIST = "obdario://accost_list";//搭讪列表
    public static final String BLOG_PUBLIC = "obdario://blog_public";//动态发布
    /**
     * Hosts follow no single style: bloglist and setinfo run words together while blog_public and
     * apply_list use underscores, so copy each value exactly.
     */
    public static final String BLOGLIST = "obdario://bloglist";//动态列表
    public static final String APPLY_LIST = "obdario://apply_list";//申请列表
    public static final String NOBLE_BUY = "obdario://noble_buy";
    public static final String ACCOST_REQUEST_LIST = "obdario://accost_request_list";//搭讪请求列表
    public static final String AIRDROP_DETAIL = "obdario://airdrop_detail";//大空投详情
    public static final String VIDEO_AD = "obdario://video_ad";//看视频广告
    public static final String COMMON_SETTING = "obdario://common_setting";//普通设置
    public static final String MSG_TIPS_RULE = "obdario://msg_tips_rule";//消息提示规则
    public static final String RECHARGE_POP = "obdario://recharge_pop";//弹充值框
    public static final String MYROOM_WELCOME = "obdario://myroom_welcome";
    public static final String REAL_VERIFY = "obdario://real_verify";//真人认证
    public static final String VIP_LIST = "obdario://viplist";//VIP列表
    public static final String FRIENDLY_DIALOG = "obdario://friendly_dialog";
    public static final String GAME_MATCH = "obdario://game_match";
    public static final String GAME_INVITE = "obdario://game_invite";
    public static final String KEFU = "obdario://kefu";//客服
    public static final String SIGN_DAILY = "obdario://sign_daily";//签到
    public static final String EXCHANGE_MONEY = "obdario://exchange_money";
    public static final String SET_INFO = "obdario://setinfo";//编辑资料
    /**
     * A separate host from SET_INFO even though both carry the same comment.
     */
    public static final String NEW_SET_INFO = "obdario://new_setinfo";//编辑资料
    public static final String SET_UNIVERSITY = "obdario://setuniversity";//设置学校
    public static final String SET_JOB = "obdario://setjob";//设置工作
    public static final String RICH_CHARM = "obdario://richcharm";//财富魅力值
    public static final String RECOMMEND = "obdario://recommend";
    public static final String MEMBER_CHECKIN = "obdario://member_checkin";
    public static final String OPEN_NOTICE = "obdario://open_notice";//打开公告
    public static final String ABOUT_ME = "obdario://aboutme";//关于我们
    public static final String EXTENSION = "obdario://extension";//扩展
    public static final String NATIVE_TASK_LIST = "obdario://native_tasklist";
    public static final String MOBILE_VERIFY = "obdario://mobile_verify";//绑定手机号
    public static final String BOOM_LIGHT = "obdario://boom_light";
    public static final String DISLIKE = "obdario://dislike";//不喜欢
    public static final String SHOW_TOAST = "obdario://show_toast";//展示tips
    public static final String OPEN_KITS = "obdario://open_kits";
    /**
     * The host text, get_randomroom, differs from the constant name; only the value matters when
     * matching.
     */
    public static final String RANDOM_ROOM = "obdario://get_randomroom";
    public static final String SEND_INVITE_CALL_MSG = "obdario://send_invite_callmsg";//发送通话邀请信息
    public static final String UPGRADE = "obdario://upgrade";
    public static final String GIFT_SHOP_USER_DETAIL = "obdario://giftshop_userdetail";
    public static final String NEW_PACKET = "obdario://newpacket";
    public static final String AVATAR_VERIFY = "obdario://avatar_verify";//头像审核
    public static final String EXIT_ROOM = "obdario://exit_room";//退出房间
    public static final String VERIFY_SUBMIT = "obdario://verify_submit";//审核提交
    public static final String OPEN_GIFT_PANEL = "obdario://open_gift_panel";
    public static final String CHARGE_SET = "obdario://charge_set";
    public static final String NEAR_SEARCH = "obdario://near_search";
    public static final String ADD_FAVORITE = "obdario://addfavorite";
    public static final String OPEN_MARKET = "obdario://open_market";
    public static final String VERIFY_RESULT = "obdario://verify_result";
    public static final String REPORT = "obdario://report";
    public static final String BEAUTY = "obdario://beauty";
    public static final String BLANK_URI = "";
    public static final String EMPTY_URI = "";

    /**
     * Query fragments in key=value form, meant to be appended to a web URL.
     */
    public interface WebUrlParams {
        String EMPTY = "";
        /**
         * Appended to a URL with no query it needs a ?, as in page?show_web_error=0; after an
         * existing query it needs an &.
         */
        String HIDE_WEB_ERROR_PARAM = "show_web_error=0";
        /**
         * Same rule: page?a=1 becomes page?a=1&screentype=full.
         */
        String FULL_SCREEN_PARAM = "screentype=full";
    }
}
