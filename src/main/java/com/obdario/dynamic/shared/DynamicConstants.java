/*
 * Holds the dynamic module's shared constants: labels, response codes, feed, blog and tab type
 * names, publish messages, route and action path names, extra keys and preference keys. Fields in
 * the nested interfaces are implicitly public static final, so they are read as
 * DynamicConstants.Group.NAME.
 */
package com.obdario.dynamic.shared;

public class DynamicConstants {
    /**
     * Prepended to most PreferenceKeys so that the module's stored values share one namespace.
     */
    public static final String PREFIX = "dynamic_";
    
    public static final String VIDEO_PLAY = "视频播放";
    public static final String AUTO_REFRESH_DEBUG = "自动刷新调试";
    public static final String LIST_REFRESH_DEBUG = "列表刷新调试";
    public static final String DAILY_VIDEO_UPLOAD = "日常视频上传";
    public static final String RED_DOT = "红点";
    public static final String PLAYER = "播放器";
    
    public interface HttpCodes {
        /**
         * Same value as the literal 200 that the tasks in this module compare response codes
         * against.
         */
        int SUCCESS = 200;
    }
    
    public interface StatusCodes {
        /**
         * Standard HTTP status values: 204 No Content and 205 Reset Content.
         */
        int NO_CONTENT = 204;
        int RESET_CONTENT = 205;
    }
    
    public interface SwitchValues {
        int DEFAULT_VALUE = 1;
    }
    
    /**
     * Same values as FlagStrings, so the two groups are interchangeable by value.
     */
    public interface BooleanStrings {
        String FIRST = "1";
        String SECOND = "2";
    }
    
    public interface FeedTypes {
        String TONGCHENG = "tongcheng";
        String ALL = "all";
        String FOLLOW = "follow";
    }
    
    public interface BlogTypes {
        String FEELING = "feeling";
        String SECRET = "secret";
        String HELP = "help";
        String EXPERTISE = "expertise";
        String ANSWER = "answer";
    }
    
    public interface TabTypes {
        String HOT = "hot";
        String FOLLOW = "follow";
        String ALL = "all";
        String TAG = "tag";
        String COLLECT = "collect";
        String USER_FEATURED = "user_featured";
        String USER_RECOMMEND_COMMENT = "user_recommend_comment";
    }

    public interface PublishMessages {
        String messageFirst = "动态发布中，请稍候....";
        String messageSecond = "发布失败，动态已存至草稿";
    }

    public interface FlagStrings {
        String FIRST = "1";
        String SECOND = "2";
    }

    public interface RouteConstants {
        String USER_DETAIL_ROUTE = "ROUT_USER_DETAIL";
        String DETAIL_INFO_ROUTE = "ROUT_DETAIL_INFO";
        String NOTICE_LIST_ROUTE = "ROUT_NOTICE_LIST";
        String DYNAMIC_MEDIA_SELECT_ROUTE = "ROUT_DYNAMIC_MEDIA_SELECT";
        
        String LIKE_ACTION_PATH = "PATH_LIKE_ACTION";
        String SHARE_ACTION_PATH = "PATH_SHARE_ACTION";
        String ACCOST_ACTION_PATH = "PATH_ACCOST_ACTION";
        String DELETE_ACTION_PATH = "PATH_DELETE_ACTION";
        String OTHER_PATH = "PATH_OTHER";
    }

    /**
     * Each value is the literal key string, so the code that writes a value and the code that
     * reads it must use the same constant; keys differ in case and style and are matched exactly.
     */
    public interface ExtraKeys {
        String KEY_DYNAMIC_TYPE = "KEY_DYNAMIC_TYPE";
        String KEY_DYNAMIC_BLOG_TAG = "KEY_DYNAMIC_BLOG_TAG";
        String KEY_DYNAMIC_BLOG_TAG_ID = "KEY_DYNAMIC_BLOG_TAG_ID";
        String INDEX_FROM = "indexFrom";
        String USER_ID = "userid";
        String USER_NAME = "userName";
        String IS_FOLLOWED = "isfollowed";
        String BLOG_ID = "blogid";
        String ENTITY = "entity";
        String BOOLEAN_FLAG = "boolean";
        String TOPIC_TYPE = "topic_type";
        String TOPIC_INIT = "topic_init";
        String VIDEO_PATH = "videPath";
        String BLOG_LIST = "blogList";
        String USER_REMARK_NAME = "userRemarkName";
    }
    
    public interface PreferenceKeys {
        String BLOG_LIST_TIME = PREFIX + "BLOG_LIST_TIME";
        /**
         * Written out in full, this equals BLOG_DETAIL_CODE_ALT, since PREFIX plus
         * "blog_detail_code" builds the same string, so both name one stored value.
         */
        String BLOG_DETAIL_CODE = "dynamic_blog_detail_code";
        String BLOG_DETAIL_CODE_ALT = PREFIX + "blog_detail_code";
        String BLOG_BOOLEAN = PREFIX + "blog_boolean";
        /**
         * DynamicModuleManager appends the current user id to these two; for example, user 42
         * gives "dynamic_blog_notice_list_id_42".
         */
        String NOTICE_LIST_ID_PREFIX = PREFIX + "blog_notice_list_id_";
        String NOTICE_AVATAR_PREFIX = PREFIX + "blog_notice_avatar_";
        String PUBLISH_POSITION = PREFIX + "blog_publish_position";
        String NEW_INTERVAL = PREFIX + "blog_new_interval";
        String POPUP_SHOWED = PREFIX + "KEY_BLOG_POPUP_SHOWED";
        String LOVE_STORY_TITLE = PREFIX + "KEY_LOVE_STORY_TITLE";
    }
}
