/*
 * Keeps one lazily created instance that owns a HandlerThread. prepare and releaseMediaPlayer post
 * a message to that thread, which passes the work on to the main thread, where the ExoPlayer is
 * built and released. The static textureView and savedSurfaceTexture are shared with
 * JCVideoPlayer, which moves the one TextureView between containers, while this class keeps its
 * SurfaceTexture alive so drawing continues on the same surface. Player callbacks are turned into
 * JCVideoPlayer calls: onPrepared, onPlayerReady, onBuffering, onAutoCompletion and onError.
 */
package com.sybelio.exoplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sybelio.utils.ContextProvider;

/**
 * The one ExoPlayer behind every JCVideoPlayer. prepare(url) starts a new player (on the main
 * thread, which is also its application thread) that draws on the current player's TextureView;
 * its state changes go to the current player (JCVideoPlayerManager.getCurrentJcvd()).
 */
public class JCMediaManager implements Player.EventListener, TextureView.SurfaceTextureListener {

    public static final String TAG = "JCMediaManager";

    private static final int MSG_PREPARE = 0;
    private static final int MSG_RELEASE = 2;

    private static JCMediaManager sInstance;

    public SimpleExoPlayer simpleExoPlayer;
    public HandlerThread mMediaHandlerThread;
    public MediaHandler mMediaHandler;
    public Handler mainThreadHandler;
    /**
     * This flag is true from doPrepare until the first READY or an error. It is what tells
     * onPrepared apart from a later ready.
     */
    public boolean isPreparing;
    /**
     * The video's size in pixels, read from the format at READY. It stays 0 until known and is
     * reset by every prepare and release.
     */
    public int currentVideoWidth;
    public int currentVideoHeight;

    /**
     * Both fields are static and shared with every JCVideoPlayer. The one TextureView is moved
     * between player containers, and savedSurfaceTexture is the texture kept across those moves.
     */
    public static TextureView textureView;
    public static SurfaceTexture savedSurfaceTexture;
    private Surface videoSurface;

    public JCMediaManager() {
    }

    /**
     * Synchronized, so two first calls from different threads cannot each create an instance and a
     * thread.
     */
    public static synchronized JCMediaManager getInstance() {
        if (sInstance == null) {
            sInstance = new JCMediaManager();
            sInstance.mMediaHandlerThread = new HandlerThread(TAG);
            sInstance.mMediaHandlerThread.start();
            // MediaHandler is an inner class, so it needs the instance to be created. It handles
            // its messages on the background thread just started.
            sInstance.mMediaHandler = sInstance.new MediaHandler(sInstance.mMediaHandlerThread.getLooper());
            sInstance.mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        return sInstance;
    }

    /** Takes requests off the caller's thread and runs them on the main thread, in order. */
    public class MediaHandler extends Handler {

        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // the message is recycled once this returns: its values are taken now
            final int what = msg.what;
            final String url = (String) msg.obj;
            // The work itself runs on the main thread, because the player is built with the main
            // looper. Since both handlers keep their order, requests run in the order they were
            // sent.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (what == MSG_PREPARE) {
                        doPrepare(url);
                    } else if (what == MSG_RELEASE) {
                        doRelease();
                    }
                }
            });
        }
    }

    public void prepare(String url) {
        mMediaHandler.sendMessage(mMediaHandler.obtainMessage(MSG_PREPARE, url));
    }

    public void releaseMediaPlayer() {
        mMediaHandler.sendEmptyMessage(MSG_RELEASE);
    }

    private void doRelease() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        isPreparing = false;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    private void doPrepare(String url) {
        // Releasing first means a new prepare never leaves the previous player or surface alive
        // next to the new one.
        doRelease();
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        simpleExoPlayer = new SimpleExoPlayer.Builder(ContextProvider.getApplicationContext())
                .setLooper(Looper.getMainLooper()).build();
        simpleExoPlayer.addListener(this);
        // With no texture saved yet, the surface is attached later by onSurfaceTextureAvailable,
        // whichever of the two runs second.
        if (savedSurfaceTexture != null) {
            videoSurface = new Surface(savedSurfaceTexture);
            simpleExoPlayer.setVideoSurface(videoSurface);
        }
        // Passing "" instead of null keeps Uri.parse from being given null.
        simpleExoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url == null ? "" : url)));
        // The flag is set before prepare, so the first READY from this player is reported as
        // onPrepared.
        isPreparing = true;
        simpleExoPlayer.prepare();
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvd();
        // The video size is stored before the current-player check, so it is kept even when no
        // JCVideoPlayer is current.
        if (playbackState == Player.STATE_READY && simpleExoPlayer != null) {
            Format format = simpleExoPlayer.getVideoFormat();
            if (format != null) {
                currentVideoWidth = format.width;
                currentVideoHeight = format.height;
            }
        }
        if (player == null) {
            return;
        }
        if (playbackState == Player.STATE_READY) {
            // The first READY after a prepare goes to onPrepared, which does the saved-position
            // seek. Later READY states, such as after buffering or a seek, go to onPlayerReady.
            if (isPreparing) {
                isPreparing = false;
                player.onPrepared();
            } else {
                player.onPlayerReady(playWhenReady);
            }
        } else if (playbackState == Player.STATE_BUFFERING) {
            player.onBuffering();
        } else if (playbackState == Player.STATE_ENDED) {
            player.onAutoCompletion();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The flag is cleared so a failed prepare is no longer waiting for its first READY.
        isPreparing = false;
        JCVideoPlayer player = JCVideoPlayerManager.getCurrentJcvd();
        if (player != null) {
            // A null error gives "". A null message inside an error becomes the text "null"
            // through String.valueOf.
            player.onError(error == null ? "" : String.valueOf(error.getMessage()));
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The first texture seen is kept. When the moved TextureView comes back with a different
        // texture, the saved one is put back, so the player keeps drawing on the Surface made from
        // it.
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surface;
            if (simpleExoPlayer != null) {
                videoSurface = new Surface(surface);
                simpleExoPlayer.setVideoSurface(videoSurface);
            }
        } else if (textureView != null && textureView.getSurfaceTexture() != savedSurfaceTexture) {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false while a texture is saved stops TextureView from releasing it when the
        // view is detached. That is what lets it survive the move to another container.
        return savedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
