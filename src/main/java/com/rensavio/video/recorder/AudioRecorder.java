package com.rensavio.video.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 16-bit mono PCM on its own thread and hands each buffer to the
 * callback, with the start and stop of recording.
 */
public class AudioRecorder {

    /**
     * Hears the recorder. Screens override one name of each kind; the recorder calls onAudioData,
     * onRecordStart, onRecordStop and onRecordStateChanged, and the unoverridden names hand on.
     */
    public interface AudioRecorderCallback {
        default void onAudioData(byte[] data) {
            onAudioSample(data);
        }

        default void onAudioSample(byte[] data) {
        }

        default void onRecordStart() {
        }

        default void onRecordStop() {
        }

        default void onRecordStateChanged(boolean isRecording) {
        }
    }

    private int sampleRate = 44100;
    private AudioRecorderCallback callback;
    private volatile boolean running;
    private volatile Thread thread;

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setCallback(AudioRecorderCallback callback) {
        this.callback = callback;
    }

    public int getChannelCount() {
        return 1;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder");
        thread.start();
    }

    public synchronized void stop() {
        running = false;
        thread = null;
    }

    /** Ends the recording only when this thread is still its thread (not one a stop replaced). */
    private synchronized void endIfCurrent() {
        if (thread == Thread.currentThread()) {
            running = false;
        }
    }

    private void record() {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            record.startRecording();
            notifyState(true);
            byte[] buffer = new byte[bufferSize];
            while (running && thread == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                if (read < 0) {
                    endIfCurrent();
                    break;
                }
                if (read > 0 && callback != null) {
                    byte[] data = new byte[read];
                    System.arraycopy(buffer, 0, data, 0, read);
                    callback.onAudioData(data);
                }
            }
        } catch (RuntimeException e) {
            endIfCurrent();
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (RuntimeException ignored) {
                }
                record.release();
            }
            notifyState(false);
        }
    }

    private void notifyState(boolean recording) {
        if (callback == null) {
            return;
        }
        if (recording) {
            callback.onRecordStart();
        } else {
            callback.onRecordStop();
        }
        callback.onRecordStateChanged(recording);
    }
}
