/*
 * Collects the route path strings used with ARouter to open activities and look up service
 * implementations across modules, grouped by nested interfaces. A path must equal the one
 * registered for its target, or navigation cannot resolve it. LogPrinter, for one, builds
 * APP_MODULE_SERVICE to obtain its log service.
 */
package com.rensavio.obdario.commonlibrary.constant;

public final class RoutePaths {
    public static final String OTHER_PATH = "PATH_OTHER";

    /**
     * ARouter takes the first path segment as the default group, so every entry here falls in the
     * app group, and the whole group is loaded when any one of its routes is first used.
     */
    public interface AppRoutes {
        /**
         * Resolved as a service rather than an activity: navigation() returns the implementation
         * object, which LogPrinter casts to INordeTiaSeivice.
         */
        String APP_MODULE_SERVICE = "/app/NordeTiaServiceImple";

        String MAIN_TAB_ACTIVITY = "/app/MainTabActivity";
        String APP_START_PAGER = "/app/AppStartPager";
        String USER_INFO_DETAIL_ACTIVITY = "/app/UserInfoDetailActivity";
        String XM_USER_INFO_DETAIL_ACTIVITY = "/app/XMUserInfoDetailActivity";
        String APPLY_LIMIT_4_FAMILY_ACTIVITY = "/app/ApplyLimit4FamilyActivity";
        String NEW_CHAT_ACTIVITY = "/app/NewChatActivity";
        String BLOG_SHARE_VIEW = "/app/BlogShareView";
        String NEAR_BY_SEARCH_ACTIVITY = "/app/NearBySearchActivity";
        String DYNAMIC_PUBLIC_ACTIVITY = "/app/Dynamic_PublicActivity";
        String USER_SIGNATURE_AUDIO_ACTIVITY = "/app/UserSignatureAudioActivity";
        String DYNAMIC_POSTER_ACTIVITY = "/app/DynamicPosterActivity";
        String DYNAMIC_DETAILS_ACTIVITY = "/app/Dynamic_Details_Activity";
        String MULTIPIC_LOOK_BIG_IMAGE = "/app/Multipic_LookBigImage";
        String PL_VIDEO_TEXTURE_VIEW_ACTIVITY = "/app/PLVideoTextureViewActivity";
        String SHOW_YOUR_PHOTO_ACTIVITY = "/app/ShowYourPhotoActivity";
        String RANK_ROOM_ACTIVITY = "/app/RankRoomActivity";
        String RANK_INDEX_ACTIVITY = "/app/RankIndexActivity";
        String FAMILY_INFO_DETAIL_ACTIVITY = "/app/FamilyInfoDetailActivity";
        String EXPRESS_MANAGER_ACTIVITY = "/app/ExpressManagerActivity";
        String REGIST_SEX_SET_ACTIVITY = "/app/RegistSexSetActivity";
        String REGIST_NICK_NAME_ACTIVITY = "/app/RegistNickNameActivity";
        String REGIST_PHOTO_MAIN_ACTIVITY = "/app/RegistPhotoMainActivity";
        String USER_DETAIL_ACTIVITY = "/app/UserDetailActivity";
        /**
         * A separate route from USER_DETAIL_ACTIVITY, because paths are matched as exact,
         * case-sensitive strings.
         */
        String USER_DETAIL_ACTIVITY_2 = "/app/UserDetailActivity2";
        String AUDIO_CHAT_ACTIVITY = "/app/AudioChatActivity";
        String ALERT_DIALOG_ACTIVITY = "/app/AlertDialogActivity";
        String COMMON_DIALOG_ACTIVITY = "/app/CommonDialogActivity";
        String SET_HELP_ACTIVITY = "/app/SetHelpActivity";
        String PERMISSIONS_ACTIVITY = "/app/PermissionsActivity";
        String PHOTOS_ACTIVITY = "/app/PhotosActivity";
        String DYNAMIC_BAIDU_LOCATION_ACTIVITY = "/app/DynamicBaiDuLoactionActivity";
        String AIR_DROP_DETAIL_ACTIVITY = "/app/AirDropDetailActivity";
        String DAILY_SIGN_LOCAL_ACTIVITY = "/app/DailySignLocalActivity";
    }

    /**
     * Each remaining interface keeps to one group segment: common, match, love, commondata, im and
     * picture.
     */
    public interface CommonRoutes {
        String COMMON_MODULE = "/common/CommonModuleImple";
    }

    public interface MatchRoutes {
        String MATCH_MODULE = "/match/MatchModuleImple";
    }

    public interface LoveRoutes {
        String LOVE_HISTORY_LIST_ACTIVITY = "/love/ValraRaListActivity";
        String LOVE_HISTORY_MODULE_SERVICE = "/love/ValraRaModuleServiceImpl";
        String LOVE_HISTORY_PUBLISH_ACTIVITY = "/love/ValraRaPublishActivity";
        String SHARE_HAPPINESS_ACTIVITY = "/love/ShareHappinessActivity";
        String LOVE_HISTORY_DETAIL_ACTIVITY = "/love/ValraRaDetailActivity";
    }

    public interface DataRoutes {
        /**
         * The group here is commondata, not data, since ARouter uses the whole first segment.
         */
        String DATA_MODULE_SERVICE = "/commondata/DataModuleServiceImp";
    }

    public interface IMRoutes {
        String IM_MODULE_SERVICE = "/im/IMModuleServiceImpl";
    }

    public interface PictureRoutes {
        String PICTURE_PREVIEW_ACTIVITY = "/picture/PicturePreviewActivity";
        String PICTURE_EXTERNAL_PREVIEW_ACTIVITY = "/picture/PictureExternalPreviewActivity";
        String PICTURE_PREVIEW_EXPRESS_ACTIVITY = "/picture/PicturePreviewExpressActivity";
        String CAMERA_ACTIVITY = "/picture/CameraActivity";
    }
}
