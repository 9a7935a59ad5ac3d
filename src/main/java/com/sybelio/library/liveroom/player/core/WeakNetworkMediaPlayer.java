/*
 * Wraps one IMediaPlayer and forwards every interface call to it, so it can stand in wherever an
 * IMediaPlayer is expected. Each call first checks the wrapped player for null. With none,
 * commands do nothing and queries return fixed defaults: 0, false, null, or an empty track array.
 * Three lifecycle calls (release, reset and stop) are not forwarded directly; each is packed into
 * a Runnable and handed to YQPlayerWeakNetworkSupport.inject, so the wrapped call happens only
 * when that Runnable runs. getMediaPlayer exposes the wrapped instance to callers that need it.
 */
package com.sybelio.library.liveroom.player.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.misc.IMediaDataSource;
import com.sybelio.library.liveroom.player.misc.ITrackInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class WeakNetworkMediaPlayer implements IMediaPlayer{

    /**
     * The wrapper's only state. Only the constructor assigns it, so a null passed there makes
     * every method a no-op or default for the wrapper's whole life.
     */
    private IMediaPlayer mediaPlayer;

    /**
     * Accepts null. No later call throws because of that, since every method tests the field
     * before using it.
     */
    public WeakNetworkMediaPlayer(IMediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Passes the delay through unchanged. Any IllegalStateException comes from the wrapped player,
     * never from this wrapper.
     */
    @Override
    public void enableLiveLowDelay(int delay) throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.enableLiveLowDelay(delay);
        }
    }

    /**
     *
     * @return 获取音频ID
     */
    @Override
    public int getAudioSessionId() {
        // With no wrapped player the result is 0, the same value a wrapped player may itself
        // report.
        if(mediaPlayer != null){
            return mediaPlayer.getAudioSessionId();
        } else {
            return 0;
        }
    }

    /**
     * The caller's Bitmap is written only by the wrapped player. A false result with no player
     * means the Bitmap was not touched.
     */
    @Override
    public boolean getCurrentFrame(Bitmap result) throws IllegalStateException {
        if(mediaPlayer != null){
            return mediaPlayer.getCurrentFrame(result);
        } else {
            return false;
        }
    }

    /**
     * Position falls back to 0 when there is no player, as duration does below.
     */
    @Override
    public long getCurrentPosition() {
        if(mediaPlayer != null){
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Null here means either no wrapped player or a null reported by it.
     */
    @Override
    public String getDataSource() {
        if(mediaPlayer != null){
            return mediaPlayer.getDataSource();
        } else {
            return null;
        }
    }

    @Override
    public long getDuration() {
        if(mediaPlayer != null){
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Both media info and media meta fall back to null, so callers must null-check these results.
     */
    @Override
    public Object getMediaInfo() {
        if(mediaPlayer != null){
            return mediaPlayer.getMediaInfo();
        } else {
            return null;
        }
    }

    @Override
    public Bundle getMediaMeta() {
        if(mediaPlayer != null){
            return mediaPlayer.getMediaMeta();
        } else {
            return null;
        }
    }

    /**
     * 获取MediaPlayer
     */
    public IMediaPlayer getMediaPlayer(){
        // Returns the exact instance given to the constructor, possibly null. Callers using it
        // bypass the null checks and the inject routing of release, reset and stop.
        return mediaPlayer;
    }

    @Override
    public long getSeiNtp() {
        if(mediaPlayer != null){
            return mediaPlayer.getSeiNtp();
        } else {
            return 0;
        }
    }

    /**
     * Speed falls back to 0 when no player is wrapped.
     */
    @Override
    public float getSpeed() {
        if(mediaPlayer != null){
            return mediaPlayer.getSpeed();
        } else {
            return 0;
        }
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if(mediaPlayer != null){
            return mediaPlayer.getTrackInfo();
        } else {
            // A new empty array rather than null, so callers can loop over the result without a
            // null test.
            return new ITrackInfo[]{};
        }
    }

    @Override
    public int getVideoHeight() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoHeight();
        } else {
            return 0;
        }
    }

    /**
     * Both aspect-ratio parts fall back to 0. A caller dividing num by den with no player would
     * compute 0 / 0 and must guard the denominator.
     */
    @Override
    public int getVideoSarDen() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoSarDen();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoSarNum() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoSarNum();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        if(mediaPlayer != null){
            return mediaPlayer.getVideoWidth();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isLooping() {
        if(mediaPlayer != null){
            return mediaPlayer.isLooping();
        } else {
            return false;
        }
    }

    /**
     * isPlayable and isPlaying both report false with no player, so callers treat that case as
     * idle.
     */
    @Override
    public boolean isPlayable() {
        if(mediaPlayer != null){
            return mediaPlayer.isPlayable();
        } else {
            return false;
        }
    }

    @Override
    public boolean isPlaying() {
        if(mediaPlayer != null){
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * pause and prepareAsync are forwarded immediately on the calling thread's path, unlike stop,
     * which goes through inject.
     */
    @Override
    public void pause() throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.prepareAsync();
        }
    }

    /**
     * The wrapped release runs only inside the Runnable given to inject. The null test sits inside
     * run, so it is evaluated when the Runnable executes, not when release is called.
     */
    @Override
    public void release() {
        YQPlayerWeakNetworkSupport.inject(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null){
                    mediaPlayer.release();
                }
            }
        });
    }

    @Override
    public void releaseSurfaceTexture() {
        if(mediaPlayer != null){
            mediaPlayer.releaseSurfaceTexture();
        }
    }

    @Override
    public void reportLog() throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.reportLog();
        }
    }

    /**
     * Same routing as release: reset reaches the wrapped player only when inject runs this
     * Runnable.
     */
    @Override
    public void reset() {
        YQPlayerWeakNetworkSupport.inject(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null){
                    mediaPlayer.reset();
                }
            }
        });
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        if(mediaPlayer != null){
            mediaPlayer.setAudioStreamType(streamtype);
        }
    }

    /**
     * With no wrapped player, every setDataSource overload returns silently and throws none of its
     * declared exceptions.
     */
    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.setDataSource(context,uri);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if(mediaPlayer != null){
            mediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        if(mediaPlayer != null){
            mediaPlayer.setKeepInBackground(keepInBackground);
        }
    }

    @Override
    public void setLineTestMode(int mode) throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.setLineTestMode(mode);
        }
    }

    @Override
    public void setLogEnabled(boolean enable) {
        if(mediaPlayer != null){
            mediaPlayer.setLogEnabled(enable);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if(mediaPlayer != null){
            mediaPlayer.setLooping(looping);
        }
    }

    /**
     * Listeners are stored on the wrapped player, never here. With no wrapped player each listener
     * setter below drops its argument, and that listener is never called.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnBufferingUpdateListener(listener);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    @Override
    public void setOnDebugInfoListener(OnDebugInfoListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnDebugInfoListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnHandleMessageListener(OnHandleMessageListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnHandleMessageListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnInfoListener(listener);
        }
    }

    /**
     * The line-test listener is forwarded like the others. Whether the wrapped player calls it
     * depends on the mode given through setLineTestMode.
     */
    @Override
    public void setOnLineTestListener(OnLineTestListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnLineTestListener(listener);
        }
    }

    @Override
    public void setOnPlayerTagListener(OnPlayerTagListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnPlayerTagListener(listener);
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnPreparedListener(listener);
        }
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnSeekCompleteListener(listener);
        }
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnTimedTextListener(listener);
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if(mediaPlayer != null){
            mediaPlayer.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Screen, speed, surface, volume and wake-mode settings all go straight to the wrapped player
     * with their arguments unchanged.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if(mediaPlayer != null){
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if(mediaPlayer != null){
            mediaPlayer.setSpeed(speed);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if(mediaPlayer != null){
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if(mediaPlayer != null){
            mediaPlayer.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if(mediaPlayer != null){
            mediaPlayer.setVolume(leftVolume,rightVolume);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        if(mediaPlayer != null){
            mediaPlayer.setWakeMode(context,mode);
        }
    }

    /**
     * start is forwarded at once, while stop goes through inject. If inject runs its Runnable
     * later, a start issued right after stop can reach the wrapped player before that stop does.
     */
    @Override
    public void start() throws IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.start();
        }
    }

    /**
     * Wraps stop the same way as release and reset. The declared IllegalStateException can only
     * surface if inject runs the Runnable on the caller's thread and lets the exception propagate.
     */
    @Override
    public void stop() throws IllegalStateException {
        YQPlayerWeakNetworkSupport.inject(new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null){
                    mediaPlayer.stop();
                }
            }
        });
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.setDataSource(context,uri,headers);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.setDataSource(fd);
        }
    }

    /**
     * A path string is passed through unchanged; any parsing or validation of it is left to the
     * wrapped player.
     */
    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if(mediaPlayer != null){
            mediaPlayer.setDataSource(path);
        }
    }

    /**
     * This overload declares no checked exceptions, unlike the other three, so failures here
     * surface only as runtime exceptions from the wrapped player.
     */
    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        if(mediaPlayer != null){
            mediaPlayer.setDataSource(mediaDataSource);
        }
    }
}
