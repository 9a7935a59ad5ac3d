/*
 * The view of a course player (what YQTextureView forwards to): a FrameLayout showing the picture
 * in a TextureView or SurfaceView (or none, with noneViewSettings; then an outside surface can be
 * given through setExternalSurface). setVideoPath opens a new IMediaPlayer from the player context,
 * wrapped in a WeakNetworkMediaPlayer, and prepares it; start, pause and seekTo asked for before it
 * is prepared take effect once it is. Callbacks go to the listeners set here.
 */
package com.sybelio.library.liveroom.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.player.context.MediaPlayerContext;
import com.sybelio.library.liveroom.player.core.WeakNetworkMediaPlayer;
import com.sybelio.library.liveroom.player.listener.YQPlayerStreamRateListener;
import com.sybelio.library.liveroom.player.log.MediaPlayerLog;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.Settings;

public class YQPlayerView extends FrameLayout {

    /** Scaling modes: the whole picture inside the view, the view filled (cropped), or stretched. */
    public static final int SCALE_FIT = 0;
    public static final int SCALE_FILL = 1;
    public static final int SCALE_STRETCH = 2;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private final Settings settings;
    private final MediaPlayerContext mediaPlayerContext;
    private View renderView;
    private Surface surface;
    /**
     * A surface from outside, used only while this view has no surface of its own. attachSurface
     * prefers the render view's surface.
     */
    private Surface externalSurface;

    private IMediaPlayer mediaPlayer;
    private String path;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * A position in milliseconds kept while the player cannot seek yet. -1 means no pending seek.
     */
    private long seekWhenPrepared = -1;
    /**
     * These values are kept so each new player from openVideo gets them. volume is applied before
     * prepareAsync; speed is applied in onPrepared.
     */
    private float speed = 1.0f;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private int scalingMode = SCALE_FIT;
    private int videoWidth;
    private int videoHeight;
    /**
     * This flag is read only in openVideo. A change takes effect with the next setVideoPath.
     */
    private boolean lineTestMode = false;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnDebugInfoListener onDebugInfoListener;
    private IMediaPlayer.OnPlayerTagListener onPlayerTagListener;
    private IMediaPlayer.OnLineTestListener onLineTestListener;
    private YQPlayerStreamRateListener onStreamRateListener;

    public YQPlayerView(Context context, Settings settings, MediaPlayerContext mediaPlayerContext) {
        super(context);
        this.settings = settings;
        this.mediaPlayerContext = mediaPlayerContext;
        // A texture view wins when both kinds are enabled. With enableNoView, or neither kind
        // enabled, renderView stays null, so onLayout and getSnapShot do nothing and only an
        // external surface can carry the picture.
        if (!settings.getEnableNoView()) {
            if (settings.getEnableTextureView()) {
                TextureView textureView = new TextureView(context);
                textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                        surface = new Surface(surfaceTexture);
                        attachSurface();
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                        // surface is cleared and the player is moved to the external surface, or
                        // to none, before the old Surface is released, so the player is never left
                        // holding a released surface. Returning true lets the TextureView release
                        // the SurfaceTexture itself.
                        Surface old = surface;
                        surface = null;
                        attachSurface();
                        if (old != null) {
                            old.release();
                        }
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                    }
                });
                renderView = textureView;
            } else if (settings.getEnableSurfaceView()) {
                SurfaceView surfaceView = new SurfaceView(context);
                surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        // The holder's Surface belongs to the SurfaceView, so unlike the texture
                        // path it is only dropped here, not released.
                        surface = holder.getSurface();
                        attachSurface();
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        surface = null;
                        attachSurface();
                    }
                });
                renderView = surfaceView;
            }
        }
        if (renderView != null) {
            addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * The output of a view-less player (GLES rendering); null takes it back.
     */
    public void setExternalSurface(Surface surface) {
        externalSurface = surface;
        attachSurface();
    }

    private void attachSurface() {
        // With no player yet, nothing happens; openVideo calls this again after setDataSource, so
        // a surface that arrives early is still used.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface != null ? surface : externalSurface);
        }
    }

    public void setLineTestMode(boolean lineTestMode) {
        this.lineTestMode = lineTestMode;
    }

    public void setVideoPath(String path) {
        this.path = path;
        // A pending seek from the previous clip is cleared so it cannot be applied to the new one.
        seekWhenPrepared = -1;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (path == null) {
            return;
        }
        // release(false) drops the previous player but keeps targetState. A start called before
        // setVideoPath still makes the new clip play once it is prepared.
        release(false);
        try {
            mediaPlayer = new WeakNetworkMediaPlayer(mediaPlayerContext.createMediaPlayer(getContext(), settings));
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            // The preparedListener and the other wrappers read the caller's listener fields when
            // they fire, so those can change at any time. These three are passed straight to the
            // player, which is why their setters also forward to a live player.
            mediaPlayer.setOnDebugInfoListener(onDebugInfoListener);
            mediaPlayer.setOnPlayerTagListener(onPlayerTagListener);
            mediaPlayer.setOnLineTestListener(onLineTestListener);
            mediaPlayer.setLineTestMode(lineTestMode ? 1 : 0);
            mediaPlayer.setDataSource(path);
            attachSurface();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setVolume(leftVolume, rightVolume);
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            MediaPlayerLog.e("Unable to open content: " + path + " " + e);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            // The error goes through the same path as a player error: it is logged again, states
            // are set to error, and the caller's onErrorListener is asked. mediaPlayer may be a
            // half-set-up player here.
            errorListener.onError(mediaPlayer, 1, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            currentState = STATE_PREPARED;
            // The stored speed is applied to the new player here, so a setSpeed made during
            // preparation is not lost.
            mp.setSpeed(speed);
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (onStreamRateListener != null && mp.getMediaMeta() != null) {
                // getInt with -1 as default; a missing or non-positive bitrate is not reported.
                int bitrate = mp.getMediaMeta().getInt(YQMediaPlayerLog.KEY_VIDEO_BITRATE, -1);
                if (bitrate > 0) {
                    onStreamRateListener.onStreamRate(String.valueOf(bitrate));
                }
            }
            // The state is PREPARED by now, so seekTo seeks at once and clears seekWhenPrepared.
            // The seek is issued before start, so playback begins at the asked position.
            if (seekWhenPrepared >= 0) {
                seekTo(seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            currentState = STATE_COMPLETED;
            targetState = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            MediaPlayerLog.e("Error: " + what + "," + extra);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                return onErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (onInfoListener != null) {
                return onInfoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };

    private final IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    private boolean isInPlaybackState() {
        // PREPARED, PLAYING, PAUSED and COMPLETED all count, so a completed clip can be seeked or
        // started again.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // targetState is set even when the player cannot start yet. onPrepared then calls start
        // again.
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // Pausing a player that is not playing changes nothing in it, but targetState still
        // becomes PAUSED, so a pending auto-start in onPrepared is cancelled.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            // A seek that reaches the player supersedes any pending one. Otherwise only the last
            // requested position is kept.
            seekWhenPrepared = -1;
        } else {
            seekWhenPrepared = msec;
        }
    }

    /**
     * Unlike release, this also resets targetState and calls stop first. With no player it changes
     * nothing.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // reset comes before release. With clearTargetState false, a requested play survives
            // for the player that openVideo creates next.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public void onDestory() {
        release(true);
        // renderView is cleared, so later layouts and getSnapShot return early. The view cannot
        // show video again after this.
        removeAllViews();
        renderView = null;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // -1 for unknown duration while there is no prepared player, as opposed to 0 from
        // getCurrentPosition.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public long getSeiNtp() {
        return mediaPlayer != null ? mediaPlayer.getSeiNtp() : -1;
    }

    public void reportLog() {
        if (mediaPlayer != null) {
            mediaPlayer.reportLog();
        }
    }

    /**
     * The picture as it shows now, or null with no texture view.
     */
    public Bitmap getSnapShot() {
        if (renderView instanceof TextureView) {
            // TextureView.getBitmap copies the frame currently shown. A SurfaceView cannot be read
            // this way.
            return ((TextureView) renderView).getBitmap();
        }
        return null;
    }

    public void setVideoScalingMode(int scalingMode) {
        this.scalingMode = scalingMode;
        requestLayout();
    }

    /**
     * Sizes the picture view by the scaling mode and the video's size, centred in this view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (renderView == null) {
            return;
        }
        int width = right - left;
        int height = bottom - top;
        int childWidth = width;
        int childHeight = height;
        // Example: a 1000x500 view (ratio 2) and 1920x1080 video (ratio about 1.78) is not wider.
        // SCALE_FIT gives 888x500 at left 56. SCALE_FILL gives 1000x562 at top -31, the overflow
        // cropped by this view. Without a known size or with a zero view size, the picture fills
        // the view.
        if (scalingMode != SCALE_STRETCH && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            float videoRatio = videoWidth / (float) videoHeight;
            boolean wider = videoRatio > width / (float) height;
            if (wider == (scalingMode == SCALE_FIT)) {
                childHeight = (int) (width / videoRatio);
            } else {
                childWidth = (int) (height * videoRatio);
            }
        }
        renderView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        int childLeft = (width - childWidth) / 2;
        int childTop = (height - childHeight) / 2;
        // Negative offsets in fill mode place the picture beyond this view's edges, centring the
        // crop.
        renderView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnStreamRateListener(YQPlayerStreamRateListener listener) {
        onStreamRateListener = listener;
    }

    public void setOnDebugInfoListener(IMediaPlayer.OnDebugInfoListener listener) {
        // Stored for the next player from openVideo and forwarded to the current one, because the
        // player calls this listener directly.
        onDebugInfoListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnDebugInfoListener(listener);
        }
    }

    public void setOnPlayerTagListener(IMediaPlayer.OnPlayerTagListener listener) {
        onPlayerTagListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnPlayerTagListener(listener);
        }
    }

    public void setOnLineTestListener(IMediaPlayer.OnLineTestListener listener) {
        onLineTestListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnLineTestListener(listener);
        }
    }
}
