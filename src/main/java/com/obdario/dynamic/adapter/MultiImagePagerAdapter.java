/*
 * Feeds a ViewPager of album images, one inflated page per DragUserAlbumInfo, and relays taps and
 * long presses to a FastCallBack. The constructor picks the loading path from imageScaleMode. In
 * modes 2 and 3 it configures the Universal Image Loader singleton, and instantiateItem shows a
 * thumbnail before loadImageWithAnimation fetches the full bitmap. In the other modes it builds
 * xUtils ImageOptions, and pages are bound through ImageLoadCallback. Each page is cached by
 * position for getViews. updateShareCount asks the hosting activity to share the blog, then
 * ShareFetchTask reads the new count off the main thread and pushes it to the blog entity, the
 * list adapter and the given views.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.R;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.tools.AppLogs;
import com.rensavio.android.sdk.utils.TextUtil;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.photo.PhotoAttacher;
import com.obdario.more.view.photo.PhotoView;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.Util;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MultiImagePagerAdapter extends PagerAdapter {
    /**
     * Built only when imageScaleMode is neither 2 nor 3 and null otherwise; instantiateItem reads
     * it only in those same modes.
     */
    private ImageOptions        imageOptions         = null;
    private FastCallBack        actionListener;
    private ArrayList<DragUserAlbumInfo> albumList;
    /**
     * Chooses which URL field each page reads: 2 the full network image, 1 the icon URL, anything
     * else the saved name. The five-argument constructor fixes it at 0.
     */
    private final int         displayType;
    private int                 imageScaleMode       = 0;
    private LayoutInflater      inflater;
    /**
     * Maps position to page view. instantiateItem fills it, getViews returns it, and an entry is
     * overwritten when its position is instantiated again.
     */
    private HashMap<Integer, View> viewCache;
    private Activity activity;
    /**
     * Blog whose share count updateShareCount refreshes and writes back.
     */
    private BlogEntity blogEntity;

    /**
     * Set up only for imageScaleMode 2 or 3, together with imageDisplayOptions.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions imageDisplayOptions;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view itself, since instantiateItem returns contentView.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes ViewPager destroy and re-instantiate all pages on
        // notifyDataSetChanged, so each page is rebuilt from albumList.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // position indexes albumList directly, so it must lie below getCount().
        final DragUserAlbumInfo mDragUserAlbumInfo = albumList.get(position);
        View contentView = inflater.inflate(R.layout.layout_dynamic_pic_look, viewGroup, false);
        final TransAnimView transAnimView = (TransAnimView) contentView.findViewById(R.id.transAnimView);
        transAnimView.getPhotoView().setmOpenDoubleClickZoom(true);
        final SubsamplingScaleImageView longImage = (SubsamplingScaleImageView) contentView.findViewById(R.id.longImage);
        final ImageView loadingView = (ImageView) contentView.findViewById(R.id.loading);
        final String imageUrl;

        if (displayType == 2) {
            imageUrl = mDragUserAlbumInfo.m_imageNetWorkUrl;
        } else if (displayType == 1) {
            imageUrl = mDragUserAlbumInfo.m_icoNetWorkUrl;
        } else {
            if (Util.isNotEmpty(mDragUserAlbumInfo.m_saveName) && mDragUserAlbumInfo.m_saveName.startsWith("http")) {
                imageUrl = mDragUserAlbumInfo.m_saveName;
            }else{
                imageUrl = "file:///" + mDragUserAlbumInfo.m_saveName;
            }
        }

        // A view tap finishes the hosting activity only when that activity is a
        // Multipic_LookBigImage; in any other host it does nothing.
        transAnimView.getPhotoView().setOnViewTapListener(new PhotoAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (transAnimView.getPhotoView().getContext() instanceof Multipic_LookBigImage) {
                    ((Multipic_LookBigImage) (transAnimView.getPhotoView().getContext())).finish();
                }
            }
        });

        // Both the zoomable photo view and the long-image view report a long press as code 12 with
        // the pressed view. Returning false leaves the event unconsumed.
        transAnimView.getPhotoView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(actionListener != null) {
                    actionListener.onCallBack(12, v);
                }
                return false;
            }
        });
        longImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(actionListener != null) {
                    actionListener.onCallBack(12, v);
                }
                return false;
            }
        });
        // A photo tap reports code 4 in mode 0 and code 3 in every other mode, passing the page
        // position rather than a view.
        transAnimView.getPhotoView().setOnPhotoTapListener(new PhotoAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if(actionListener != null) {
                    actionListener.onCallBack(imageScaleMode==0?4:3, position);
                }
            }
        });

        // Modes 0 and 3 fit the whole image inside the page; modes 1 and 2 fill it and crop the
        // overflow.
        if(imageScaleMode==0 || imageScaleMode==3) {
            transAnimView.getPhotoView().setScaleType(ImageView.ScaleType.FIT_CENTER);
        }else{
            transAnimView.getPhotoView().setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // An empty URL leaves the page with no image load at all.
        if (!StringUtils.isEmpty(imageUrl)) {
            // This branch relies on imageLoader and imageDisplayOptions, which the constructor
            // creates only for these same two modes.
            if(imageScaleMode==2 || imageScaleMode==3) {
                // The tag carries the full network URL, whatever displayType chose for imageUrl.
                transAnimView.getPhotoView().setTag(mDragUserAlbumInfo.m_imageNetWorkUrl);
                if(!TextUtils.isEmpty(mDragUserAlbumInfo.m_icoNetWorkUrl)){
                    // The full image is requested from onLoadingComplete, or from onLoadingFailed
                    // when the thumbnail load fails.
                    imageLoader.displayImage(mDragUserAlbumInfo.m_icoNetWorkUrl, transAnimView.getPhotoView(), imageDisplayOptions, new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // The thumbnail is also copied into TransAnimView's scale view before
                            // the full image replaces the photo view's content.
                            transAnimView.getImage_scale().setImageBitmap(loadedImage);
                            loadImageWithAnimation(transAnimView.getPhotoView(), longImage, loadingView, imageUrl);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            loadImageWithAnimation(transAnimView.getPhotoView(), longImage, loadingView, imageUrl);
                        }
                    });
                }else{
                    // Without an icon URL, the full image is loaded directly with no thumbnail
                    // stage.
                    loadImageWithAnimation(transAnimView.getPhotoView(), longImage, loadingView, imageUrl);
                }
            }else{
                // xUtils binds imageUrl into the photo view, while the callback drives the spinner
                // and copies the drawable into the scale view.
                x.image().bind(transAnimView.getPhotoView(), imageUrl, imageOptions, new ImageLoadCallback(loadingView).setImageScale(transAnimView.getImage_scale()));
            }
        }

        ((ViewPager) viewGroup).addView(contentView, 0);
        // Stored under its position, so getViews lets callers reach the page built for a given
        // index.
        viewCache.put(position, contentView);
        return contentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // No adapter state survives a ViewPager save, and restoreState ignores whatever it is
        // handed.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }

    public MultiImagePagerAdapter(Activity context, ArrayList<DragUserAlbumInfo> albumList, int imageScaleMode, FastCallBack actionListener, BlogEntity blogEntity) {
        // Shorthand for displayType 0, so every page loads from its item's saved name.
        this(context, albumList, 0, imageScaleMode, actionListener, blogEntity);
    }

    /**
     * context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public MultiImagePagerAdapter(Context context, ArrayList<DragUserAlbumInfo> albumList, int displayType, int imageScaleMode, FastCallBack actionListener, BlogEntity blogEntity) {
        viewCache = new HashMap<Integer, View>();
        this.albumList = albumList;
        this.activity = (Activity)context;
        inflater = this.activity.getLayoutInflater();

        // Configures the process-wide Universal Image Loader. Thumbnails are decoded at
        // power-of-two sample sizes in RGB_565 and faded in over 100 ms. At most three loader
        // threads run, and decoded memory-cache entries are limited to 336 by 336 pixels.
        if(imageScaleMode==2 || imageScaleMode==3){
            // 获取ImageLoader的实例
            imageLoader = ImageLoader.getInstance();

            imageDisplayOptions = new DisplayImageOptions.Builder().
                    resetViewBeforeLoading(true).// 设置图片再加载之前重新设置ImageView
                    cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).// 缓存之前为二次采样
                    bitmapConfig(Bitmap.Config.RGB_565).
                    displayer(new FadeInBitmapDisplayer(100)).// 每次显示渐变
                    build();

            // 获取到配置ImageLoader的构建者
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(3)
                    .memoryCacheExtraOptions(336, 336)
                    .diskCacheExtraOptions(336, 336, null)
                    .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024)).memoryCacheSize(16 * 1024 * 1024) // 设置内存
                    .build();
            // 完成配置ImageLoader初始化
            imageLoader.init(config);
        }else {
            ImageOptions.Builder builder = new ImageOptions.Builder();
            // Mode 1 uses FIT_CENTER for xUtils decoding; mode 0 uses CENTER_INSIDE.
            if (imageScaleMode == 1) {
                builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                builder.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            imageOptions = builder.setUseMemCache(true).build();
        }

        this.imageScaleMode = imageScaleMode;
        this.displayType = displayType;
        this.actionListener = actionListener;
        this.blogEntity = blogEntity;
    }

    public HashMap<Integer, View> getViews() {
        return viewCache;
    }

    /**
     * Shows a spinning loading view, then asks ImageLoader2 for imageUrl sized for 480 by 800 and
     * puts the result into photoView. Both success and failure hide the spinner and stop its
     * animation.
     */
    private void loadImageWithAnimation(final PhotoView photoView, final SubsamplingScaleImageView subsamplingScaleImageView, final ImageView loadingView, final String imageUrl) {
        // Pivoting at half the view's own width and height spins it in place, one turn per 1500
        // ms, until clearAnimation.
        Animation rorateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置结束时保持动画的最后状态
        rorateAnim.setFillAfter(true);
        // 设置动画的效果时间
        rorateAnim.setDuration(1500);
        // 设置动画重复的次数
        rorateAnim.setRepeatCount(-1);
        // 设置线性插值器
        rorateAnim.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(rorateAnim);
        loadingView.setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().loadBitmap(imageUrl, 480, 800, new ImageLoadingListener2<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
            }
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                loadingView.setVisibility(View.GONE);
                loadingView.clearAnimation();
                try {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if(imageScaleMode==2){
                            // 裁剪出居中的正方形
                            Bitmap mBitmap = null;
                            // Landscape or square images keep a height-sided square from the
                            // horizontal middle: for 1000x600, x = 500 - 300 = 200, giving a
                            // 600x600 crop. Portrait images keep the top square instead: for
                            // 600x1000, the 600x600 region at 0,0.
                            if(bitmap.getHeight() <= bitmap.getWidth()) {
                                mBitmap = Bitmap.createBitmap(bitmap, (int)(bitmap.getWidth()/2 - bitmap.getHeight()/2), 0, (int)bitmap.getHeight(), (int)bitmap.getHeight());
                            }else{
                                mBitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) bitmap.getWidth(), (int) bitmap.getWidth());
                            }

                            if(mBitmap!=null){
                                photoView.setVisibility(View.VISIBLE);
                                photoView.setImageBitmap(mBitmap);
                            }
                        }else {
                            photoView.setVisibility(View.VISIBLE);
                            photoView.setImageBitmap(bitmap);
                        }
                    }
                } catch (Exception e) {
                    AppLogs.log("===LoadingComplete===e==" + e.getMessage());
                }
            }
        });
    }
    private boolean isLongImage(LocalMedia localMedia) {
        return PictureMimeType.isLongImg(localMedia);
    }

    /**
     * Set long image Bitmap
     */
    private void setLongImageBitmap(Bitmap resource, SubsamplingScaleImageView subsamplingScaleImageView) {
        // Enables quick-scale, zoom and pan, with a 100 ms double-tap zoom toward the centre. The
        // view never scales below centre-crop, and the bitmap is shown from an ImageViewState of
        // scale 0, centre 0,0 and orientation 0.
        subsamplingScaleImageView.setQuickScaleEnabled(true);
        subsamplingScaleImageView.setZoomEnabled(true);
        subsamplingScaleImageView.setPanEnabled(true);
        subsamplingScaleImageView.setDoubleTapZoomDuration(100);
        subsamplingScaleImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        subsamplingScaleImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        subsamplingScaleImageView.setImage(ImageSource.cachedBitmap(resource),
                new ImageViewState(0, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
    }


    /**
     * xUtils progress callback that ties the spinner to the load lifecycle. The spinner is shown
     * on waiting, start and progress, and hidden with its animation cleared on success, error,
     * cancel and finish.
     */
    public class ImageLoadCallback implements org.xutils.common.Callback.ProgressCallback<Drawable> {
        private ImageView loadingView;
        private ImageView scaleView;

        public ImageLoadCallback(ImageView loadingView) {
            this.loadingView = loadingView;
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        }

        @Override
        public void onFinished() {
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStarted() {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onWaiting() {
            loadingView.setVisibility(View.VISIBLE);
        }

        /**
         * Returns this so it can be chained onto the constructor, as instantiateItem does. Without
         * it, onSuccess only hides the spinner.
         */
        public ImageLoadCallback setImageScale(ImageView image) {
            scaleView = image;
            return this;
        }
        @Override
        public void onSuccess(Drawable drawable) {
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
            if (scaleView != null) {
                scaleView.setImageDrawable(drawable);
            }
        }

    }
    /**
     * 点击分享时，分享博客并刷新分享数
     * @param shares 分享数TextView
     * @param sharesIcon 分享图标
     * @param shareId 分享ID
     */
    public void updateShareCount(final TextView shares, final CircleImageView sharesIcon, String shareId) {
        ((Multipic_LookBigImage)activity).shareBlog(blogEntity,shareId);
        // The share itself is delegated to the activity, so activity must be a
        // Multipic_LookBigImage; the count fetch starts as soon as that call returns.
        ShareFetchTask task = new ShareFetchTask();
        task.setListener(new CallbackAsyncTask.TaskListener<Void,String>(){
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // ShareFetchTask returns an empty string when the request or parsing fails, and
                // then every view and entity is left untouched.
                if (!TextUtil.isEmpty(result)) {
                    blogEntity.setShares(result);
                    // The static list adapter, when present, gets the same count on its own copy
                    // of the blog, so both copies carry the new value.
                    BlogListAdapter listAdapter = BlogListAdapter.instance;
                    if(listAdapter !=null){
                        BlogEntity item = listAdapter.getBlogById(blogEntity.getId());
                        if(item != null){
                            item.setShares(result);
                            BlogListAdapter.instance.notifyDataSetChanged();
                        }
                    }
                    shares.setText(result);
                    // The alternate icon is set only for a positive count; otherwise the current
                    // icon stays.
                    if (StringUtils.toInt(result) > 0) {
                        sharesIcon.setImageResource(R.drawable.video_share_icon_1);
                    }
                }
            }
        });
        // Parameters are the blog id as text, the author's user id and the literal "2", which
        // runInBackground reads back in that order.
        task.startTask(new String[]{""+blogEntity.getId(),blogEntity.getUserid(),"2"});
    }

    private class ShareFetchTask extends CallbackAsyncTask<String, Void, String> {
        private String shareResult = "";

        @Override
        protected String runInBackground(String... params) {
            // params[0] must parse as a long, or Long.parseLong throws; the other two are passed
            // through unchanged.
            NetResult.NetResponse response = NetApi.requestShare(Long.parseLong(params[0]),params[1],params[2]);

            // Only a successful HTTP 200 response is parsed, and only errno 0 yields the share
            // value. Every other case returns the initial empty string.
            if(response.success && response.code == 200) {
                try {
                    JSONObject data_obj = new JSONObject(response.content);
                    int errno = (Integer) (data_obj.get("errno"));

                    if (errno == 0) {
                        shareResult = (String) (data_obj.get("share"));
                    }
                } catch (JSONException e) {

                }
            }

            return shareResult;
        }
    }
}
