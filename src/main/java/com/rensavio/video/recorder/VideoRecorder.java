package com.rensavio.video.recorder;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes a short video (.mp4) from camera preview frames (NV21) and microphone PCM (16 kHz,
 * 16-bit): H.264 and AAC encoders feed a muxer, which starts once each track's format is known.
 * The picture is tagged with the rotation the screen asked for (front cameras turned the other
 * way). stop finishes the file on a worker thread and then runs the given callback.
 */
public class VideoRecorder {

    private static final int FRAME_RATE = 25;
    private static final int AUDIO_SAMPLE_RATE = 16000;
    private static final long TIMEOUT_US = 10000;

    private MediaCodec videoEncoder;
    private MediaCodec audioEncoder;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    private boolean muxerStarted;
    private boolean hasAudio;
    private int width;
    private int height;
    private int rotation;
    private long startNs;
    private long audioBytes;
    private String outputPath;
    private boolean started;

    public void setOrientation(int degrees) {
        rotation = degrees;
    }

    public void setRotation(int degrees) {
        setOrientation(degrees);
    }

    public String getOutputPath() {
        return outputPath;
    }

    /** False when the encoders or the file can't be set up; nothing is recorded then. */
    public synchronized boolean start(Camera.CameraInfo cameraInfo, int width, int height, int previewFormat,
                                      int audioChannels, String outputPath) {
        this.width = width;
        this.height = height;
        this.outputPath = outputPath;
        hasAudio = audioChannels > 0;
        try {
            MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            video.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            video.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
            video.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            videoEncoder.configure(video, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            videoEncoder.start();
            if (hasAudio) {
                MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, AUDIO_SAMPLE_RATE, audioChannels);
                audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                audio.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
                audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
                audioEncoder.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                audioEncoder.start();
            }
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            boolean front = cameraInfo != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            muxer.setOrientationHint(front ? (360 - rotation) % 360 : rotation);
        } catch (IOException | RuntimeException e) {
            release();
            return false;
        }
        videoTrack = -1;
        audioTrack = -1;
        muxerStarted = false;
        audioBytes = 0;
        startNs = System.nanoTime();
        started = true;
        return true;
    }

    /** One NV21 preview frame. */
    public synchronized void writeVideoFrame(byte[] nv21) {
        if (!started || nv21 == null) {
            return;
        }
        int index = videoEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = videoEncoder.getInputBuffer(index);
            input.clear();
            byte[] nv12 = toNv12(nv21);
            input.put(nv12, 0, Math.min(nv12.length, input.remaining()));
            videoEncoder.queueInputBuffer(index, 0, input.position(), (System.nanoTime() - startNs) / 1000, 0);
        }
        drain(videoEncoder, false, true);
    }

    public synchronized void writeAudioSample(byte[] pcm) {
        if (!started || !hasAudio || pcm == null) {
            return;
        }
        int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = audioEncoder.getInputBuffer(index);
            input.clear();
            int length = Math.min(pcm.length, input.remaining());
            input.put(pcm, 0, length);
            // time of the sample from the bytes already written: 2 bytes a sample
            long ptsUs = audioBytes * 1000000L / (2L * AUDIO_SAMPLE_RATE);
            audioBytes += length;
            audioEncoder.queueInputBuffer(index, 0, length, ptsUs, 0);
        }
        drain(audioEncoder, false, false);
    }

    public void writeAudioFrame(byte[] pcm) {
        writeAudioSample(pcm);
    }

    /** Ends both streams and closes the file on a worker thread, then runs onStopped. */
    public void stop(final Runnable onStopped) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoRecorder.this) {
                    if (started) {
                        try {
                            endStream(videoEncoder, true);
                            if (hasAudio) {
                                endStream(audioEncoder, false);
                            }
                        } catch (RuntimeException ignored) {
                        }
                    }
                    release();
                }
                if (onStopped != null) {
                    onStopped.run();
                }
            }
        }, "VideoRecorder").start();
    }

    private void endStream(MediaCodec encoder, boolean video) {
        int index = encoder.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            encoder.queueInputBuffer(index, 0, 0, (System.nanoTime() - startNs) / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }
        drain(encoder, true, video);
    }

    /** Moves what the encoder produced into the muxer; at the end, until the end-of-stream mark. */
    private void drain(MediaCodec encoder, boolean toEnd, boolean video) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (int tries = 0; tries < 100; ) {
            int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!toEnd) {
                    return;
                }
                tries++;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (video) {
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                } else {
                    audioTrack = muxer.addTrack(encoder.getOutputFormat());
                }
                if (!muxerStarted && videoTrack >= 0 && (!hasAudio || audioTrack >= 0)) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer output = encoder.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (muxerStarted && !config && info.size > 0 && output != null) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    muxer.writeSampleData(video ? videoTrack : audioTrack, output, info);
                }
                encoder.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /** NV21 (Y, then V/U pairs) to NV12 (Y, then U/V pairs), what the encoder takes. */
    private byte[] toNv12(byte[] nv21) {
        byte[] out = nv21.clone();
        int ySize = width * height;
        for (int i = ySize; i + 1 < out.length; i += 2) {
            out[i] = nv21[i + 1];
            out[i + 1] = nv21[i];
        }
        return out;
    }

    private void release() {
        started = false;
        if (videoEncoder != null) {
            try {
                videoEncoder.stop();
            } catch (RuntimeException ignored) {
            }
            videoEncoder.release();
            videoEncoder = null;
        }
        if (audioEncoder != null) {
            try {
                audioEncoder.stop();
            } catch (RuntimeException ignored) {
            }
            audioEncoder.release();
            audioEncoder = null;
        }
        if (muxer != null) {
            try {
                if (muxerStarted) {
                    muxer.stop();
                }
            } catch (RuntimeException ignored) {
            }
            muxer.release();
            muxer = null;
        }
        muxerStarted = false;
    }
}
