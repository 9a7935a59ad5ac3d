/*
 * The base of a course video player (YQTextureView): the calls a course drives playback through,
 * and the views that show the picture. supportRenderType builds them: INNER puts the player's own
 * view (initialPlayerView) in the list; GLES builds a view-less player and shows its output in a
 * TextureSurfaceView fed through textureGLESAdapter. After stopPlayback the first-frame callback
 * is held back until a new path is set.
 */
package com.sybelio.library.liveroom.player.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.sybelio.library.liveroom.player.YQTextureRenderType;
import com.sybelio.library.liveroom.player.context.MediaPlayerContext;
import com.sybelio.library.liveroom.player.listener.YQPlayerCompletionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerLogListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSeekCompleteListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerStreamRateListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerVideoSizeChangedListener;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.texture.adapter.TexturePlayerAdapter;
import com.sybelio.library.liveroom.player.texture.widget.TextureSurfaceView;

import java.util.ArrayList;
import java.util.List;

public abstract class YQBaseMediaPlayer {

    protected Context context;
    protected MediaPlayerContext mediaPlayerContext;
    protected YQPlayerInfoListener infoListener;

    private final List<View> views = new ArrayList<>();
    private String playUrl = "";
    private boolean interruptFirstFrameCallback = false;

    public YQBaseMediaPlayer(Context context, MediaPlayerContext mediaPlayerContext) {
        this.context = context;
        this.mediaPlayerContext = mediaPlayerContext;
    }

    /**
     * Builds the player view for the render type and makes it the only view in the list.
     */
    public void supportRenderType(YQTextureRenderType renderType) {
        views.clear();
        if (YQTextureRenderType.GLES == renderType) {
            initialPlayerView(true);
            views.add(new TextureSurfaceView(context, textureGLESAdapter()));
        } else {
            views.add(initialPlayerView(false));
        }
    }

    public List<View> getViews() {
        return views;
    }

    public View getFirstTextureView() {
        return views.isEmpty() ? null : views.get(0);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setInfoListener(YQPlayerInfoListener infoListener) {
        setInfosListener(infoListener);
    }

    protected boolean isInterruptFirstFrameCallback() {
        return interruptFirstFrameCallback;
    }

    public void setVideoPath(String path) throws Exception {
        playUrl = path;
        interruptFirstFrameCallback = false;
    }

    public void setVideoPath(String path, int bitRate) throws Exception {
        playUrl = path;
        interruptFirstFrameCallback = false;
    }

    public void stopPlayback() {
        interruptFirstFrameCallback = true;
    }

    /**
     * The scaling mode is the player's, whichever of its views is named.
     */
    public void setVideoScalingMode(View view, int scalingMode) {
        setVideoScalingMode(scalingMode);
    }

    /**
     * A texture view is read directly; the player's own view gives its snapshot.
     */
    public Bitmap getScreenShot(View view) {
        if (view instanceof TextureSurfaceView) {
            return ((TextureSurfaceView) view).getBitmap();
        }
        if (view instanceof TextureView) {
            return ((TextureView) view).getBitmap();
        }
        if (view != null && view == getPlayerView()) {
            return getScreenShot();
        }
        return null;
    }

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract float getSpeed();

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract View initialPlayerView(boolean noView);

    public abstract void onDestory();

    public abstract void pause();

    public abstract void seekTo(long time);

    public abstract void setVideoScalingMode(int scalingMode);

    public abstract void setVolume(float leftVolume, float rightVolume);

    public abstract void start();

    public abstract View getPlayerView();

    public abstract IMediaPlayer getMediaPlayer();

    public abstract Bundle getMediaMeta();

    public abstract TexturePlayerAdapter textureGLESAdapter();

    public abstract void setCompletionListener(YQPlayerCompletionListener completionListener);

    public abstract void setErrorListener(YQPlayerErrorListener errorListener);

    public abstract void setInfosListener(YQPlayerInfoListener infoListener);

    public abstract void setLogListener(YQPlayerLogListener logListener);

    public abstract void setPreparedListener(YQPlayerPreparedListener preparedListener);

    public abstract void setSeekCompleteListener(YQPlayerSeekCompleteListener seekCompleteListener);

    public abstract void setSpeed(float speed);

    public abstract void setStreamRateListener(YQPlayerStreamRateListener streamRateListener);

    public abstract void setVideoSizeChangedListener(YQPlayerVideoSizeChangedListener videoSizeChangedListener);

    public abstract Bitmap getScreenShot();

    public abstract long getSeiNtp();

    public abstract void reportLog();
}
