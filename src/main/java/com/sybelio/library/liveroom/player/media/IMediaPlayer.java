/*
 * The player contract the course video layer drives (the members WeakNetworkMediaPlayer forwards),
 * with the callback interfaces a player reports through. ExoMediaPlayer is the implementation.
 */
package com.sybelio.library.liveroom.player.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sybelio.library.liveroom.player.misc.IMediaDataSource;
import com.sybelio.library.liveroom.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Members fall into setup (the setDataSource overloads, display and surface targets, listeners),
 * control (prepareAsync, start, pause, seekTo, stop, reset, release) and queries. Every callback
 * interface below except OnDebugInfoListener, OnLineTestListener and OnPlayerTagListener passes
 * the player as its first argument, so one listener object can serve several players.
 */
public interface IMediaPlayer {

    /**
     * IllegalStateException is unchecked, so this throws clause and the others in this interface
     * only document it, and callers compile without catching it.
     */
    void enableLiveLowDelay(int delay) throws IllegalStateException;

    int getAudioSessionId();

    /**
     * Takes a bitmap the caller supplies instead of returning a new one, and returns a boolean
     * rather than the image.
     */
    boolean getCurrentFrame(Bitmap result) throws IllegalStateException;

    long getCurrentPosition();

    String getDataSource();

    long getDuration();

    Object getMediaInfo();

    Bundle getMediaMeta();

    long getSeiNtp();

    float getSpeed();

    ITrackInfo[] getTrackInfo();

    int getVideoHeight();

    /**
     * Together with getVideoSarNum this gives the sample aspect ratio sarNum:sarDen. The shown
     * width is width * sarNum / sarDen, so 720 pixels at 4:3 show 960 wide, and 1:1 means square
     * pixels.
     */
    int getVideoSarDen();

    int getVideoSarNum();

    int getVideoWidth();

    boolean isLooping();

    boolean isPlayable();

    boolean isPlaying();

    void pause() throws IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void release();

    void releaseSurfaceTexture();

    void reportLog() throws IllegalStateException;

    void reset();

    /**
     * The position is in milliseconds, as the parameter name says. YQPlayerTimeListener reports
     * replay time in the same unit.
     */
    void seekTo(long msec) throws IllegalStateException;

    void setAudioStreamType(int streamtype);

    /**
     * IOException is checked, so callers of this overload and the two below must catch or declare
     * it. The IMediaDataSource overload declares no exceptions.
     */
    void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException;

    void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void setDataSource(IMediaDataSource mediaDataSource);

    void setDisplay(SurfaceHolder sh);

    void setKeepInBackground(boolean keepInBackground);

    void setLineTestMode(int mode) throws IllegalStateException;

    void setLogEnabled(boolean enable);

    void setLooping(boolean looping);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnDebugInfoListener(OnDebugInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnHandleMessageListener(OnHandleMessageListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnLineTestListener(OnLineTestListener listener);

    void setOnPlayerTagListener(OnPlayerTagListener listener);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setScreenOnWhilePlaying(boolean screenOn);

    void setSpeed(float speed);

    void setSurface(Surface surface);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    /**
     * Takes the left and right channel gains separately. YQBaseMediaPlayer.setVolume passes the
     * same pair.
     */
    void setVolume(float leftVolume, float rightVolume);

    void setWakeMode(Context context, int mode);

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnDebugInfoListener {
        void onDebugInfo(String message);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    /**
     * Has the same shape as AbstractMediaPlayerLineTest.handleMessage and
     * AbstractMediaPlayerLogStat.handleMessage, which return true when they consumed the message.
     * A listener can therefore pass each message on to one of those readers and return its answer.
     */
    interface OnHandleMessageListener {
        boolean handleMessage(IMediaPlayer mp, Message msg);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnLineTestListener {
        void onLineTestResult(boolean result);
    }

    interface OnPlayerTagListener {
        void onTagInfo(String key, String tagInfo);
    }

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnTimedTextListener {
        void onTimedText(IMediaPlayer mp, String text);
    }

    /**
     * YQPlayerVideoSizeChangedListener carries the same four values without the player argument.
     */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
