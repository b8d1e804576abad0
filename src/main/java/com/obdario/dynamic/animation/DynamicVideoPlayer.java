/*
 * Plays muted, looping feed videos inside a RecyclerView of blog rows through one list player and
 * one inflated player view, which is moved into whichever row is chosen. attachRecyclerView
 * creates the player and the scroll listener, so it must run before any playback. setAdapter is
 * also needed before checkAutoPlay, which reads the header count without a null check. When
 * scrolling goes idle, updateCurrentVideo leads to pickVideoAndPlay, which stops the old row,
 * restores its cover and calls playAt. The scroll callbacks and the player callbacks share
 * currentPosition, isPlaying, lastStopPosition and the cached visible range.
 */
package com.obdario.dynamic.animation;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.BaseVideoHolder;
import com.obdario.dynamic.adapter.BlogListNewAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：动态列表视频播放器
 */
public class DynamicVideoPlayer {
    private static final String TAG = "DynamicVideoPlayer";

    private RecyclerView recyclerView;
    private Context context;
    /**
     * Indexed by blog, without headers: a blog's adapter position is its index plus
     * adapter.getHeaderLayoutCount().
     */
    private List<BlogEntity> blogList = new ArrayList<>();
    private BlogListNewAdapter adapter;

    private TextureView textureView;
    private AliListPlayer listPlayer;

    /**
     * Inflated once in initPlayer and then moved between row containers, so at most one row shows
     * video at a time.
     */
    private View playerView;
    /**
     * Holds the play icon of the row last played (set from getPlayIconView in playAt), not the
     * row's cover image.
     */
    private ImageView coverView;
    private Surface surface;

    /**
     * Adapter layout position of the row last handed to the player, or -1 before the first play.
     * onRenderingStart uses it to find the row whose cover it hides.
     */
    private int currentPosition = -1;
    private String currentVideoUrl;
    private BaseVideoHolder currentHolder = null;
    private BlogEntity currentEntity;

    /**
     * Copied from currentPosition on every stop so that pickVideoAndPlay can show that row's cover
     * again.
     */
    private int lastStopPosition = -1;

    /**
     * This range is refreshed by onScrolled and checkAutoPlay. Before either runs, both ends are
     * 0, so only position 0 is checked or searched.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int visibleCount;
    private boolean autoPlayDisabled;
    /**
     * URLs already queued on the list player with addUrl; this keeps each URL from being added
     * twice.
     */
    private List playedUrls = new ArrayList();

    /**
     * Set true when the player reports state 4 and reset to false in playAt for a new video;
     * onPrepared calls start only while it is false.
     */
    private boolean playStarted = false;
    /**
     * 用户是否暂停
     */
    private boolean userPaused = true;

    /**
     * True from a successful prepare in playAt until stopPlayback. It means a source is assigned,
     * not that frames have rendered.
     */
    private boolean isPlaying = false;

    /**
     * Only BlogViewHolder rows are checked. A row whose blog has no video URL but whose play icon
     * is visible gets the icon hidden. The range comes from the cached visible
     * positions.
     */
    private void fixCoverVisibility() {
        // With headers, the range is in adapter positions, which matches
        // findViewHolderForLayoutPosition.
        for(int i = firstVisiblePosition; i <= this.lastVisiblePosition; i++) {
            // Positions that are not laid out return null, and instanceof rejects null, so those
            // rows are skipped.
            if (this.recyclerView != null && this.recyclerView.findViewHolderForLayoutPosition(i) instanceof BlogListNewAdapter.BlogViewHolder) {
                BlogListNewAdapter.BlogViewHolder blogHolder = (BlogListNewAdapter.BlogViewHolder)this.recyclerView.findViewHolderForLayoutPosition(i);
                if (blogHolder != null && blogHolder.getPlayIconView() != null && blogHolder.getBlog() != null && StringUtils.isEmpty(blogHolder.getBlog().getVideo_url()) && blogHolder.getPlayIconView().getVisibility() == View.VISIBLE) {

                    Logger.debug("DynamicVideoPlayer", "阿里播放器", "fixbug 将不应该出现的隐藏 , firstVisibleItem : " + firstVisiblePosition + " i :" + i);
                    blogHolder.getPlayIconView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called once per attachRecyclerView. It builds the shared player view, binds its texture to
     * the player and configures the player and its callbacks.
     */
    private void initPlayer() {
        // 创建播放器容器视图
        playerView = View.inflate(context, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        // Each time a texture becomes available, a new Surface wraps it and any older Surface is
        // released. The player then gets the Surface and redraws, so a re-attached view shows the
        // current frame.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                if (listPlayer != null) {
                    listPlayer.setSurface(surface);
                    listPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (listPlayer != null) {
                    listPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (listPlayer != null) {
                    listPlayer.setSurface(null);
                }
                // Returning true tells the TextureView to release the SurfaceTexture itself, after
                // the player has been detached from it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        listPlayer = AliPlayerFactory.createAliListPlayer(context);
        PlayerConfig config = listPlayer.getConfig();
        // Clears the last frame on stop, so the reused view doesn't flash the previous video when
        // it moves to another row.
        config.mClearFrameWhenStop = true;
        listPlayer.setConfig(config);
        // Loops forever, starts by itself once prepared and plays with the volume at 0.
        listPlayer.setLoop(true);
        listPlayer.setAutoPlay(true);
        listPlayer.setVolume(0f);
        // Disk caching for played URLs goes in the app video cache directory, with limits of 1000
        // for mMaxDurationS and 2048 MB in total.
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 1000;
        // 缓存文件夹路径
        cacheConfig.mDir = AppPaths.getInstance().getVideoCacheDir();
        cacheConfig.mMaxSizeMB = 2048;
        listPlayer.setCacheConfig(cacheConfig);

        listPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                MediaInfo mediaInfo = listPlayer.getMediaInfo();
                if(mediaInfo == null){
                    return;
                }
                List<TrackInfo> trackInfos = mediaInfo.getTrackInfos();
                trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    // Only the track whose definition matches VideoQuality.PLAY sets the scale
                    // mode; if none matches, the mode is left as it was.
                    if(trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())){
                        //根据视频宽高比，算出是竖屏视频还是横屏视频
                        float real_height = ((float) trackInfo.getVideoWidth() / (float) trackInfo.getVideoHeight());
                        if (real_height < 0.6F) {
                            //裁剪填充
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            //等比缩放
                            listPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                // An extra start for a new source that hasn't reached state 4 yet; it depends on
                // userPaused being false.
                if(!playStarted){
                    if(!userPaused){
                        listPlayer.start();
                        Logger.debug(TAG, "阿里播放器", "播放 mListPlayer.start()");
                    }
                }
            }
        });
        listPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The cover and play icon stay visible until the first frame is drawn, so the row
                // never shows an empty texture.
                BaseVideoHolder holder = (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(currentPosition);
                if (holder != null) {
                    if (holder.getCoverView() != null) {
                        holder.getCoverView().setVisibility(View.GONE);
                    }
                    if (holder.getPlayIconView() != null) {
                        holder.getPlayIconView().setVisibility(View.GONE);
                    }
                    Logger.debug(TAG, "阿里", "封面隐藏");
                }
            }
        });

        listPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {

            }
        });

        listPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }

        });
        listPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Cache results are only logged; the cache path is looked up for logging when the
                // cache stops.
                if(infoBean.getCode() == InfoCode.CacheSuccess){
                    Logger.debug(TAG, "阿里播放器", "缓存成功");
                }
                else if(infoBean.getCode() == InfoCode.CacheError){
                    Logger.debug(TAG, "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    String urlCachtPath = listPlayer.getCacheFilePath(currentVideoUrl);
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.debug(TAG, "阿里播放器", "urlCachtPath:" + urlCachtPath);
                        Logger.info(TAG, "阿里播放器,缓存失败");
                    }
                }
            }
        });

        listPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // State 4 is treated as actually playing; only playStarted changes here.
                if(4 == i){
                    // 状态为4时才算开始播放
                    playStarted = true;
                    if (coverView != null) {
                    }
                }
            }
        });
    }

    /**
     * Detaches the Surface before releasing the player, then frees the Surface and forgets the
     * current holder.
     */
    private void releasePlayer() {
        if (listPlayer != null) {
            listPlayer.setSurface(null);
            listPlayer.release();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        currentHolder = null;

    }

    /**
     * Removes the shared view from its row, stops the player and detaches the Surface, then
     * records the stopped position. Before attachRecyclerView, playerView is null and nothing
     * happens.
     */
    private void stopPlayback(){
        Logger.debug(TAG, "停止播放");
        // 移除播放器视图
        if (playerView == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout)parent).removeView(playerView);
        }
        if (listPlayer != null) {
            listPlayer.stop();
            listPlayer.setSurface(null);
        }
        isPlaying = false;
        lastStopPosition = currentPosition;
    }

    /**
     * Stops instead of pausing, so playback resumes only when a later refreshPlayback or
     * checkAutoPlay calls playAt again.
     */
    public void onPause() {
        // 停止播放
        stopPlayback();
    }

    /**
     * 刷新播放
     */
    public void refreshPlayback() {
        // -1 asks for the plain nearest-to-center choice; pickVideoAndPlay only treats 1 (bottom)
        // specially, so 0 and -1 act the same.
        updateCurrentVideo(-1);
    }

    /**
     * 检查自动播放
     */
    public void checkAutoPlay() {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = null;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
        if (layoutManager == null) {
            return;
        }
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        // The loop counts blog indexes but stops at lastVisiblePosition, which is an adapter
        // position. With one header, blogs 0 and 1 and lastVisiblePosition 2, blog 1 with a video
        // plays at position 2.
        for (int i = 0; i < blogList.size() && i <= lastVisiblePosition; i++) {
            BlogEntity blog = blogList.get(i);
            if (StringUtils.isNotEmpty(blog.getVideo_url())) {
                if (isPlaying){
                    stopPlayback();
                }
                playAt(i + adapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    /**
     * Takes an adapter layout position and subtracts the header count to get a blog index, so -1
     * and positions inside the header return at once.
     */
    private void playAt(int position) {
        Logger.debug(TAG, "开始播放" + " ---> " +position);
        int video_position = position - adapter.getHeaderLayoutCount();
        if(video_position < 0 || video_position >= blogList.size()){
            return;
        }
        currentEntity = blogList.get(video_position);
        // currentEntity is already updated when this gate or the URL checks return early.
        if (!CommonUtil.canAutoPlay()) {
            return;
        }
        if (currentEntity == null) {
            return;
        }
        if (StringUtils.isEmpty(currentEntity.getVideo_url())) {
            return;
        }
        String videoUrl = currentEntity.getVideo_url();
        Logger.debug(TAG,"阿里播放器", "position：" + position + "，videoUrl:" + videoUrl);

        if(!playedUrls.contains(videoUrl)){
            playedUrls.add(videoUrl);
            listPlayer.addUrl(videoUrl, videoUrl);
        }
        // The same URL that is still playing only hides the icon. Any other case clears
        // playStarted so that onPrepared may start the new source.
        if(currentEntity.getVideo_url().equals(currentVideoUrl) && isPlaying){
            if(coverView != null){
                coverView.setVisibility(View.GONE);
            }
            return;
        }else{
            playStarted = false;
        }
        // A row that is not laid out stops the method here with currentHolder cleared; because
        // callers stop first, isPlaying stays false.
        BaseVideoHolder holder = (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(position);
        currentHolder = holder;
        if (holder == null) {
            Logger.debug(TAG, "holder null:");
            return;
        }
        coverView = holder.getPlayIconView();
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        // 将播放器视图添加到当前ItemView

        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup)parent).removeView(playerView);
        }
        if (holder != null && holder.getContainer() != null) {
            // Index 0 places the video under the row's other children, so the cover stays on top
            // until onRenderingStart hides it.
            holder.getContainer().addView(playerView, 0);
        }

        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        listPlayer.setDataSource(source);
        listPlayer.prepare();
        // This state is written only after prepare; onRenderingStart and later picks read
        // currentPosition.
        currentVideoUrl = videoUrl;
        isPlaying = true;
        currentPosition = position;
    }


    public void setAdapter(BlogListNewAdapter spotsAdapter) {
        this.adapter = spotsAdapter;
    }

    public void setBlogList(List<BlogEntity> mBlogList) {
        this.blogList = mBlogList;
    }

    public void setAutoPlayDisabled(boolean disable) {
        this.autoPlayDisabled = disable;
    }

    /**
     * Each call creates a new player and registers another scroll listener, so it should run once
     * per RecyclerView.
     */
    public void attachRecyclerView(RecyclerView mRecyclerView) {
        this.recyclerView = mRecyclerView;
        this.context = mRecyclerView.getContext();
        // 初始化播放器
        initPlayer();

        // 设置滚动监听，实现自动播放逻辑
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        LinearLayoutManager layoutManager = null;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        }
                        if (layoutManager == null) {
                            return;
                        }
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // 滑动停止时检查视频播放位置
                                int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                                if (!autoPlayDisabled) {
                                    // The list is at the top when item 0 is fully visible (0); the
                                    // bottom (1) makes the last visible video win; any other
                                    // position uses -1.
                                    if (firstCompletelyVisibleItemPosition == 0) {
                                        //列表在最顶部
                                        updateCurrentVideo(0);
                                    } else if (isScrolledToBottom(recyclerView)) {
                                        Logger.debug("DynamicVideoPlayer", "日常", "底部");
                                        updateCurrentVideo(1);
                                    }else{
                                        updateCurrentVideo(-1);
                                    }
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                AppLogs.log("DynamicVideoPlayer", "SCROLL_STATE_TOUCH_SCROLL........");
                                break;
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                AppLogs.log("DynamicVideoPlayer", "SCROLL_STATE_FLING........");
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        LinearLayoutManager layoutManager = null;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        }
                        if (layoutManager == null) {
                            return;
                        }
                        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // For example, first 3 and last 5 give visibleCount 3; pickVideoAndPlay
                        // scans that many rows.
                        visibleCount = lastVisiblePosition - firstVisiblePosition + 1;
                    }
                });
    }

    public void release() {
        releasePlayer();
    }

    /**
     * Returns if there is no adapter or RecyclerView. A non-positive adapter.mMaxWidth is filled
     * in with the visible scroll extent before picking, and stray play icons are hidden after it.
     */
    private void updateCurrentVideo(int enterData) {
        if (adapter == null) {
            return;
        }
        if(recyclerView == null){
            return;
        }
        Logger.debug(TAG, "列表可见高度:" + adapter.mMaxWidth);
        Logger.debug(TAG, "屏幕高度:" + DensityUtils.getScreenHeight(context));
        Logger.debug(TAG, "标题栏高度:" + DensityUtils.dp2px(context, 50));
        if (adapter.mMaxWidth <= 0) {
            adapter.mMaxWidth = recyclerView.computeVerticalScrollExtent();
            Logger.info(TAG, "第二次 获取列表可见高度:" + adapter.mMaxWidth);
        }
        pickVideoAndPlay(recyclerView, enterData);
        // 修正可见项中播放图标的显示
        fixCoverVisibility();
    }

    /**
     * 选出最靠近列表中线的视频并播放
     *
     * @param recyclerView
     * @param enterData    1 底部
     */
    private void pickVideoAndPlay(RecyclerView recyclerView, int enterData) {
        recyclerView.getLayoutManager();
        Logger.debug(TAG, "可见visibleCount:" + visibleCount);
        Logger.debug(TAG, "firstVisibleItem:" + firstVisiblePosition);
        Logger.debug(TAG, "lastVisibleItem:" + lastVisiblePosition);
        // Approximates the on-screen y of the list's middle. With an extent of 1600, 50dp of 150
        // px and a status bar of 72 px, the center is 800 + 78 = 878.
        int centerYList = recyclerView.computeVerticalScrollExtent() / 2 + (DensityUtil.dp2px(context, 50.0F) - DensityUtil.getStatusBarHeight());
        Logger.debug(TAG, "centerY:" + centerYList);
        int prePosition = -1;
        // Only rows whose center lies within 999 px can win. If none does, prePosition stays -1:
        // the current video is still stopped and playAt(-1) plays nothing.
        int min = 1000;
        for (int i = 0; i < visibleCount; i++) {
            BaseVideoHolder holder = (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(firstVisiblePosition + i);
            if (holder != null && holder.getBlog() != null && StringUtils.isEmpty(holder.getBlog().getVideo_url())) {
                continue;
            }
            // Skips rows with no holder or blog, and rows whose blog has no video URL.
            if (holder != null && holder.getBlog() != null) {
                FrameLayout mImage = holder.getView(R.id.fl_video);
                int[] pictureArrs = new int[2];
                mImage.getLocationOnScreen(pictureArrs);
                //image中线坐标
                Pic_Size pic_size = PicSizeUtil.computeCoverSize(holder.getBlog().getPicture_size());
                // This is the video block's center, not its top: on-screen top plus half the
                // computed cover height. A top of 700 and a height of 540 give 970, which is 92
                // away from 878.
                int imageTopY = pictureArrs[1] + Integer.parseInt(pic_size.getHeight()) / 2;
                int d;
                if (imageTopY >= centerYList) {
                    d = imageTopY - centerYList;
                } else {
                    d = centerYList - imageTopY;
                }
                if (min > d) {
                    min = d;
                    Logger.debug(TAG, "firstVisibleItem:" + firstVisiblePosition + ",i:" + i);
                    prePosition = firstVisiblePosition + i;
                }
            }

        }

        Logger.debug(TAG,"阿里播放器", "真正需要准备播放的位置 :" + prePosition);

        // At the bottom, the last visible row wins if it has a video, even when another row is
        // closer to the center.
        if (enterData == 1) {
            BaseVideoHolder lastHolder = (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(lastVisiblePosition);
            if (lastHolder != null && lastHolder.getBlog() != null && StringUtils.isNotEmpty(lastHolder.getBlog().getVideo_url())) {
                prePosition = lastVisiblePosition;
            }
        }
        Logger.debug(TAG,"阿里播放器", "mCurrentPosition:" + currentPosition + ",prePosition:" + prePosition +",mLastStopPosition:" + lastStopPosition );
        // Re-picking the row that is already playing keeps playback going and just hides its icon.
        if (currentPosition == prePosition && isPlaying) {
            //播放的已经是当前项
            Logger.debug(TAG,"阿里播放器", "重新选中视频不播放");
            if(coverView != null){
                coverView.setVisibility(View.GONE);
            }
            return;
        }
        int lastPositon = currentPosition;
        int selectPosition = firstVisiblePosition;

        if(isPlaying){
            stopPlayback();
        }

        Logger.debug(TAG,"阿里播放器", "mLastStopPosition:" + lastStopPosition);
        // Shows the cover again for the row stopped last, falling back to currentHolder if that
        // row was recycled. Its play icon is shown only when currentPosition is still within the
        // cached visible range.
        if(lastStopPosition != -1){
            BaseVideoHolder holder = (BaseVideoHolder) recyclerView.findViewHolderForLayoutPosition(lastStopPosition);
            if(holder == null){
                Logger.debug(TAG,"阿里播放器", "上一次暂停的为空????");
                holder = currentHolder;
            }
            if (holder != null) {
                if (holder.getCoverView() != null) {
                    holder.getCoverView().setVisibility(View.VISIBLE);
                }
                if (holder.getPlayIconView() != null && holder.getBlog() != null && StringUtils.isNotEmpty(holder.getBlog().getVideo_url())) {
                    Logger.debug(TAG,"阿里播放器", "当前存在video===" + holder.getBlog().getVideo_url() + "  mCurrentVideoUrl ： " + currentVideoUrl);
                    if (firstVisiblePosition <= currentPosition && currentPosition <= lastVisiblePosition) {
                        holder.getPlayIconView().setVisibility(View.VISIBLE);
                    } else {
                        holder.getPlayIconView().setVisibility(View.GONE);
                    }
                }
                Logger.debug(TAG,"阿里播放器", "暂停正在播放的地址" + currentVideoUrl);
            }
        }

        playAt(prePosition);
    }


    private boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        int range = recyclerView.computeVerticalScrollRange();
        int offset = recyclerView.computeVerticalScrollOffset();
        int extent = recyclerView.computeVerticalScrollExtent();

        // At the bottom when nothing is left to scroll. For example, range 5000, extent 1600 and
        // offset 3400 leave 0, which returns true.
        return (range - extent - offset) <= 0;
    }
}
