/*
 * Holds a large set of configuration values in one serializable bean, with nested static classes
 * for grouped sub-settings such as chat video compression, off-site notices, quit popups and the
 * chat icon states. Nearly every value is a String, even flags and numbers, so readers compare or
 * parse them themselves; search_enable is the one int among the outer instance fields. Values come
 * in through setters, or whatever fills the fields, and go out through getters that return the
 * stored reference unchanged, so the bean does no validation, parsing or copying of its own. Field
 * initializers give some values a default that lasts until a setter replaces it.
 */
package com.obdario.common.entity;

import com.rensavio.im.data.avc.VideoConfigData;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.PublishPopupConf;
import com.rensavio.obdario.commonlibrary.view.tablayout.NamedTab;
import com.obdario.common.model.bean.ConfigData;
import com.obdario.common.model.bean.NearlistFloating;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.model.bean.SecondPopup;
import com.obdario.express.data.bean.ExpressionConfigBean;
import com.obdario.nearby.entity.HomeTopFucEntity;
import com.obdario.nearby.model.SearchConfigData;
import com.obdario.pay.model.RechargeData;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

/**
 * Extends BaseBean and implements Serializable, and every nested class below implements
 * Serializable too, which Java serialization needs for any non-null nested value held here. No
 * serialVersionUID is declared, so the JVM computes one from the class structure. Adding, removing
 * or retyping a member therefore changes that value, and copies serialized before the change will
 * no longer deserialize.
 */
public class AfterBean extends BaseBean implements Serializable {

    /**
     * FIRST_N and FIRST_Y name the two strings "0" and "1". The first_charge and first_new_charge
     * fields both default to "1", the same string as FIRST_Y, so comparing either default with
     * FIRST_Y matches until a setter stores something else.
     */
    public static final String FIRST_N = "0";
    public static final String FIRST_Y = "1";

    /**
     * Flags and counts in this bean are Strings, not booleans or ints. A field without an
     * initializer, like this one, stays null until it is set. Comparing from the constant side,
     * for example "1".equals(getLight_switch()), avoids a NullPointerException in that case.
     */
    private String                user_open_notice_num;
    /**
     * Starts as "1" and keeps it until a setter runs. Calling setSearch_style(null) replaces the
     * default, and getSearch_style then returns null rather than "1", so a null check is still
     * needed after any setter call.
     */
    private String                search_style                       = "1";
    private String                accost_text;                                  // 搭讪文字
    private String                private_chat_out_bubble_content;
    private String                myroom_switch                      = "1";  // 我的房间开关
    private String                blog_show_type                     = "1";
    private String                light_reply_text;
    private String                is_show_edit_aboutme; // 是否显示编辑个人签名
    private String                user_accost_animation;
    private String                light_switch;
    /**
     * live_model and quick_message both start at "1". The neighbouring fields without
     * initializers, such as light_switch, start at null, so the two kinds need different handling
     * when read.
     */
    private String                live_model                                                 = "1";
    private String                quick_message                                              = "1";
    /**
     * Stored by reference. getDefault_avatar_key hands back this same list, so adding to or
     * clearing the returned list changes the bean itself. The field is null, not an empty list,
     * until a setter runs.
     */
    private List<String>          default_avatar_key;
    private String                signsound_title;
    private String                private_chat_quickaccost_show;
    private String                first_charge                                               = "1";
    /**
     * A list of HomeTopFucEntity that stays null until set. Like the other list fields, the getter
     * returns the stored list itself, not a copy, so callers share it with the bean.
     */
    private List<HomeTopFucEntity> head_tabs;
    private String                show_message_redbag;
    /**
     * nearlist_floater_enable, nearlist_floating and nearlist_floater_conf are three independent
     * fields. Nothing in this class keeps them consistent, so a reader can find the switch set
     * while either object is still null.
     */
    private String                nearlist_floater_enable;                                                                                //附近浮窗
    private NearlistFloating      nearlist_floating;
    private String                roomlist_show_favorite; // 房间列表是否显示关注房间
    private String                show_family;

    /**
     * Holds keywords as a list of strings, null until set. The getter exposes the stored list
     * directly.
     */
    private List<String>          gif_keyword;
    private String                category_local_notification;                                                                   // 是否是分类式本地通知栏
    private String                not_start_service_with_bg;
    private String                signsound_button;
    private String                signsound_checking_notice;                                                                           // 审核中通知
    private String                private_chat_treeicon_show;
    private String                show_push_blog_voice;
    private String                emoji_type; // 表情类型
    /**
     * Created eagerly with its own defaults (enable "1" plus a prompt string), so
     * getSound_translate_conf returns a usable object even when nothing was ever set. Only an
     * explicit setSound_translate_conf(null) makes it null.
     */
    private SoundTranslateConf    sound_translate_conf = new SoundTranslateConf();
    private String                show_certification_center;     // 是否显示认证中心
    private String                show_sync_to_blog;
    private String                show_notice_input_plussign;
    /**
     * manual_unread_show_time, next_unread_button_show_time and next_unread_button_show_count hold
     * numeric text ("3", "3" and "5"). A reader must parse them, and a non-numeric value stored by
     * a setter fails only at that parse, never here.
     */
    private String                manual_unread_show_time     = "3";
    private String                airdrop_play_sound;
    /**
     * Defaults to "1", the same string as FIRST_Y, like first_charge. The two fields are separate,
     * and setting one leaves the other unchanged.
     */
    private String                first_new_charge            = "1";
    private String                transfer_family;
    private String                show_upavatar_popup_my;
    private String                show_upavatar_popup_cert;
    private String                show_accept_today_luck;          // 是否展示今日运势
    private String                share_refresh_time;
    private String                show_friend_tab_number;
    private String                use_chat_picture_video_page;             // 是否启用图片、视频公用页面
    private String                chat_send_video_file;
    private String                show_push_blog_location;
    private String                show_sync_to_blog_limit;
    private String gameinvitation_timeend_tips;

    private RedPointBean          redpoint_set_list;
    /**
     * UploadAvatarPopupEntity is one of only two nested classes here that declare an explicit
     * serialVersionUID. The field itself is null until set.
     */
    private UploadAvatarPopupEntity upload_avatar_popup;
    private SettingFloatItem      setting_float_item;
    /**
     * Created eagerly, like sound_translate_conf. Before any setter runs, a reader gets the
     * OffSiteConf defaults: the three enable switches and off_site_style start at "0".
     */
    private OffSiteConf           off_site_conf = new OffSiteConf();             // 站外通知
    private RealNameDescData      real_name_desc;                  // 实名描述

    /**
     * Reuses RankingListType for the blog tab list. The list is null until set and shared by
     * reference through its getter.
     */
    private List<RankingListType> blog_tabs;

    private String                    first_charge_popup_style;

    private ConfigData            msg_notify_setting;
    private String                    charge_popup_style;
    private String                    user_accost_animation_type;
    /**
     * Numeric text starting at "0". The bean does not parse it, so any range check is left to the
     * code that reads it.
     */
    private String                    kits_timeout_del_time = "0";
    private String                    accost_show_times;
    private String                    accost_push_text;
    private String                    show_call_button;
    private FamilyListBean            family_list;
    private String                    accost_button_text;
    /**
     * Defaults to "2", whereas most style-like strings in this class start at "1". Code that
     * branches on this value sees "2" before any setter runs.
     */
    private String                    accost_button_text_style = "2";
    private String                    show_call_user_info;
    private SearchConfigData          search_conf;
    /**
     * Has no accessor named after the field. getVideoConfigData and setVideoConfigData further
     * down read and write it, so tools that pair accessors with properties by JavaBeans naming see
     * a property called videoConfigData, not shengwang_conf.
     */
    private VideoConfigData           shengwang_conf;
    /**
     * The only primitive int among the outer instance fields. It can never be null and reads 0
     * until set, and its getter and setter take and return int, unlike the String flags around it.
     */
    private int                    search_enable               = 0;
    private String                    next_unread_button_show = "0";              // 是否展示下一条未读
    private String                    next_unread_button_show_time = "3";
    /**
     * VideoAdId is shared by video_ad_id, video_ad_id_aggregation and zj_pre_ad_id. Each field
     * holds its own instance, or null, and setting one leaves the others unchanged.
     */
    private VideoAdId                 video_ad_id;                          // 视频广告位id
    private String                     payment_style = "1";
    private String                     accost_type = "0";
    private String                     text_accost_status = "1";
    private String                     light_flash = "1";
    private String                     batch_accost_button = "";
    private String                     tab_message_header = "0";
    private String                     blog_popup;
    /**
     * Numeric text starting at "1000". The bean keeps it as a String, so any arithmetic with it
     * needs a parse first.
     */
    private String                     intimacy_toplimit = "1000";
    private String                     main_tab_header_info = "1";
    private String     show_charge_set;
    private String     show_experience_card;
    private String     show_signin_entrance;   //是否显示签到入口
    private String                     show_avatar_verify_line;
    /**
     * Starts at "0", unlike the many neighbouring display flags that begin at "1" or null.
     */
    private String                     show_switch          = "0";

    private VideoAdId                  video_ad_id_aggregation;
    private String                     logout_url;                         // 账号注销h5页面
    private String                     pay_url;
    private String                     message_list_family_sign = "1";
    private String                     message_list_avatar_tag;

    /**
     * A single String, unlike gif_keyword, which is a List. Any splitting into several keywords
     * happens outside this class.
     */
    private String             filter_position_keyword;

    private String                     userpage_show_nobility_arrow;

    private String                     accost_timeout_del_status;
    private String                     accost_timeout_del_time;
    private String                     accost_vibrate_enable;
    private String                     accost_guide_remain_time;
    /**
     * first_charge_new_popup is a RechargeData, while first_charge_popup further down is a
     * RechargeBean. The bean keeps both independently and never converts between them.
     */
    private RechargeData      first_charge_new_popup;
    private String                     video_auto_play     = "0";    // 视频消息自动播放
    private String                     tips_is_ring;    // 新消息提醒是否需要声音

    private String                     tips_style    = "1";
    private String                     show_chat_chatterbox_icon;
    private String                     show_like_sum    = "1";
    /**
     * Has no initializer, so it is null until set, despite the whitespace left before the
     * semicolon.
     */
    private String                     msg_loading_delay              ;            //消息加载延迟

    private String                     show_share_exchange;
    /**
     * Points to a PrivateChatIconStatusList that holds five icon sub-beans. Both this field and
     * each of the five entries can be null, so readers need checks at both levels.
     */
    private PrivateChatIconStatusList  private_chat_icon_status_list;

    /**
     * Defaults to "2". Like the other style strings, it is compared as text, not as a number.
     */
    private String                     userpage_video_type    = "2";

    private String                     show_teenagers_model_port    = "1";      // 是否显示未成年人模式的入口
    private String                     set_remark_without_focus;                      // 是否未关注也可以修改备注名
    /**
     * Null until set, and its ChatVideoConf has no defaults of its own. Code reading compression
     * or size settings must therefore handle a null object as well as null values inside it.
     */
    private ChatVideoConf              chat_video_conf;                      // 视频消息配置
    private RechargeBean               first_charge_popup;

    private ExpressionConfigBean expression_conf;
    private String                     sm_room_enable;
    private String                     sm_chat_enable;

    private String                     avatar_rotation;
    private String                            userpage_del_num_cache;

    private String                     avatar_verify_apply_desc;
    private String                     recharge_pay_cancel_toast;
    private String                     recharge_pay_fail_toast;
    private String                     show_family_not_disturb_user;
    /**
     * Each BlogNotifyTabConf in this list carries server-provided strings together with an
     * unReadCount that can change at runtime. Because the getter returns the stored list, count
     * updates made through it stay in this bean.
     */
    private List<BlogNotifyTabConf>    blog_notify_tab_conf;
    private String                     official_notification_title;
    private VideoAdId zj_pre_ad_id;
    /**
     * Starts at "0"; use_h_m and use_vip_top_msg below also start at "0".
     */
    private String                     userpage_show_header_nobility = "0";                        // 个人主页是否显示贵族头像框
    private String                     use_h_m = "0";
    private String                     show_family_not_disturb;
    private List<MenuData> userchat_bottom_menu;
    private String                     use_vip_top_msg = "0";
    /**
     * Null until set. LuckyBox keeps both its prices as text.
     */
    private LuckyBox                     lucky_box;
    private String                     match_duration;

    private String                     sound_mode;
    /**
     * A WordLimit keeps two strings, live and other, with no defaults, so both may be null even
     * when this object exists.
     */
    private WordLimit word_limit;
    private String                     intimacy_show_love;
    private ImgSecretaryPopupSet img_secretary_popup_set;

    /**
     * Each QuitPopup in this list carries a type string that callers can match against the
     * QuitPopup TYPE_ constants. The list itself is null until set.
     */
    private List<QuitPopup> quit_popup;
   private  String userpage_cert_style;

    private String next_unread_button_show_count = "5";

    /**
     * album_stop_time and avatar_stop_time both start at "2", stored as text.
     */
    private String                     album_stop_time = "2";
    private String                     avatar_stop_time = "2";
    private BindingNumberPopup         binding_number_popup;
    private BlogGuideMessageConf       blog_guide_message_conf;
    private String                     can_only_text_blog;
    private CompleteInfoPopup          complete_info_popup;
    private String                     customer_tag;
    private GameConf                   game_conf;
    private IntimacyList               intimacy_list;
    /**
     * Starts at "0"; medal_page_style below starts at "2".
     */
    private String                     join_family_time = "0";
    private String                     medal_page_style = "2";
    private MessageConf                message_conf;
    private String                     message_list_receive_like;
    private String                     message_list_top_show;
    private String                     message_push_list_receive_like;
    private NearlistFloaterConfData    nearlist_floater_conf;
    private String                     newslist_show_message;
    private OpenPushWindow             open_push_window;
    private PublishPopupConf           publish_popup_conf;
    /**
     * Created eagerly, so getRetract_tips_desc returns the two default notice strings until a
     * setter replaces the object.
     */
    private RetractTipsDesc            retract_tips_desc = new RetractTipsDesc();
    /**
     * roomlist_show_my_family, roomlist_show_visit_family and roomshow_message_list all start at
     * "1"; roomlist_show_favorite, declared earlier, has no default and starts at null.
     */
    private String                     roomlist_show_my_family = "1";
    private String                     roomlist_show_visit_family = "1";
    private String                     roomshow_message_list = "1";
    private String                     search_age_style;
    /**
     * The only search_*_style field with a default ("1"). The age, education, height, income and
     * verify styles start at null.
     */
    private String                     search_city_style = "1";
    private String                     search_education_style;
    private String                     search_height_style;
    private String                     search_income_style;
    private String                     search_type;
    private String                     search_verify_style;
    private SecondPopup                second_popup;
    /**
     * SendGiftConfig exposes its three sub-configs as public fields with no accessors, so readers
     * reach them directly, for example getSend_gift_conf().chat.
     */
    private SendGiftConfig             send_gift_conf;
    private String                     setting_show_invitation;
    private String                     show_accost_realname;
    private String                     show_chat_big_emoji;
    private String                     show_chat_emoji_fit_xy;
    private String                     show_chat_gallery_icon;
    private String                     show_chat_game_icon;
    private String                     show_chat_info_card;
    private String                     show_chat_position;
    private String                     signtext_default;
    /**
     * Defaults to "4", the highest default among the style strings in this class.
     */
    private String                     userinfo_page_style = "4";
    private String                     watch_help_url;
    private String                     wechat_official_account_ercode;
    private String                     weibo_page_url;

    /**
     * Returns the stored list itself. Changes made through the returned reference affect this
     * bean, and the value is null until setUserchat_bottom_menu runs.
     */
    public List<MenuData> getUserchat_bottom_menu() {
        return userchat_bottom_menu;
    }

    public void setUserchat_bottom_menu(List<MenuData> userchat_bottom_menu) {
        this.userchat_bottom_menu = userchat_bottom_menu;
    }

    public String getShow_family_not_disturb() {
        return show_family_not_disturb;
    }

    public void setShow_family_not_disturb(String show_family_not_disturb) {
        this.show_family_not_disturb = show_family_not_disturb;
    }

    public String getUserpage_show_header_nobility() {
        return userpage_show_header_nobility;
    }

    public void setUserpage_show_header_nobility(String userpage_show_header_nobility) {
        this.userpage_show_header_nobility = userpage_show_header_nobility;
    }

    public VideoAdId getZj_pre_ad_id() {
        return zj_pre_ad_id;
    }

    public void setZj_pre_ad_id(VideoAdId zj_pre_ad_id) {
        this.zj_pre_ad_id = zj_pre_ad_id;
    }

    public String getUserpage_cert_style() {
        return userpage_cert_style;
    }

    public void setUserpage_cert_style(String userpage_cert_style) {
        this.userpage_cert_style = userpage_cert_style;
    }

    public List<QuitPopup> getQuit_popup() {
        return quit_popup;
    }

    public void setQuit_popup(List<QuitPopup> quit_popup) {
        this.quit_popup = quit_popup;
    }

    public String getNext_unread_button_show_count() {
        return next_unread_button_show_count;
    }

    public void setNext_unread_button_show_count(String next_unread_button_show_count) {
        this.next_unread_button_show_count = next_unread_button_show_count;
    }

    public String getMain_tab_header_info() {
        return main_tab_header_info;
    }

    public void setMain_tab_header_info(String main_tab_header_info) {
        this.main_tab_header_info = main_tab_header_info;
    }

    /**
     * Declared among the accessors but treated like any other field: it starts at null and holds
     * the three-part ReleaseButtonConf.
     */
    private ReleaseButtonConf release_button_conf;

    public WordLimit getWord_limit() {
        return word_limit;
    }

    public void setWord_limit(WordLimit word_limit) {
        this.word_limit = word_limit;
    }

    /**
     * Returns null until set. Each of the three children inside ReleaseButtonConf can also be null
     * on its own, so a reader needs checks at both levels.
     */
    public ReleaseButtonConf getRelease_button_conf() {
        return release_button_conf;
    }

    public void setRelease_button_conf(ReleaseButtonConf release_button_conf) {
        this.release_button_conf = release_button_conf;
    }

    /**
     * ReleaseButtonConfBlog, ReleaseButtonConfMyBlog and ReleaseButtonConfStory each hold one
     * repeat_num string. They are still three distinct classes, so an instance of one cannot be
     * assigned where another is expected.
     */
    public static class ReleaseButtonConfBlog implements Serializable {
        /**
         * Numeric-looking data kept as text with no default, so it is null until set and must be
         * parsed by the reader.
         */
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Same shape as ReleaseButtonConfBlog; it fills the my_blog slot of ReleaseButtonConf.
     */
    public static class ReleaseButtonConfMyBlog implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Same shape again; it fills the story slot of ReleaseButtonConf.
     */
    public static class ReleaseButtonConfStory implements Serializable {
        private String repeat_num;

        public String getRepeat_num() {
            return repeat_num;
        }

        public void setRepeat_num(String repeat_num) {
            this.repeat_num = repeat_num;
        }
    }

    /**
     * Groups the three per-area settings under the names blog, my_blog and story. All three start
     * at null, and no setter here copies or validates what it receives.
     */
    public static class ReleaseButtonConf implements Serializable {
        private ReleaseButtonConfBlog blog;
        private ReleaseButtonConfMyBlog my_blog;
        private ReleaseButtonConfStory story;

        public ReleaseButtonConfBlog getBlog() {
            return blog;
        }

        public void setBlog(ReleaseButtonConfBlog blog) {
            this.blog = blog;
        }

        public ReleaseButtonConfMyBlog getMy_blog() {
            return my_blog;
        }

        public void setMy_blog(ReleaseButtonConfMyBlog my_blog) {
            this.my_blog = my_blog;
        }

        public ReleaseButtonConfStory getStory() {
            return story;
        }

        public void setStory(ReleaseButtonConfStory story) {
            this.story = story;
        }
    }

    /**
     * Wraps a single task_list string. The three ad-id fields of the outer class each hold their
     * own instance of this type.
     */
    public static class VideoAdId implements Serializable {
        private String task_list;

        public String getTask_list() {
            return task_list;
        }

        public void setTask_list(String task_list) {
            this.task_list = task_list;
        }
    }

    /**
     * Keeps two limits, live and other, as strings with no defaults. Readers must parse them and
     * handle null.
     */
    public static class WordLimit implements Serializable {
        private String live;
        private String other;

        public String getLive() {
            return live;
        }

        public void setLive(String live) {
            this.live = live;
        }

        public String getOther() {
            return other;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Returns "0" until a setter changes it, since the field is initialized to that string.
     */
    public String getNext_unread_button_show() {
        return next_unread_button_show;
    }

    public void setNext_unread_button_show(String next_unread_button_show) {
        this.next_unread_button_show = next_unread_button_show;
    }


    public VideoAdId getVideo_ad_id() {
        return video_ad_id;
    }

    public void setVideo_ad_id(VideoAdId video_ad_id) {
        this.video_ad_id = video_ad_id;
    }

    /**
     * Returns a different VideoAdId field from getVideo_ad_id. The two are never linked, so
     * setting one leaves the other null.
     */
    public VideoAdId getVideo_ad_id_aggregation() {
        return video_ad_id_aggregation;
    }

    public void setVideo_ad_id_aggregation(VideoAdId video_ad_id_aggregation) {
        this.video_ad_id_aggregation = video_ad_id_aggregation;
    }

    /**
     * Eight settings for chat video, all Strings with no initializers. An instance built without
     * values returns null from every getter, and numeric values such as bitrates, size and time
     * need parsing by the reader.
     */
    public static class ChatVideoConf implements Serializable {
        private String compress_mode;
        private String compress_quality;
        private String compress_min_bitrate;
        private String compress_quality_max_bitrate;
        private String video_size;
        private String video_size_hint;
        private String video_time;
        private String video_time_hint;

        /**
         * The getters and setters below follow a different order from the field declarations; each
         * still reads or writes exactly the field it names.
         */
        public String getCompress_mode() {
            return compress_mode;
        }

        public void setCompress_mode(String compress_mode) {
            this.compress_mode = compress_mode;
        }

        public String getCompress_quality() {
            return compress_quality;
        }

        public void setCompress_quality(String compress_quality) {
            this.compress_quality = compress_quality;
        }

        public String getCompress_min_bitrate() {
            return compress_min_bitrate;
        }

        public void setCompress_min_bitrate(String compress_min_bitrate) {
            this.compress_min_bitrate = compress_min_bitrate;
        }

        public String getVideo_size() {
            return video_size;
        }

        public void setVideo_size(String video_size) {
            this.video_size = video_size;
        }

        public String getVideo_time() {
            return video_time;
        }

        public void setVideo_time(String video_time) {
            this.video_time = video_time;
        }

        /**
         * Reads compress_quality_max_bitrate, which is declared next to compress_min_bitrate but
         * has its accessors placed later.
         */
        public String getCompress_quality_max_bitrate() {
            return compress_quality_max_bitrate;
        }

        public void setCompress_quality_max_bitrate(String compress_quality_max_bitrate) {
            this.compress_quality_max_bitrate = compress_quality_max_bitrate;
        }

        public String getVideo_size_hint() {
            return video_size_hint;
        }

        public void setVideo_size_hint(String video_size_hint) {
            this.video_size_hint = video_size_hint;
        }

        public String getVideo_time_hint() {
            return video_time_hint;
        }

        public void setVideo_time_hint(String video_time_hint) {
            this.video_time_hint = video_time_hint;
        }
    }

    /**
     * The only nested class whose every field has a default. An instance created with new, as the
     * outer field does, is fully populated with "1" and a prompt string.
     */
    public static class SoundTranslateConf implements Serializable {
        private String sound_translate_enable    = "1";
        private String sound_translate_tips        = "长按语音可转换文字";

        public String getSound_translate_enable() {
            return sound_translate_enable;
        }

        public void setSound_translate_enable(String sound_translate_enable) {
            this.sound_translate_enable = sound_translate_enable;
        }

        public String getSound_translate_tips() {
            return sound_translate_tips;
        }

        public void setSound_translate_tips(String sound_translate_tips) {
            this.sound_translate_tips = sound_translate_tips;
        }
    }

    /**
     * Settings for off-site notices. Seven of the nine fields have defaults: four switch-like
     * strings at "0", a prompt text and two numeric strings. show_global_popup and global_filter
     * start at null.
     */
    public static class OffSiteConf implements Serializable {
        private String off_site_enable           = "0";
        private String off_site_audio_video_enable = "0";
        private String off_site_message_enable    = "0";
        private String off_site_style          = "0";
        private String off_site_text          = "开启站外通知，不漏掉任何消息";
        /**
         * off_site_time and off_site_show_time hold numbers as text ("86400" and "3000"). Readers
         * parse them, and a non-numeric value would fail there, not here.
         */
        private String off_site_time          = "86400";
        private String off_site_show_time          = "3000";
        private String show_global_popup       ;
        /**
         * Null until set. getGlobal_filter returns this same list, so a caller's changes to it
         * persist in the bean.
         */
        private List<String> global_filter              ;


        public List<String> getGlobal_filter() {
            return global_filter;
        }

        public void setGlobal_filter(List<String> global_filter) {
            this.global_filter = global_filter;
        }

        public String getShow_global_popup() {
            return show_global_popup;
        }

        public void setShow_global_popup(String show_global_popup) {
            this.show_global_popup = show_global_popup;
        }

        /**
         * Getters for the default-bearing fields are grouped together here, with their setters
         * after them. Each getter returns the stored string, or its initializer if no setter has
         * run.
         */
        public String getOff_site_enable() {
            return off_site_enable;
        }

        public String getOff_site_audio_video_enable() {
            return off_site_audio_video_enable;
        }

        public String getOff_site_message_enable() {
            return off_site_message_enable;
        }

        public String getOff_site_style() {
            return off_site_style;
        }

        public String getOff_site_text() {
            return off_site_text;
        }

        public String getOff_site_time() {
            return off_site_time;
        }

        public void setOff_site_enable(String off_site_enable) {
            this.off_site_enable = off_site_enable;
        }

        public void setOff_site_audio_video_enable(String off_site_audio_video_enable) {
            this.off_site_audio_video_enable = off_site_audio_video_enable;
        }

        public void setOff_site_message_enable(String off_site_message_enable) {
            this.off_site_message_enable = off_site_message_enable;
        }

        public void setOff_site_style(String off_site_style) {
            this.off_site_style = off_site_style;
        }

        public void setOff_site_text(String off_site_text) {
            this.off_site_text = off_site_text;
        }

        public void setOff_site_time(String off_site_time) {
            this.off_site_time = off_site_time;
        }

        /**
         * Returns "3000" until set. Along with off_site_time, it is the other numeric string in
         * this class.
         */
        public String getOff_site_show_time() {
            return off_site_show_time;
        }

        public void setOff_site_show_time(String off_site_show_time) {
            this.off_site_show_time = off_site_show_time;
        }
    }

    /**
     * All four texts start as empty strings rather than null, so the getters return a non-null
     * value until a setter explicitly passes null.
     */
    public static class SettingFloatItem implements Serializable {
        private String setting_item_red_text        = "";
        private String dialog_message                 = "";
        private String float_tips_text                 = "";
        private String other_tips_text                 = "";

        public String getSetting_item_red_text() {
            return setting_item_red_text;
        }

        public void setSetting_item_red_text(String setting_item_red_text) {
            this.setting_item_red_text = setting_item_red_text;
        }

        public String getDialog_message() {
            return dialog_message;
        }

        public void setDialog_message(String dialog_message) {
            this.dialog_message = dialog_message;
        }

        public String getFloat_tips_text() {
            return float_tips_text;
        }

        public void setFloat_tips_text(String float_tips_text) {
            this.float_tips_text = float_tips_text;
        }

        public String getOther_tips_text() {
            return other_tips_text;
        }

        public void setOther_tips_text(String other_tips_text) {
            this.other_tips_text = other_tips_text;
        }
    }

    public static class UploadAvatarPopupEntity implements Serializable {
        /**
         * A fixed serialVersionUID keeps the stream identifier stable, so Java serialization still
         * reads older data after compatible changes such as adding a field; fields the old data
         * lacks get default values.
         */
        private static final long serialVersionUID = 4284674191017887070L;

        private String img_url;
        private String interval_time;
        /**
         * is_close and is_eject are flag strings with no default, so both are null until set.
         */
        private String is_close;
        private String is_eject;
        private String slogan;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getInterval_time() {
            return interval_time;
        }

        public void setInterval_time(String interval_time) {
            this.interval_time = interval_time;
        }

        public String getIs_close() {
            return is_close;
        }

        public void setIs_close(String is_close) {
            this.is_close = is_close;
        }

        public String getIs_eject() {
            return is_eject;
        }

        public void setIs_eject(String is_eject) {
            this.is_eject = is_eject;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Four popup strings, one each for chat, family, private and secret, all null until set. It
     * also declares its own serialVersionUID so its serialized form stays compatible.
     */
    public static class ImgSecretaryPopupSet implements Serializable {
        private static final long serialVersionUID = 4845214532505122492L;

        private String chat_popup;
        private String family_popup;
        private String private_popup;
        private String secret_popup;

        public String getChat_popup() {
            return chat_popup;
        }

        public void setChat_popup(String chat_popup) {
            this.chat_popup = chat_popup;
        }

        public String getFamily_popup() {
            return family_popup;
        }

        public void setFamily_popup(String family_popup) {
            this.family_popup = family_popup;
        }

        public String getPrivate_popup() {
            return private_popup;
        }

        public void setPrivate_popup(String private_popup) {
            this.private_popup = private_popup;
        }

        public String getSecret_popup() {
            return secret_popup;
        }

        public void setSecret_popup(String secret_popup) {
            this.secret_popup = secret_popup;
        }
    }

    /**
     * Three description strings with no defaults. The outer real_name_desc field that holds this
     * object is null until set as well.
     */
    public static class RealNameDescData implements Serializable {
        private String desc;
        private String copy_desc;
        private String click_desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCopy_desc() {
            return copy_desc;
        }

        public void setCopy_desc(String copy_desc) {
            this.copy_desc = copy_desc;
        }

        public String getClick_desc() {
            return click_desc;
        }

        public void setClick_desc(String click_desc) {
            this.click_desc = click_desc;
        }
    }

    public String getAccost_text() {
        return accost_text;
    }

    public void setAccost_text(String accost_text) {
        this.accost_text = accost_text;
    }

    public String getLight_reply_text() {
        return light_reply_text;
    }

    public void setLight_reply_text(String light_reply_text) {
        this.light_reply_text = light_reply_text;
    }

    public String getUser_open_notice_num() {
        return user_open_notice_num;
    }

    public void setUser_open_notice_num(String user_open_notice_num) {
        this.user_open_notice_num = user_open_notice_num;
    }

    public String getSearch_style() {
        return search_style;
    }

    public void setSearch_style(String search_style) {
        this.search_style = search_style;
    }

    public String getIs_show_edit_aboutme() {
        return is_show_edit_aboutme;
    }

    public void setIs_show_edit_aboutme(String is_show_edit_aboutme) {
        this.is_show_edit_aboutme = is_show_edit_aboutme;
    }

    public String getUser_accost_animation() {
        return user_accost_animation;
    }

    public void setUser_accost_animation(String user_accost_animation) {
        this.user_accost_animation = user_accost_animation;
    }

    public String getMyroom_switch() {
        return myroom_switch;
    }

    public void setMyroom_switch(String myroom_switch) {
        this.myroom_switch = myroom_switch;
    }

    public String getLight_switch() {
        return light_switch;
    }

    public void setLight_switch(String light_switch) {
        this.light_switch = light_switch;
    }

    public String getLive_model() {
        return live_model;
    }

    public void setLive_model(String live_model) {
        this.live_model = live_model;
    }

    public String getQuick_message() {
        return quick_message;
    }

    public void setQuick_message(String quick_message) {
        this.quick_message = quick_message;
    }

    public List<String> getDefault_avatar_key() {
        return default_avatar_key;
    }

    public void setDefault_avatar_key(List<String> default_avatar_key) {
        this.default_avatar_key = default_avatar_key;
    }

    public String getSignsound_title() {
        return signsound_title;
    }

    public void setSignsound_title(String signsound_title) {
        this.signsound_title = signsound_title;
    }

    public String getPrivate_chat_quickaccost_show() {
        return private_chat_quickaccost_show;
    }

    public void setPrivate_chat_quickaccost_show(String private_chat_quickaccost_show) {
        this.private_chat_quickaccost_show = private_chat_quickaccost_show;
    }

    public String getFirst_charge() {
        return first_charge;
    }

    public void setFirst_charge(String first_charge) {
        this.first_charge = first_charge;
    }

    public List<HomeTopFucEntity> getHead_tabs() {
        return head_tabs;
    }

    public void setHead_tabs(List<HomeTopFucEntity> head_tabs) {
        this.head_tabs = head_tabs;
    }

    public String getRoomlist_show_favorite() {
        return roomlist_show_favorite;
    }

    public void setRoomlist_show_favorite(String roomlist_show_favorite) {
        this.roomlist_show_favorite = roomlist_show_favorite;
    }

    public String getPrivate_chat_out_bubble_content() {
        return private_chat_out_bubble_content;
    }

    public void setPrivate_chat_out_bubble_content(String private_chat_out_bubble_content) {
        this.private_chat_out_bubble_content = private_chat_out_bubble_content;
    }

    public List<String> getGif_keyword() {
        return gif_keyword;
    }

    public void setGif_keyword(List<String> gif_keyword) {
        this.gif_keyword = gif_keyword;
    }

    public String getCategory_local_notification() {
        return category_local_notification;
    }

    public void setCategory_local_notification(String category_local_notification) {
        this.category_local_notification = category_local_notification;
    }

    public String getNot_start_service_with_bg() {
        return not_start_service_with_bg;
    }

    public void setNot_start_service_with_bg(String not_start_service_with_bg) {
        this.not_start_service_with_bg = not_start_service_with_bg;
    }

    public SoundTranslateConf getSound_translate_conf() {
        return sound_translate_conf;
    }

    public void setSound_translate_conf(SoundTranslateConf sound_translate_conf) {
        this.sound_translate_conf = sound_translate_conf;
    }

    public String getPrivate_chat_treeicon_show() {
        return private_chat_treeicon_show;
    }

    public void setPrivate_chat_treeicon_show(String private_chat_treeicon_show) {
        this.private_chat_treeicon_show = private_chat_treeicon_show;
    }

    public String getShow_push_blog_voice() {
        return show_push_blog_voice;
    }

    public void setShow_push_blog_voice(String show_push_blog_voice) {
        this.show_push_blog_voice = show_push_blog_voice;
    }

    public String getEmoji_type() {
        return emoji_type;
    }

    public void setEmoji_type(String emoji_type) {
        this.emoji_type = emoji_type;
    }

    public String getShow_certification_center() {
        return show_certification_center;
    }

    public void setShow_certification_center(String show_certification_center) {
        this.show_certification_center = show_certification_center;
    }

    public String getShow_sync_to_blog() {
        return show_sync_to_blog;
    }

    public void setShow_sync_to_blog(String show_sync_to_blog) {
        this.show_sync_to_blog = show_sync_to_blog;
    }

    public String getShow_notice_input_plussign() {
        return show_notice_input_plussign;
    }

    public void setShow_notice_input_plussign(String show_notice_input_plussign) {
        this.show_notice_input_plussign = show_notice_input_plussign;
    }

    public String getAirdrop_play_sound() {
        return airdrop_play_sound;
    }

    public void setAirdrop_play_sound(String airdrop_play_sound) {
        this.airdrop_play_sound = airdrop_play_sound;
    }

    public String getTransfer_family() {
        return transfer_family;
    }

    public void setTransfer_family(String transfer_family) {
        this.transfer_family = transfer_family;
    }

    public String getShow_upavatar_popup_my() {
        return show_upavatar_popup_my;
    }

    public void setShow_upavatar_popup_my(String show_upavatar_popup_my) {
        this.show_upavatar_popup_my = show_upavatar_popup_my;
    }

    public String getShow_upavatar_popup_cert() {
        return show_upavatar_popup_cert;
    }

    public void setShow_upavatar_popup_cert(String show_upavatar_popup_cert) {
        this.show_upavatar_popup_cert = show_upavatar_popup_cert;
    }

    public String getShow_friend_tab_number() {
        return show_friend_tab_number;
    }

    public void setShow_friend_tab_number(String show_friend_tab_number) {
        this.show_friend_tab_number = show_friend_tab_number;
    }

    public String getUse_chat_picture_video_page() {
        return use_chat_picture_video_page;
    }

    public void setUse_chat_picture_video_page(String use_chat_picture_video_page) {
        this.use_chat_picture_video_page = use_chat_picture_video_page;
    }

    public String getChat_send_video_file() {
        return chat_send_video_file;
    }

    public void setChat_send_video_file(String chat_send_video_file) {
        this.chat_send_video_file = chat_send_video_file;
    }

    public String getShow_push_blog_location() {
        return show_push_blog_location;
    }

    public void setShow_push_blog_location(String show_push_blog_location) {
        this.show_push_blog_location = show_push_blog_location;
    }

    public String getShow_sync_to_blog_limit() {
        return show_sync_to_blog_limit;
    }

    public void setShow_sync_to_blog_limit(String show_sync_to_blog_limit) {
        this.show_sync_to_blog_limit = show_sync_to_blog_limit;
    }


    public RedPointBean getRedpoint_set_list() {
        return redpoint_set_list;
    }

    public void setRedpoint_set_list(RedPointBean redpoint_set_list) {
        this.redpoint_set_list = redpoint_set_list;
    }

    public UploadAvatarPopupEntity getUpload_avatar_popup() {
        return upload_avatar_popup;
    }

    public void setUpload_avatar_popup(UploadAvatarPopupEntity upload_avatar_popup) {
        this.upload_avatar_popup = upload_avatar_popup;
    }

    public SettingFloatItem getSetting_float_item() {
        return setting_float_item;
    }

    public void setSetting_float_item(SettingFloatItem setting_float_item) {
        this.setting_float_item = setting_float_item;
    }

    /**
     * Returns the eagerly created OffSiteConf unless setOff_site_conf has stored something else.
     * After setOff_site_conf(null) this returns null, and the defaults are gone.
     */
    public OffSiteConf getOff_site_conf() {
        return off_site_conf;
    }

    public void setOff_site_conf(OffSiteConf off_site_conf) {
        this.off_site_conf = off_site_conf;
    }

    public RealNameDescData getReal_name_desc() {
        return real_name_desc;
    }

    public void setReal_name_desc(RealNameDescData real_name_desc) {
        this.real_name_desc = real_name_desc;
    }

    public String getShare_refresh_time() {
        return share_refresh_time;
    }

    public void setShare_refresh_time(String share_refresh_time) {
        this.share_refresh_time = share_refresh_time;
    }

    public String getFirst_charge_popup_style() {
        return first_charge_popup_style;
    }

    public void setFirst_charge_popup_style(String first_charge_popup_style) {
        this.first_charge_popup_style = first_charge_popup_style;
    }

    public ConfigData getMsg_notify_setting() {
        return msg_notify_setting;
    }

    public void setMsg_notify_setting(ConfigData msg_notify_setting) {
        this.msg_notify_setting = msg_notify_setting;
    }

    public String getCharge_popup_style() {
        return charge_popup_style;
    }

    public void setCharge_popup_style(String charge_popup_style) {
        this.charge_popup_style = charge_popup_style;
    }

    public String getUser_accost_animation_type() {
        return user_accost_animation_type;
    }

    public void setUser_accost_animation_type(String user_accost_animation_type) {
        this.user_accost_animation_type = user_accost_animation_type;
    }

    public String getKits_timeout_del_time() {
        return kits_timeout_del_time;
    }

    public void setKits_timeout_del_time(String kits_timeout_del_time) {
        this.kits_timeout_del_time = kits_timeout_del_time;
    }

    public String getTips_is_ring() {
        return tips_is_ring;
    }

    public void setTips_is_ring(String tips_is_ring) {
        this.tips_is_ring = tips_is_ring;
    }

    public String getAccost_show_times() {
        return accost_show_times;
    }

    public void setAccost_show_times(String accost_show_times) {
        this.accost_show_times = accost_show_times;
    }

    public String getAccost_push_text() {
        return accost_push_text;
    }

    public void setAccost_push_text(String accost_push_text) {
        this.accost_push_text = accost_push_text;
    }
    /**
     * Returns the stored list, so unread counts changed on elements obtained here are the same
     * objects held by the bean.
     */
    public List<BlogNotifyTabConf> getBlog_notify_tab_conf() {
        return blog_notify_tab_conf;
    }

    public void setBlog_notify_tab_conf(List<BlogNotifyTabConf> blog_notify_tab_conf) {
        this.blog_notify_tab_conf = blog_notify_tab_conf;
    }

    /**
     * Implements NamedTab besides Serializable, which lets these entries serve directly as named
     * tabs. icon, name and type come from setters, while unReadCount is kept as runtime state in
     * the same object.
     */
    public static class BlogNotifyTabConf implements Serializable,NamedTab{
        private String icon;
        private String name;
        private String type;

        /**
         * The only int field in this class, and the only one with an initializer. It reads 0 until
         * setUnReadCount runs and is serialized together with the other fields.
         */
        private int unReadCount = 0;

        public String getIcon() {
            return icon;
        }

        /**
         * Satisfies NamedTab by returning the name field as stored. It returns null if setName was
         * never called.
         */
        @Override
        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public int getUnReadCount() {
            return unReadCount;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnReadCount(int unReadCount) {
            this.unReadCount = unReadCount;
        }
    }

    public String getNext_unread_button_show_time() {
        return next_unread_button_show_time;
    }

    public void setNext_unread_button_show_time(String next_unread_button_show_time) {
        this.next_unread_button_show_time = next_unread_button_show_time;
    }

    public String getShow_call_button() {
        return show_call_button;
    }

    public void setShow_call_button(String show_call_button) {
        this.show_call_button = show_call_button;
    }

    public FamilyListBean getFamily_list() {
        return family_list;
    }

    public void setFamily_list(FamilyListBean family_list) {
        this.family_list = family_list;
    }

    public String getAccost_button_text() {
        return accost_button_text;
    }

    public void setAccost_button_text(String accost_button_text) {
        this.accost_button_text = accost_button_text;
    }

    public String getAccost_button_text_style() {
        return accost_button_text_style;
    }

    public void setAccost_button_text_style(String accost_button_text_style) {
        this.accost_button_text_style = accost_button_text_style;
    }

    public String getShow_call_user_info() {
        return show_call_user_info;
    }

    public void setShow_call_user_info(String show_call_user_info) {
        this.show_call_user_info = show_call_user_info;
    }

    public SearchConfigData getSearch_conf() {
        return search_conf;
    }

    public void setSearch_conf(SearchConfigData search_conf) {
        this.search_conf = search_conf;
    }

    public String getPayment_style() {
        return payment_style;
    }

    public void setPayment_style(String payment_style) {
        this.payment_style = payment_style;
    }

    public String getAccost_type() {
        return accost_type;
    }

    public void setAccost_type(String accost_type) {
        this.accost_type = accost_type;
    }

    public String getText_accost_status() {
        return text_accost_status;
    }

    public void setText_accost_status(String text_accost_status) {
        this.text_accost_status = text_accost_status;
    }

    public String getLight_flash() {
        return light_flash;
    }

    public void setLight_flash(String light_flash) {
        this.light_flash = light_flash;
    }

    public String getManual_unread_show_time() {
        return manual_unread_show_time;
    }

    public void setManual_unread_show_time(String manual_unread_show_time) {
        this.manual_unread_show_time = manual_unread_show_time;
    }

    public String getBatch_accost_button() {
        return batch_accost_button;
    }

    public void setBatch_accost_button(String batch_accost_button) {
        this.batch_accost_button = batch_accost_button;
    }

    public String getVideo_auto_play() {
        return video_auto_play;
    }

    public void setVideo_auto_play(String video_auto_play) {
        this.video_auto_play = video_auto_play;
    }

    public String getTips_style() {
        return tips_style;
    }

    public void setTips_style(String tips_style) {
        this.tips_style = tips_style;
    }

    public String getShow_like_sum() {
        return show_like_sum;
    }

    public void setShow_like_sum(String show_like_sum) {
        this.show_like_sum = show_like_sum;
    }

    public String getShow_chat_chatterbox_icon() {
        return show_chat_chatterbox_icon;
    }

    public void setShow_chat_chatterbox_icon(String show_chat_chatterbox_icon) {
        this.show_chat_chatterbox_icon = show_chat_chatterbox_icon;
    }

    public String getMsg_loading_delay() {
        return msg_loading_delay;
    }

    public void setMsg_loading_delay(String msg_loading_delay) {
        this.msg_loading_delay = msg_loading_delay;
    }

    public String getShow_share_exchange() {
        return show_share_exchange;
    }

    public void setShow_share_exchange(String show_share_exchange) {
        this.show_share_exchange = show_share_exchange;
    }

    public String getShow_message_redbag() {
        return show_message_redbag;
    }

    public void setShow_message_redbag(String show_message_redbag) {
        this.show_message_redbag = show_message_redbag;
    }

    public String getNearlist_floater_enable() {
        return nearlist_floater_enable;
    }

    public void setNearlist_floater_enable(String nearlist_floater_enable) {
        this.nearlist_floater_enable = nearlist_floater_enable;
    }

    public NearlistFloating getNearlist_floating() {
        return nearlist_floating;
    }

    public void setNearlist_floating(NearlistFloating nearlist_floating) {
        this.nearlist_floating = nearlist_floating;
    }

    public String getSigntext_default() {
        return signtext_default;
    }

    public void setSigntext_default(String signtext_default) {
        this.signtext_default = signtext_default;
    }

    public String getSignsound_button() {
        return signsound_button;
    }

    public void setSignsound_button(String signsound_button) {
        this.signsound_button = signsound_button;
    }

    public String getSignsound_checking_notice() {
        return signsound_checking_notice;
    }

    public void setSignsound_checking_notice(String signsound_checking_notice) {
        this.signsound_checking_notice = signsound_checking_notice;
    }

    public String getLogout_url() {
        return logout_url;
    }

    public void setLogout_url(String logout_url) {
        this.logout_url = logout_url;
    }

    public String getPay_url() {
        return pay_url;
    }

    public void setPay_url(String pay_url) {
        this.pay_url = pay_url;
    }

    public ChatVideoConf getChat_video_conf() {
        return chat_video_conf;
    }

    public void setChat_video_conf(ChatVideoConf chat_video_conf) {
        this.chat_video_conf = chat_video_conf;
    }

    public RechargeBean getFirst_charge_popup() {
        return first_charge_popup;
    }

    public void setFirst_charge_popup(RechargeBean first_charge_popup) {
        this.first_charge_popup = first_charge_popup;
    }

    public String getShow_family() {
        return show_family;
    }

    public void setShow_family(String show_family) {
        this.show_family = show_family;
    }

    public String getSm_room_enable() {
        return sm_room_enable;
    }

    public void setSm_room_enable(String sm_room_enable) {
        this.sm_room_enable = sm_room_enable;
    }

    public String getSm_chat_enable() {
        return sm_chat_enable;
    }

    public void setSm_chat_enable(String sm_chat_enable) {
        this.sm_chat_enable = sm_chat_enable;
    }

    public ExpressionConfigBean getExpression_conf() {
        return expression_conf;
    }

    public void setExpression_conf(ExpressionConfigBean expression_conf) {
        this.expression_conf = expression_conf;
    }

    public String getAvatar_rotation() {
        return avatar_rotation;
    }

    public void setAvatar_rotation(String avatar_rotation) {
        this.avatar_rotation = avatar_rotation;
    }

    public String getUserpage_del_num_cache() {
        return userpage_del_num_cache;
    }

    public void setUserpage_del_num_cache(String userpage_del_num_cache) {
        this.userpage_del_num_cache = userpage_del_num_cache;
    }

    public PrivateChatIconStatusList getPrivate_chat_icon_status_list() {
        return private_chat_icon_status_list;
    }

    public void setPrivate_chat_icon_status_list(PrivateChatIconStatusList private_chat_icon_status_list) {
        this.private_chat_icon_status_list = private_chat_icon_status_list;
    }

    public String getAvatar_verify_apply_desc() {
        return avatar_verify_apply_desc;
    }

    public void setAvatar_verify_apply_desc(String avatar_verify_apply_desc) {
        this.avatar_verify_apply_desc = avatar_verify_apply_desc;
    }

    public String getRecharge_pay_cancel_toast() {
        return recharge_pay_cancel_toast;
    }

    public void setRecharge_pay_cancel_toast(String recharge_pay_cancel_toast) {
        this.recharge_pay_cancel_toast = recharge_pay_cancel_toast;
    }

    public String getRecharge_pay_fail_toast() {
        return recharge_pay_fail_toast;
    }

    public void setRecharge_pay_fail_toast(String recharge_pay_fail_toast) {
        this.recharge_pay_fail_toast = recharge_pay_fail_toast;
    }

    public String getShow_family_not_disturb_user() {
        return show_family_not_disturb_user;
    }

    public void setShow_family_not_disturb_user(String show_family_not_disturb_user) {
        this.show_family_not_disturb_user = show_family_not_disturb_user;
    }

    public String getOfficial_notification_title() {
        return official_notification_title;
    }

    public void setOfficial_notification_title(String official_notification_title) {
        this.official_notification_title = official_notification_title;
    }

    public String getUserpage_show_nobility_arrow() {
        return userpage_show_nobility_arrow;
    }

    public void setUserpage_show_nobility_arrow(String userpage_show_nobility_arrow) {
        this.userpage_show_nobility_arrow = userpage_show_nobility_arrow;
    }

    public String getUse_h_m() {
        return use_h_m;
    }

    public void setUse_h_m(String use_h_m) {
        this.use_h_m = use_h_m;
    }

    public String getUserpage_video_type() {
        return userpage_video_type;
    }

    public void setUserpage_video_type(String userpage_video_type) {
        this.userpage_video_type = userpage_video_type;
    }

    public String getUse_vip_top_msg() {
        return use_vip_top_msg;
    }

    public void setUse_vip_top_msg(String use_vip_top_msg) {
        this.use_vip_top_msg = use_vip_top_msg;
    }


    /**
     * Setters come before getters here. The two prices are kept as text, so formatting or
     * arithmetic happens in the reader.
     */
    public static class LuckyBox implements Serializable {
        private String      gift_label;
        private String      room_show_price;
        private String      user_show_price;

        public void setGift_label(String gift_label) {
            this.gift_label = gift_label;
        }

        public void setRoom_show_price(String room_show_price) {
            this.room_show_price = room_show_price;
        }

        public void setUser_show_price(String user_show_price) {
            this.user_show_price = user_show_price;
        }

        public String getGift_label() {
            return gift_label;
        }

        public String getRoom_show_price() {
            return room_show_price;
        }

        public String getUser_show_price() {
            return user_show_price;
        }
    }

    public LuckyBox getLucky_box() {
        return lucky_box;
    }

    public void setLucky_box(LuckyBox lucky_box) {
        this.lucky_box = lucky_box;
    }

    public String getShow_accept_today_luck() {
        return show_accept_today_luck;
    }

    public void setShow_accept_today_luck(String show_accept_today_luck) {
        this.show_accept_today_luck = show_accept_today_luck;
    }

    public String getMatch_duration() {
        return match_duration;
    }

    public void setMatch_duration(String match_duration) {
        this.match_duration = match_duration;
    }

    public String getSound_mode() {
        return sound_mode;
    }

    public void setSound_mode(String sound_mode) {
        this.sound_mode = sound_mode;
    }

    public RechargeData getFirst_charge_new_popup() {
        return first_charge_new_popup;
    }

    public void setFirst_charge_new_popup(RechargeData first_charge_new_popup) {
        this.first_charge_new_popup = first_charge_new_popup;
    }

    public String getShow_chat_big_emoji() {
        return show_chat_big_emoji;
    }

    public void setShow_chat_big_emoji(String show_chat_big_emoji) {
        this.show_chat_big_emoji = show_chat_big_emoji;
    }

    public String getIntimacy_toplimit() {
        return intimacy_toplimit;
    }

    public void setIntimacy_toplimit(String intimacy_toplimit) {
        this.intimacy_toplimit = intimacy_toplimit;
    }

    public String getTab_message_header() {
        return tab_message_header;
    }

    public void setTab_message_header(String tab_message_header) {
        this.tab_message_header = tab_message_header;
    }

    public String getCan_only_text_blog() {
        return can_only_text_blog;
    }

    public void setCan_only_text_blog(String can_only_text_blog) {
        this.can_only_text_blog = can_only_text_blog;
    }

    public NearlistFloaterConfData getNearlist_floater_conf() {
        return nearlist_floater_conf;
    }

    public void setNearlist_floater_conf(NearlistFloaterConfData nearlist_floater_conf) {
        this.nearlist_floater_conf = nearlist_floater_conf;
    }

    public String getSet_remark_without_focus() {
        return set_remark_without_focus;
    }

    public void setSet_remark_without_focus(String set_remark_without_focus) {
        this.set_remark_without_focus = set_remark_without_focus;
    }

    /**
     * Returns shengwang_conf. This pair is the only access to that field, and the property name
     * seen by bean tools is videoConfigData.
     */
    public VideoConfigData getVideoConfigData() {
        return shengwang_conf;
    }

    public void setVideoConfigData(VideoConfigData shengwang_conf) {
        this.shengwang_conf = shengwang_conf;
    }

    public String getAccost_timeout_del_status() {
        return accost_timeout_del_status;
    }

    public void setAccost_timeout_del_status(String accost_timeout_del_status) {
        this.accost_timeout_del_status = accost_timeout_del_status;
    }

    public String getAccost_timeout_del_time() {
        return accost_timeout_del_time;
    }

    public void setAccost_timeout_del_time(String accost_timeout_del_time) {
        this.accost_timeout_del_time = accost_timeout_del_time;
    }

    public String getAccost_vibrate_enable() {
        return accost_vibrate_enable;
    }

    public void setAccost_vibrate_enable(String accost_vibrate_enable) {
        this.accost_vibrate_enable = accost_vibrate_enable;
    }

    public String getAccost_guide_remain_time() {
        return accost_guide_remain_time;
    }

    public void setAccost_guide_remain_time(String accost_guide_remain_time) {
        this.accost_guide_remain_time = accost_guide_remain_time;
    }

    public String getShow_switch() {
        return show_switch;
    }

    public void setShow_switch(String show_switch) {
        this.show_switch = show_switch;
    }

    public String getUserinfo_page_style() {
        return userinfo_page_style;
    }

    public void setUserinfo_page_style(String userinfo_page_style) {
        this.userinfo_page_style = userinfo_page_style;
    }

    public String getShow_experience_card() {
        return show_experience_card;
    }

    public void setShow_experience_card(String show_experience_card) {
        this.show_experience_card = show_experience_card;
    }

    public String getShow_charge_set() {
        return show_charge_set;
    }

    public void setShow_charge_set(String show_charge_set) {
        this.show_charge_set = show_charge_set;
    }

    public String getShow_signin_entrance() {
        return show_signin_entrance;
    }

    public void setShow_signin_entrance(String show_signin_entrance) {
        this.show_signin_entrance = show_signin_entrance;
    }

    public String getShow_avatar_verify_line() {
        return show_avatar_verify_line;
    }

    public void setShow_avatar_verify_line(String show_avatar_verify_line) {
        this.show_avatar_verify_line = show_avatar_verify_line;
    }

    public String getBlog_popup() {
        return blog_popup;
    }

    public void setBlog_popup(String blog_popup) {
        this.blog_popup = blog_popup;
    }

    public List<RankingListType> getBlog_tabs() {
        return blog_tabs;
    }

    public void setBlog_tabs(List<RankingListType> blog_tabs) {
        this.blog_tabs = blog_tabs;
    }

    public String getGameinvitation_timeend_tips() {
        return gameinvitation_timeend_tips;
    }

    public void setGameinvitation_timeend_tips(String gameinvitation_timeend_tips) {
        this.gameinvitation_timeend_tips = gameinvitation_timeend_tips;
    }

    public String getRoomshow_message_list() {
        return roomshow_message_list;
    }

    public void setRoomshow_message_list(String roomshow_message_list) {
        this.roomshow_message_list = roomshow_message_list;
    }

    public String getRoomlist_show_my_family() {
        return roomlist_show_my_family;
    }

    public void setRoomlist_show_my_family(String roomlist_show_my_family) {
        this.roomlist_show_my_family = roomlist_show_my_family;
    }

    public String getRoomlist_show_visit_family() {
        return roomlist_show_visit_family;
    }

    public void setRoomlist_show_visit_family(String roomlist_show_visit_family) {
        this.roomlist_show_visit_family = roomlist_show_visit_family;
    }

    public String getMedal_page_style() {
        return medal_page_style;
    }

    public void setMedal_page_style(String medal_page_style) {
        this.medal_page_style = medal_page_style;
    }

    /**
     * Returns the eagerly created RetractTipsDesc, with its two default strings, until a setter
     * replaces it. setRetract_tips_desc(null) makes this return null.
     */
    public RetractTipsDesc getRetract_tips_desc() {
        return retract_tips_desc;
    }

    public void setRetract_tips_desc(RetractTipsDesc retract_tips_desc) {
        this.retract_tips_desc = retract_tips_desc;
    }

    public ImgSecretaryPopupSet getImg_secretary_popup_set() {
        return img_secretary_popup_set;
    }

    public void setImg_secretary_popup_set(ImgSecretaryPopupSet img_secretary_popup_set) {
        this.img_secretary_popup_set = img_secretary_popup_set;
    }

    public String getWeibo_page_url() {
        return weibo_page_url;
    }

    public void setWeibo_page_url(String weibo_page_url) {
        this.weibo_page_url = weibo_page_url;
    }

    public String getMessage_list_top_show() {
        return message_list_top_show;
    }

    public void setMessage_list_top_show(String message_list_top_show) {
        this.message_list_top_show = message_list_top_show;
    }

    public String getAlbum_stop_time() {
        return album_stop_time;
    }

    public void setAlbum_stop_time(String album_stop_time) {
        this.album_stop_time = album_stop_time;
    }

    public String getAvatar_stop_time() {
        return avatar_stop_time;
    }

    public void setAvatar_stop_time(String avatar_stop_time) {
        this.avatar_stop_time = avatar_stop_time;
    }

    public BindingNumberPopup getBinding_number_popup() {
        return binding_number_popup;
    }

    public void setBinding_number_popup(BindingNumberPopup binding_number_popup) {
        this.binding_number_popup = binding_number_popup;
    }

    public BlogGuideMessageConf getBlog_guide_message_conf() {
        return blog_guide_message_conf;
    }

    public void setBlog_guide_message_conf(BlogGuideMessageConf blog_guide_message_conf) {
        this.blog_guide_message_conf = blog_guide_message_conf;
    }

    public String getBlog_show_type() {
        return blog_show_type;
    }

    public void setBlog_show_type(String blog_show_type) {
        this.blog_show_type = blog_show_type;
    }

    public CompleteInfoPopup getComplete_info_popup() {
        return complete_info_popup;
    }

    public void setComplete_info_popup(CompleteInfoPopup complete_info_popup) {
        this.complete_info_popup = complete_info_popup;
    }

    public String getCustomer_tag() {
        return customer_tag;
    }

    public void setCustomer_tag(String customer_tag) {
        this.customer_tag = customer_tag;
    }

    public String getFilter_position_keyword() {
        return filter_position_keyword;
    }

    public void setFilter_position_keyword(String filter_position_keyword) {
        this.filter_position_keyword = filter_position_keyword;
    }

    public String getFirst_new_charge() {
        return first_new_charge;
    }

    public void setFirst_new_charge(String first_new_charge) {
        this.first_new_charge = first_new_charge;
    }

    public GameConf getGame_conf() {
        return game_conf;
    }

    public void setGame_conf(GameConf game_conf) {
        this.game_conf = game_conf;
    }

    public IntimacyList getIntimacy_list() {
        return intimacy_list;
    }

    public void setIntimacy_list(IntimacyList intimacy_list) {
        this.intimacy_list = intimacy_list;
    }

    public String getIntimacy_show_love() {
        return intimacy_show_love;
    }

    public void setIntimacy_show_love(String intimacy_show_love) {
        this.intimacy_show_love = intimacy_show_love;
    }

    public String getJoin_family_time() {
        return join_family_time;
    }

    public void setJoin_family_time(String join_family_time) {
        this.join_family_time = join_family_time;
    }

    public MessageConf getMessage_conf() {
        return message_conf;
    }

    public void setMessage_conf(MessageConf message_conf) {
        this.message_conf = message_conf;
    }

    public String getMessage_list_avatar_tag() {
        return message_list_avatar_tag;
    }

    public void setMessage_list_avatar_tag(String message_list_avatar_tag) {
        this.message_list_avatar_tag = message_list_avatar_tag;
    }

    public String getMessage_list_family_sign() {
        return message_list_family_sign;
    }

    public void setMessage_list_family_sign(String message_list_family_sign) {
        this.message_list_family_sign = message_list_family_sign;
    }

    public String getMessage_list_receive_like() {
        return message_list_receive_like;
    }

    public void setMessage_list_receive_like(String message_list_receive_like) {
        this.message_list_receive_like = message_list_receive_like;
    }

    public String getMessage_push_list_receive_like() {
        return message_push_list_receive_like;
    }

    public void setMessage_push_list_receive_like(String message_push_list_receive_like) {
        this.message_push_list_receive_like = message_push_list_receive_like;
    }

    public String getNewslist_show_message() {
        return newslist_show_message;
    }

    public void setNewslist_show_message(String newslist_show_message) {
        this.newslist_show_message = newslist_show_message;
    }

    public OpenPushWindow getOpen_push_window() {
        return open_push_window;
    }

    public void setOpen_push_window(OpenPushWindow open_push_window) {
        this.open_push_window = open_push_window;
    }

    public PublishPopupConf getPublish_popup_conf() {
        return publish_popup_conf;
    }

    public void setPublish_popup_conf(PublishPopupConf publish_popup_conf) {
        this.publish_popup_conf = publish_popup_conf;
    }

    public String getSearch_age_style() {
        return search_age_style;
    }

    public void setSearch_age_style(String search_age_style) {
        this.search_age_style = search_age_style;
    }

    public String getSearch_city_style() {
        return search_city_style;
    }

    public void setSearch_city_style(String search_city_style) {
        this.search_city_style = search_city_style;
    }

    public String getSearch_education_style() {
        return search_education_style;
    }

    public void setSearch_education_style(String search_education_style) {
        this.search_education_style = search_education_style;
    }

    /**
     * Returns an int, so callers get 0 rather than null when nothing was set.
     */
    public int getSearch_enable() {
        return search_enable;
    }

    public void setSearch_enable(int search_enable) {
        this.search_enable = search_enable;
    }

    public String getSearch_height_style() {
        return search_height_style;
    }

    public void setSearch_height_style(String search_height_style) {
        this.search_height_style = search_height_style;
    }

    public String getSearch_income_style() {
        return search_income_style;
    }

    public void setSearch_income_style(String search_income_style) {
        this.search_income_style = search_income_style;
    }

    public String getSearch_type() {
        return search_type;
    }

    public void setSearch_type(String search_type) {
        this.search_type = search_type;
    }

    public String getSearch_verify_style() {
        return search_verify_style;
    }

    public void setSearch_verify_style(String search_verify_style) {
        this.search_verify_style = search_verify_style;
    }

    public SecondPopup getSecond_popup() {
        return second_popup;
    }

    public void setSecond_popup(SecondPopup second_popup) {
        this.second_popup = second_popup;
    }

    public SendGiftConfig getSend_gift_conf() {
        return send_gift_conf;
    }

    public void setSend_gift_conf(SendGiftConfig send_gift_conf) {
        this.send_gift_conf = send_gift_conf;
    }

    public String getSetting_show_invitation() {
        return setting_show_invitation;
    }

    public void setSetting_show_invitation(String setting_show_invitation) {
        this.setting_show_invitation = setting_show_invitation;
    }

    public String getShow_accost_realname() {
        return show_accost_realname;
    }

    public void setShow_accost_realname(String show_accost_realname) {
        this.show_accost_realname = show_accost_realname;
    }

    public String getShow_chat_emoji_fit_xy() {
        return show_chat_emoji_fit_xy;
    }

    public void setShow_chat_emoji_fit_xy(String show_chat_emoji_fit_xy) {
        this.show_chat_emoji_fit_xy = show_chat_emoji_fit_xy;
    }

    public String getShow_chat_gallery_icon() {
        return show_chat_gallery_icon;
    }

    public void setShow_chat_gallery_icon(String show_chat_gallery_icon) {
        this.show_chat_gallery_icon = show_chat_gallery_icon;
    }

    public String getShow_chat_game_icon() {
        return show_chat_game_icon;
    }

    public void setShow_chat_game_icon(String show_chat_game_icon) {
        this.show_chat_game_icon = show_chat_game_icon;
    }

    public String getShow_chat_info_card() {
        return show_chat_info_card;
    }

    public void setShow_chat_info_card(String show_chat_info_card) {
        this.show_chat_info_card = show_chat_info_card;
    }

    public String getShow_chat_position() {
        return show_chat_position;
    }

    public void setShow_chat_position(String show_chat_position) {
        this.show_chat_position = show_chat_position;
    }

    public String getShow_teenagers_model_port() {
        return show_teenagers_model_port;
    }

    public void setShow_teenagers_model_port(String show_teenagers_model_port) {
        this.show_teenagers_model_port = show_teenagers_model_port;
    }

    public String getWatch_help_url() {
        return watch_help_url;
    }

    public void setWatch_help_url(String watch_help_url) {
        this.watch_help_url = watch_help_url;
    }

    public String getWechat_official_account_ercode() {
        return wechat_official_account_ercode;
    }

    public void setWechat_official_account_ercode(String wechat_official_account_ercode) {
        this.wechat_official_account_ercode = wechat_official_account_ercode;
    }

    /**
     * Holds two lists of the same Chat type, one for chat and one for room_chat. Both are null
     * until set, and the getters return the stored lists.
     */
    public static class GameConf implements Serializable {
        private List<Chat> chat;
        private List<Chat> room_chat;

        public List<Chat> getChat() {
            return chat;
        }

        public void setChat(List<Chat> chat) {
            this.chat = chat;
        }

        public List<Chat> getRoom_chat() {
            return room_chat;
        }

        public void setRoom_chat(List<Chat> room_chat) {
            this.room_chat = room_chat;
        }

        /**
         * Each entry pairs an is_show flag string with a type string. Neither has a default.
         */
        public static class Chat implements Serializable {
            private String is_show;
            private String type;

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Notification settings. Six strings plus a nested RingNotification, all null until set.
     */
    public static class MessageConf implements Serializable {
        private String             behind;
        private String             front_chat;
        private String             front_other;
        private String             is_local_push              ;                   //是否开启本地通知
        private String             masked_type;                             //消息屏蔽显示开关
        private String             mask_face_title;                         //消息屏蔽提示文本
        private RingNotification   ring_notification;     //响铃通知
        private String             is_push_ring;

        public String getBehind() {
            return behind;
        }

        public void setBehind(String behind) {
            this.behind = behind;
        }

        public String getFront_chat() {
            return front_chat;
        }

        public void setFront_chat(String front_chat) {
            this.front_chat = front_chat;
        }

        public String getFront_other() {
            return front_other;
        }

        public void setFront_other(String front_other) {
            this.front_other = front_other;
        }

        public String getIs_local_push() {
            return is_local_push;
        }

        public void setIs_local_push(String is_local_push) {
            this.is_local_push = is_local_push;
        }

        public String getMasked_type() {
            return masked_type;
        }

        public void setMasked_type(String masked_type) {
            this.masked_type = masked_type;
        }

        public String getMask_face_title() {
            return mask_face_title;
        }

        public void setMask_face_title(String mask_face_title) {
            this.mask_face_title = mask_face_title;
        }

        public RingNotification getRing_notification() {
            return ring_notification;
        }

        public void setRing_notification(RingNotification ring_notification) {
            this.ring_notification = ring_notification;
        }

        public String getIs_push_ring() {
            return is_push_ring;
        }

        public void setIs_push_ring(String is_push_ring) {
            this.is_push_ring = is_push_ring;
        }

        /**
         * Four strings for a ring notification: description, default switch, visibility and button
         * text. The default_switch string is only a stored value and applies nothing by itself.
         */
        public static class RingNotification implements Serializable {
            private String             desc;                                 //描述信息
            private String             default_switch;                                //默认开关
            private String             is_show;                                //是否展示
            private String             button_desc;                                //按钮描述

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getDefault_switch() {
                return default_switch;
            }

            public void setDefault_switch(String default_switch) {
                this.default_switch = default_switch;
            }

            public String getIs_show() {
                return is_show;
            }

            public void setIs_show(String is_show) {
                this.is_show = is_show;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }
        }
    }


    /**
     * startColor and endColor use camelCase while the other fields use snake_case. Their accessors
     * follow each field's own spelling, which matters to anything that maps names to fields.
     */
    public static class NearlistFloaterConfData implements Serializable {
        private String             show_type;                    //浮窗展示条件类型
        private String             transparency;                //设置浮窗透明度
        private String             startColor;                    //设置浮窗背景色开始
        private String             endColor;                    //设置浮窗背景色结束

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getTransparency() {
            return transparency;
        }

        public void setTransparency(String transparency) {
            this.transparency = transparency;
        }

        public String getStartColor() {
            return startColor;
        }

        public void setStartColor(String startColor) {
            this.startColor = startColor;
        }

        public String getEndColor() {
            return endColor;
        }

        public void setEndColor(String endColor) {
            this.endColor = endColor;
        }
    }

    /**
     * Groups an enable flag, a content bean, a popup bean and a tip string. The two nested beans
     * are null until set, separately from the flag.
     */
    public static class BlogGuideMessageConf implements Serializable {

        private String blog_guide_message_enable;
        private BlogGuideMessageContentBean blog_guide_message_content;
        private BlogGuideMessagePopupConfBean blog_guide_message_popup_conf;
        private String blog_guide_message_set_tip;

        public String getBlog_guide_message_enable() {
            return blog_guide_message_enable;
        }

        public void setBlog_guide_message_enable(String blog_guide_message_enable) {
            this.blog_guide_message_enable = blog_guide_message_enable;
        }

        public BlogGuideMessageContentBean getBlog_guide_message_content() {
            return blog_guide_message_content;
        }

        public void setBlog_guide_message_content(BlogGuideMessageContentBean blog_guide_message_content) {
            this.blog_guide_message_content = blog_guide_message_content;
        }

        public BlogGuideMessagePopupConfBean getBlog_guide_message_popup_conf() {
            return blog_guide_message_popup_conf;
        }

        public void setBlog_guide_message_popup_conf(BlogGuideMessagePopupConfBean blog_guide_message_popup_conf) {
            this.blog_guide_message_popup_conf = blog_guide_message_popup_conf;
        }

        public String getBlog_guide_message_set_tip() {
            return blog_guide_message_set_tip;
        }

        public void setBlog_guide_message_set_tip(String blog_guide_message_set_tip) {
            this.blog_guide_message_set_tip = blog_guide_message_set_tip;
        }

        /**
         * Holds paired strings for comments and praise, each with a separate body text. All four
         * are null until set.
         */
        public static class BlogGuideMessageContentBean implements Serializable {

            private String comments;
            private String comments_body;
            private String praise_body;
            private String praise;

            public String getComments() {
                return comments;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public String getComments_body() {
                return comments_body;
            }

            public void setComments_body(String comments_body) {
                this.comments_body = comments_body;
            }

            public String getPraise_body() {
                return praise_body;
            }

            public void setPraise_body(String praise_body) {
                this.praise_body = praise_body;
            }

            public String getPraise() {
                return praise;
            }

            public void setPraise(String praise) {
                this.praise = praise;
            }
        }

        /**
         * Popup content, title, type and tip strings plus a list of ButtonBean. The list is null
         * until set and is shared by reference through getButton.
         */
        public static class BlogGuideMessagePopupConfBean implements Serializable {

            private String content;
            private String title;
            private String type;
            private String tip;
            private List<ButtonBean> button;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public List<ButtonBean> getButton() {
                return button;
            }

            public void setButton(List<ButtonBean> button) {
                this.button = button;
            }

            /**
             * Each button carries only its text.
             */
            public static class ButtonBean implements Serializable {

                private String text;

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

    }

    /**
     * Four strings for a popup: button tag, button text, close flag and slogan. None has a
     * default.
     */
    public static class CompleteInfoPopup implements Serializable {
        private String button_tag;
        private String button_text;
        private String is_close;
        private String slogan;

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getIs_close() {
            return is_close;
        }

        public void setIs_close(String is_close) {
            this.is_close = is_close;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Both notice texts have defaults, so a new instance is ready to use. The bean only stores the
     * two strings; choosing between boy and girl is up to the caller.
     */
    public static class RetractTipsDesc implements Serializable {
        private String boy  = "对方撤回了一条消息";
        private String girl = "对方撤回了一条消息（对方撤回消息不影响收益）";

        public String getBoy() {
            return boy;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }

    /**
     * Holds five icon beans: expression, gift, pic, redbag and video. Each has the same three
     * fields (is_redpoint, name, subicon) but is its own class, so they cannot be swapped for one
     * another.
     */
    public static class PrivateChatIconStatusList implements Serializable {
        private ExpressionBean expression;
        private GiftBean gift;
        private PicBean pic;
        private RedbagBean redbag;
        private VideoBean video;

        public ExpressionBean getExpression() {
            return expression;
        }

        public void setExpression(ExpressionBean expression) {
            this.expression = expression;
        }

        public GiftBean getGift() {
            return gift;
        }

        public void setGift(GiftBean gift) {
            this.gift = gift;
        }

        public PicBean getPic() {
            return pic;
        }

        public void setPic(PicBean pic) {
            this.pic = pic;
        }

        public RedbagBean getRedbag() {
            return redbag;
        }

        public void setRedbag(RedbagBean redbag) {
            this.redbag = redbag;
        }

        public VideoBean getVideo() {
            return video;
        }

        public void setVideo(VideoBean video) {
            this.video = video;
        }

        /**
         * Like the other four icon beans, its fields have no defaults, so is_redpoint reads null,
         * not "0", until set.
         */
        public static class RedbagBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class ExpressionBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class PicBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class VideoBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }

        public static class GiftBean implements Serializable {
            private String is_redpoint;
            private String name;
            private String subicon;

            public String getIs_redpoint() {
                return is_redpoint;
            }

            public void setIs_redpoint(String is_redpoint) {
                this.is_redpoint = is_redpoint;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSubicon() {
                return subicon;
            }

            public void setSubicon(String subicon) {
                this.subicon = subicon;
            }
        }
    }

    /**
     * A popup entry whose type string can be compared with the four TYPE_ constants below. The
     * bean does not enforce that type is one of them.
     */
    public static class QuitPopup implements Serializable {
        /**
         * The constants give callers fixed strings to compare with getType(), for example
         * TYPE_OTHER.equals(popup.getType()), which also works when type is null.
         */
        public static final String TYPE_MATCH_VIDEO = "match_video";
        public static final String TYPE_MATCH_VOICE = "match_voice";
        public static final String TYPE_OTHER = "other";
        public static final String TYPE_UNREAD_MESSAGES = "unread_messages";

        /**
         * boy_desc, desc and girl_desc are three independent texts. Choosing one is left to the
         * caller.
         */
        private String boy_desc;
        private String desc;
        private String girl_desc;
        private String img_url;
        private String left_button;
        private String right_button;
        /**
         * Interval and user id are kept as strings, so numeric use needs parsing.
         */
        private String time_interval;
        private String type;
        private String userid;

        public String getBoy_desc() {
            return boy_desc;
        }

        public void setBoy_desc(String boy_desc) {
            this.boy_desc = boy_desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getGirl_desc() {
            return girl_desc;
        }

        public void setGirl_desc(String girl_desc) {
            this.girl_desc = girl_desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getLeft_button() {
            return left_button;
        }

        public void setLeft_button(String left_button) {
            this.left_button = left_button;
        }

        public String getRight_button() {
            return right_button;
        }

        public void setRight_button(String right_button) {
            this.right_button = right_button;
        }

        public String getTime_interval() {
            return time_interval;
        }

        public void setTime_interval(String time_interval) {
            this.time_interval = time_interval;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Four strings for a family list entry point: description, image URL, visibility flag and
     * name, all null until set.
     */
    public static class FamilyListBean implements Serializable {
        private String desc;
        private String img_url;
        private String is_show;
        private String name;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Two int counters, time and num, that start at 0, so an unset instance reads as zero, not
     * null. Getter and setter pairs are in a different order from the fields.
     */
    public static class SendConfigEntity implements Serializable {
        private int time = 0;
        private int num = 0;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    /**
     * Three SendConfigEntity values exposed as public fields with no accessors. Each is null until
     * assigned directly, so readers must check for null before reading time or num.
     */
    public static class SendGiftConfig implements Serializable {
        public SendConfigEntity chat;
        public SendConfigEntity live;
        public SendConfigEntity room;
    }

    /**
     * Four strings for a phone-binding popup: popup text, position, skip button and slogan. None
     * has a default.
     */
    public static class BindingNumberPopup implements Serializable {
        private String mobile_popup;
        private String position;
        private String skip_button;
        private String slogan;

        public String getMobile_popup() {
            return mobile_popup;
        }

        public void setMobile_popup(String mobile_popup) {
            this.mobile_popup = mobile_popup;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getSkip_button() {
            return skip_button;
        }

        public void setSkip_button(String skip_button) {
            this.skip_button = skip_button;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }
    }

    /**
     * Image URL, message and time for a push-permission window, all held as strings with no
     * defaults.
     */
    public static class OpenPushWindow implements Serializable {
        private String img_url;
        private String msg;
        private String time;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * Icon, slogan, title and a visibility flag. Only is_show has a default.
     */
    public static class IntimacyList implements Serializable {
        private String icon;
        private String slogan;
        private String title;
        /**
         * Defaults to "1", so a new IntimacyList reports visible until setIs_show changes it. The
         * other three fields stay null until set.
         */
        private String is_show = "1";

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
