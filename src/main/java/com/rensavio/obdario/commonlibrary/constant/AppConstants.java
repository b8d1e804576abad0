/*
 * Collects the common library's shared constants. These include storage directories derived once
 * from the user manager's root path and a lazily cached parent of the data directory. There are
 * also fixed string and number codes, preference and cache keys, a built-in gift list as JSON,
 * help page URLs built from the current domain, and animation asset paths. The nested interfaces
 * only group constants and declare no methods. Any access that needs class initialization calls
 * UserManager.getInstance().getRootPath() once, so that manager must already answer by then. The
 * first read of a HelpUrls field calls DomainUtil.getDomain() once for each URL it builds.
 */
package com.rensavio.obdario.commonlibrary.constant;

import com.rensavio.android.sdk.core.app.ApplicationHolder;
import com.rensavio.obdario.commonlibrary.utils.DomainUtil;

import java.io.File;

/**
 * @Package: com.rensavio.obdario.commonlibrary.constant.
 * @Description: 应用常量定义类
 */
public final class AppConstants {

	/**
	 * Integer form of the value whose string form is ERROR_CODE_NEGATIVE_STR below; a string code
	 * must be compared with that field, not with this one.
	 */
	public static final int ERROR_CODE_NEGATIVE = -1;

	/**
	 * Evaluated once when AppConstants is initialized, which happens on first use of any member
	 * that is not a compile-time constant. The user manager must therefore be able to return a
	 * root path by then. Later changes to that root path never reach this field or the directories
	 * built from it.
	 */
	public static final String baseDir = UserManager.getInstance().getRootPath();
	/**
	 * Starts null and is written only by getCachedRootDir, and only after a full lookup succeeds.
	 */
	private static String cachedRootDir;

	/**
	 * 取存储目录的上级目录，结果会被缓存
	 */
	public static String getCachedRootDir() {
		// Null means not yet resolved, so a failed attempt leaves it null and the next call tries
		// again instead of caching the failure.
		if (cachedRootDir == null) {
			// The data-directory lookup runs only when an application context is present. Without
			// one nothing is cached and the call returns null.
			if (ApplicationHolder.context != null) {
				File file = UserManager.getInstance().getDataDir();
				// Both the data directory and its parent can be null; either case returns null and
				// leaves the cache empty.
				if (file != null) {
					File parentFile = file.getParentFile();
					if (parentFile != null) {
						// Example: a data directory of /a/b/files caches /a/b. Every later call
						// returns that string without consulting the context or the user manager
						// again.
						cachedRootDir = parentFile.getAbsolutePath();
					}
				}
			}
		}
		// Can be null on any call made before the context and the data directory are both
		// available, so callers need a null check.
		return cachedRootDir;
	}

	/**
	 * Static fields initialize in source order and baseDir sits above, so this concatenation sees
	 * its value. Placed above baseDir, it would read null and produce the text null followed by
	 * the suffix.
	 */
	public static String dynamicDir = baseDir + "/dynampic";
	/**
	 * Like dynamicDir, this field is not final and can be reassigned at runtime. Only reads
	 * through the field see a new value.
	 */
	public static String authenticityDir = baseDir + "/authenticity";
	/**
	 * Built from baseDir directly rather than from dynamicDir, so reassigning dynamicDir leaves
	 * this path and dynamicVideoDir unchanged. For a base of /r this is /r/dynampic/images.
	 */
	public static final String dynamicImagesDir = baseDir + "/dynampic/images";
	public static final String dynamicVideoDir = baseDir + "/dynampic/video";

	/**
	 * 字符串 "-1"
	 */
	public static final String ERROR_CODE_NEGATIVE_STR = "-1";
	
	/**
	 * 字符串 "0"
	 */
	public static final String CODE_ZERO_STR = "0";
	
	/**
	 * 字符串 "1"
	 */
	public static final String CODE_ONE_STR = "1";
	
	/**
	 * 字符串 "2"
	 */
	public static final String CODE_TWO_STR = "2";
	
	/**
	 * 字符串 "3"
	 */
	public static final String CODE_THREE_STR = "3";
	
	/**
	 * 字符串 "4"
	 */
	public static final String CODE_FOUR_STR = "4";
	
	/**
	 * 字符串 "success"
	 */
	public static final String SUCCESS_STR = "success";

	/**
	 * A charset name for Charset.forName or String.getBytes(String). The latter throws
	 * UnsupportedEncodingException on a platform that lacks the charset.
	 */
	public static final String GB18030_CHARSET = "GB18030";

	public static final boolean DEFAULT_FLAG_FALSE = false;

	/**
	 * 礼物列表数据
	 */
	public static final String GIFT_LIST_JSON = "[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]";

	/**
	 * Holds the same object text as the first of the five entries in GIFT_LIST_JSON above. Each
	 * entry has gift_info, dialog and msg_info parts. Slashes are written as a backslash before a
	 * slash, and JSON parsers read that pair as a plain slash. Every number is a quoted string, so
	 * readers must parse it themselves. desc carries the literal token {friendly} next to a
	 * separate friendly value of 0.1.
	 */
	public static final String GIFT_SINGLE_JSON = "{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"1\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能心动\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}";

	/**
	 * 24 h × 60 min × 60 s × 1000 ms = 86,400,000. The int literal widens to long, so sums with
	 * System.currentTimeMillis() stay in long arithmetic.
	 */
	public static final long ONE_DAY_MILLIS = 86400000;
	
	/**
	 * Holds the same value as PAGE_SIZE_20 below, but the two are separate constants, so changing
	 * one leaves the other at 20.
	 */
	public static final int DEFAULT_PAGE_SIZE = 20;


	/**
	 * Eight characters long. String.startsWith against it is case-sensitive, so a scheme written
	 * in uppercase does not match.
	 */
	public static final String HTTPS_PREFIX = "https://";

	public static final int PORT_PRIMARY = 9922;

	public static final int PORT_SECONDARY = 9911;

	/**
	 * 1500 ms, i.e. 1.5 seconds, held as a long so it passes directly to methods that take a long
	 * millisecond timeout.
	 */
	public static final long TIMEOUT_MILLIS = 1500;

	/**
	 * The value is part of the name, as with MAX_COUNT_50 below, so a changed value would leave
	 * the name untrue.
	 */
	public static final int MAX_COUNT_100 = 100;

	public static final int PAGE_SIZE_20 = 20;

	public static final int MAX_COUNT_50 = 50;

	/**
	 * "1" and "2" here equal CODE_ONE_STR, CODE_TWO_STR and NumericCodes.ONE and TWO, so equals()
	 * cannot tell which constant a value came from.
	 */
	public interface StringFlags {
		String ONE = "1";
		String TWO = "2";
	}

	/**
	 * OFF is 0 and ON is 1, the same numbers that CODE_ZERO_STR and CODE_ONE_STR give when parsed
	 * with Integer.parseInt.
	 */
	public interface BinaryFlags {
		int OFF = 0;
		int ON = 1;
	}

	/**
	 * Consecutive values from 0 that work as zero-based indexes; for example, THIRD selects
	 * element 2 of a three-element array.
	 */
	public interface TripleIntFlags {
		int FIRST = 0;
		int SECOND = 1;
		int THIRD = 2;
	}

	/**
	 * Each prefix ends in an underscore and no prefix starts another, so appending an id keeps
	 * groups apart. For example, CHAT plus 42 gives chat_42, which no other prefix can produce.
	 */
	public interface CacheKeyPrefixes {
		String FAMILY = "family_";
		String NEARBY = "nearby_";
		String CHAT = "chat_";
		String DYNAMIC = "dynamic_";
		String COMMON = "common_";
		String AD = "ad_";
		String WEB = "web_";
		String GIFT = "gift_";
		String PAY = "pay_";
	}

	public interface DatabaseConfig {
		/**
		 * A long, so arithmetic with it stays in 64 bits even when combined with int values.
		 */
		long ID_BASE = 10000L;
		/**
		 * A bare file name with no directory, so where the file lives depends on whatever opens
		 * it.
		 */
		String DATABASE_NAME = "huihui_common_database_id_users.db";
		String CODE_9000 = "9000";
		String CODE_8000 = "8000";
		String CODE_8888 = "8888";
	}

	public interface NewsKeys {
		String NEWS_LIST = "news_list";
	}

	/**
	 * Each int follows the string key it indexes: MY_FAMILY is 0, MY_HALL 1 and MY_ROOM 2. CHAT,
	 * HALL and VISIT_FAMILY have no index here.
	 */
	public interface FamilyPageKeys {
		String MY_FAMILY = "myfamily";
		int MY_FAMILY_INDEX = 0;
		String CHAT = "chat";
		String HALL = "hall";
		String MY_HALL = "myhall";
		int MY_HALL_INDEX = 1;
		String MY_ROOM = "myroom";
		int MY_ROOM_INDEX = 2;
		String VISIT_FAMILY = "visitfamily";
	}

	/**
	 * LIVE and ROOM hold the same text as LiveKeys.LIVE and ROOM, and NEARLIST matches ChatMsgKeys
	 * and BlogKeys. A string compare therefore cannot tell which group a value belongs to.
	 */
	public interface HomeTabKeys {
		String HOME_TAB = "home_tab";
		String NEARLIST = "nearlist";
		String BLOG = "blog";
		String STORY = "story";
		String LIVE = "live";
		String ROOM = "room";
		String MESSAGE = "message";
		String MY_VISITOR = "my_visitor";
		String XMS_8000 = "xms_8000";
		String LIKELIST = "likelist";
		String AIRDROP_DETAIL = "airdrop_detail";
	}

	public interface LiveKeys {
		String LIVE = "live";
		String ROOM = "room";
		String CHAT = "chat";
		String FAMILY = "family";
	}

	public interface StoryKeys {
		String STORY = "story";
		String FAMILY = "family";
	}

	/**
	 * DATA and DAILY hold Chinese display text rather than lowercase ASCII keys, so a comparison
	 * only matches the exact Unicode text.
	 */
	public interface InfoTabKeys {
		String INFO = "info";
		String DATA = "资料";
		String BLOG = "blog";
		String DAILY = "日常";
	}

	public interface ChatMsgKeys {
		String NEARLIST = "nearlist";
		String MSGLIST = "msglist";
		String CMD = "cmd";
	}

	public interface BlogKeys {
		String BLOG = "blog";
		String NEARLIST = "nearlist";
		String USERINFO = "userinfo";
		String RECOMMEND = "recommend";
	}

	public interface RoomKeys {
		String USERINFO = "userinfo";
		String CHATROOM = "chatroom";
		String LIVE = "live";
		String VIDEO = "video";
	}

	public interface PayKeys {
		String ALIPAY = "alipay";
		String WXPAY = "wxpay";
	}

	/**
	 * The two values ending in an underscore form full keys only with a suffix; for example,
	 * appending 3 to NOBLE_LEVEL_ gives noble_level_3. The rest are complete values.
	 */
	public interface LevelIconKeys {
		String MAIN_SUPER_LIKE = "main_super_like";
		String LUCKY_CAMERA = "lucky_camera";
		String CHAT_BALL = "chat_ball";
		String CHAT_INTIMACY = "chat_intimacy";
		String NOBLE_LEVEL_ = "noble_level_";
		String NOBLE_ENTRANCE_LEVEL_ = "noble_entrance_level_";
		String ANGEL_LABEL_LEVEL = "angel_label_level";
		String SHOUHU = "shouhu";
		String RING_GET = "ring_get";
		String MEDAL_LIGHT_LEFT = "medal_light_left";
		String MEDAL_LIGHT_RIGHT = "medal_light_right";
		String MEDAL_TITLE_BG_LIGHT = "medal_title_bg_light";
		String MEDAL_TITLE_SVGA_CIRCULAR = "medal_title_svga_circular";
		String MEDAL_ENERGY = "medal_energy";
		String MEDAL_FRAME_SVGA = "medal_frame_svga";
	}

	public interface MedalKeys {
		String MEDAL = "medal";
		String USERINFO = "userinfo";
		String CERTIFICATION_INFO = "certification_info";
		String GIFTWALL_GIFTLIST = "giftwall_giftlist";
		String MEDAL_LIST = "medal_list";
		String BASIC_INFO = "basic_info";
		String USER_BASIC_LIST = "user_basic_list";
		String HEALER = "healer";
	}

	public interface GiftKeys {
		String GIFT = "gift";
		String CALL = "call";
	}

	/**
	 * BASI_INFO and BASIC_INFO are different values, basi_info and basic_info, so they never
	 * compare equal. Choose between them by value, not by the near-identical names.
	 */
	public interface ProfileTabKeys {
		String BASI_INFO = "basi_info";
		String BLOG = "blog";
		String AUTHENTICATION = "authentication";
		String ABOUT_ME = "about_me";
		String SELECTION_SPOUSE = "selection_spouse";
		String PHOTO = "photo";
		String MY_TAG = "my_tag";
		String AVATAR = "avatar";
		String SIGNSOUND = "signsound";
		String BASIC_INFO = "basic_info";
		String MORE_INFO = "more_info";
		String INTRODUCE_MYSELF = "introduce_myself";
		String LABEL = "label";
	}

	public interface CurrencyKeys {
		String JIFEN = "jifen";
		String GOLDCOIN = "goldcoin";
	}

	public interface ProfileFieldKeys{
		String ID = "id";
		String EDUCATION = "education";
		String JOB = "job";
		String REAL_POSITION = "real_position";
		String EXT_INCOME = "ext_income";
		String EXT_MARITAL = "ext_marital";
		String EXT_SMOKE = "ext_smoke";
		String EXT_DRINK = "ext_drink";
		String EXT_CHILDREN = "ext_children";
		String EXT_MARRIAGE = "ext_marriage";
		String AGE = "age";
		String HEIGHT = "height";
	}

	public interface ProfileItemKeys {
		String AVATAR = "avatar";
		String EDUCATION = "education";
		String JOB = "job";
		String HOUSE = "house";
		String CAR = "car";
		String INCOME = "income";
	}

	public interface ActionKeys {
		String WECHAT = "wechat";
		String PYQ_SHARE = "pyq_share";
		String QQ = "qq";
		String QQ_ZONE_SHARE = "qq_zone_share";
		String FOCUS = "focus";
		String CANCEL_FOCUS = "cancel_focus";
		String SHIELD = "shield";
		String REPORT = "report";
		String DOWNLOAD = "download";
		String REMARK = "remark";
		String USER_DETAIL = "user_detail";
		String DELETE = "delete";
		String COLLECT = "collect";
		String CANCEL_RECOMMEND = "cancel_recommend";
	}

	public interface IntroTypeKeys {
		String INTRODUCE = "introduce";
		String FAMILY = "family";
		String LOVE = "love";
		String EMOTION = "emotion";
		String LIFE = "life";
	}

	public interface AvCallKeys {
		String AV_CALL = "av_call";
	}


	public interface ListCardKeys {
		String LIST = "list";
		String CARD = "card";
	}

	public interface LimitConstants {
		int MAX_LIMIT = 999;
	}

	public interface BeautyKeys {
		String BEAUTY = "beauty";
	}

	public interface ChatTypeKeys {
		String SECRETARY = "secretary";
		String COMMENT = "comment";
		String PRAISES = "praises";
	}

	/**
	 * Each value is matched as exact, case-sensitive text, so changing one separates it from
	 * anything stored under the old text. Casing varies by entry, as in common_key_login_config
	 * against common_KEY_IS_SET.
	 */
	public interface SharedPrefKeys {
		String COMMON_KEY_DELETE_ALL_MSG = "common_key_delete_all_msg";
		String COMMON_KEY_LOGIN_USERNAME = "common_key_login_username";
		String COMMON_KEY_CALLBACK_REDIRECT = "common_key_callback_redirect";
		/**
		 * This value and the others ending in an underscore already carry their separator.
		 * Appending an id gives, for instance, common_key_bind_mobile_showed_42.
		 */
		String COMMON_KEY_BIND_MOBILE_SHOWED_ = "common_key_bind_mobile_showed_";
		String COMMON_KEY_SIP_BIND_MOBILE_SHOW_ = "common_key_sip_bind_mobile_show_";
		String COMMON_KEY_SET_PWD_SHOW_RED_POINT_ = "common_key_set_pwd_show_red_point_";
		String COMMON_KEY_SEARCH_POSITION = "common_key_search_position";
		String COMMON_KEY_LIVE_NOTICE = "common_key_live_notice";
		String COMMON_KEY_PERMISSION_FIRST = "common_key_permission_first";
		String COMMON_KEY_REAL_NAME_DESC = "common_key_real_name_desc";
		String COMMON_KEY_VIDEO_PLAYER_TYPE = "common_key_video_player_type";
		String COMMON_KEY_SHOW_THIRD_NICKNAME = "common_key_show_third_nickname";
		String COMMON_KEY_LOGIN_INPUT_DESC = "common_key_login_input_desc";
		String COMMON_KEY_FAMILY_NOT_DISTURB_ = "common_key_family_not_disturb_";
		String COMMON_KEY_LOVE_STORY_SHARE = "common_key_love_story_share";
		String SHOWEDUPLOADCOMMONPICDIALOG_ = "showeduploadCommonPicdialog_";
		String KEY_BOOM_LIGHT_POPUP = "KEY_BOOM_LIGHT_POPUP";
		String COMMON_KEY_MESSAGE_READ = "common_key_message_read";
		String COMMON_KEY_SEND_READ_MESSAGE = "common_key_send_read_message";
		String COMMON_KEY_SHAKE_ANIMATION_TIME = "common_key_shake_animation_time";
		String COMMON_KEY_NOTICE_USERID_LIST_ = "common_key_notice_userid_list_";
		String COMMON_KEY_NOTICE_TIMESTAMP_ = "common_key_notice_timestamp_";
		String COMMON_KEY_LOCAL_IMGURL_PATH_ = "common_key_local_imgurl_path_";
		String COMMON_KEY_SHOW_BLOG_MESSAGE_TYPE1_ = "common_key_show_blog_message_type1_";
		String COMMON_KEY_SHOW_BLOG_MESSAGE_NOTIPS_TYPE2_ = "common_key_show_blog_message_notips_type2_";
		String COMMON_KEY_BLOG_SEND_MSG_ = "common_key_blog_send_msg_";
		String COMMON_KEY_SHOW_ACCOST_DIALOG_NOTIPS_ = "common_key_show_accost_dialog_notips_";
		String COMMON_KEY_CLICK_ACCOST_TIMESTAMP_ = "common_key_click_accost_timestamp_";
		String COMMON_KEY_ACCOST_DIALOG_HIDE_TIME_ = "common_key_accost_dialog_hide_time_";
		String COMMON_KEY_ACCOST_DIALOG_HIDE_TIMESTAMP_ = "common_key_accost_dialog_hide_timestamp_";
		String COMMON_KEY_BATCH_ACCOST_PARAMS_ = "common_key_batch_accost_params_";
		String COMMON_KEY_USERINFO_DEAULT_TAB = "common_key_userinfo_deault_tab";
		String COMMON_KEY_LOCATION_OPEN_CLOSE = "common_key_location_open_close";
		String COMMON_KEY_NOTIFICATION_OPEN_CLOSE ="common_key_notification_open_close";
		String COMMON_KEY_TASK_LOCATION_OPEN_CLOSE = "common_key_task_location_open_close";
		String COMMON_KEY_FLOATING_OPEN_CLOSE = "common_key_floating_open_close";
		String COMMON_KEY_CHAT_PICTURE_POP_TIPS = "common_key_chat_picture_pop_tips";
		String COMMON_KEY_PRIVATE_CHAT_PICTURE_POP_TIPS = "common_key_private_chat_picture_pop_tips";
		String COMMON_KEY_CHATROOM_PICTURE_POP_TIPS = "common_key_chatroom_picture_pop_tips";
		String COMMON_KEY_FAMILY_CHATROOM_PICTURE_POP_TIPS = "common_key_family_chatroom_picture_pop_tips";

		String KEY_IS_SEARCH_ = "key_is_search_";
		String COMMON_KEY_REDHEART_ICON_ = "common_key_redheart_icon_";
		/**
		 * Ends in two underscores, so appending 7 gives common_key_me_top_reddot__7, with both
		 * underscores kept.
		 */
		String COMMON_KEY_ME_TOP_REDDOT__ = "common_key_me_top_reddot__";
		String COMMON_USERVERIFY_MODEL = "common_userverify_model";
		String COMMON_KEY_QUICK_GAME_DIALOG_ = "common_key_quick_game_dialog_";
		String COMMON_KEY_AVATAR_SIZE_LIMIT_W = "common_key_avatar_size_limit_w";
		String COMMON_KEY_AVATAR_SIZE_LIMIT_H = "common_key_avatar_size_limit_h";
		String COMMON_KEY_EMOJI_RECENT_LIST = "common_key_emoji_recent_list";
		String COMMON_KEY_NEARLIST_RIGHT_ICON_SET = "common_key_nearlist_right_icon_set";
		String COMMON_KEY_SHOW_VOICE_VIDEO_SET = "common_key_show_voice_video_set";
		String COMMON_KEY_SVGA_INIT = "common_key_svga_init";
		String COMMON_KEY_SVGA_JSON_ = "common_key_svga_json_";
		String COMMON_KEY_EMOJI_URL_PREFIX = "common_key_emoji_url_prefix";
		String COMMON_KEY_LOG_LEVEL = "common_key_log_level";
		String COMMON_KEY_KITS_ICON_URL_PREFIX = "common_key_kits_icon_url_prefix";
		String COMMON_KEY_SHOW_BUBBLE_GIFT_TIPS = "common_key_show_bubble_gift_tips";
		String COMMON_KEY_MSG_POPUP_CONFIG = "common_key_msg_popup_config";
		String COMMON_KEY_BIND_PHONE_SHOW_MANUAL = "common_key_bind_phone_show_manual";
		String KEY_AD_FAMILY_CACHE = "KEY_AD_FAMILY_CACHE";
		String KEY_CHATROOM_NOT_DISTURB_ = "KEY_CHATROOM_NOT_DISTURB_";
		String COMMON_KEY_ARM = "common_KEY_ARM";
		String COMMON_KEY_ARCH = "common_KEY_ARCH";
		String COMMON_LOCATION_APPLY_POPUP = "common_location_apply_popup";
		String COMMON_RIGHT_SLIDE_ACCOST = "common_right_slide_accost";
		String KEY_ENTER_TASK_LIST = "KEY_ENTER_TASK_LIST";
		String KEY_UPLOAD_PERMISSION_TYPE = "KEY_UPLOAD_PERMISSION_TYPE";
		String COMMON_KEY_CLIP_TYPE = "common_key_clip_type";
		String COMMON_KEY_AVATAR_PIC_EDIT_TIPS = "common_key_avatar_pic_edit_tips";
		String COMMON_KEY_ALBUM_PIC_EDIT_TIPS = "common_key_album_pic_edit_tips";
		String COMMON_KEY_MSG_TIPS_RULE = "common_KEY_MSG_TIPS_RULE";
		String COMMON_KEY_MSG_FLOATING_ = "common_KEY_MSG_FLOATING_";
		String COMMON_KEY_CALL_FLOATING_ = "common_KEY_CALL_FLOATING_";
		String COMMON_KEY_LOGIN_CONFIG = "common_key_login_config";
		String COMMON_KEY_PHONE_CONFIG = "common_key_phone_config";
		String COMMON_KEY_AD_VIDEO_PRELOAD_OPEN = "common_KEY_AD_VIDEO_PRELOAD_OPEN";
		String COMMON_KEY_CUSTOM_NOTIFICATION_OPEN = "common_KEY_CUSTOM_NOTIFICATION_OPEN";
		String KEY_SEND_CHAT_MESSAGE_HEADER = "KEY_SEND_CHAT_MESSAGE_HEADER";
		String KEY_CLICK_CHAT_MESSAGE = "KEY_CLICK_CHAT_MESSAGE";
		String KEY_INTERCEPTOR_GIFT_SEND_SELF = "KEY_INTERCEPTOR_GIFT_SEND_SELF";
		String KEY_PHOTO_PROPORTION = "KEY_PHOTO_PROPORTION";
		/**
		 * Equal to CacheKeyPrefixes.COMMON, so keys built from either constant with the same
		 * suffix come out identical.
		 */
		String COMMON_ = "common_";
		String KEY_FILTER_FLAG = "key_filter_flag";
		String KEY_INTIMACY_VIDEO = "key_intimacy_video";
		String COMMON_KEY_QUICK_MESSAGE = "common_KEY_QUICK_MESSAGE";
		String COMMON_KEY_CHAT_QUICK_MESSAGE_TYPE = "common_KEY_CHAT_QUICK_MESSAGE_TYPE";
		String KEY_INTIMACY_VOICE = "key_intimacy_voice";
		String COMMON_KEY_LOGIN_USER_ID = "common_key_login_user_id";
		String COMMON_KEY_LOGIN_USER_TOKEN = "common_key_login_user_token";
		String KEY_ROOM_MESSAGE_TIMESTAMP = "key_room_message_timestamp";
		String COMMON_KEY_YOUTH_MODEL_SHOW_TIMESTAMP = "common_key_youth_model_show_timestamp";
		String COMMON_KEY_UNDERAGE_TIPS_EXPIRE = "common_key_underage_tips_expire";
		String COMMON_KEY_TITLE_FEEDBACK = "common_key_title_feedback";
		String COMMON_KEY_SHOW_FAMILY_RECOMMEND = "common_key_show_family_recommend";
		String COMMON_KEY_QUICK_MSG_GUIDE_ = "common_key_quick_msg_guide_";
		String COMMON_KEY_SEARCH_NEW_FIRST_POINT = "common_key_search_new_first_point";
		String COMMON_KEY_SEARCH_SAMPLE_NEW_FIRST_POINT = "common_key_search_sample_new_first_point";
		String COMMON_KEY_DIALOG_SYSTEM_ACCOST_DELED_ = "common_key_dialog_system_accost_deled_";
		String COMMON_KEY_DYNAMIC_VIDEO_CACHE = "common_key_dynamic_video_cache";
		String COMMON_KEY_MAX_EXPRESS_SIZE = "common_key_max_express_size";
		String COMMON_KEY_LATITUDE = "common_key_latitude";
		String COMMON_KEY_LONGITUDE = "common_key_longitude";
		String COMMON_KEY_CITY = "common_key_city";
		String COMMON_KEY_LOCATION_SHOW_DIALOG_TIME = "common_key_location_show_dialog_time";
		String COMMON_KEY_HUAWEI_LOCATION_PERMISSON_TIME = "common_key_huawei_location_permisson_time";
		String COMMON_KEY_HUAWEI_NEW_LOCATION_PERMISSON_TIME = "common_key_huawei_new_location_permisson_time";
		String COMMON_KEY_AUTH_CLICKED = "common_key_auth_clicked";
		String COMMON_KEY_DOWNLOAD_DELAY = "common_KEY_DOWNLOAD_DELAY";
		String COMMON_KEY_IS_FIRST_INIT = "common_KEY_IS_FIRST_INIT";
		String COMMON_KEY_WAIT_UPLOAD_AVATAR = "common_KEY_WAIT_UPLOAD_AVATAR";
		String COMMON_KEY_IICALL_SERVICE = "common_key_iicall_service";
		String COMMON_KEY_RTP_SERV_SWITCH = "common_KEY_RTP_SERV_SWITCH";
		String COMMON_KEY_SOFA_TIPS_SHOW = "common_KEY_SOFA_TIPS_SHOW";
		String COMMON_KEY_TOAST_CONFIG = "common_KEY_TOAST_CONFIG";
		String COMMON_KEY_RULE_H5_URL = "common_KEY_RULE_H5_URL";
		String COMMON_KEY_SHARE_H5_URL = "common_KEY_SHARE_H5_URL";
		String COMMON_KEY_NEED_LOCAL = "common_KEY_NEED_LOCAL";
		String COMMON_KEY_CHECK_NEW_MESSAGE_ID = "common_KEY_CHECK_NEW_MESSAGE_ID";
		String COMMON_KEY_MSF_LIST_USER = "common_KEY_MSF_LIST_USER";
		String COMMON_KEY_ENTER_LOGIN = "common_key_enter_login";
		String COMMON_KEY_ANDROID_LOCATION_REVIEW = "common_KEY_ANDROID_LOCATION_REVIEW";
		String COMMON_KEY_IS_SET = "common_KEY_IS_SET";
		// Sound translation related keys
		String COMMON_KEY_SOUND_TRANSLATE_TIPS_MSGID = "common_KEY_SOUND_TRANSLATE_TIPS_MSGID";
		String COMMON_KEY_SOUND_TRANSLATE_INSERT_TIPS = "common_KEY_SOUND_TRANSLATE_INSERT_TIPS";
	}

	/**
	 * Fully qualified class names held as plain strings, so naming them needs no compile-time
	 * reference to those classes. A renamed or moved class must be updated here by hand, since
	 * nothing checks these values.
	 */
	public interface ActivityClassNames {
		String EXPRESS_MANAGER = "com.obdario.express.activity.ExpressManagerActivity";
		String CHATROOM_CHAT = "com.obdario.chatroom.activity.ChatRoomChatActivity";
		String NEW_CHAT = "com.obdario.chat.activity.NewChatActivity";
	}

	public interface ErrorCodes {
		String CODE_90017 = "90017";
	}

	/**
	 * None of these fields is a compile-time constant, so the first read of any of them
	 * initializes the interface. That runs every concatenation, calling DomainUtil.getDomain()
	 * once per field. The results are then fixed, and a later domain change is not reflected here.
	 */
	public interface HelpUrls {
		String HUAWEI = "https://m." + DomainUtil.getDomain() + "/help/huawei";
		String OPPO = "https://m." + DomainUtil.getDomain() + "/help/oppo";
		String VIVO = "https://m." + DomainUtil.getDomain() + "/help/vivo";
		String MEITU = "https://m." + DomainUtil.getDomain() + "/help/meitu";
		String XIAOMI = "https://m." + DomainUtil.getDomain() + "/help/xiaomi";
		String MEIZU = "https://m." + DomainUtil.getDomain() + "/help/meizu";
		String UNIVERSAL_MODELS = "https://m." + DomainUtil.getDomain() + "/help/universal_models";
		/**
		 * Its path starts under /activity rather than /help, unlike the other entries.
		 */
		String APPEAL = "https://m." + DomainUtil.getDomain() + "/activity/2021/appeal/index.php";
		String AD_AUTHEN = "http://m." + DomainUtil.getDomain() + "/help/ad_authen/";
		/** How to get the verification code of the education record (education verification). */
		String EDU_VERIFY_HELP_URL = "https://m." + DomainUtil.getDomain() + "/help/edu_verify";
	}

	/** The help pages by phone maker; OTHER is the page for any other maker. */
	public interface HelpUrl extends HelpUrls {
		/**
		 * Reading OTHER initializes this interface, which reads UNIVERSAL_MODELS and so first
		 * initializes HelpUrls. OTHER then refers to the same String object as UNIVERSAL_MODELS.
		 */
		String OTHER = UNIVERSAL_MODELS;
	}

	/**
	 * Equal to CODE_ZERO_STR through CODE_FOUR_STR near the top of the class; both sets hold the
	 * same strings under different names.
	 */
	public interface NumericCodes {
		String ZERO = "0";
		String ONE = "1";
		String TWO = "2";
		String THREE = "3";
		String FOUR = "4";
	}

	/**
	 * Values are Chinese display text, not ASCII keys, so a match needs the exact characters.
	 */
	public interface BlindDateStatus {
		String GREET = "打招呼";
		String BLIND_DATE = "相亲";
		String PENDING = "待同意";
		String IN_BLIND_DATE = "相亲中";
		String CHATTING = "聊天";
		String LIGHT_UP = "爆灯";
	}

	/**
	 * This interface and the next two each pair a label for the on state with one for the off
	 * state, all as Chinese display text.
	 */
	public interface CameraStateText {
		String CAMERA_ON = "摄像头已开";
		String CAMERA_OFF = "摄像头已关";
	}

	public interface MicStateText {
		String MIC_ON = "麦克风已开";
		String MIC_OFF = "麦克风已关";
	}

	public interface SpeakerStateText {
		String SPEAKER_ON = "扬声器已开";
		String SPEAKER_OFF = "扬声器已关";
	}

	/**
	 * SVGA动画资源路径常量
	 */
	public interface SvgaAssets {
		/**
		 * 爆灯动画
		 */
		String BOOM_LIGHT = "boom_light/boom_light.svga";
		
		/**
		 * 卡片打招呼图标动画
		 */
		String CARD_ICON_HI = "card_icon_hi.svga";
		
		/**
		 * 语音签名播放动画
		 */
		String VOICE_SIGNATURE_PLAY = "voice_signature_play.svga";
		
		/**
		 * 搭讪引导动画
		 */
		String ACCOST_GUIDE = "accost/accost_guide.svga";
		
		/**
		 * 搭讪引导动画（循环）
		 */
		String ACCOST_GUIDE_LOOP = "accost/accost_guide_loop.svga";
		
		/**
		 * 声音加载黑色动画
		 */
		String SOUND_LOADING_BLACK = "sound_loading_black.svga";
	}
}
