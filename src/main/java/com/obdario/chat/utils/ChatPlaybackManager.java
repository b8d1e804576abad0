package com.obdario.chat.utils;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.chat.entity.ChatMessage;

/**
 * Plays the video of one chat message inside the page of the full-screen viewer that shows it:
 * one player and one surface, moved into the page of the position played. The listener hears when
 * a video is ready and when it ended; the controller shows its progress.
 */
public class ChatPlaybackManager {
    public interface PlaybackListener {
        void onPlaybackPrepared(int adapterPosition, ChatMessage message);

        void onPlaybackCompleted(int adapterPosition, ChatMessage message);
    }

    private AliListPlayer player;
    private SurfaceView surfaceView;
    private ChatVideoController videoController;
    private PlaybackListener listener;
    private ChatMessage currentMessage;
    private int currentPosition = -1;
    private int state = IPlayer.idle;
    private long position;

    public void setVideoController(ChatVideoController controller) {
        this.videoController = controller;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** Makes the player and its surface. */
    public void createView(Context context) {
        player = AliPlayerFactory.createAliListPlayer(context);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                player.setSurface(holder.getSurface());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setSurface(null);
            }
        });
        player.setOnPreparedListener(() -> {
            player.start();
            if (listener != null) {
                listener.onPlaybackPrepared(currentPosition, currentMessage);
            }
        });
        player.setOnCompletionListener(() -> {
            if (listener != null) {
                listener.onPlaybackCompleted(currentPosition, currentMessage);
            }
        });
        player.setOnStateChangedListener(newState -> state = newState);
        if (videoController != null) {
            videoController.setPlayer(new VideoPlayer() {
                @Override
                public void start() {
                    player.start();
                }

                @Override
                public void pause() {
                    player.pause();
                }

                @Override
                public void seekTo(long pos) {
                    position = pos;
                    player.seekTo(pos, IPlayer.SeekMode.Accurate);
                }

                @Override
                public long getPosition() {
                    return position;
                }

                @Override
                public int getStatus() {
                    return state;
                }

                @Override
                public void setOnInfoListener(IPlayer.OnInfoListener l) {
                    player.setOnInfoListener(l);
                }

                @Override
                public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
                    player.setOnStateChangedListener(newState -> {
                        state = newState;
                        l.onStateChanged(newState);
                    });
                }
            });
        }
    }

    /** Plays {@code message}'s video (its local file when there is one) in page {@code adapterPosition}. */
    public void play(RecyclerView recyclerView, int adapterPosition, ChatMessage message) {
        if (player == null || message == null) {
            return;
        }
        stop();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapterPosition);
        if (holder != null && holder.itemView instanceof ViewGroup) {
            if (surfaceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            ((ViewGroup) holder.itemView).addView(surfaceView, 0);
        }
        currentMessage = message;
        currentPosition = adapterPosition;
        position = 0;
        UrlSource source = new UrlSource();
        String local = message.getLocalFileName();
        source.setUri(local != null && !local.isEmpty() && new java.io.File(local).exists() ? local : message.getBody());
        player.setDataSource(source);
        player.prepare();
    }

    public ChatMessage getCurrentMessage() {
        return currentMessage;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /** Pauses a playing video, resumes a paused one. */
    public void togglePause() {
        if (player == null) {
            return;
        }
        if (state == IPlayer.started) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
        currentMessage = null;
        currentPosition = -1;
    }

    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
