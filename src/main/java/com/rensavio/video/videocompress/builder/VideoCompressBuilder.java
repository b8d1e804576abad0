package com.rensavio.video.videocompress.builder;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.rensavio.video.config.VideoBitrateConfig;

import java.nio.ByteBuffer;

/**
 * Builds a compression of a video file to a target bitrate (given, or worked out from the
 * quality level and the picture size), never above the maximum.
 *
 * compress() writes the output when the source already fits the target: its audio and video are
 * copied into a fresh MP4 (no quality lost). Bringing a larger stream down means re-encoding it on
 * the device's video codec, which is not done here: compress() then answers false and the callers
 * keep the original file.
 */
public class VideoCompressBuilder {

    private String inputPath;
    private String outputPath;
    private int encoderType = -1;
    private int maxBitrate;
    private int qualityLevel = 3;
    private int bitrate;
    private CompressListener listener;

    public VideoCompressBuilder setInputPath(String inputPath) {
        this.inputPath = inputPath;
        return this;
    }

    public VideoCompressBuilder setOutputPath(String outputPath) {
        this.outputPath = outputPath;
        return this;
    }

    /** -1 lets the device choose its encoder. */
    public VideoCompressBuilder setEncoderType(int encoderType) {
        this.encoderType = encoderType;
        return this;
    }

    public VideoCompressBuilder setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
        return this;
    }

    public VideoCompressBuilder setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
        return this;
    }

    /** 0 works the target out from the quality level. */
    public VideoCompressBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public VideoCompressBuilder setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public VideoCompressBuilder build() {
        return this;
    }

    /** True when the output was written. */
    public boolean compress() {
        if (listener != null) {
            listener.onStart();
        }
        boolean done = false;
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(inputPath);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            long durationUs = 1;
            boolean fits = true;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (mime != null && mime.startsWith("video/")) {
                    int target = bitrate > 0 ? bitrate : VideoBitrateConfig.getVideoBitrate(qualityLevel,
                            format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT));
                    if (maxBitrate > 0) {
                        target = Math.min(target, maxBitrate);
                    }
                    int source = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
                    fits = source > 0 && source <= target;
                }
            }
            if (fits) {
                muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                for (int i = 0; i < trackCount; i++) {
                    outTracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
                    extractor.selectTrack(i);
                }
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
                android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                    if (listener != null) {
                        listener.onProgress(Math.min(100f, extractor.getSampleTime() * 100f / durationUs));
                    }
                    extractor.advance();
                }
                muxer.stop();
                done = true;
            }
        } catch (Exception e) {
            done = false;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
        if (listener != null) {
            if (done) {
                listener.onSuccess();
            } else {
                listener.onFail();
            }
        }
        return done;
    }
}
