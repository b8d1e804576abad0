package com.obdario.app.constants;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.R;

/**
 * Shared image-loading options (what to show while loading or on failure, caching) and the app's
 * fixed settings used next to them: the app ids registered with outside SDKs, the channel and the
 * upload retry limit.
 */
public class ImageOptions2 {
    /** App id registered with the WeChat SDK (pay, share, sign-in). */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WECHAT_APP_ID = WX_APP_ID;
    /** App id used when a share entry names none. */
    public static final String DEFAULT_APP_ID = WX_APP_ID;
    public static final String defaultAppId = DEFAULT_APP_ID;
    /** Distribution channel reported with crash logs. */
    public static final String channelId = "obdario";
    /** Times an upload is tried before it is given up. */
    public static final int MAX_RETRY = 3;

    private static DisplayImageOptions.Builder base(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
    }

    public static final DisplayImageOptions DEFAULT_OPTIONS = base(R.drawable.ms_common_def_header_square).build();
    public static final DisplayImageOptions DISPLAY_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions REMOTE_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions COVER_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions VIDEO_COVER = DEFAULT_OPTIONS;
    public static final DisplayImageOptions BACKGROUND_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions AD_DISPLAY_OPTIONS = DEFAULT_OPTIONS;
    public static final DisplayImageOptions GIFT_IMAGE = DEFAULT_OPTIONS;
    public static final DisplayImageOptions AVATAR_OPTIONS = base(R.drawable.ms_common_def_header).build();
    public static final DisplayImageOptions avatarOptions = AVATAR_OPTIONS;
    public static final DisplayImageOptions ROUND_AVATAR = base(R.drawable.ms_common_def_header)
            .displayer(new CircleBitmapDisplayer()).build();
    /** Small icons (levels, badges, menus): no placeholder, so nothing shows until loaded. */
    public static final DisplayImageOptions ICON_OPTIONS = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.ARGB_8888).cacheInMemory(true).cacheOnDisk(true).build();
    public static final DisplayImageOptions LEVEL_ICON_OPTIONS = ICON_OPTIONS;
    public static final DisplayImageOptions levelIconOptions = ICON_OPTIONS;
    public static final DisplayImageOptions NOBLE_ICON_OPTIONS = ICON_OPTIONS;
    public static final DisplayImageOptions MENU_ICON_OPTIONS = ICON_OPTIONS;
    /** Files on the device: not cached on disk again. */
    public static final DisplayImageOptions LOCAL_OPTIONS = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(false)
            .considerExifParams(true).build();
}
