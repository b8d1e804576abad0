/*
 * Shows a user's photos in a carousel, first covered by a full-length avatar image that is later
 * hidden. showBanner stores the album list and fills the cover views. With two or more photos, the
 * carousel starts once the avatar load ends; with one photo, a preview and then a larger image are
 * shown and, apart from the exception path, the carousel is not started. The carousel's loader
 * reports each finished image URL to onUrlReady. onUrlReady uses albumList, firstPageActive,
 * imagesPending and hideScheduled to decide when the cover is hidden and when auto play may move
 * past the first page. Clicks on the carousel or the cover go to the registered listener.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringHelper;
import com.rensavio.android.sdk.config.image.ImageConfig;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.ImageCacheUtils;
import com.obdario.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Acts as its own banner click listener, cover click listener and CommonImageLoader listener, so
 * every callback lands on this one instance and shares its fields.
 */
public class UserinfoBannerView extends FrameLayout implements OnBannerListener, View.OnClickListener ,CommonImageLoader.ImageLoadListener {

    private static final String TAG = "UserinfoBannerView";
    /**
     * Fallback pause in milliseconds, used when a configured stop time is not positive or cannot
     * be read.
     */
    private static final int DEFAULT_STOP_TIME = 3000;

    private Banner banner;
    private ImageView avatarView;
    //大图view
    private ImageView avatarLargeView;
    private TextView numIndicator;//数字指示

    /**
     * Bound to the looper of the constructing thread; used to defer the larger image load in the
     * single-photo path.
     */
    private Handler handler = new Handler();

    /**
     * Gets carousel clicks with a page position (cover clicks report 0) and each page the
     * carousel's loader selects.
     */
    public interface UserinfoBannerListener {
        void onBannerClick(int position);
        void onPagerItemReady(View container, PagerAdapter adapter, int position);
    }

    private UserinfoBannerListener listener;//事件监听

    /**
     * Last list passed to showBanner, replaced even when that call returns early; isValidImageList
     * compares new lists against it, and onUrlReady and onClick read it.
     */
    public List<UserAlbumInfo> albumList;//数据源

    public UserinfoBannerView(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfo_banner_view, this);
        initViews();
    }

    private void initViews() {
        banner = (Banner) findViewById(R.id.banner);
        // Starts false; onUrlReady sets it true when the second album image's URL is reported, and
        // resumes auto play if the banner is waiting for that page.
        banner.setSecondPagerComplete(false);
        int avatar_stop_time = getAvatar_stop_time();
        int album_stop_time = getAlbum_stop_time();
        // The first page stays for the avatar stop time and each later page for the album stop
        // time, both in milliseconds.
        banner.setFirstPageDelayTime(avatar_stop_time);
        banner.setDelayTime(album_stop_time);
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
        banner.setImageLoader(new CommonImageLoader(this)).setOnBannerListener(this);
        // Auto play is off only when the config value is exactly "0"; any other value, including
        // null, turns it on.
        if("0".equals(ApplicationBase.getConfig().getAvatar_rotation())){
            banner.isAutoPlay(false);
        }else {
            banner.isAutoPlay(true);
        }
        banner.setLazyLoad(true);

        avatarView = (ImageView) findViewById(R.id.iv_banner_avatar);
        avatarLargeView = (ImageView) findViewById(R.id.iv_banner_avatar_large);
        // The large view stays hidden until showBanner handles a single-photo list.
        avatarLargeView.setVisibility(GONE);
        avatarView.setOnClickListener(this);
        avatarLargeView.setOnClickListener(this);
        numIndicator = (TextView) findViewById(R.id.tv_numIndicator);
    }

    /**
     * Reads the configured stop time in seconds and converts it to milliseconds, e.g. "2.5" gives
     * 2500; zero, negative values or any exception while reading or parsing give DEFAULT_STOP_TIME
     * (3000).
     */
    private int getAlbum_stop_time(){
        try{
            float v = StringUtils.toFloat(ApplicationBase.getConfig().getAlbum_stop_time());
            return v > 0 ? (int)(v * 1000) : DEFAULT_STOP_TIME;
        }catch (Exception e){
            return DEFAULT_STOP_TIME;
        }
    }

    /**
     * Same rule as getAlbum_stop_time, applied to the avatar setting; e.g. "4" gives 4000 and "0"
     * gives 3000.
     */
    private int getAvatar_stop_time(){
        try{
            float v = StringUtils.toFloat(ApplicationBase.getConfig().getAvatar_stop_time());
            return v > 0 ? (int)(v * 1000) : DEFAULT_STOP_TIME;
        }catch (Exception e){
            return DEFAULT_STOP_TIME;
        }
    }

    /**
     * A null or empty list does nothing. Otherwise the carousel gets the list and restarts auto
     * play. imagesPending is set, so the first-page image reported to onUrlReady hides the cover
     * at once, and hideAfterDelay is also scheduled.
     */
    private void setBanerImages(List<UserAlbumInfo> albumInfos) {
        if(CollectionUtils.isNotEmpty(albumInfos)) {
            imagesPending = true;
            banner.setImages(albumInfos).start().restartAutoPlay();
            hideAfterDelay();
        }
    }

    @Override
    public void OnBannerClick(int position) {
        //banner 的内置监听
        if(listener!=null) {
            listener.onBannerClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner_avatar:
            case R.id.iv_banner_avatar_large:
                // Both cover views count as the first photo, and only while albumList holds at
                // least one item.
                if(listener!=null && CollectionUtils.isNotEmpty(albumList)) {
                    listener.onBannerClick(0);
                }
                break;
        }
    }

    public void setOnUserinfoBannerListener(UserinfoBannerListener listener) {
        this.listener = listener;
    }

    boolean firstPageActive = false;//最近加载完成的图片是否为第一张相册图
    /**
     * Set by setBanerImages; cleared by onUrlReady when the first-page image arrives, which then
     * hides the cover immediately.
     */
    private boolean imagesPending = false;
    /**
     * Set once a hide is scheduled or done; it blocks the second hide branch in onUrlReady.
     */
    private boolean hideScheduled = false;

    /**
     * 头像停留时间后隐藏本栏目
     */
    private void hideAfterDelay(){
        hideScheduled = true;
        int avatar_stop_time = getAvatar_stop_time();
        // The check runs when the delay ends, so the cover stays if the most recently reported
        // image is not the first album photo at that moment.
        avatarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(firstPageActive) {
                    hideViews();
                }
            }
        }, avatar_stop_time);
    }

    /**
     *  隐藏本栏目视图
     */
    private void hideViews(){
        hideScheduled = true;
        avatarView.setVisibility(GONE);
        avatarLargeView.setVisibility(GONE);
        numIndicator.setVisibility(GONE);
    }

    public void resumeBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    /**
     * 设置图片
     * @param fullAvatar 全身像
     * @param albumInfos 相册
     */
    public void showBanner(String fullAvatar, List<UserAlbumInfo> albumInfos) {
        try {
            // Checked before albumList is replaced, so the new list is compared with the previous
            // one; e.g. the same URLs in the same order give false, and the method returns right
            // after storing the list.
            boolean isNotRepeat = isValidImageList(albumInfos);
            albumList = albumInfos;
            // Returns for a null or empty list, a null first item, or a list that matches the
            // current one.
            if(!CollectionUtils.isNotEmpty(albumInfos) || albumInfos.get(0) == null || !isNotRepeat) return;
            /** 加载不同数量图片 */
            if(albumInfos.size() > 1) {
                avatarView.setVisibility(VISIBLE);
                if(albumInfos.size()>1) {
                    numIndicator.setVisibility(VISIBLE);
                    numIndicator.setText("1/" + albumInfos.size());
                }else{
                    numIndicator.setVisibility(GONE);
                }

                // The first photo's shape picks the cover's scaling. Width >= height (e.g.
                // 800x600) crops to fill. A taller photo (600x800) is stretched with FIT_XY after
                // CommonUtil has prepared and adjusted the bitmap.
                final UserAlbumInfo info = albumInfos.get(0);
                if (info.width >= info.height) {
                    avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // A cached avatar is shown through the universal image loader, and the
                    // carousel is started from that load's onLoadingComplete callback.
                    if(ImageCacheUtils.isCached(StringUtils.toStr(fullAvatar))){
                        ImageLoader.getInstance().displayImage(StringUtils.toStr(fullAvatar), avatarView, ImageOptions2.DISPLAY_OPTIONS, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                super.onLoadingComplete(s, view, bitmap);
                                // Reads albumList rather than the argument, so if a later
                                // showBanner call replaced the list before this load finished, the
                                // newer list is what the carousel shows.
                                setBanerImages(albumList);
                            }
                        });
                    }else {
                        // Uncached avatars go through ImageLoader2; both completion and failure
                        // start the carousel, so a failed avatar does not hold back the album.
                        ImageLoader2.getInstance().displayImage(ImageConfig.LOAD_MODE, StringUtils.toStr(fullAvatar), avatarView, 0, new ImageLoadCallback(){
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }
                            @Override public void onLoadingCancelled(String imageUri, View view) {}
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                setBanerImages(albumList);
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                setBanerImages(albumList);
                            }
                        });
                    }
                } else {
                    avatarView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Loads the bitmap itself instead of into the view so it can pass through
                    // prepareBitmap and adjustBitmap. The carousel starts when a non-null bitmap
                    // arrives, even if those steps throw, and also on failure.
                    ImageLoader2.getInstance().loadBitmap(StringUtils.toStr(fullAvatar), new ImageLoadingListener2<Bitmap>() {
                                @Override
                                public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                    if (loadedImage != null) {
                                        try {
                                            Bitmap current = CommonUtil.prepareBitmap(loadedImage);
                                            avatarView.setImageBitmap(CommonUtil.adjustBitmap(current));
                                        } catch (Exception e) {
                                        }
                                        setBanerImages(albumList);
                                    }
                            }
                            @Override
                            public void onLoadingFailed(String imageUri, View view) {
                                setBanerImages(albumList);
                            }
                    });
                }
            }else{
                // Single photo: both cover views are shown, the indicator is hidden and no
                // carousel is started.
                avatarView.setVisibility(VISIBLE);
                avatarLargeView.setVisibility(VISIBLE);
                numIndicator.setVisibility(GONE);

                final UserAlbumInfo info = albumInfos.get(0);
                if(info!=null) {
                    if (info.width >= info.height) {
                        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        avatarLargeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // The small icon URL fills avatarView first, and the full image URL then
                        // fills avatarLargeView, with the second load chained from the first one's
                        // callback.
                        if (ImageCacheUtils.isCached(StringUtils.toStr(info.m_icoNetWorkUrl))) {
                            //先加载预览图
                            ImageLoader.getInstance().displayImage(StringUtils.toStr(info.m_icoNetWorkUrl), avatarView, ImageOptions2.DISPLAY_OPTIONS, new SimpleImageLoadingListener(){
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    super.onLoadingComplete(s, view, bitmap);
                                    Logger.log(TAG, "onLoadingComplete_CACHE");
                                    //后加载大图
                                    ImageLoader.getInstance().displayImage(StringUtils.toStr(info.m_imageNetWorkUrl), avatarLargeView, ImageOptions2.DISPLAY_OPTIONS);
                                }
                            });
                        } else {
                            //先加载预览图
                            ImageLoader2.getInstance().displayImage(ImageConfig.LOAD_MODE, StringUtils.toStr(info.m_icoNetWorkUrl), avatarView, 0, new ImageLoadCallback() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Posting to handler runs the large image load after this
                                    // callback has returned, on the handler's looper.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Logger.log(TAG, "onLoadingComplete_WIDTH>=HEIGHT");
                                                //完毕后再加载大图
                                                ImageLoader2.getInstance().displayImage(ImageConfig.LOAD_MODE, StringUtils.toStr(info.m_imageNetWorkUrl), avatarLargeView, 0, null);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {
                                    // A failed preview still leads to the large image load.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ImageLoader2.getInstance().displayImage(ImageConfig.LOAD_MODE, StringUtils.toStr(info.m_imageNetWorkUrl), avatarLargeView, 0, null);
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                        avatarLargeView.setScaleType(ImageView.ScaleType.FIT_XY);

                        //先加载预览图，再加载大图
                        ImageLoader2.getInstance().loadBitmap(StringUtils.toStr(info.m_icoNetWorkUrl), new ImageLoadingListener2<Bitmap>() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                        if (loadedImage != null) {
                                            try {
                                                Bitmap current = CommonUtil.prepareBitmap(loadedImage);
                                                avatarView.setImageBitmap(CommonUtil.adjustBitmap(current));
                                            } catch (Exception e) {
                                            }
                                        }

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ImageLoader2.getInstance().loadBitmap(StringUtils.toStr(info.m_imageNetWorkUrl), new ImageLoadingListener2<Bitmap>() {
                                                        @Override
                                                        public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                                                            if (loadedImage != null) {
                                                                try {
                                                                    Bitmap current = CommonUtil.prepareBitmap(loadedImage);
                                                                    avatarLargeView.setImageBitmap(CommonUtil.adjustBitmap(current));
                                                                } catch (Exception e) {
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view) {
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view) {
                                        // Reuses the success path with a null bitmap, so the
                                        // preview step is skipped and the large image is still
                                        // requested.
                                        onLoadingComplete(imageUri, null, view);
                                    }
                                }
                        );
                    }
                }
            }
        } catch (Exception e) {
            // Any exception above falls back to starting the carousel with the list that was
            // passed in, so the album can still appear.
            Logger.log(TAG, "error=="+e.getLocalizedMessage());
            setBanerImages(albumInfos);
        }
    }

    /**
     * 新列表是否与当前列表不同
     */
    private boolean isValidImageList(List<UserAlbumInfo> list) {
        boolean res = false;
        if (CollectionUtils.isNotEmpty(list)) {
            res = true;
            // Only lists of the same size are compared item by item; a missing current list or a
            // size change counts as different. Pairs with a null on either side are skipped, e.g.
            // [a, null] against [a, b] counts as the same.
            if (albumList != null && list.size() == albumList.size()) {
                res = false;
                for (int i = 0; i < list.size(); i++) {
                    UserAlbumInfo image = list.get(i);
                    UserAlbumInfo albumImage = albumList.get(i);
                    if (image != null && albumImage != null
                            && !StringUtils.toStr(image.m_imageNetWorkUrl).equals(albumImage.m_imageNetWorkUrl)) {
                        res = true;
                        break;
                    }
                }
            }
        }
        return res;
    }

    /**
     * banner 的内置监听 向上传递
     * @param container adapter的view
     * @param adapter adapter参数
     * @param position 位置
     */
    @Override public void onBannerPageSelected(View container, PagerAdapter adapter, int position) {
        if(listener!=null) {
            listener.onPagerItemReady(container, adapter, position);
        }
    }

    /**
     * 图片loading结束
     * @param imageUrl 图片url
     */
    @Override
    public void onUrlReady(String imageUrl) {
        // firstPageActive reflects whether the latest reported URL is the first photo's full image
        // URL; it keeps its old value when albumList is null or empty.
        if(albumList!= null && albumList.size() > 0){
            firstPageActive = albumList.get(0) != null && StringHelper.emptyIfNull(imageUrl).equals(albumList.get(0).m_imageNetWorkUrl);
        }
        if(albumList!= null && albumList.size() > 1){
            // Once the second page's image is ready, the banner may leave page one, and if it was
            // already waiting for that page, auto play resumes now; the second list item must be
            // non-null here.
            if(StringHelper.emptyIfNull(imageUrl).equals(albumList.get(1).m_imageNetWorkUrl)) {
                banner.setSecondPagerComplete(true);
                if(banner.isWaitingSecondPager()){
                    banner.resumeAutoPlay();//相册加载完毕
                }
            }
        }
        // Only the first photo's image can hide the cover.
        if(!firstPageActive) return;
        /** 第一张图片加载后，全身相 */
        if(imagesPending) {
            imagesPending = false;
            hideViews();
        }else if(avatarView.getVisibility() == VISIBLE && !hideScheduled){
            hideViews();
        }
    }

    public void stopBanner(){
        if (banner != null) {
            banner.releaseBanner();
        }
    }
}
