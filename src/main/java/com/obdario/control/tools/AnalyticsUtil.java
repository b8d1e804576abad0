/*
 * Collects the event names this app reports to Umeng's MobclickAgent, along with the static
 * methods that send them. Each sending method first reads the user preference
 * "agreement_dialog_show" with a default of false, and returns without reporting unless that flag
 * is true. Events go out in three ways: as a name string through onEvent(String), as an integer
 * code that recordEventCode maps to a hard-coded name, or as a name plus an attribute map through
 * recordEventObject. Page statistics go through resumeStats and pauseStats, which pass on the
 * caller's Context; the event methods use ApplicationBase.appContext instead. Apart from these
 * string fields, the class holds no state.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * All members are static, so callers read names such as AnalyticsUtil.dynamicDz and call the
 * methods without creating an instance. Event strings can reach MobclickAgent either through these
 * fields or as literals inside recordEventCode.
 */
public class AnalyticsUtil {

    /**
     * Each field holds an event id that callers pass to onEvent(String) or recordEventObject, and
     * the string itself is what gets reported. Fields without final, like this one, are ordinary
     * static variables. They are not compile-time constants, so they cannot be used as switch case
     * labels or annotation values. Whatever they hold when a method runs is what gets sent.
     */
    public static String payzbjScylJlqy="payzbj_scyl_jlqy";
    public static String floatingMsgClick="floating_msg_click";

    public static String msgTopClickInMain="msg_top_click_in_main";
    public static String msgTopClickNotMain="msg_top_click_not_main";
    public static String gerendongtai="gerendongtai";
    public static String dongtai="dongtai";
    public static String dongtaixiangqing="dongtaixiangqing";
    /**
     * The final String fields with literal initializers are compile-time constants. Java copies
     * their text into every class that reads them, so if the text of one changes, those readers
     * must be recompiled before they send the new id.
     */
    public static final String xxXttz="XX_xttz";
    public static final String xttz="xttz";
    public static final String me="Me";
    public static final String tuiguang="tuiguang";
    public static final String BLOG_COMMENT="blog_comment";
    public static final String BLOG_REPORT="blog_report";
    public static final String SHARE_WECHAT="share_wechat";
    public static final String SHARE_QQ="share_qq";
    public static final String tgQq="tg_QQ";
    public static final String tgWx="tg_WX";
    public static String sytcSx="SYTC_sx";
    public static String syfjSx="SYFJ_sx";
    public static String syqbSx="SYQB_sx";
    public static String dtqbSx="DTQB_sx";
    public static String payyyspYebz="payyysp_yebz";
    public static String payyyspYebzQrzf="payyysp_yebz_qrzf";
    public static String payyyspYebzGd="payyysp_yebz_gd";
    public static String payyyspYebzGdDjgm="payyysp_yebz_gd_djgm";
    public static String payyyspYebzGdDjgmXzzf="payyysp_yebz_gd_djgm_xzzf";
    public static String payyyspScyl="payyysp_scyl";
    public static String payyyspScylMfzb="payyysp_scyl_mfzb";
    public static String payyyspScylCzsgz="payyysp_scyl_czsgz";
    public static String payyyspScylCzsgzDjgm="payyysp_scyl_czsgz_djgm";
    public static String payyyspScylCzsgzDjgmXzzf="payyysp_scyl_czsgz_djgm_xzzf";
    public static String payyyspScylJlqy="payyysp_scyl_jlqy";
    public static String payyyspScylJlqyDjgm="payyysp_scyl_jlqy_djgm";
    public static String payyyspScylJlqyDjgmXzzf="payyysp_scyl_jlqy_djgm_xzzf";
    public static String dtxqDs="DTXQ_ds";
    public static String exitVoice="Exit_voice";
    public static String payzbjScylCzsgz="payzbj_scyl_czsgz";
    public static final String changyongyu="changyongyu";
    public static String trzlyClickXq="trzly_clickXQ";
    /**
     * This value is also exposed below as dtZpDs and EVENT_BLOG_IMAGE_GIFT, so all three names
     * report the single event "DTZP_ds".
     */
    public static String dtzpDs="DTZP_ds";
    public static String exitVoiceGo="Exit_voice_go";
    public static final String liaotianCyy="liaotian_cyy";
    public static String trzlyClickLw="trzly_clickLW";
    /**
     * This value is also exposed below as dtSpDs and EVENT_BLOG_VIDEO_GIFT, so all three names
     * report the single event "DTSP_ds".
     */
    public static String dtspDs="DTSP_ds";
    public static String exitVoiceLeave="Exit_voice_leave";
    public static String payzbjScylCzsgzDjgm="payzbj_scyl_czsgz_djgm";
    public static final String ltLwHongdou="LT_lw_hongdou";
    public static String trzlyClickGz="trzly_clickGZ";
    public static String messagesSx="Messages_sx";
    public static String exitDetain="Exit_detain";
    public static String payzbjScylJlqyDjgm="payzbj_scyl_jlqy_djgm";
    public static final String ltTx="LT_tx";
    public static String trzlyFxWx="trzly_fx_WX";
    public static String bootPage="BootPage";
    public static String exitDetainGo="Exit_detain_go";
    public static String payzbjScylCzsgzDjgmXzzf="payzbj_scyl_czsgz_djgm_xzzf";
    public static final String ltTcpayWx="LT_TCpay_WX";
    public static String trzlyFxQq="trzly_fx_QQ";
    public static String loginRegistration="LoginRegistration";
    public static String exitDetainLeave="Exit_detain_leave";
    public static String payzbjScylJlqyDjgmXzzf="payzbj_scyl_jlqy_djgm_xzzf";
    public static final String ltTcpayZfb="LT_TCpay_ZFB";
    public static String trzlyXqyqAccept="trzly_xqyq_accept";
    public static String verificationCode="VerificationCode";
    public static String payslxxYebz="payslxx_yebz";
    public static String paySccz="pay_sccz";
    /**
     * The text matches the name recordEventCode sends for code 36. Calling
     * onEvent(chatMessageMoreReport) and calling recordEventCode(36) therefore add to the same
     * event.
     */
    public static final String chatMessageMoreReport="ChatMessage_More_Report";
    public static String trzlyXqyqRefuse="trzly_xqyq_refuse";
    public static String verificationCodeResend="VerificationCode_Resend";
    public static String payslxxYebzQrzf="payslxx_yebz_qrzf";
    public static String payScczDjgm="pay_sccz_djgm";
    /**
     * The text matches the name recordEventCode sends for code 23. Reporting through this field or
     * through that code adds to one shared event.
     */
    public static String userDetailsViewPicReport="UserDetails_ViewPic_Report";
    public static String dataPage="DataPage";
    public static String payslxxYebzGd="payslxx_yebz_gd";
    public static String payScczDjgmXzzf="pay_sccz_djgm_xzzf";
    public static final String yqsyDuihuan="yqsy_duihuan";
    /**
     * The text matches the name recordEventCode sends for code 27, so either route counts toward
     * the same event.
     */
    public static String userDetailsMoreReport="UserDetails_More_Report";
    public static String dataPhoto="data_Photo";
    public static String payslxxYebzGdDjgm="payslxx_yebz_gd_djgm";
    public static String dtNewsPop1Know="DT_news_pop1_know";
    public static String trzlyLwqZsSuccess="trzly_lwq_zsSuccess";
    public static String dataName="data_name";
    public static String payslxxYebzGdDjgmXzzf="payslxx_yebz_gd_djgm_xzzf";
    public static String dtNewsPop2="DT_news_pop2";
    public static String dynamicFbDynamic="dynamic_fbDynamic";
    public static String dataSex="data_sex";
    public static String payspspYebz="payspsp_yebz";
    public static String dtNewsPop2Agree="DT_news_pop2_Agree";
    public static String dynamicTj="dynamic_tj";
    public static String dataBirthday="data_Birthday";
    public static String payspspYebzQrzf="payspsp_yebz_qrzf";
    public static String dtNewsPop2Refuse="DT_news_pop2_Refuse";
    public static final String meZl="Me_zl";
    public static String dynamicXh="dynamic_xh";
    public static String dataInvitationCode="data_InvitationCode";
    public static String payspspYebzGd="payspsp_yebz_gd";
    public static String dtNewsPop2CheckBox="DT_news_pop2_CheckBox";
    public static final String meGz="Me_gz";
    public static String dynamicZx="dynamic_zx";
    public static String dataSubmission="data_Submission";
    public static String payspspYebzGdDjgm="payspsp_yebz_gd_djgm";
    public static String messagesSearch="Messages_search";
    public static final String meFk="Me_fk";
    public static String dynamicPl="dynamic_pl";
    public static String booPageLoginRegistration="BooPage_LoginRegistration";
    public static String payspspYebzGdDjgmXzzf="payspsp_yebz_gd_djgm_xzzf";
    public static String messagesTc="Messages_tc";
    public static final String meHongdou="Me_hongdou";
    public static String dynamicDz="dynamic_dz";
    public static String loginRegistrationNext="LoginRegistration_next";
    public static String meHy="Me_Hy";
    public static final String payHongdou="pay_hongdou";
    public static String dynamicCt="dynamic_ct";
    public static String loginRegistrationWechat="LoginRegistration_wechat";
    public static String meGuanzhu="Me_guanzhu";
    public static final String meiguiDh="meigui_dh";
    public static String dynamicFx="dynamic_fx";
    /**
     * This field and clickWeibo below match the names recordEventCode sends for codes 99 and 100.
     * The code path and the string path report identical event ids.
     */
    public static String clickQq="click_QQ";
    public static String meFs="Me_fs";
    public static final String meVip="Me_vip";
    public static String dynamicXx="dynamic_xx";
    public static String clickWeibo="click_weibo";
    public static String meZly="Me_zly";
    public static final String vipGm="vip_gm";
    public static String dynamicClickYhtx="dynamic_clickYHTX";
    public static String meSh="Me_sh";
    public static final String vipXf="vip_xf";
    public static String spPay="SP_pay";
    public static String payzbjYebz="payzbj_yebz";
    public static String meJz="Me_jz";
    public static final String meXq="Me_xq";
    public static String spLw="SP_lw";
    public static String payzbjYebzQrzf="payzbj_yebz_qrzf";
    public static String meSy="Me_sy";
    public static final String meFuli="Me_fuli";
    public static String yyPay="YY_pay";
    public static String sytsSx="SYTS_sx";
    public static String payzbjYebzGd="payzbj_yebz_gd";
    public static String meCz="Me_cz";
    public static final String meFankui="Me_fankui";
    public static String yyLw="YY_lw";
    public static String dttcSx="DTTC_sx";
    public static String payzbjYebzGdDjgm="payzbj_yebz_gd_djgm";
    public static String meYqhy="Me_yqhy";
    public static final String meKf="Me_kf";
    public static String payzbjYebzGdDjgmXzzf="payzbj_yebz_gd_djgm_xzzf";
    public static String meHbzbt="Me_hbzbt";
    public static final String meMy="Me_my";
    public static String dtgzSx="DTGZ_sx";
    public static String payslxxScyl="payslxx_scyl";
    public static String meRzzx="Me_rzzx";
    public static final String meShezhi="Me_shezhi";
    public static String passwordLogin="Password_login";
    public static String payslxxScylMfzb="payslxx_scyl_mfzb";
    public static String meGuizu="Me_guizu";
    public static final String meHongdouZfb="Me_hongdou_ZFB";
    public static String shouye="shouye";
    public static String messagesOpen="Messages_Open";
    public static String payslxxScylCzsgz="payslxx_scyl_czsgz";
    public static String meZj="Me_zj";
    public static final String meHongdouWx="Me_hongdou_WX";
    public static String syTc="SY_tc";
    public static String messagesClose="Messages_Close";
    public static String payslxxScylJlqy="payslxx_scyl_jlqy";
    public static String meWdfk="Me_wdfk";
    public static String syFj="SY_fj";
    public static String relationship="Relationship";
    public static String payslxxScylCzsgzDjgm="payslxx_scyl_czsgz_djgm";
    public static String meBzyfc="Me_bzyfc";
    public static String floatingCallShow="floating_call_show";
    public static String syTs="SY_ts";
    public static String guard="Guard";
    public static String payslxxScylJlqyDjgm="payslxx_scyl_jlqy_djgm";
    public static String meSz="Me_sz";
    public static String floatingCallClick="floating_call_click";
    public static String syQb="SY_qb";
    public static String qmdr="QMDR";
    public static String payslxxScylCzsgzDjgmXzzf="payslxx_scyl_czsgz_djgm_xzzf";
    public static String syBanner="SY_banner";
    public static String recentNoticeLeftButton="recent_notice_left_button";
    public static String gerenzhuye="gerenzhuye";
    public static String headPortrait="head_portrait";
    public static String payslxxScylJlqyDjgmXzzf="payslxx_scyl_jlqy_djgm_xzzf";
    public static String syYyqmdj="sy_yyqmdj";
    public static String recentNoticeRightButton="recent_notice_right_button";
    public static String headPortraitClose="head_portrait_close";
    public static String payspspScyl="payspsp_scyl";
    public static String grzyYyqmzd="grzy_yyqmzd";
    public static String recentFloatLeftButton="recent_float_left_button";
    public static String my="My";
    public static String payspspScylMfzb="payspsp_scyl_mfzb";
    public static String slJh="sl_jh";
    public static String recentFloatRightButton="recent_float_right_button";
    public static String liveBroadcast="Live_Broadcast";
    public static String payspspScylCzsgz="payspsp_scyl_czsgz";
    public static String grzyTuigeipengyou="GRZY_tuigeipengyou";
    public static String settingCallSetting="setting_call_setting";
    public static String messages="Messages";
    public static String dynamic="Dynamic";
    public static String payspspScylJlqy="payspsp_scyl_jlqy";
    public static final String clickLoginRegistration="click_LoginRegistration";
    public static String recentFloatOpenButton="recent_float_open_button";
    public static String siliao="siliao";
    public static String dynamicRelease="Dynamic_Release";
    public static String payspspScylCzsgzDjgm="payspsp_scyl_czsgz_djgm";
    public static final String phoneNumberRegister="PhoneNumber_register";
    public static String messageAvatarShow="message_avatar_show";
    public static String dtQb="DT_qb";
    public static String newsSuspension="News_suspension";
    public static String payspspScylJlqyDjgm="payspsp_scyl_jlqy_djgm";
    public static final String xinxiWriteInviteCode="xinxi_write_InviteCode";
    public static String messageAvatarClick="message_avatar_click";
    public static String dtTc="DT_tc";
    public static String informationSuspension="Information_suspension";
    public static String payspspScylCzsgzDjgmXzzf="payspsp_scyl_czsgz_djgm_xzzf";
    /**
     * The text matches the name recordEventCode sends for code 5. Calling onEvent(registStep2) and
     * calling recordEventCode(5) are recorded as the same event.
     */
    public static final String registStep2="Regist_Step_2";
    public static String syTj="SY_tj";
    public static String dtGz="DT_gz";
    /**
     * This field holds the same text as yfDs and as the yfDsAlias constant further down. Reports
     * made through any of the three cannot be told apart.
     */
    public static String yfDsPopup="YF_ds";
    public static String payspspScylJlqyDjgmXzzf="payspsp_scyl_jlqy_djgm_xzzf";
    /**
     * The text matches the name recordEventCode sends for code 102, so both routes report one
     * event.
     */
    public static final String regUserDetailAvatarClicked="RegUserDetailAvatarClicked";
    public static String syXqInviteCodeTc="SY_xq_InviteCodeTC";
    public static String yfDs="YF_ds";
    public static String yfClose="YF_close";
    public static String meRzInviteCodeTc="Me_rz_InviteCodeTC";
    public static String sytcDs="SYTC_ds";
    public static String yfCheck="YF_check";
    public static String searchWc="Search_wc";
    public static String syfjDs="SYFJ_ds";
    public static String chatFpopupFollow="ChatFpopup_follow";
    public static final String xxXqqq="XX_xqqq";
    public static String syClickxq="SY_clickxq";
    public static String syqbDs="SYQB_ds";
    public static String chatFpopupClose="ChatFpopup_close";
    public static final String xqqq="xqqq";
    public static String syClickyhtx="SY_clickyhtx";
    public static String sytsDs="SYTS_ds";
    public static String exitNews="Exit_news";
    public static final String xxGz="XX_gz";
    public static String tcPayWx="TC_Pay_wx";
    public static String grzySx="GRZY_sx";
    public static String exitNewsGo="Exit_news_go";
    public static final String xiaoxi="xiaoxi";
    public static String tcPayZfb="TC_Pay_zfb";
    public static String grzyDs="GRZY_ds";
    public static String exitNewsLeave="Exit_news_leave";
    public static final String liaotian="liaotian";
    public static String tcPayGd="TC_Pay_gd";
    public static String xcDs="XC_ds";
    public static String exitVideo="Exit_video";
    public static final String liaotianKjxiaoxi="liaotian_kjxiaoxi";
    public static String yqxqTcClickAccept="yqxqTC_click_accept";
    public static String grdtDs="GRDT_ds";
    public static String exitVideoGo="Exit_video_go";
    public static String payzbjScyl="payzbj_scyl";
    public static final String liaotianSpyy="liaotian_spyy";
    public static String yqxqTcClickRefuse="yqxqTC_click_refuse";
    public static String dtDs="DT_ds";
    public static String exitVideoLeave="Exit_video_leave";
    public static String payzbjScylMfzb="payzbj_scyl_mfzb";
    public static final String liaotianLw="liaotian_lw";
    /**
     * The text matches the name recordEventCode sends for code 28, so this field and that code
     * feed the same event.
     */
    public static String userDetailsMoreToBlacklist="UserDetails_More_ToBlacklist";

    /**
     * Fields declared in an interface are implicitly public static final. These strings are
     * therefore constants, grouped under the name AnalyticsUtil.CacheKeys and kept apart from the
     * event ids above. None of the methods in this class reads them.
     */
    public interface CacheKeys {
        String commonKey = "common_key";
        String flashLoginCode = "flash_login_code";
        String flashLoginStatus = "flash_login_status";
        String sysModel = "sys_model";
        String isLowBackground = "is_low_background";
        String registerParams = "register_params";
        String registerRetain = "register_retain";
        String emojiPanel = "emoji_panel";
        String chatAudioType = "chat_audio_type";
    }

    /**
     * 记录自定义事件的编码
     * 参数：事件的编码
     * 注意：仅在用户同意协议后上报
     */
    public static void recordEventCode(final int eventCode) {
        // The consent check uses a default of false. If the preference has never been written, the
        // method returns here and nothing is reported. The flag is read again on every call, so
        // once it becomes true, later calls report with no further setup.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // The switch turns a fixed integer code into a hard-coded event name. For example,
        // recordEventCode(7) sends "NavigationBar_Nearby" and recordEventCode(99) sends
        // "click_QQ". The names are literals here, so a code and a string field that share a name
        // add to the same event.
        switch (eventCode){
            case 1:
                // Every case passes ApplicationBase.appContext rather than a screen's context.
                // That lets the method be called from code with no Activity at hand, as long as
                // appContext has been set.
                MobclickAgent.onEvent(ApplicationBase.appContext, "Regist_Button");
                break;
            case 2:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Login_Button");
                break;
            case 3:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Regist_Step_1");
                break;
            case 4:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Regist_Step_1_confirm");
                break;
            case 5:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Regist_Step_2");
                break;
            case 6:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Regist_Step_3");
                break;
            case 7:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NavigationBar_Nearby");
                break;
            case 8:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NavigationBar_Messages");
                break;
            case 9:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NavigationBar_MyCenter");
                break;
            case 10:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NearbyList_VoiceNote");
                break;
            case 11:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NearbyList_Ad");
                break;
            case 12:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NearbyList_Ad_Close");
                break;
            case 13:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Chat");
                break;
            case 14:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Chat_ShareOk");
                break;
            case 15:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Chat_ShareKnowIt");
                break;
            case 16:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Chat_ShareKnowIt2");
                break;
            case 17:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_CallTA");
                break;
            case 18:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_CallTA_ShareOk");
                break;
            case 19:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_CallTA_ShareKnowit");
                break;
            case 20:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_CallTA_ShareKnowit2");
                break;
            case 21:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Follow");
                break;
            case 22:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_ViewPic_Like");
                break;
            case 23:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_ViewPic_Report");
                break;
            case 24:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_UserLevel");
                break;
            case 25:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_Play_VoiceNote");
                break;
            case 26:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_More_Unfollow");
                break;
            case 27:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_More_Report");
                break;
            case 28:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetails_More_ToBlacklist");
                break;
            case 29:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_Call");
                break;
            case 30:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_Good");
                break;
            case 31:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_Normal");
                break;
            case 32:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_Bad");
                break;
            case 33:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_NoComment");
                break;
            case 34:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_ShareOk");
                break;
            case 35:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_CallOver_ShareKnowit");
                break;
            case 36:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_More_Report");
                break;
            case 37:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_More_BlackList");
                break;
            case 38:
                MobclickAgent.onEvent(ApplicationBase.appContext, "ChatMessage_Follow");
                break;
            case 39:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Fans");
                break;
            case 40:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Follows");
                break;
            case 41:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Details");
                break;
            case 42:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share");
                break;
            case 43:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_WeChat_Moments");
                break;
            case 44:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_WeChat_Friends");
                break;
            case 45:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_QQ_Friends");
                break;
            case 46:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_QQ_Zone");
                break;
            case 47:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_Message");
                break;
            case 48:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Share_Weibo");
                break;
            case 49:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Feedback");
                break;
            case 50:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_Feedback_Commit");
                break;
            case 51:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_About");
                break;
            case 52:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_About_Help");
                break;
            case 53:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_About_Comment");
                break;
            case 54:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyCenter_About_NewVersion");
                break;
            case 55:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Edit");
                break;
            case 56:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Edit_Record");
                break;
            case 57:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Record");
                break;
            case 58:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Level");
                break;
            case 59:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Level_HotTo");
                break;
            case 60:
                MobclickAgent.onEvent(ApplicationBase.appContext, "MyDetails_Level_Share");
                break;
            case 61:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Setting_NewMessage_Notify");
                break;
            case 62:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Setting_NoDisturbing");
                break;
            case 63:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Setting_BlackList");
                break;
            case 64:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Setting_Logout");
                break;
            case 65:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LoginReward_Get");
                break;
            case 66:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LoginReward_Share");
                break;
            case 67:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserLevelUp_Share");
                break;
            case 68:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserLevelUp_KnowIt");
                break;
            case 69:
                MobclickAgent.onEvent(ApplicationBase.appContext, "NavigationBar_Ranking");
                break;
            case 70:
                MobclickAgent.onEvent(ApplicationBase.appContext, "VIP_Click");
                break;
            case 71:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Buy_ObdaRioGol");
                break;
            case 72:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Yingyuan_sousuo");
                break;
            case 73:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Yingyuan_sousuo_tongcheng");
                break;
            case 74:
                MobclickAgent.onEvent(ApplicationBase.appContext, "BlogClickInfo");
                break;
            case 75:
                MobclickAgent.onEvent(ApplicationBase.appContext, "BlogDetialFail");
                break;
            case 76:
                MobclickAgent.onEvent(ApplicationBase.appContext, "blogUploadFail");
                break;
            case 77:
                MobclickAgent.onEvent(ApplicationBase.appContext, "blogUploadSuccess");
                break;
            case 78:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LiveList_Button");
                break;
            case 79:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LiveList_LiveRoom_Click");
                break;
            // The case labels jump from 79 to 81. A call with 80 matches no case and goes to
            // default.
            case 81:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LiveList_View_Focus");
                break;
            case 82:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LiveList_View_Hot");
                break;
            case 83:
                MobclickAgent.onEvent(ApplicationBase.appContext, "LiveList_View_New");
                break;
            case 84:
                MobclickAgent.onEvent(ApplicationBase.appContext, "HomeList_LiveRoom_Click");
                break;
            case 85:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Redpacket_List_button");
                break;
            case 86:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Redpacket_Main_button");
                break;
            case 87:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Redpacket_Share_Button");
                break;
            case 88:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo");
                break;
            case 89:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_Success");
                break;
            case 90:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_Retake");
                break;
            case 91:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_DT");
                break;
            case 92:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_QQ");
                break;
            case 93:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_QQZone");
                break;
            case 94:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_weibo");
                break;
            case 95:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_WXFriend");
                break;
            case 96:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Live_Recordvideo_share_WXQ");
                break;
            case 97:
                MobclickAgent.onEvent(ApplicationBase.appContext, "UserDetail_key");
                break;
            case 98:
                MobclickAgent.onEvent(ApplicationBase.appContext, "Register_key");
                break;
            case 99:
                MobclickAgent.onEvent(ApplicationBase.appContext, "click_QQ");
                break;
            case 100:
                MobclickAgent.onEvent(ApplicationBase.appContext, "click_weibo");
                break;
            case 101:
                MobclickAgent.onEvent(ApplicationBase.appContext, "click_weixin");
                break;
            case 102:
                MobclickAgent.onEvent(ApplicationBase.appContext, "RegUserDetailAvatarClicked");
                break;
            case 103:
                MobclickAgent.onEvent(ApplicationBase.appContext, "RegUserDetailAvatarSelected");
                break;
            case 104:
                MobclickAgent.onEvent(ApplicationBase.appContext, "RegUserDetailGender");
                break;
            case 105:
                MobclickAgent.onEvent(ApplicationBase.appContext, "shortVideo_chat");
                break;
            case 106:
                MobclickAgent.onEvent(ApplicationBase.appContext, "userdetail_chat");
                break;
            // The case labels jump from 106 to 108. 108 sends "userdetail_call", and 107 matches
            // no case.
            case 108:
                MobclickAgent.onEvent(ApplicationBase.appContext, "userdetail_call");
                break;
            // Codes with no case arrive here: 80, 107, zero, negative numbers, and anything above
            // 108. For these the method returns quietly, with no event sent and no exception
            // thrown.
            default:
                break;
        }
    }

    /**
     * Map参数的自定义事件
     * 参数：事件的名称
     * 参数：自定义属性的键值对
     */
    public static void recordEventObject(final String eventId, final Map<String,Object> map) {
        // This is the same consent check as in recordEventCode. It runs before the arguments are
        // checked, so while consent is missing, an invalid call and a valid one behave the same
        // way: nothing happens.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // The call is dropped when the map is null or when StringUtils.isEmpty reports eventId as
        // empty, so MobclickAgent never receives a missing map from this method. An empty but
        // non-null map still gets through and is sent.
        if (StringUtils.isEmpty(eventId) || map==null){
            return;
        }
        // The caller's map goes to MobclickAgent as given, keys and values unchanged. The caller
        // decides which attributes go with the event.
        MobclickAgent.onEventObject(ApplicationBase.appContext, eventId,map);
    }

    /** An event with attributes; see recordEventObject. */
    public static void onEventWithParams(String eventId, Map<String, Object> map) {
        // This adds no behavior of its own. It has the same consent check and the same drop on an
        // empty id or a null map as recordEventObject, because it only forwards there.
        recordEventObject(eventId, map);
    }

    /**
     * 页面恢复时开始统计
     * 参数：当前上下文
     */
    public static void resumeStats(Context context) {
        // The consent check comes before any page statistics are started. If the flag is false,
        // MobclickAgent never hears about this resume.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // Unlike the event methods, this passes the caller's own context. It is meant to be paired
        // with pauseStats on the same screen, so MobclickAgent sees the resume and pause of one
        // context. Each call re-reads the consent flag. If the flag changes between the two calls,
        // only one of the pair is sent.
        MobclickAgent.onResume(context);
    }

    /**
     * 记录自定义事件
     * 参数：自定义事件的名称
     */
    public static void onEvent(String eventId) {
        // Same consent check as in the other reporting methods. Absent or false means the event is
        // skipped.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so neither reaches MobclickAgent. A
        // string of spaces is not empty and is sent as an event id.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // The event is sent with no attributes, using the application context. onEvent(int) below
        // also ends up here.
        MobclickAgent.onEvent(ApplicationBase.appContext, eventId);
    }

    /**
     * 页面暂停时结束统计
     * 参数：当前上下文
     */
    public static void pauseStats(Context context) {
        // Same consent check as resumeStats. It keeps the pause reporting in step with a resume
        // that was sent while the flag was true.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // This passes the caller's context so that MobclickAgent can match it against the earlier
        // onResume for the same screen.
        MobclickAgent.onPause(context);
    }

    /**
     * Sends an error text to MobclickAgent under the same consent rule as the events. The text is
     * not checked here for null or empty before it is passed on.
     */
    public static void reportError(String error) {
        // Without consent, the error is dropped. Nothing is stored or queued to be sent later.
        if (!AppPrefs.getUserBoolean("agreement_dialog_show", false)) {
            return;
        }
        // The application context is used, so this can be called from code that holds no Activity.
        MobclickAgent.reportError(ApplicationBase.appContext, error);
    }

    // Names some screens use for the events above (same event ids).
    public static final String dtSpDs = dtspDs;
    /**
     * Each alias copies the value of the field it names when the class initializes. Static
     * initializers run in the order they are written, and every source field is declared above, so
     * each alias already holds its string. An alias and its source report the same event id. When
     * the source field is not final, the alias is not a compile-time constant, and it keeps the
     * value copied at initialization.
     */
    public static final String dtZpDs = dtzpDs;
    /**
     * yfDs, yfDsPopup and this alias all hold the text "YF_ds", so any of the three reports one
     * and the same event.
     */
    public static final String yfDsAlias = yfDs;
    /**
     * This copies yyLw, so gift reports made through yyGift or through yyLw show up as "YY_lw".
     */
    public static final String yyGift = yyLw;
    /**
     * This copies dtxqDs, so reports through this name are recorded as "DTXQ_ds".
     */
    public static final String EVENT_ACCOST_GIFT = dtxqDs;
    /**
     * EVENT_BLOG_IMAGE_GIFT and EVENT_BLOG_VIDEO_GIFT copy dtzpDs and dtspDs, the same sources as
     * dtZpDs and dtSpDs above. That gives each of those events two extra names that add to the
     * same count.
     */
    public static final String EVENT_BLOG_IMAGE_GIFT = dtzpDs;
    public static final String EVENT_BLOG_VIDEO_GIFT = dtspDs;
    /**
     * The three dynamic aliases copy dongtai, dynamicRelease and gerendongtai. They report
     * "dongtai", "Dynamic_Release" and "gerendongtai".
     */
    public static final String EVENT_DYNAMIC_HOME = dongtai;
    public static final String EVENT_DYNAMIC_PUBLISH = dynamicRelease;
    public static final String EVENT_DYNAMIC_USER = gerendongtai;
    /**
     * The three floating-message aliases keep separate ids: floatingMsgClick, msgTopClickNotMain
     * and msgTopClickInMain. Clicks reported through them are therefore counted as three different
     * events.
     */
    public static final String EVENT_FLOAT_MESSAGE_GLOBAL_CLICK = floatingMsgClick;
    public static final String EVENT_FLOAT_MESSAGE_OTHER_CLICK = msgTopClickNotMain;
    public static final String EVENT_FLOAT_MESSAGE_PAGE_CLICK = msgTopClickInMain;
    /**
     * This copies verificationCode, which is "VerificationCode". It is a different event from
     * verificationCodeResend, which is "VerificationCode_Resend".
     */
    public static final String EVENT_GET_CODE_CLICK = verificationCode;
    /**
     * This copies loginRegistration, which is "LoginRegistration". It is a different event from
     * loginRegistrationNext and loginRegistrationWechat.
     */
    public static final String EVENT_LOGIN_PAGE_RESUME = loginRegistration;
    /**
     * This pair copies headPortraitClose and headPortrait, reporting "head_portrait_close" and
     * "head_portrait" as two separate events.
     */
    public static final String EVENT_PHOTO_TIPS_CLOSE = headPortraitClose;
    public static final String EVENT_PHOTO_TIPS_OK = headPortrait;

    /** An event named by its number (the tab and banner events); sent as its decimal id. */
    public static void onEvent(int eventId) {
        // The number is reported as its decimal text, not through recordEventCode's table. For
        // example, onEvent(7) sends "7", not "NavigationBar_Nearby", and onEvent(-3) sends "-3".
        // The text never comes out empty, so after the consent check passes it is always sent.
        onEvent(String.valueOf(eventId));
    }
}
