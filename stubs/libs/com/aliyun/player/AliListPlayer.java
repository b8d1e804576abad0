// Stand-in for Aliyun Player SDK's AliListPlayer. No media is decoded or shown here; the player runs
// its state machine and calls its listeners on the main thread the way the real one does:
// setDataSource -> initalized, prepare -> prepared + onPrepared (then started + onRenderingStart when
// auto play is on), start/pause/stop/seekTo/release move the state and fire the listeners. The media
// has no tracks and a duration of 0.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class AliListPlayer implements IPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> urls = new LinkedHashMap<>();
    private PlayerConfig config = new PlayerConfig();
    private CacheConfig cacheConfig = new CacheConfig();
    private MediaInfo mediaInfo;
    private UrlSource source;
    private int state = idle;
    private boolean autoPlay;
    private boolean loop;
    private boolean renderingStarted;
    private float volume = 1f;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;
    private int maxAccurateSeekDelta;

    private OnPreparedListener onPrepared;
    private OnRenderingStartListener onRenderingStart;
    private OnLoadingStatusListener onLoadingStatus;
    private OnSeekCompleteListener onSeekComplete;
    private OnCompletionListener onCompletion;
    private OnInfoListener onInfo;
    private OnStateChangedListener onStateChanged;
    private OnErrorListener onError;

    AliListPlayer(Context context) {
    }

    public void addUrl(String url, String uid) {
        urls.put(uid, url);
    }

    public String getCacheFilePath(String url) {
        if (!cacheConfig.mEnable || cacheConfig.mDir == null || url == null) {
            return null;
        }
        return new File(cacheConfig.mDir, Integer.toHexString(url.hashCode()) + ".mp4").getPath();
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        if (config != null) {
            this.config = config;
        }
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
        if (cacheConfig != null) {
            this.cacheConfig = cacheConfig;
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public long getDuration() {
        return 0;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setMaxAccurateSeekDelta(int delta) {
        this.maxAccurateSeekDelta = delta;
    }

    public void setScaleMode(ScaleMode mode) {
        this.scaleMode = mode;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void redraw() {
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
        mediaInfo = null;
        renderingStarted = false;
        setState(initalized);
    }

    public void prepare() {
        if (source == null || source.getUri() == null || source.getUri().isEmpty()) {
            setState(error);
            final OnErrorListener l = onError;
            if (l != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onError(new ErrorInfo(0x20010001, "no data source"));
                    }
                });
            }
            return;
        }
        final UrlSource preparing = source;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (preparing != source || state == idle || state == stopped || state == error) {
                    return;
                }
                mediaInfo = new MediaInfo();
                setState(prepared);
                if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
                if (autoPlay && state == prepared) {
                    start();
                }
            }
        });
    }

    public void start() {
        if (state != prepared && state != paused && state != completion) {
            return;
        }
        setState(started);
        if (!renderingStarted) {
            renderingStarted = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (state == started && onRenderingStart != null) {
                        onRenderingStart.onRenderingStart();
                    }
                }
            });
        }
    }

    public void pause() {
        if (state == started) {
            setState(paused);
        }
    }

    public void stop() {
        if (state != idle && state != stopped) {
            renderingStarted = false;
            setState(stopped);
        }
    }

    public void seekTo(long position, SeekMode mode) {
        if (state != prepared && state != started && state != paused && state != completion) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekComplete != null) {
                    onSeekComplete.onSeekComplete();
                }
            }
        });
    }

    public void release() {
        state = idle;
        source = null;
        onPrepared = null;
        onRenderingStart = null;
        onLoadingStatus = null;
        onSeekComplete = null;
        onCompletion = null;
        onInfo = null;
        onStateChanged = null;
        onError = null;
        urls.clear();
    }

    private void setState(final int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onStateChanged != null) {
                    onStateChanged.onStateChanged(newState);
                }
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        onRenderingStart = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        onLoadingStatus = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        onSeekComplete = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfo = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        onStateChanged = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }
}
