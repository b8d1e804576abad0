/*
 * String key constants grouped by feature: chat, reporting, photo viewing, common dialogs,
 * scrolling tabs, authorization, university and label picking, and user info. Most values repeat
 * the constant name in capitals, but some are lower case, so any code that writes the literal
 * instead of the constant must match that exact form. Every value is distinct, so no two keys
 * collide.
 */
package com.obdario.common.constants;

/**
 * Interface fields are implicitly public static final, so each key is a compile-time constant that
 * callers may inline.
 */
public interface KeyConstants {

    /** 直播禁播数据 */
    String KEY_LIVE_FRAGMENT_PROHIBIT_DATA = "KEY_LIVE_FRAGMENT_PROHIBIT_DATA";
    /** 跳转聊天 userId*/
    String KEY_CHAT_USER_ID = "KEY_CHAT_USER_ID";
    /** 跳转聊天 chatType*/
    String KEY_CHAT_TYPE = "KEY_CHAT_TYPE";
    /**
     * The value equals the constant name, like the chat keys above.
     */
    String KEY_CHAT_BOOLEAN = "KEY_CHAT_BOOLEAN";
    /**
     * The value is upper case and equal to the name, unlike the lower-case user-info keys further
     * down.
     */
    String KEY_USERINFODETAIL_AVATAR = "KEY_USERINFODETAIL_AVATAR";
    /** 举报场景 */
    String KEY_REPORT_SCENE = "KEY_REPORT_SCENE";
    /** 举报原因 imageURL */
    String KEY_REPORT_IMAGEURL = "KEY_REPORT_IMAGEURL";
    /** 举报原因 被查看id */
    String KEY_REPORT_MID = "KEY_REPORT_MID";
    /** 举报原因 图片id */
    String KEY_REPORT_IMAGE_ID = "KEY_REPORT_IMAGE_ID";
    /** 举报原因 动态id */
    String KEY_REPORT_DYNAMIC_ID = "KEY_REPORT_DYNAMIC_ID";
    /** 举报原因 评论id */
    String KEY_REPORT_COMMENT_ID = "KEY_REPORT_COMMENT_ID";
    /** 照片索引来源 */
    String KEY_PHOTOS_FROM_INDEX = "KEY_PHOTOS_FROM_INDEX";
    /** 相片，视频查看房间id */
    String KEY_PHOTOS_ROOMID = "KEY_PHOTOS_ROOMID";
    /** 相片，视频查看家族id */
    String KEY_PHOTOS_FAMILYID = "KEY_PHOTOS_FAMILYID";
    /** 通用弹窗数据来源 */
    String KEY_COMMONDIALOG_INDEXFROM = "KEY_COMMONDIALOG_INDEXFROM";
    /** 通用弹窗 resp.body */
    String KEY_COMMONDIALOG_RESBODY = "KEY_COMMONDIALOG_RESBODY";
    /** 通用弹窗 体验卡URL */
    String KEY_COMMONDIALOG_EXPE_CARD_URL = "key_commondialog_expe_card_url";
    /** 通用弹窗是否来自聊天 */
    String KEY_COMMONDIALOG_IS_FROM_CHAT = "KEY_COMMONDIALOG_IS_FROM_CHAT";
    /** 滚动导航标签 */
    String KEY_TABS = "KEY_TABS";
    /** 滚动导航自定义布局 */
    String KEY_SHOWCUSTOM = "KEY_SHOWCUSTOM";
    /** 滚动导航名字显示 */
    String KEY_SHOWNAME = "KEY_SHOWNAME";
    /** 滚动导航头部显示 */
    String KEY_SHOWHEADER = "KEY_SHOWHEADER";
    /** 授权来源 */
    String KEY_AUTH_FROM = "KEY_AUTH_FROM";
    /** 是否需要去登录 */
    String KEY_NEEDGOLOGIN = "KEY_NEEDGOLOGIN";
    /** 大学选择 */
    String KEY_UNIVERSITY = "KEY_UNIVERSITY";
    /** 大学选择2 */
    String KEY_UNIVERSITY2 = "KEY_UNIVERSITY2";
    /** 大学选择场景 */
    String KEY_UNIVERSITY_SCENE = "KEY_UNIVERSITY_SCENE";
    /** 已选标签集合 */
    String KEY_SELECTEDLABELS = "KEY_SELECTEDLABELS";
    /** 是否必选 */
    String KEY_REQUIRED = "KEY_REQUIRED";
    /** 是否显示推荐场景 */
    String KEY_RECOMMEND_SCENE_SHOW = "KEY_RECOMMEND_SCENE_SHOW";
    /** 付费方式副文本 */
    String KEY_PAYMODE_SUBTEXT = "KEY_PAYMODE_SUBTEXT";
    /** 错误码 */
    String KEY_ERROR_NO = "KEY_ERROR_NO";
    /** 位置 */
    String KEY_POSITION = "KEY_POSITION";
    /** 位置信息 */
    String KEY_POSITION_INFO = "KEY_POSITION_INFO";
    /** 是否是自己 */
    String KEY_ISSELF = "KEY_ISSELF";
    /** 贵族等级 */
    String KEY_NOBLE_LEVEL = "KEY_NOBLE_LEVEL";
    /** 择偶条件 */
    String KEY_MATE_SELECTION = "key_mate_selection";
    /** 编辑个人资料类型 */
    String KEY_ME_INFO_EDIT_TYPE = "key_me_info_edit_type";
    /** 用户资料操作类型 */
    String KEY_USER_INFO_OPERATION_TYPE = "key_user_info_operation_type";
    /** 用户id */
    String KEY_USER_ID = "key_user_id";
    /** 用户资料 */
    String KEY_USER_INFO = "key_user_info";
    /**
     * The value is lower case, like the user keys just above, so it differs from the name's case.
     */
    String KEY_XQ_STATUS = "key_xq_status";
    /** 应用权限使用介绍 */
    String KEY_ACCESS_INSTRUCTION = "key_access_instruction";
    /** 是否是首页 */
    String KEY_ISFIRSTPAGE = "KEY_ISFIRSTPAGE";
    /** 需要显示的tab */
    String KEY_SHOW_TAB = "KEY_SHOW_TAB";
    /** 角色 */
    String KEY_ROLE = "KEY_ROLE";
    /** 头像 */
    String KEY_AVATAR = "KEY_AVATAR";
    /** 来源 */
    String KEY_COME_FROM = "KEY_COME_FROM";

}
