/*
 * Records a video with MovieRecorderView and plays the recorded file back on a SurfaceView through
 * one MediaPlayer. The start and stop buttons drive the recorder, play resets the player and loads
 * the recorder's file, and pause toggles between pausing and resuming. playerPrepared tracks
 * whether the player may be started. onPause saves the playback position, and surfaceCreated
 * restores it when the surface is created again.
 */
package com.obdario.chat.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.obdario.R;
import com.obdario.chat.view.MovieRecorderView;
import com.obdario.view.BaseActivity;

public class RecordVideoActivity extends BaseActivity {

    private MediaPlayer mediaPlayer;
    /**
     * Set only after prepare succeeds and cleared on reset or stop, so the pause button never
     * starts a player that isn't prepared.
     */
    private boolean playerPrepared;
    private MovieRecorderView recorderView;
    private SurfaceView playSurface;
    private Button startButton;
    private Button stopButton;
    private Button playButton;
    private Button pauseButton;

    private void bindClickListeners() {
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The finish callback is empty, so nothing here reacts when recording ends.
                recorderView.startRecording(new MovieRecorderView.RecordingListener() {
                    @Override
                    public void onRecordFinished() {

                    }
                });
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recorderView.stopRecording();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playRecordedVideo();
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else if (playerPrepared) {
                    mediaPlayer.start();
                }
            }
        });
    }

    private void playRecordedVideo() {
        try {
            Log.d("play:", "");
            playerPrepared = false;
            // reset returns the player to its idle state, which setDataSource requires once the
            // player has been used.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String path = recorderView.getmVecordFile().getAbsolutePath();
            mediaPlayer.setDataSource(path);
            Log.d("play:", path);
            mediaPlayer.setDisplay(playSurface.getHolder());
            // prepare is synchronous, so the UI thread waits until the file is ready; any failure
            // is caught below and leaves playerPrepared false.
            mediaPlayer.prepare();
            playerPrepared = true;
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    private void init() {
        mediaPlayer = new MediaPlayer();
        playSurface = (SurfaceView) findViewById(R.id.play_surfaceV);
        playSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // A non-zero position means playback was stopped in onPause. The video is reloaded
                // from the start and then sought back, e.g. stopping at 4200 ms resumes at 4200
                // ms, and the position is then reset so the restore happens once.
                if (seekPosition > 0) {
                    try {
                        playRecordedVideo();
                        mediaPlayer.seekTo(seekPosition);
                        seekPosition = 0;
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
    }

    private void initView() {
        recorderView = (MovieRecorderView) findViewById(R.id.moive_rv);
        startButton = (Button) findViewById(R.id.start_btn);
        stopButton = (Button) findViewById(R.id.stop_btn);
        playButton = (Button) findViewById(R.id.play_btn);
        pauseButton = (Button) findViewById(R.id.pause_btn);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moive_recorder_view);
        initView();
        bindClickListeners();
        init();
    }

    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to restore.
     */
    int seekPosition;

    @Override
    protected void onPause() {
        if (mediaPlayer.isPlaying()) {
            seekPosition = mediaPlayer.getCurrentPosition();
            // A stopped MediaPlayer needs a new prepare before it can start, which is why the flag
            // is cleared.
            mediaPlayer.stop();
            playerPrepared = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; the player must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
