/*
 * The one receiver of the RTC raw-data plugin's frame reports. init allocates the direct buffers
 * the plugin copies frames into and hands them over; each report is then copied out of its buffer
 * into a byte array and passed to the registered video or audio observers. Capture frames are only
 * passed on for the users added with addCaptureVideoFrameUid (0 is the local camera). Nothing
 * arrives unless MediaPreProcessing has this object as its callback and the native plugin is
 * loaded.
 */
package com.sybelio.library.liveroom.webrtc.customer.rawdata;

import com.sybelio.library.liveroom.webrtc.customer.MediaPreProcessing;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaDataObserverPlugin implements MediaPreProcessing.ProgressCallback {

    /** Room for one 1920x1080 I420 frame. */
    private static final int VIDEO_BUFFER_SIZE = 1920 * 1080 * 3 / 2;
    /** Room for 10 ms of 48 kHz 16-bit stereo PCM, with head room. */
    private static final int AUDIO_BUFFER_SIZE = 48000 * 2 * 2;

    /**
     * Made lazily by the(), whose class-level lock keeps two threads from each building one.
     */
    private static MediaDataObserverPlugin instance;

    /**
     * Both lists are guarded by this object and copied before each dispatch, so observers run
     * outside the lock.
     */
    private final List<MediaDataVideoObserver> videoObservers = new ArrayList<>();
    private final List<MediaDataAudioObserver> audioObservers = new ArrayList<>();
    /**
     * Filters capture frames only; render, pre-encode and audio reports pass on for any uid.
     */
    private final Set<Integer> captureVideoFrameUids = new HashSet<>();

    /**
     * The six buffers are null before the first init and after removeAllBuffer; copy then gives
     * null, so observers get null data.
     */
    private ByteBuffer videoCaptureBuffer;
    private ByteBuffer videoPreEncodeBuffer;
    private ByteBuffer audioRecordBuffer;
    private ByteBuffer audioPlayBuffer;
    private ByteBuffer beforeAudioMixBuffer;
    private ByteBuffer audioMixBuffer;

    /**
     * Synchronized so only one instance is ever made, even when first calls race.
     */
    public static synchronized MediaDataObserverPlugin the() {
        if (instance == null) {
            instance = new MediaDataObserverPlugin();
        }
        return instance;
    }

    private MediaDataObserverPlugin() {
    }

    /**
     * Prepares the plugin for the local user uid (0: the engine's local user), whose capture frames
     * are then passed on: allocates the frame buffers once and registers them with the plugin again
     * on every call.
     */
    public synchronized void init(int uid) {
        // A set, so calling init twice with the same uid keeps one entry.
        captureVideoFrameUids.add(uid);
        // All six buffers are made and dropped together, so the first one stands for all of them.
        if (videoCaptureBuffer == null) {
            // 1920 × 1080 × 3 / 2 = 3,110,400 bytes per video buffer.
            videoCaptureBuffer = ByteBuffer.allocateDirect(VIDEO_BUFFER_SIZE);
            videoPreEncodeBuffer = ByteBuffer.allocateDirect(VIDEO_BUFFER_SIZE);
            // 48000 × 2 × 2 = 192,000 bytes, a full second of such audio; 10 ms needs only 1,920.
            audioRecordBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
            audioPlayBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
            beforeAudioMixBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
            audioMixBuffer = ByteBuffer.allocateDirect(AUDIO_BUFFER_SIZE);
        }
        // Registered again on every call, even when the buffers already existed, so the plugin
        // always holds the current ones; this does nothing when the native library is not loaded.
        MediaPreProcessing.setVideoCaptureByteBuffer(videoCaptureBuffer);
        MediaPreProcessing.setVideoPreEncodeByteBuffer(videoPreEncodeBuffer);
        MediaPreProcessing.setAudioRecordByteBuffer(audioRecordBuffer);
        MediaPreProcessing.setAudioPlayByteBuffer(audioPlayBuffer);
        MediaPreProcessing.setBeforeAudioMixByteBuffer(beforeAudioMixBuffer);
        MediaPreProcessing.setAudioMixByteBuffer(audioMixBuffer);
    }

    public synchronized void addCaptureVideoFrameUid(int uid) {
        captureVideoFrameUids.add(uid);
    }

    public synchronized void removeAllCaptureFrame() {
        // Until a uid is added again, no capture frame reaches any observer.
        captureVideoFrameUids.clear();
    }

    public synchronized void addVideoObserver(MediaDataVideoObserver observer) {
        // Null and repeated observers are ignored, so each observer gets a frame at most once.
        if (observer != null && !videoObservers.contains(observer)) {
            videoObservers.add(observer);
        }
    }

    public synchronized void removeVideoObserver(MediaDataVideoObserver observer) {
        // Removing an observer that was never added does nothing.
        videoObservers.remove(observer);
    }

    public synchronized void addAudioObserver(MediaDataAudioObserver observer) {
        if (observer != null && !audioObservers.contains(observer)) {
            audioObservers.add(observer);
        }
    }

    public synchronized void removeAudioObserver(MediaDataAudioObserver observer) {
        audioObservers.remove(observer);
    }

    /** Drops the frame buffers; the next init allocates and registers new ones. */
    public synchronized void removeAllBuffer() {
        // The plugin is not told; reports that come before the next init reach observers with null
        // data.
        videoCaptureBuffer = null;
        videoPreEncodeBuffer = null;
        audioRecordBuffer = null;
        audioPlayBuffer = null;
        beforeAudioMixBuffer = null;
        audioMixBuffer = null;
    }

    private static byte[] copy(ByteBuffer buffer, int length) {
        // Gives null for a missing buffer, a length of 0 or less, or a length past capacity, e.g.
        // 4,000,000 against 3,110,400.
        if (buffer == null || length <= 0 || length > buffer.capacity()) {
            return null;
        }
        byte[] data = new byte[length];
        // A duplicate leaves the shared buffer's position and limit alone, and clear sets position
        // 0, so reading starts at the first byte the plugin wrote.
        ByteBuffer view = buffer.duplicate();
        view.clear();
        view.get(data, 0, length);
        return data;
    }

    private synchronized List<MediaDataVideoObserver> videoObservers() {
        // A snapshot, so an observer may add or remove observers during dispatch without a
        // ConcurrentModificationException.
        return new ArrayList<>(videoObservers);
    }

    private synchronized List<MediaDataAudioObserver> audioObservers() {
        return new ArrayList<>(audioObservers);
    }

    @Override
    public void onCaptureVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                    int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        // Only the uid check holds the lock; copying and dispatch run without it.
        synchronized (this) {
            if (!captureVideoFrameUids.contains(uid)) {
                return;
            }
        }
        List<MediaDataVideoObserver> observers = videoObservers();
        if (observers.isEmpty()) {
            return;
        }
        // The frame is copied once, and the same array goes to every observer in turn.
        byte[] data = copy(videoCaptureBuffer, bufferLength);
        for (MediaDataVideoObserver observer : observers) {
            observer.onCaptureVideoFrame(data, frameType, width, height, bufferLength, yStride, uStride, vStride,
                    rotation, renderTimeMs);
        }
    }

    @Override
    public void onRenderVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                   int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        // Render frames are not filtered by captureVideoFrameUids.
        List<MediaDataVideoObserver> observers = videoObservers();
        if (observers.isEmpty()) {
            return;
        }
        // Remote frames have no buffer of their own here, so only their layout is reported.
        for (MediaDataVideoObserver observer : observers) {
            observer.onRenderVideoFrame(uid, null, frameType, width, height, bufferLength, yStride, uStride,
                    vStride, rotation, renderTimeMs);
        }
    }

    @Override
    public void onPreEncodeVideoFrame(int uid, int frameType, int width, int height, int bufferLength,
                                      int yStride, int uStride, int vStride, int rotation, long renderTimeMs) {
        // Pre-encode frames are reported with no uid check.
        List<MediaDataVideoObserver> observers = videoObservers();
        if (observers.isEmpty()) {
            return;
        }
        byte[] data = copy(videoPreEncodeBuffer, bufferLength);
        for (MediaDataVideoObserver observer : observers) {
            observer.onPreEncodeVideoFrame(data, frameType, width, height, bufferLength, yStride, uStride, vStride,
                    rotation, renderTimeMs);
        }
    }

    @Override
    public void onRecordAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                                   int samplesPerSec, long renderTimeMs, int bufferLength) {
        List<MediaDataAudioObserver> observers = audioObservers();
        if (observers.isEmpty()) {
            return;
        }
        // The uid is not passed on, since the record callback has none.
        byte[] data = copy(audioRecordBuffer, bufferLength);
        for (MediaDataAudioObserver observer : observers) {
            observer.onRecordAudioFrame(data, audioFrameType, samples, bytesPerSample, channels, samplesPerSec,
                    renderTimeMs, bufferLength);
        }
    }

    @Override
    public void onPlaybackAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                                     int samplesPerSec, long renderTimeMs, int bufferLength) {
        List<MediaDataAudioObserver> observers = audioObservers();
        if (observers.isEmpty()) {
            return;
        }
        // Uses the play buffer, which init registered for playback audio.
        byte[] data = copy(audioPlayBuffer, bufferLength);
        for (MediaDataAudioObserver observer : observers) {
            observer.onPlaybackAudioFrame(data, audioFrameType, samples, bytesPerSample, channels, samplesPerSec,
                    renderTimeMs, bufferLength);
        }
    }

    @Override
    public void onPlaybackAudioFrameBeforeMixing(int uid, int audioFrameType, int samples, int bytesPerSample,
                                                 int channels, int samplesPerSec, long renderTimeMs,
                                                 int bufferLength) {
        List<MediaDataAudioObserver> observers = audioObservers();
        if (observers.isEmpty()) {
            return;
        }
        // The remote user's uid is passed on here, unlike the other audio reports.
        byte[] data = copy(beforeAudioMixBuffer, bufferLength);
        for (MediaDataAudioObserver observer : observers) {
            observer.onPlaybackAudioFrameBeforeMixing(uid, data, audioFrameType, samples, bytesPerSample, channels,
                    samplesPerSec, renderTimeMs, bufferLength);
        }
    }

    @Override
    public void onMixedAudioFrame(int uid, int audioFrameType, int samples, int bytesPerSample, int channels,
                                  int samplesPerSec, long renderTimeMs, int bufferLength) {
        List<MediaDataAudioObserver> observers = audioObservers();
        if (observers.isEmpty()) {
            return;
        }
        // Comes from the mix buffer; as with every report here, observers get null if it was
        // dropped or the length is out of range.
        byte[] data = copy(audioMixBuffer, bufferLength);
        for (MediaDataAudioObserver observer : observers) {
            observer.onMixedAudioFrame(data, audioFrameType, samples, bytesPerSample, channels, samplesPerSec,
                    renderTimeMs, bufferLength);
        }
    }
}
