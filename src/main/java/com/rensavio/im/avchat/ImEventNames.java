/*
 * Declares the keys used to pass custom events between parts of the app, each one a public static
 * final String. Every value is its constant name in lower case; for example, ADD_FRIENDLY is
 * "add_friendly". No two values repeat. A sender and a listener meet only when they use the
 * identical key, because matching is by exact string equality and never by prefix. The class has
 * no methods or state, and as compile-time constants its values are inlined into the classes that
 * use them.
 */
package com.rensavio.im.avchat;

/**
 * 自定义事件传递对应的event
 */
public final class ImEventNames {

    /**
     * 加好友成功后更新好友列表
     */
    public static final String ADD_FRIENDLY = "add_friendly";

    /**
     * 领取空投礼物
     */
    public static final String GET_AIRDROP_GIFT = "get_airdrop_gift";

    /**
     * 上传日志
     */
    public static final String REPORT_LOG = "report_log";

    /**
     * 博客授权提醒
     */
    public static final String BLOG_AUTHORIZATION_REMIND = "blog_authorization_remind";

    /**
     * 更新贵族信息
     */
    public static final String NOBILITY_INFO = "nobility_info";

    /**
     * 速配触发
     */
    public static final String CHATTERBOX_RESULT = "chatterbox_result";

    /**
     * Renaming the Java constant only touches Java callers. Changing the string "h5_message"
     * affects any sender or listener matching on it, and already compiled callers keep the old
     * inlined value until they are recompiled.
     */
    public static final String H5_MESSAGE = "h5_message";

    /**
     * 显示道具大礼物
     */
    public static final String SHOW_BUBBLE_GIFT = "show_bubble_gift";

    /**
     * 游戏匹配开始
     */
    public static final String GAME_MATCH_START = "game_match_start";

    /**
     * 发送配偶申请
     */
    public static final String SEND_SPOUSE_MATCHING = "send_spouse_matching";

    /**
     * 户主进入房间
     */
    public static final String MYROOM_HOMEOWNERS_WELCOME = "myroom_homeowners_welcome";

    /**
     * 允许进房间
     */
    public static final String ALLOW_JOIN_ROOM = "allow_join_room";

    /**
     * 成为守护
     */
    public static final String BECOME_GUARD = "become_guard";

    /**
     * 房间礼物通知
     */
    public static final String ROOM_GIFT_NOTICE = "room_gift_notice";

    /**
     * 搭讪
     */
    public static final String ACCOST_ACTION = "accost_action";

    /**
     * 体验卡
     */
    public static final String EXPERIENCE_CARD = "experience_card";

    /**
     * This key is separate from "experience_card", so a listener registered for EXPERIENCE_CARD
     * never receives it, and the reverse also holds.
     */
    public static final String HIDE_EXPERIENCE_CARD = "hide_experience_card";

    /**
     * 主公审核通过，显示免费聊天中心
     */
    public static final String ACCOST_APPLY = "accost_apply";

    /**
     * 刷新快捷消息
     */
    public static final String REFRESH_QUICK_MESSAGE = "refresh_quick_message";

    /**
     * chatActivity聊天消息tips
     */
    public static final String CHAT_MESSAGE_TIPS = "chat_message_tips";

    /**
     * 搭讪成功
     */
    public static final String ACCOST_SUCCESS = "accost_success";

    /**
     * 退出程序
     */
    public static final String QUIT_APP = "quit_app";

    /**
     * 每日签到弹窗
     */
    public static final String SHOW_SIGNIN_POPUP = "show_signin_popup";

    /**
     * 充值成功
     */
    public static final String RECHARGE_BACK = "recharge_back";

    /**
     * VoipActivity发送通话时长，领取通知
     */
    public static final String NOTICE_CALL_REWARD = "notice_call_reward";

    /**
     * 擦肩触发梧桐叶
     */
    public static final String FAVORITE_MATCH = "favorite_match";

    /**
     * 心动通知
     */
    public static final String BETWEEN_COUPLES = "between_couples";

    /**
     * 关注提示
     */
    public static final String ADDFAVORITE_TIPS = "addfavorite_tips";

    /**
     * 设置页面男神女神配置
     */
    public static final String CHECK_BEAUTY_CONFIG = "check_beauty_config";

    /**
     * 重置图片列表，更新性别
     */
    public static final String REFRESH_CONFIG_SEX = "refresh_config_sex";

    /**
     * 附近心动计数
     */
    public static final String NEARLIST_BETWEEN = "nearlist_between";

    /**
     * 附近刷新邀请
     */
    public static final String REFRESH_NEARLIST = "refresh_nearlist";

    /**
     * 配偶搭讪
     */
    public static final String SPOUSE_ACCOST = "spouse_accost";

    /**
     * 设置开启接收系统搭讪消息
     */
    public static final String OPEN_ACCEPT_SYS_ACCOST = "open_accept_sys_accost";

    /**
     * 激励视频播放后获取金币
     */
    public static final String VIDEO_AD_REWARD = "video_ad_reward";

    /**
     * 语音转换
     */
    public static final String SOUND_TRANSLATE = "sound_translate";

    /**
     * From here to the end, the keys carry no doc comments, but each one keeps the lower-case
     * rule; for example, BEPULLED_BLACK is "bepulled_black".
     */
    public static final String BEPULLED_BLACK = "bepulled_black";

    public static final String OFFLINE_CALL = "offline_call";

    public static final String RECEIVE_PACKETS = "receive_packets";

    public static final String REFRESH_MESSAGES_LIST = "refresh_messages_list";

    public static final String CUPID_SHOW = "cupid_show";

    public static final String REPLAY_POINTS = "replay_points";

    public static final String CHAT_KITS = "chat_kits";

    /**
     * Several refresh_ keys exist, such as refresh_quick_message, refresh_nearlist and
     * refresh_messages_list. Each is its own channel, so posting one does not reach listeners of
     * another.
     */
    public static final String REFRESH_GOLD_COIN = "refresh_gold_coin";

    public static final String OUT_TREE = "out_tree";

    public static final String REQUEST_NEW_LOCATION = "request_new_location";

    public static final String WEB_CALLBACK = "web_callback";

    public static final String MY_SIGNIN = "my_signin";

    public static final String FAMILY_RECOMMEND = "family_recommend";

    public static final String REFRESH_BANNER = "refresh_banner";

    public static final String SHOW_CHATVIDEO_BUTTON = "show_chatvideo_button";

    /**
     * "chat_dialog" and "close_dialog" are unrelated strings, so a listener must register for each
     * one it handles.
     */
    public static final String CHAT_DIALOG = "chat_dialog";

    public static final String CLOSE_DIALOG = "close_dialog";

    public static final String POPUP_CUPID_SET = "popup_cupid_set";

    public static final String REFRESH_TASK_MYINFO = "refresh_task_myinfo";

    public static final String UPDATE_LIKEME_NUM = "update_likeme_num";

    public static final String REFRESH_SIGNSOUND_STATUS = "refresh_signsound_status";

    /**
     * The spelling "delfuns" must match on both sides exactly; any variant spelling is a different
     * key.
     */
    public static final String DELFUNS = "delfuns";

    public static final String REFRESH_USER_BASE = "refresh_user_base";

    public static final String PRIVACY_POLICY = "privacy_policy";

    /**
     * The bare "game" is a separate key from "game_result" and "game_match_start", since there is
     * no prefix matching.
     */
    public static final String GAME = "game";

    public static final String GAME_RESULT = "game_result";

}
