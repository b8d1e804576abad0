/*
 * Plays chat video messages inline in a RecyclerView with one shared list player whose view
 * container is moved into the tapped item's image frame. play() checks the message, stops and
 * detaches any current video, then finds a playable address: the local file for the sender's own
 * unsent video, an address from the static urlCache, or one fetched by VideoRealUrlTask. playUrl()
 * attaches the view and prepares the source. createView() must run first, because it builds the
 * player and views that the other methods check for null. Player callbacks update playerState,
 * which gates pause, resume and prepare, and are forwarded to the controller and the
 * PlaybackListener.
 */
package com.obdario.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.chat.adapter.binder.ChatVideoBinder;
import com.obdario.chat.asynctask.VideoRealUrlTask;
import com.obdario.chat.data.bean.VideoRealUrlResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频播放器
 */
public class ChatVideoPlayer implements VideoPlayer {

    /**
     * 视频点击播放监听事件
     */
    public interface PlaybackListener {

        /**
         * 准备完成并开始播放
         */
        void onPlaybackPrepared(int position, ChatMessage chatMessage);

        /**
         * 播放完成
         */
        void onPlaybackCompleted(int position, ChatMessage chatMessage);
    }

    /**
     * 播放视频信息地址缓存
     */
    private static Map<String, String> urlCache = new ConcurrentHashMap<>();

    /**
     * Activity 的 RecyclerView
     */
    private RecyclerView recyclerView;

    /**
     * Receives every InfoBean the player reports; setController points it at the controller.
     */
    private IPlayer.OnInfoListener infoListener;

    /**
     * Receives each player state change after playerState has been updated; setController points
     * it at the controller.
     */
    private IPlayer.OnStateChangedListener stateListener;

    /**
     * 播放信息
     */
    private ChatMessage message;

    /**
     * 播放位置
     */
    private int position = -1;

    /**
     * 播放视频 url
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * 播放状态
     */
    private int playerState;

    /**
     * Single list player, created in createView and set to null by release; methods check it for
     * null because it may not exist yet or any more.
     */
    private AliListPlayer player;

    /**
     * Render target whose SurfaceTexture is wrapped into surface and handed to the player.
     */
    private TextureView textureView;

    /**
     * Inflated player layout that moves from one list item's image frame to another; it is removed
     * from its FrameLayout parent before each re-attach, because a View can have only one parent.
     */
    private View containerView;

    /**
     * Wraps the current SurfaceTexture; it is released and replaced whenever a new texture becomes
     * available, and released for good in release().
     */
    private Surface surface;

    private ChatVideoController controller;

    /**
     * Told when a video is prepared and started and when it completes, with the adapter position
     * and message that are current at that moment.
     */
    private PlaybackListener callback;

    public void setCallback(PlaybackListener callback) {
        this.callback = callback;
    }

    /**
     * Pauses only when the last reported state code is 3 or 2; in any other state the call is
     * ignored.
     */
    private void pausePlayer() {
        if (player == null) return;
        if (playerState == 3 || playerState == 2) {
            player.pause();
        }
    }

    private void preparePlayer() {
        if (player == null) return;
        player.prepare();
    }

    /**
     * Starts playback only from state codes 4 or 2, so seekTo and start can call it without
     * checking the state themselves.
     */
    private void resumePlayer() {
        if (player == null) return;
        if (playerState == 4 || playerState == 2) {
            player.start();
        }
    }

    /**
     * Code 4 resumes in place and code 6 runs prepare again, after which onPrepared starts
     * playback; other states are left alone.
     */
    public void resumeOrPrepare() {
        if (playerState == 4) {
            resumePlayer();
        } else if (playerState == 6) {
            preparePlayer();
        }
    }

    /**
     * Takes the video off screen and resets tracking: the container leaves its item frame, the
     * player stops and drops its surface, and the controller display resets. Position and message
     * are cleared so that a later play() of the same message is not skipped by its duplicate
     * check.
     */
    public void stopAndDetach() {
        if (containerView != null) {
            ViewParent viewParent = containerView.getParent();
            if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView(containerView);
            }
        }
        if (player != null) {
            player.stop();
            player.setSurface(null);
        }
        if (controller != null) {
            controller.resetDisplay();
        }
        this.position = -1;
        this.message = null;
    }

    @Override
    public void setOnInfoListener(IPlayer.OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public void setOnStateChangedListener(IPlayer.OnStateChangedListener stateChangedListener) {
        this.stateListener = stateChangedListener;
    }

    /**
     * Returns the length recorded in the message's video info when it parses to a positive number,
     * otherwise the player's duration, or 0 when there is no player; seekTo compares seek targets
     * against this value.
     */
    @Override
    public long getPosition() {
        if (message != null) {
            if (message.getUserExt() != null && message.getUserExt().getVideo_info() != null) {
                long time = StringUtils.toLong(message.getUserExt().getVideo_info().getVideo_time());
                if (time > 0) {
                    return time;
                }
            }
        }
        return player == null ? 0: player.getDuration();
    }

    public ChatMessage getMessage() {
        return message;
    }

    /**
     * Adapter position of the item now playing, or -1 after stopAndDetach.
     */
    public int getPosition2() {
        return position;
    }

    public void onStop() {
        pausePlayer();
    }

    /**
     * Must run while player is still set, because the stopAndDetach call inside it stops the
     * player before release; afterwards createView is needed before playing again.
     */
    public void release() {
        if (player != null) {
            stopAndDetach();
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (controller != null) {
            controller.resetDisplay();
            controller = null;
        }
        recyclerView = null;
    }

    @Override
    public int getStatus() {
        return playerState;
    }

    @Override
    public void pause() {
        pausePlayer();
    }

    private void seekInternal(long position) {
        if (this.player == null) return;
        // 准确定位
        this.player.seekTo(position, IPlayer.SeekMode.Accurate);
    }

    /**
     * Registers the controller as both the info and the state listener and gives it this player; a
     * null controller only clears the field and leaves the listener fields as they were.
     */
    public void setController(ChatVideoController controller) {
        this.controller = controller;
        if (controller != null) {
            setOnInfoListener(controller);
            setOnStateChangedListener(controller);
            controller.setPlayer(this);
        }
    }

    /**
     * Acts as a play/pause toggle on the last state code: 3 pauses, 4 or 2 resume, 6 prepares
     * again, and any other code does nothing.
     */
    @Override
    public void start() {
        if (playerState == 3) {
            pausePlayer();
        } else if (playerState == 4 || playerState == 2) {
            resumePlayer();
        } else if (playerState == 6) {
            preparePlayer();
        }
    }

    /**
     * 设置当前条目暂停图标的显示状态
     */
    private void setOverlayVisibility(int visible) {
        // Uses the holder at the current position, so nothing changes when that item is not laid
        // out.
        ChatVideoBinder.ViewHolder holder = findHolder(position);
        if (holder != null) holder.pauseView.setVisibility(visible);
    }

    /**
     * 创建播放器视图控件
     */
    public void createView(Context context) {
        // Must be called before play(), since the container, the texture view and the player are
        // all built here.
        containerView = View.inflate(context, R.layout.layout_player_view, null);
        textureView = containerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new texture replaces the old one, so the previous Surface is released before
                // the new texture is wrapped.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                if (player != null) {
                    // Hands the surface to the player and redraws so the current frame appears at
                    // once.
                    player.setSurface(surface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself once the
                // player no longer draws to it.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Settings: clear the frame on stop, report position every 100 ms, no looping, start
        // automatically once prepared, full volume, and a disk cache of up to 2048 MB in the app's
        // video directory.
        player = AliPlayerFactory.createAliListPlayer(context);
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;
        config.mPositionTimerIntervalMs = 100;
        player.setConfig(config);
        // 是否单视频循环播放
        player.setLoop(false);
        // 是否自动播放
        player.setAutoPlay(true);
        // 设置音量
        player.setVolume(1f);
        CacheConfig cacheConfig = new CacheConfig();
        // 开启缓存功能
        cacheConfig.mEnable = true;
        // 能够缓存的文件最大时长。单位S（秒）
        cacheConfig.mMaxDurationS = 1000;
        // 缓存目录的地址
        cacheConfig.mDir = AppPaths.getInstance().getVideoDir();
        // 缓存的最大大小，单位MB
        cacheConfig.mMaxSizeMB = 2048;
        // 设置缓存配置给Player
        player.setCacheConfig(cacheConfig);
        player.setMaxAccurateSeekDelta(100);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The callback can arrive after release() has set the player to null.
                if (player == null) return;
                // 根据视频宽高比选择缩放模式
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                for (TrackInfo it : trackInfos) {
                    // Only the first track whose definition equals the PLAY quality value sets the
                    // scale mode; when no track matches, the mode is left unchanged.
                    if (it.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        float scale = (float) it.getVideoWidth() / (float) it.getVideoHeight();
                        // A width-to-height ratio below 0.6 fills and crops, otherwise the video
                        // fits: a 720x1280 track gives 0.5625 and fills, while a 1280x720 track
                        // gives about 1.78 and fits.
                        if (scale < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }
                        break;
                    }
                }
                player.start();
                if (callback != null) {
                    callback.onPlaybackPrepared(position, message);
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Once the first frame is drawn, the item's cover image and pause icon are hidden
                // so the video is visible.
                if (message != null && TextUtil.isNotEmpty(message.getBody())) {
                    ChatVideoBinder.ViewHolder holder = findHolder(position);
                    if (holder != null) {
                        holder.transAnimView.getImage_scale().setVisibility(View.GONE);
                        holder.pauseView.setVisibility(View.GONE);
                    }
                }

            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {

            }

            @Override
            public void onLoadingEnd() {

            }
        });
        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Playback resumes after every completed seek.
                if (player != null) player.start();
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (callback != null) callback.onPlaybackCompleted(position, message);
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoListener != null) infoListener.onInfo(infoBean);
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {

            @Override
            public void onStateChanged(int i) {
                // Stored before anything else so that pause, resume and start gate on the newest
                // state.
                playerState = i;
                if (stateListener != null) stateListener.onStateChanged(i);
                // The item's pause icon shows for codes 4 and 6 and hides for 3; other codes leave
                // it as it is.
                if (4 == i) {
                    setOverlayVisibility(View.VISIBLE);
                } else if (3 == i) {
                    setOverlayVisibility(View.GONE);
                } else if (6 == i) {
                    setOverlayVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 播放视频
     */
    public void play(RecyclerView recyclerView, final int position, final ChatMessage chatMessage) {
        // Messages without an id or a body cannot be resolved to a video and are ignored.
        if (chatMessage == null || TextUtil.isEmpty(chatMessage.getMsgID()) || TextUtil.isEmpty(chatMessage.getBody())) return;
        // Tapping the message that is already playing does nothing rather than restarting it.
        if (this.message != null && chatMessage.getMsgID().equals(this.message.getMsgID())) return;
        // The previous video is stopped and detached before the new position and message are
        // recorded.
        stopAndDetach();
        this.recyclerView = recyclerView;
        this.position = position;
        this.message = chatMessage;
        // 如果是本人发送且尚未上传完成的视频
        if (chatMessage.getFromUserid().equals(ApplicationBase.getUserInfo().getUserid()) && !TextUtil.isNotEmpty(chatMessage.getServerId())) {
            // This is the sender's own video with no server id yet: the local file is played while
            // it still exists, else the network address is used.
            File file = new File(chatMessage.getLocalFileName());
            if (file.exists()) { // 判断本地文件是否存在，存在则直接播放本地文件
                playUrl(chatMessage.getLocalFileName());
            } else { // 不存在则请求接口获取视频播放真实地址
                String url = NetApi.getVideoUrl(chatMessage.getBody());
                // urlCache is keyed by the API address, so a video that has been resolved once
                // plays without a new request.
                String realUrl = urlCache.get(url);
                if (TextUtil.isNotEmpty(realUrl)) {
                    playUrl(realUrl);
                } else {
                    fetchRealUrl(url, position);
                }
            }
        } else {
            // Videos from other users always go through the API address, either cached or fetched.
            final String url = NetApi.getVideoUrl(chatMessage.getBody());
            // 判断是是否有本地缓存
            String realUrl = urlCache.get(url);
            if (TextUtil.isNotEmpty(realUrl)) {
                playUrl(realUrl);
            } else {
                fetchRealUrl(url, position);
            }
        }
    }

    private void fetchRealUrl(String url, int position) {
        // Only addresses starting with http, which includes https, are requested; for anything
        // else the message stays set and nothing plays.
        if (!TextUtil.nullToEmpty(url).startsWith("http")) return;
        new VideoRealUrlTask(new TaskCallback<VideoRealUrlResult>() {
            @Override
            public void onSuccess(VideoRealUrlResult result) {
                if (result == null) return;
                // Results are dropped once the player has been released or the hosting Activity is
                // finishing or destroyed.
                if (player == null) return;
                if (recyclerView != null && recyclerView.getContext() instanceof Activity) {
                    Activity parent = (Activity) recyclerView.getContext();
                    if (parent.isFinishing() || parent.isDestroyed()) return;
                }
                // The address is cached even when it is not played, so a later play() of the same
                // video skips the request.
                urlCache.put(result.getUrl(), result.getRealUrl());
                // Plays only if the user has not moved to another item meanwhile, by comparing the
                // result's own position with the current one.
                if (ChatVideoPlayer.this.position == result.getPosition()) {
                    playUrl(result.getRealUrl());
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                // Clearing message on failure lets a new tap on the same message retry instead of
                // being blocked by the duplicate check in play().
                if (ChatVideoPlayer.this.position == position) {
                    message = null;
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, url, position).execute(new String[0]);
    }

    /**
     * 播放视频
     *
     * @param url 播放地址
     */
    private void playUrl(String url) {
        // Each address is added to the list player only once; urlList records what has been added.
        if (!urlList.contains(url)) {
            urlList.add(url);
            if (player != null) player.addUrl(url, url);
        }
        ChatVideoBinder.ViewHolder holder = findHolder(position);
        if (holder != null) {
            holder.pauseView.setVisibility(View.GONE);
            // The container is detached from its old item first, because a View that has a parent
            // cannot be added to another.
            ViewParent viewParent = containerView.getParent();
            if (viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView(containerView);
            }
            // Index 0 puts the video behind the frame's other children.
            holder.transAnimView.getFl_image().addView(containerView, 0);
        }
        if (player != null) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(url);
            // With auto play on, prepare leads to onPrepared, which sets the scale mode and starts
            // playback.
            player.setDataSource(urlSource);
            player.prepare();
        }
        if (null != controller) {
            controller.startProgressUpdates();
        }
    }

    private ChatVideoBinder.ViewHolder findHolder(int position) {
        try {
            // A negative position, such as -1 after stopAndDetach, or no RecyclerView returns
            // null; so does an item that is off screen or of another holder type.
            if (recyclerView != null && position >= 0) {
                if (recyclerView.findViewHolderForAdapterPosition(position) instanceof ChatVideoBinder.ViewHolder) {
                    return (ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void seekTo(long position) {
        // Seeks accurately, then resumes only when the target lies before getPosition(): with
        // getPosition() at 15000, seekTo(5000) calls resumePlayer while seekTo(20000) does not.
        seekInternal(position);
        if (position < getPosition()) {
            resumePlayer();
        }
    }
}
