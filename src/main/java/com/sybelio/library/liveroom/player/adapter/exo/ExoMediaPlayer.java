/*
 * IMediaPlayer over ExoPlayer 2.14 (SimpleExoPlayer). Exo's events become the player's callbacks:
 * ready the first time = prepared, buffering after that = info 701 and back to ready = 702, the
 * first rendered frame = info 3, a processed seek = seek complete, ended = completion, a player error = error (what -1004 for a
 * source error, else 1; extra = Exo's error type). The media meta holds the buffer, data and frame
 * figures YQMediaPlayerLog reads. Exo offers no SEI time, frame grab, line-test messages or
 * low-delay switch: those calls answer -1/false or do nothing. release, reset and stop may come
 * from another thread (YQPlayerWeakNetworkSupport): they run on the player's own thread.
 */
package com.sybelio.library.liveroom.player.adapter.exo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.VideoSize;
import com.sybelio.library.liveroom.player.YQMediaPlayerLog;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.MediaType;
import com.sybelio.library.liveroom.player.media.Settings;
import com.sybelio.library.liveroom.player.misc.IMediaDataSource;
import com.sybelio.library.liveroom.player.misc.ITrackInfo;

import org.json.JSONObject;

import java.io.FileDescriptor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapts a SimpleExoPlayer to the IMediaPlayer interface: the setDataSource calls only store a URI
 * and headers, prepareAsync builds an HTTP-backed media source from them, and Exo's listener
 * callbacks drive the prepared, buffering and seeking flags that decide which IMediaPlayer
 * callback fires. An analytics listener adds up loaded bytes by track type, and getMediaMeta
 * combines those sums with Exo's decoder counters and the first-frame time into the statistics
 * bundle. A data source must be set before prepareAsync, and prepareAsync and reset clear the
 * flags so a reused player reports prepared again. Listener fields are read when an event arrives,
 * so a listener set late only hears later events.
 */
public class ExoMediaPlayer implements IMediaPlayer {

    private final Context context;
    /**
     * May be null; prepareAsync then falls back to MediaType.AUTO.
     */
    private final Settings settings;
    private final SimpleExoPlayer player;
    /**
     * Bound to the looper Exo delivers its callbacks on; runOnPlayerThread posts work here.
     */
    private final Handler playerHandler;

    private Uri uri;
    /**
     * Replaced whole by each setDataSource call and never null, so prepareAsync can pass it
     * straight to the HTTP factory.
     */
    private Map<String, String> headers = new HashMap<>();
    /**
     * Set by the first STATE_READY after prepareAsync; it gates the 701/702 infos, isPlayable and
     * getMediaMeta.
     */
    private boolean prepared = false;
    /**
     * True between a 701 and its 702, so repeated STATE_BUFFERING reports send only one 701.
     */
    private boolean buffering = false;
    /**
     * Set by seekTo, so onSeekProcessed reports only seeks started through this class.
     */
    private boolean seeking = false;
    private boolean lineTestMode = false;
    private int videoWidth;
    private int videoHeight;
    /**
     * Width-to-height ratio of one pixel, turned into a ratio over 1000 by getVideoSarNum and
     * getVideoSarDen.
     */
    private float pixelRatio = 1f;
    /**
     * A Surface this class made from a SurfaceTexture; it owns it and releases it when it is
     * replaced or on release.
     */
    private Surface textureSurface;
    /**
     * elapsedRealtime of the first rendered frame, -1 until then; getMediaMeta computes frame
     * rates only once it is positive.
     */
    private long firstFrameTime = -1;
    private long audioBytes;
    private long videoBytes;
    /**
     * Counts every completed load, including ones whose track type is neither audio nor video, so
     * it can exceed audioBytes plus videoBytes.
     */
    private long totalBytes;

    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnDebugInfoListener onDebugInfoListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnLineTestListener onLineTestListener;
    private OnPlayerTagListener onPlayerTagListener;
    private OnPreparedListener onPreparedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnTimedTextListener onTimedTextListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public ExoMediaPlayer(Context context, Settings settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
        player = new SimpleExoPlayer.Builder(context).build();
        // Exo calls listeners on its application looper and expects calls from that thread.
        playerHandler = new Handler(player.getApplicationLooper());
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                handleState(state);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                debug("error: " + error);
                // The line test failure goes out before the general error callback.
                if (lineTestMode && onLineTestListener != null) {
                    onLineTestListener.onLineTestResult(false);
                }
                if (onErrorListener != null) {
                    int what = error.type == ExoPlaybackException.TYPE_SOURCE ? -1004 : 1;
                    onErrorListener.onError(ExoMediaPlayer.this, what, error.type);
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSeekProcessed() {
                // Seeks Exo processes that did not come through seekTo leave the flag false and
                // send no seek-complete.
                if (seeking) {
                    seeking = false;
                    if (onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete(ExoMediaPlayer.this);
                    }
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                // Starts the time window getMediaMeta divides its frame counts by.
                firstFrameTime = SystemClock.elapsedRealtime();
                if (onInfoListener != null) {
                    onInfoListener.onInfo(ExoMediaPlayer.this, 3, 0);
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                videoWidth = videoSize.width;
                videoHeight = videoSize.height;
                pixelRatio = videoSize.pixelWidthHeightRatio;
                if (onVideoSizeChangedListener != null) {
                    // The aspect ratio goes out as a fraction over 1000, e.g. 1.333 becomes
                    // 1333/1000.
                    onVideoSizeChangedListener.onVideoSizeChanged(ExoMediaPlayer.this, videoWidth, videoHeight, getVideoSarNum(), getVideoSarDen());
                }
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                if (onBufferingUpdateListener != null) {
                    // Sent only when loading starts or stops, not continuously.
                    onBufferingUpdateListener.onBufferingUpdate(ExoMediaPlayer.this, player.getBufferedPercentage());
                }
            }

            @Override
            public void onCues(List<Cue> cues) {
                if (onTimedTextListener != null) {
                    // Cue texts are joined with no separator; an empty cue list sends an empty
                    // string.
                    StringBuilder text = new StringBuilder();
                    for (Cue cue : cues) {
                        if (cue.text != null) {
                            text.append(cue.text);
                        }
                    }
                    onTimedTextListener.onTimedText(ExoMediaPlayer.this, text.toString());
                }
            }
        });
        player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
                // bytesLoaded is the size of one finished chunk, so the sums grow for the life of
                // the player.
                totalBytes += loadEventInfo.bytesLoaded;
                if (mediaLoadData.trackType == C.TRACK_TYPE_AUDIO) {
                    audioBytes += loadEventInfo.bytesLoaded;
                } else if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO) {
                    videoBytes += loadEventInfo.bytesLoaded;
                }
            }
        });
    }

    /**
     * Example: after prepareAsync, BUFFERING is ignored (not yet prepared), READY sends
     * onPrepared, a later BUFFERING sends 701, another BUFFERING sends nothing, and the next READY
     * sends 702. ENDED sends completion each time it is entered; IDLE is ignored.
     */
    private void handleState(int state) {
        switch (state) {
            case Player.STATE_READY:
                if (!prepared) {
                    prepared = true;
                    debug("prepared " + uri);
                    if (lineTestMode && onLineTestListener != null) {
                        onLineTestListener.onLineTestResult(true);
                    }
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(this);
                    }
                } else if (buffering) {
                    buffering = false;
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(this, 702, 0);
                    }
                }
                break;
            case Player.STATE_BUFFERING:
                if (prepared && !buffering) {
                    buffering = true;
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(this, 701, 0);
                    }
                }
                break;
            case Player.STATE_ENDED:
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(this);
                }
                break;
            default:
                break;
        }
    }

    private void debug(String message) {
        if (onDebugInfoListener != null) {
            onDebugInfoListener.onDebugInfo("ExoMediaPlayer: " + message);
        }
    }

    private void runOnPlayerThread(Runnable runnable) {
        // Runs inline when already on the player looper, keeping order with other work there;
        // otherwise the call returns before the work runs.
        if (Looper.myLooper() == playerHandler.getLooper()) {
            runnable.run();
        } else {
            playerHandler.post(runnable);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        this.uri = uri;
        // Headers from an earlier source are dropped so they are not sent to the new one.
        this.headers = new HashMap<>();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        this.uri = uri;
        // Copied, so later changes to the caller's map don't reach the requests.
        this.headers = headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }

    @Override
    public void setDataSource(String path) {
        Uri parsed = Uri.parse(path);
        uri = parsed.getScheme() == null ? Uri.fromFile(new java.io.File(path)) : parsed;
        headers = new HashMap<>();
    }

    @Override
    public void setDataSource(FileDescriptor fd) {
        throw new UnsupportedOperationException("ExoMediaPlayer plays a path or URI, not a file descriptor");
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        throw new UnsupportedOperationException("ExoMediaPlayer plays a path or URI, not a data source");
    }

    @Override
    public String getDataSource() {
        return uri != null ? uri.toString() : null;
    }

    /**
     * HLS is named by its MIME type when the settings say so, or, with AUTO (the YQ_VIDEO player,
     * which finds the format from the stream itself), when the address names an m3u8 playlist (the
     * playback service's /i/live/v1/playback/m3u8, whose path has no .m3u8 file ending for Exo to
     * go by); anything else is left to Exo to recognise.
     */
    @Override
    public void prepareAsync() {
        // setDataSource must come first.
        if (uri == null) {
            throw new IllegalStateException("no data source");
        }
        MediaItem.Builder item = new MediaItem.Builder().setUri(uri);
        MediaType type = settings != null ? settings.getMediaType() : MediaType.AUTO;
        // Lower-cased so an upper-case M3U8 ending also matches.
        String path = uri.getPath() != null ? uri.getPath().toLowerCase(java.util.Locale.ROOT) : "";
        if (type == MediaType.HLS || (type == MediaType.AUTO && path.endsWith("m3u8"))) {
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        }
        // Lets a request redirected between http and https be followed.
        DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        // Sent with every HTTP request the source makes.
        http.setDefaultRequestProperties(headers);
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(new DefaultDataSourceFactory(context, http));
        // Cleared so the next READY counts as prepared again.
        prepared = false;
        buffering = false;
        // Playback waits for start() rather than beginning as soon as the source is ready.
        player.setPlayWhenReady(false);
        player.setMediaSource(factory.createMediaSource(item.build()));
        player.prepare();
    }

    @Override
    public void start() {
        // Before the player is ready this only records the wish; playback begins once Exo reaches
        // READY.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void stop() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                player.stop();
            }
        });
    }

    @Override
    public void reset() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the items as well as stopping leaves nothing for a later prepareAsync
                // to inherit.
                player.stop();
                player.clearMediaItems();
                prepared = false;
                buffering = false;
                seeking = false;
            }
        });
    }

    @Override
    public void release() {
        runOnPlayerThread(new Runnable() {
            @Override
            public void run() {
                // The player is released first, then the texture surface this class owns.
                player.release();
                releaseSurfaceTexture();
            }
        });
    }

    @Override
    public void seekTo(long msec) {
        // Set before the seek so onSeekProcessed finds it.
        seeking = true;
        player.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        long duration = player.getDuration();
        // An unknown duration, as for a live stream, reads as 0.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        // True from the first READY until prepareAsync or reset clears it.
        return prepared;
    }

    @Override
    public boolean isLooping() {
        // Any repeat mode other than off counts as looping.
        return player.getRepeatMode() != Player.REPEAT_MODE_OFF;
    }

    @Override
    public void setLooping(boolean looping) {
        // REPEAT_MODE_ONE repeats the current item.
        player.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    @Override
    public float getSpeed() {
        return player.getPlaybackParameters().speed;
    }

    @Override
    public void setSpeed(float speed) {
        // Zero or negative speeds are ignored and the speed stays as it was.
        if (speed > 0) {
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    /**
     * Exo's volume runs from 0 to 1; the louder channel sets it.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Example: (0.3, 0.8) sets 0.8, and (2, 1) is capped to 1.
        player.setVolume(Math.min(1f, Math.max(leftVolume, rightVolume)));
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoSarNum() {
        return Math.round(pixelRatio * 1000);
    }

    @Override
    public int getVideoSarDen() {
        return 1000;
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        player.setVideoSurfaceHolder(sh);
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        // The new surface is attached before the old one is released, so the player is never left
        // on a freed surface; with null, the old surface is detached only if this class made it.
        Surface oldSurface = textureSurface;
        textureSurface = null;
        if (surfaceTexture != null) {
            textureSurface = new Surface(surfaceTexture);
            player.setVideoSurface(textureSurface);
        } else if (oldSurface != null) {
            player.clearVideoSurface(oldSurface);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
    }

    @Override
    public void releaseSurfaceTexture() {
        // Releases the surface without detaching it from the player.
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
    }

    /**
     * Buffer times are what Exo holds ahead of the position; data sizes count the bytes loaded;
     * frame rates are the video frames decoded and rendered per second since the first frame.
     * Exo keeps no count of buffered bytes, so those read 0.
     */
    @Override
    public Bundle getMediaMeta() {
        // No statistics before the first READY.
        if (!prepared) {
            return null;
        }
        Bundle meta = new Bundle();
        // Exo gives one buffered duration for all tracks, so audio and video report the same
        // figure.
        long buffered = player.getTotalBufferedDuration();
        meta.putLong(YQMediaPlayerLog.KEY_AUDIO_BUFFER_TIME, buffered);
        meta.putLong(YQMediaPlayerLog.KEY_VIDEO_BUFFER_TIME, buffered);
        meta.putLong(YQMediaPlayerLog.KEY_AUDIO_BUFFER_BYTES, 0);
        meta.putLong(YQMediaPlayerLog.KEY_VIDEO_BUFFER_BYTES, 0);
        meta.putLong(YQMediaPlayerLog.KEY_AUDIO_TOTAL_BYTES, audioBytes);
        meta.putLong(YQMediaPlayerLog.KEY_VIDEO_TOTAL_BYTES, videoBytes);
        meta.putLong(YQMediaPlayerLog.KEY_TOTAL_BYTES, totalBytes);
        DecoderCounters counters = player.getVideoDecoderCounters();
        if (counters != null && firstFrameTime > 0) {
            // At least 1 ms to avoid dividing by zero; e.g. 2500 ms after the first frame with 60
            // rendered, 0 skipped and 15 dropped gives decode 75 / 2.5 = 30 fps and refresh 60 /
            // 2.5 = 24 fps.
            float seconds = Math.max(1, SystemClock.elapsedRealtime() - firstFrameTime) / 1000f;
            // The counts are written on the playback thread; this makes them visible here before
            // they are read.
            counters.ensureUpdated();
            int decoded = counters.renderedOutputBufferCount + counters.skippedOutputBufferCount + counters.droppedBufferCount;
            meta.putFloat(YQMediaPlayerLog.KEY_VIDEO_DECODE_FPS, decoded / seconds);
            meta.putFloat(YQMediaPlayerLog.KEY_VIDEO_REFRESH_FPS, counters.renderedOutputBufferCount / seconds);
        }
        Format format = player.getVideoFormat();
        if (format != null) {
            // Exo gives Format.NO_VALUE (-1) when the bitrate is unknown.
            meta.putInt(YQMediaPlayerLog.KEY_VIDEO_BITRATE, format.bitrate);
        }
        return meta;
    }

    @Override
    public Object getMediaInfo() {
        // The current video Format, or null when there is no video.
        return player.getVideoFormat();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // No track list is offered; callers get an empty array, never null.
        return new ITrackInfo[]{};
    }

    /**
     * Reports the playback state as a "status_play" tag.
     */
    @Override
    public void reportLog() {
        // Nothing is built when no one listens.
        if (onPlayerTagListener == null) {
            return;
        }
        try {
            JSONObject info = new JSONObject();
            info.put("time", System.currentTimeMillis());
            info.put("url", getDataSource());
            // Exo's own state number (idle, buffering, ready or ended).
            info.put("state", player.getPlaybackState());
            info.put("playing", player.isPlaying());
            info.put("position", getCurrentPosition());
            info.put("duration", getDuration());
            info.put("buffered", player.getTotalBufferedDuration());
            onPlayerTagListener.onTagInfo("status_play", info.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public long getSeiNtp() {
        // -1 means no SEI time.
        return -1;
    }

    @Override
    public boolean getCurrentFrame(Bitmap result) {
        return false;
    }

    @Override
    public void enableLiveLowDelay(int delay) {
    }

    @Override
    public void setLineTestMode(int mode) {
        // Any nonzero mode turns line testing on.
        lineTestMode = mode != 0;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnDebugInfoListener(OnDebugInfoListener listener) {
        onDebugInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnHandleMessageListener(OnHandleMessageListener listener) {
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnLineTestListener(OnLineTestListener listener) {
        onLineTestListener = listener;
    }

    @Override
    public void setOnPlayerTagListener(OnPlayerTagListener listener) {
        onPlayerTagListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }
}
