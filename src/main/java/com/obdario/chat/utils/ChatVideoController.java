/*
 * Draws playback controls over a VideoPlayer: a button that starts playback, elapsed and total
 * time texts, and a seek bar scaled to 10000 steps. Elapsed time is estimated from the wall clock
 * rather than polled. playStartTime is the moment position zero would have played, and a handler
 * re-runs updateProgress every 16 ms while the player reports status 3. The player's
 * CurrentPosition info events resynchronise that clock or pause updates while it lags, and state
 * changes start, stop or reset the loop. Throughout, player.getPosition() is taken as the clip's
 * total length.
 */
package com.obdario.chat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;

import java.lang.ref.WeakReference;

public class ChatVideoController extends ConstraintLayout implements IPlayer.OnInfoListener, IPlayer.OnStateChangedListener, View.OnClickListener {

    private static final int UPDATE_PROGRESS_MSG = 100;

    private static final long PROGRESS_SCALE = 10000L;

    private VideoPlayer player;
    private ImageView pauseStateView;
    private TextView playTimeView;
    private SeekBar progressBar;
    private TextView totalTimeView;

    private ProgressHandler progressHandler;

    /**
     * Wall-clock time at which the estimate reaches the end. updateProgress stops moving the bar
     * once it has passed.
     */
    private long expectedEndTime = 0;
    /**
     * Wall-clock time minus the current offset, so now minus this is the elapsed playback in
     * milliseconds.
     */
    private long playStartTime = 0;
    /**
     * Offset in ms to resume from when startProgressUpdates rebuilds the clock.
     */
    private long lastPosition = 0;
    /**
     * True while the player lags the clock. updateProgress does nothing until onInfo clears it.
     */
    private boolean buffering = false;

    public ChatVideoController(Context context) {
        this(context, null);
    }

    public ChatVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_chat_video_controller, this);

        initViews();

        progressHandler = new ProgressHandler(this);
    }

    private void initViews() {
        pauseStateView = findViewById(R.id.iv_pause_state);
        playTimeView = findViewById(R.id.tv_play_time);
        progressBar = findViewById(R.id.sb_progress);
        totalTimeView = findViewById(R.id.tv_all_time);

        pauseStateView.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change the elapsed text. Example: a total of 60000 ms and
                // progress 2500 show 15000 ms.
                if (player != null && fromUser) {
                    long totalTime = player.getPosition();
                    float ratio = progress * 1.0f / PROGRESS_SCALE;
                    long currentTime = (long) (ratio * totalTime);
                    playTimeView.setText(DateUtils.timeParse(currentTime));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    long totalTime = player.getPosition();
                    float ratio = seekBar.getProgress() * 1.0f / PROGRESS_SCALE;
                    long currentTime = (long) (ratio * totalTime);
                    // Clamps to the end. A seek to the very end also resets the elapsed text and
                    // bar to zero.
                    if (currentTime >= totalTime) {
                        currentTime = totalTime;
                    }

                    // Stored so the next start rebuilds the clock from the seek target.
                    lastPosition = currentTime;
                    if (currentTime == totalTime) {
                        playTimeView.setText("00:00");
                        progressBar.setProgress(0);
                    }
                    player.seekTo(currentTime);
                }
            }
        });
    }

    public void updateProgress() {
        if (player == null) {
            return;
        }
        if (buffering) {
            return;
        }
        long totalTime = player.getPosition();
        totalTimeView.setText(DateUtils.timeParse(totalTime));
        long now = System.currentTimeMillis();
        // Once the clock passes expectedEndTime, the texts and bar keep their last values.
        // Example: total 60000 and elapsed 15000 give ratio 0.25 and progress 2500.
        if (expectedEndTime - now > 0) {
            long currentTime = (now - playStartTime);
            playTimeView.setText(DateUtils.timeParse(currentTime));
            float ratio = currentTime * 1.0f / totalTime;
            int progress = (int) (PROGRESS_SCALE * ratio);
            progressBar.setProgress(progress);
        }
    }

    /**
     * Returns 0 when no player is attached, which also ends the handler's update loop.
     */
    public int getPlayStatus() {
        if (player != null) {
            return player.getStatus();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause_state) {
            if (player != null) {
                // Tapping only starts the player; pausing comes from touching the seek bar.
                player.start();
            }
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (player == null) {
            return;
        }
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            long currentPosition = infoBean.getExtraValue();
            // Drift between the clock-based elapsed time and the player's reported position.
            // Example: started at clock 0, now 10000, position 9500 gives 500, which marks
            // buffering and freezes the bar. Above 2000 the clock is simply reset and updates
            // continue. Below 0 the player is ahead, and any buffering flag is cleared. From 0 to
            // 200 nothing changes.
            long buffer = (System.currentTimeMillis() - playStartTime) - currentPosition;
            if (buffer > 2000) {
                buffering = false;
                playStartTime = System.currentTimeMillis() - currentPosition;
                expectedEndTime = playStartTime + player.getPosition();
            } else if (buffer > 200) {
                buffering = true;
                playStartTime = System.currentTimeMillis() - currentPosition;
                expectedEndTime = playStartTime + player.getPosition();
            } else if (buffer < 0) {
                if (buffering) {
                    buffering = false;
                    playStartTime = System.currentTimeMillis() - currentPosition;
                    expectedEndTime = playStartTime + player.getPosition();
                }
            }

        }
    }

    @Override
    public void onStateChanged(int newState) {
        // 4: paused, 3: started, 6/7: completion or error
        if (4 == newState) {
            pauseStateView.setImageResource(R.drawable.single_play_icon);
            // Saves the elapsed offset so the next started state resumes the estimate from here.
            lastPosition = System.currentTimeMillis() - playStartTime;
            progressHandler.removeCallbacksAndMessages(null);
        } else if (3 == newState) {
            pauseStateView.setImageResource(R.drawable.single_stop_icon);
            startProgressUpdates();
        } else if (6 == newState || 7 == newState) {
            pauseStateView.setImageResource(R.drawable.single_play_icon);
            playTimeView.setText("00:00");
            lastPosition = 0;
            buffering = false;
            progressHandler.removeCallbacksAndMessages(null);
            progressBar.setProgress(0);
        }
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    /**
     * Resets texts, bar and update loop without touching the player; resetDisplay performs the
     * same steps.
     */
    public void stopDisplay() {
        totalTimeView.setText("00:00");
        playTimeView.setText("00:00");
        lastPosition = 0;
        progressHandler.removeCallbacksAndMessages(null);
        progressBar.setProgress(0);
        pauseStateView.setImageResource(R.drawable.single_stop_icon);
    }

    public void resetDisplay() {
        totalTimeView.setText("00:00");
        playTimeView.setText("00:00");
        lastPosition = 0;
        progressHandler.removeCallbacksAndMessages(null);
        progressBar.setProgress(0);
        pauseStateView.setImageResource(R.drawable.single_stop_icon);
    }

    public void startProgressUpdates() {
        if (player == null) {
            return;
        }
        buffering = false;
        // Example: lastPosition 15000 puts playStartTime 15000 ms before now. Clearing queued
        // messages first keeps a single update loop.
        playStartTime = System.currentTimeMillis() - lastPosition;
        expectedEndTime = playStartTime + player.getPosition();
        progressHandler.removeCallbacksAndMessages(null);
        progressHandler.sendEmptyMessage(UPDATE_PROGRESS_MSG);
    }

    public static class ProgressHandler extends Handler {

        /**
         * Weak, so queued update messages do not keep a detached view alive.
         */
        private final WeakReference<ChatVideoController> controllerRef;

        public ProgressHandler(ChatVideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_PROGRESS_MSG && controllerRef.get() != null) {
                ChatVideoController controller = controllerRef.get();
                // The loop stops itself when the player leaves status 3. hasMessages prevents two
                // chains from running at once.
                if (controller.getPlayStatus() == 3) {
                    controller.updateProgress();
                    if (!this.hasMessages(UPDATE_PROGRESS_MSG)) {
                        this.sendEmptyMessageDelayed(UPDATE_PROGRESS_MSG, 16);
                    }
                }
            }
        }
    }
}
