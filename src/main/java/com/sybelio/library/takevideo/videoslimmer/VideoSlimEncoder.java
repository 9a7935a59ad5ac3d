/*
 * Re-encodes a video at a lower bit rate. An extractor feeds the source's first video track to a
 * decoder, which renders onto an H.264 encoder's input surface, and the encoded samples go into an
 * MP4 muxer with the source rotation as an orientation hint. A single loop polls the three stages
 * in turn until the encoder signals end of stream, checks for cancellation on each pass and
 * reports progress in whole percents. The audio track is then copied sample by sample without
 * decoding, and the finally block releases every codec, extractor, surface and muxer, whatever the
 * outcome.
 */
package com.sybelio.library.takevideo.videoslimmer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * The work of one {@link VideoSlimTask}: decodes the source's video track straight onto the input
 * surface of an H.264 encoder at a lower bit rate (same picture size, same rotation), then copies
 * the audio track unchanged into the new MP4.
 */
final class VideoSlimEncoder {

    interface Cancel {
        boolean isCancelled();
    }

    interface Progress {
        void onProgress(float percent);
    }

    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Each dequeue waits at most 10 ms, so the loop can check for cancellation between waits.
     */
    private static final long TIMEOUT_US = 10_000;
    /**
     * Bounds in bits per second for chooseBitRate.
     */
    private static final int MIN_BIT_RATE = 600_000;
    private static final int MAX_BIT_RATE = 3_000_000;

    /**
     * Writes the compressed copy of [src] to [dest]. Returns false when cancelled or when the
     * encoder produced nothing; throws when the source cannot be read or no codec fits.
     */
    boolean convert(String src, String dest, Cancel cancel, Progress progress) throws Exception {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = null;
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        Surface surface = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            videoExtractor.setDataSource(src);
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                throw new IllegalArgumentException("no video track in " + src);
            }
            videoExtractor.selectTrack(videoTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // The duration is 0 when the container gives none; progress is then reported only at
            // the end.
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            int rotation = readRotation(src);

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            // Surface input means the encoder takes its frames from the surface the decoder
            // renders to, not from byte buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, chooseBitRate(src, width, height));
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, readFrameRate(inputFormat));
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);

            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The input surface has to be created after configure and before start, as MediaCodec
            // requires.
            surface = encoder.createInputSurface();
            encoder.start();

            // The frames stay as stored; the rotation goes to the muxer as a hint instead.
            if (inputFormat.containsKey("rotation-degrees")) {
                inputFormat.setInteger("rotation-degrees", 0);
            }
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // Rendering onto the encoder's surface is what links the two codecs; no frame data
            // passes through this class.
            decoder.configure(inputFormat, surface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(dest, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Set before the muxer starts, which MediaMuxer requires for the orientation hint.
            muxer.setOrientationHint(rotation);

            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(src);
            int audioTrack = findTrack(audioExtractor, "audio/");
            int muxerAudioTrack = -1;
            MediaFormat audioFormat = null;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
                // The audio track is added now because MediaMuxer accepts no tracks after start,
                // and start happens once the encoder reports its format.
                muxerAudioTrack = muxer.addTrack(audioFormat);
            }

            int muxerVideoTrack = -1;
            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            int lastPercent = -1;
            while (!encodeDone) {
                // Returning false here still goes through the finally block, which releases
                // everything.
                if (cancel.isCancelled() || Thread.currentThread().isInterrupted()) {
                    return false;
                }
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        // A missing input buffer is treated like the end of the samples.
                        int size = buffer == null ? -1 : videoExtractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            // An empty buffer flagged end of stream tells the decoder that no more
                            // samples follow.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int index = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                    if (index >= 0) {
                        // True renders the frame onto the encoder's surface; empty buffers are
                        // dropped.
                        decoder.releaseOutputBuffer(index, decodeInfo.size > 0);
                        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // The surface carries no end marker, so the encoder learns of the end
                            // through this call once the decoder has drained.
                            encoder.signalEndOfInputStream();
                            decodeDone = true;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
                // Comes once, before the first encoded frame; the video track can only be added
                // and the muxer started here, because the format is known only now.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (!muxerStarted) {
                        muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                        muxer.start();
                        muxerStarted = true;
                    }
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec-config buffers hold data already carried by the output format, so
                        // they are skipped rather than written as samples.
                        encodeInfo.size = 0;
                    }
                    if (encoded != null && encodeInfo.size > 0 && muxerStarted) {
                        encoded.position(encodeInfo.offset);
                        encoded.limit(encodeInfo.offset + encodeInfo.size);
                        muxer.writeSampleData(muxerVideoTrack, encoded, encodeInfo);
                        if (durationUs > 0) {
                            // A frame at 5,000,000 us of a 10,000,000 us video gives 50; the
                            // figure stops at 99 until the audio is copied, and only changes are
                            // reported.
                            int percent = (int) Math.min(99, encodeInfo.presentationTimeUs * 100 / durationUs);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                progress.onProgress(percent);
                            }
                        }
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }
            // Without a format from the encoder the muxer never started and holds no video, so the
            // result is false.
            if (!muxerStarted) {
                return false;
            }
            if (muxerAudioTrack >= 0) {
                // Audio is written after all video samples, from the extractor selected before the
                // loop.
                copyAudio(audioExtractor, audioFormat, muxer, muxerAudioTrack, cancel);
            }
            progress.onProgress(100);
            // A cancel that arrives during the audio copy still makes the result false.
            return !cancel.isCancelled();
        } finally {
            videoExtractor.release();
            if (audioExtractor != null) {
                audioExtractor.release();
            }
            if (decoder != null) {
                safely(decoder::stop);
                decoder.release();
            }
            if (encoder != null) {
                safely(encoder::stop);
                encoder.release();
            }
            if (surface != null) {
                surface.release();
            }
            if (muxer != null) {
                // Stopping a muxer that was never started throws, so only a started one is
                // stopped.
                if (muxerStarted) {
                    safely(muxer::stop);
                }
                safely(muxer::release);
            }
        }
    }

    private static void copyAudio(MediaExtractor extractor, MediaFormat format, MediaMuxer muxer,
                                  int track, Cancel cancel) {
        int capacity = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
        // Uses the track's max input size when it is known, else 256 KiB, and never less than 64
        // KiB.
        ByteBuffer buffer = ByteBuffer.allocate(Math.max(capacity, 64 * 1024));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!cancel.isCancelled()) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            // The extractor's sync flag becomes the muxer's key-frame flag; other sample flags are
            // dropped.
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, extractor.getSampleTime(), flags);
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // The first matching track wins; -1 tells the caller there is none.
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    private static int readFrameRate(MediaFormat format) {
        if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            try {
                // Some sources store the frame rate as a float, which makes getInteger throw
                // ClassCastException; 30 is assumed when there is no frame rate at all.
                return format.getInteger(MediaFormat.KEY_FRAME_RATE);
            } catch (ClassCastException e) {
                return Math.round(format.getFloat(MediaFormat.KEY_FRAME_RATE));
            }
        }
        return 30;
    }

    private static int readRotation(String src) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing or unparsable rotation counts as 0 degrees, since NumberFormatException is
            // caught as a RuntimeException.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            safely(retriever::release);
        }
    }

    /** Half the source's bit rate (or about 3 bits per pixel when unknown), within 0.6..3 Mbit/s. */
    private static int chooseBitRate(String src, int width, int height) {
        long source = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(src);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            if (value != null) {
                source = Long.parseLong(value);
            }
        } catch (RuntimeException ignored) {
            // unknown: estimated from the size below
        } finally {
            safely(retriever::release);
        }
        // A source at 8,000,000 bit/s halves to 4,000,000 and is capped at 3,000,000; one at
        // 1,000,000 halves to 500,000 and is raised to 600,000; with no bit rate, 1280x720 gives
        // 921,600 * 3 = 2,764,800.
        long target = source > 0 ? source / 2 : (long) width * height * 3;
        return (int) Math.max(MIN_BIT_RATE, Math.min(MAX_BIT_RATE, target));
    }

    private interface Action {
        void run() throws Exception;
    }

    /**
     * Lets cleanup go on past a failing stop or release, so one failure does not leave the later
     * resources unreleased.
     */
    private static void safely(Action action) {
        try {
            action.run();
        } catch (Exception ignored) {
            // releasing: nothing left to report
        }
    }
}
