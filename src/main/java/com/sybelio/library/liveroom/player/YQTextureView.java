/*
 * Wraps a YQPlayerView as a YQBaseMediaPlayer, so callers drive playback through the base-class
 * API while this class forwards each call to the view. initialPlayerView must run first: it builds
 * the view from default or no-view settings merged with any settings given to the constructor.
 * Until then, nearly every other method does nothing or returns 0, -1 or null. Listener setters
 * wrap the caller's listener in the view's own listener types, filtering error and info codes on
 * the way. stopPlayback detaches all of them before stopping and releasing the view, and onDestory
 * runs it and then drops the view, texture adapter and file store.
 */
package com.sybelio.library.liveroom.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.sybelio.library.liveroom.player.context.MediaPlayerContext;
import com.sybelio.library.liveroom.player.core.YQBaseMediaPlayer;
import com.sybelio.library.liveroom.player.core.YQMediaPlayerTexture;
import com.sybelio.library.liveroom.player.listener.YQPlayerCompletionListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerLogListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSeekCompleteListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerStreamRateListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerVideoSizeChangedListener;
import com.sybelio.library.liveroom.player.log.MediaPlayerLog;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.Settings;
import com.sybelio.library.liveroom.player.texture.adapter.TexturePlayerAdapter;
import com.sybelio.library.liveroom.player.utils.YQFileStore;

import org.json.JSONObject;

public class YQTextureView extends YQBaseMediaPlayer {

    /**
     * Leaves the external settings null, so initialPlayerView uses the default or no-view settings
     * unchanged.
     */
    public YQTextureView(Context context, MediaPlayerContext mediaPlayerContext) {
        super(context, mediaPlayerContext);
        mPlayerView = null;
        outSettings = null;
        MediaPlayerLog.e("初始化自研播放器");
    }

    /**
     * Keeps settings for initialPlayerView to merge over its defaults; the view itself is not
     * built here.
     */
    public YQTextureView(Context context, MediaPlayerContext mediaPlayerContext, Settings settings) {
        super(context, mediaPlayerContext);
        mPlayerView = null;
        outSettings = settings;
        MediaPlayerLog.e("初始化自研播放器");
    }

    public static final int GLES_ERROR = -1234;

    private YQMediaPlayerTexture mediaPlayerTexture = null;

    private YQPlayerLogListener playerLogListener = null;

    private YQFileStore fileStore = null;

    /**
     * Settings from the constructor; only the fields copied in initialPlayerView take effect, and
     * null means nothing is overridden.
     */
    private Settings outSettings;
    /**
     * The wrapped view; null before initialPlayerView and after onDestory, which is why the
     * forwarding methods test it first.
     */
    private YQPlayerView mPlayerView;

    /**
     * Reports 0 while there is no view, as do getDuration, getSpeed and the video size getters
     * below.
     */
    @Override
    public long getCurrentPosition() {
        if (mPlayerView == null) {
            return 0;
        } else {
            return mPlayerView.getCurrentPosition();
        }
    }

    @Override
    public long getDuration() {
        if (mPlayerView == null) {
            return 0;
        } else {
            return mPlayerView.getDuration();
        }
    }

    @Override
    public float getSpeed() {
        if (mPlayerView == null) {
            return 0f;
        } else {
            return mPlayerView.getSpeed();
        }
    }

    @Override
    public int getVideoHeight() {
        if (mPlayerView == null) {
            return 0;
        } else {
            return mPlayerView.getVideoHeight();
        }
    }

    @Override
    public int getVideoWidth() {
        if (mPlayerView == null) {
            return 0;
        } else {
            return mPlayerView.getVideoWidth();
        }
    }

    /**
     * Builds a new view on each call and makes it the target of all later calls. With noView true,
     * the no-view settings are the base and the caller's view-type flags are ignored. A no-view
     * player therefore cannot be switched to a surface or texture view through outSettings, while
     * codec, audio, pixel format and media type are still copied.
     */
    @Override
    public View initialPlayerView(boolean noView) {
        Settings settings = Settings.defaultSettings();
        if (noView) {
            settings = Settings.noneViewSettings();
        }
        if (outSettings != null) { // 外部传入设置时，用外部的值覆盖默认设置
            settings.setUsingMediaCodec(outSettings.getUsingMediaCodec());// 【支持自定义项 MediaCodec】
            settings.setCustomMediaCodecConfig(outSettings.isCustomMediaCodecConfig());//【支持自定义项 MediaCodec 自定义配置】
            settings.setUsingMediaCodecAutoRotate(outSettings.getUsingMediaCodecAutoRotate());//【支持自定义项 MediaCodec
            // 自动旋转】
            settings.setMediaCodecHandleResolutionChange(outSettings.getMediaCodecHandleResolutionChange());//【支持自定义项 MediaCodec
            // 分辨率变化处理】
            settings.setUsingOpenSLES(outSettings.getUsingOpenSLES()); //【支持自定义项 OpenSLES】

            settings.setPixelFormat(outSettings.getPixelFormat());//【支持自定义项 像素格式】

            settings.setMediaType(outSettings.getMediaType()); //【支持自定义项 媒体类型】

            // 有 view 时才采用外部的 view 相关设置
            if (!noView) {
                settings.setEnableNoView(outSettings.getEnableNoView());
                settings.setEnableSurfaceView(outSettings.getEnableSurfaceView());
                settings.setEnableTextureView(outSettings.getEnableTextureView());
            }
        }
        mPlayerView = new YQPlayerView(context, settings, mediaPlayerContext);
        return mPlayerView;
    }

    /**
     * Order matters: stopPlayback needs mPlayerView to detach listeners and release the player, so
     * the view is destroyed and cleared only afterwards. A second call finds the view and file
     * store null and skips their steps.
     */
    @Override
    public void onDestory() {
        mediaPlayerTexture = null;
        stopPlayback();
        if (mPlayerView != null) {
            mPlayerView.onDestory();
            mPlayerView = null;
        }
        playerLogListener = null;

        if (fileStore != null) {
            fileStore.onDestory();
            fileStore = null;
        }
    }

    @Override
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    /**
     * The long position is narrowed to int for the view, so values above Integer.MAX_VALUE do not
     * pass through intact.
     */
    @Override
    public void seekTo(long time) {
        if (mPlayerView != null) {
            mPlayerView.seekTo((int) time);
        }
    }

    @Override
    public void setVideoScalingMode(int scalingMode) {
        if (mPlayerView == null) {
            return;
        }
        // 外部缩放模式映射为播放器缩放模式
        switch (scalingMode) {
        // Modes 0 and 1 are swapped and 2 passes through: an external 0 becomes 1 on the view, and
        // 1 becomes 0. Any other value matches no case and leaves the view's mode unchanged.
        case 0:
            mPlayerView.setVideoScalingMode(1);
            break;
        case 1:
            mPlayerView.setVideoScalingMode(0);
            break;
        case 2:
            mPlayerView.setVideoScalingMode(2);
            break;
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mPlayerView != null) {
            mPlayerView.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (mPlayerView != null) {
            mPlayerView.start();
        }
    }

    /**
     * Runs the base stop first, then detaches every listener so no callback reaches the caller
     * during teardown. The surface texture is released before the view stops. The view stays
     * referenced after release(true), so onDestory can still destroy it.
     */
    @Override
    public void stopPlayback() {
        super.stopPlayback();
        if (mPlayerView != null) {
            mPlayerView.setOnCompletionListener(null);
            mPlayerView.setOnInfoListener(null);
            mPlayerView.setOnPreparedListener(null);
            mPlayerView.setOnErrorListener(null);
            mPlayerView.setOnSeekCompleteListener(null);
            mPlayerView.setOnVideoSizeChangedListener(null);
            // Clears the base-class field that setInfosListener stored. The wrapper installed
            // there captured its own copy, which stops being called once the view's info listener
            // is null.
            infoListener = null;
            IMediaPlayer player = mPlayerView.getMediaPlayer();
            if (player != null) {
                player.releaseSurfaceTexture();
            }
            mPlayerView.stopPlayback();
            mPlayerView.setOnDebugInfoListener(null);
            mPlayerView.setOnPlayerTagListener(null);
            mPlayerView.release(true);
        }
    }

    /**
     * Returns null before initialPlayerView or after onDestory.
     */
    @Override
    public View getPlayerView() {
        return mPlayerView;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        if (mPlayerView == null) {
            return null;
        }
        return mPlayerView.getMediaPlayer();
    }

    @Override
    public Bundle getMediaMeta() {
        if (mPlayerView != null) {
            IMediaPlayer player = getMediaPlayer();
            if (player != null) {
                return player.getMediaMeta();
            }
        }
        return null;
    }

    @Override
    public TexturePlayerAdapter textureGLESAdapter() {
        if (mediaPlayerTexture == null) {
            mediaPlayerTexture = new YQMediaPlayerTexture(this);
        }
        return mediaPlayerTexture;
    }

    @Override
    public void setVideoPath(String path) throws Exception {
        super.setVideoPath(path);
        if (mPlayerView != null) {
            mPlayerView.setVolume(2.0f, 2.0f);
            mPlayerView.setVideoPath(path);
        }
    }

    @Override
    public void setVideoPath(String path, int bitRate) throws Exception {
        super.setVideoPath(path, bitRate);
        if (mPlayerView != null) {
            mPlayerView.setVolume(2.0f, 2.0f);
            mPlayerView.setVideoPath(path);
        }
        playerLog(bitRate);
    }

    /**
     * Both wrappers read playerLogListener when a callback fires, not when they are installed.
     * setLogListener may therefore be called before or after this, and a null listener silently
     * drops messages.
     */
    public void playerLog(final int bitRate) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnDebugInfoListener(new IMediaPlayer.OnDebugInfoListener() {
            @Override
            public void onDebugInfo(String message) {
                if (null != playerLogListener) {
                    playerLogListener.onDebugLog(message);
                }
            }
        });
        mPlayerView.setOnPlayerTagListener(new IMediaPlayer.OnPlayerTagListener() {
            @Override
            public void onTagInfo(String key, String tagInfo) {
                if (null != playerLogListener) {
                    // A tagInfo that is not a JSON object, or any failure while filling it, drops
                    // that report without notice.
                    try {
                        JSONObject infoBody = new JSONObject(tagInfo);
                        infoBody.put("info_type", key);
                        if (infoBody.has("time")) {
                            long reportTime = infoBody.optLong("time");
                            // Floors time to a multiple of 600000 and scales it down by 1000:
                            // 1,234,567 gives 2, then 1200. Reports in the same 600000-wide window
                            // share this value.
                            long countReportTime = (reportTime / 600000) * 600;
                            infoBody.put("count_begin_time", countReportTime);
                        }
                        infoBody.put("bitrate", bitRate);
                        infoBody.put("sdk_code_version_str", mediaPlayerContext.getSdkCodeVersion());
                        playerLogListener.onReport(key, infoBody);
                    } catch (Throwable e) {
                    }
                }
            }
        });
    }

    /**
     * Like the other setters, this must follow initialPlayerView; a call made earlier is dropped
     * and not replayed when the view appears.
     */
    @Override
    public void setCompletionListener(final YQPlayerCompletionListener completionListener) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
    }

    @Override
    public void setErrorListener(final YQPlayerErrorListener errorListener) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // 只上报以下错误码
                switch (what) {
                case -1010:
                case -110:
                case -1004:
                case -1007:
                case 1:
                case 200:
                case 100:
                    if (errorListener != null) {
                        errorListener.onError(what, extra);
                    }
                    break;
                }
                // False is returned for every code, reported or filtered, so the view sees the
                // same result either way.
                return false;
            }
        });
    }

    @Override
    public void setInfosListener(final YQPlayerInfoListener infoListener) {
        if (mPlayerView == null) {
            return;
        }
        this.infoListener = infoListener;
        mPlayerView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // An exception thrown from a caller callback is printed and swallowed, so false is
                // still returned.
                try {
                    switch (what) {
                    case 701: // 开始缓冲
                        if (infoListener != null) {
                            infoListener.onBufferingStart();
                        }
                        break;
                    case 702: // 缓冲结束
                        if (infoListener != null) {
                            infoListener.onBufferingEnd();
                        }
                        break;
                    case 3: // 首帧渲染
                        // The first-frame event is dropped when the base class reports it
                        // interrupted; buffering events are never filtered.
                        if (infoListener != null && !isInterruptFirstFrameCallback()) {
                            infoListener.onFirstScreen(mPlayerView);
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    @Override
    public void setLogListener(YQPlayerLogListener logListener) {
        this.playerLogListener = logListener;
    }

    @Override
    public void setPreparedListener(final YQPlayerPreparedListener preparedListener) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    @Override
    public void setSeekCompleteListener(final YQPlayerSeekCompleteListener seekCompleteListener) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    @Override
    public void setSpeed(float x) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setSpeed(x);
    }

    @Override
    public void setStreamRateListener(final YQPlayerStreamRateListener streamRateListener) {
        if (mPlayerView == null) {
            return;
        }
        // Wrapped like the others, so a null streamRateListener is ignored at callback time rather
        // than handed to the view.
        mPlayerView.setOnStreamRateListener(new YQPlayerStreamRateListener() {
            @Override
            public void onStreamRate(String rate) {
                if (streamRateListener != null) {
                    streamRateListener.onStreamRate(rate);
                }
            }
        });
    }

    @Override
    public void setVideoSizeChangedListener(final YQPlayerVideoSizeChangedListener videoSizeChangedListener) {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                if (videoSizeChangedListener != null) {
                    videoSizeChangedListener.onVideoSizeChanged(width, height, sar_num, sar_den);
                }
            }
        });
    }

    @Override
    public Bitmap getScreenShot() {
        if (mPlayerView == null) {
            return null;
        }
        try {
            return mPlayerView.getSnapShot();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getSeiNtp() {
        if (mPlayerView != null) {
            return mPlayerView.getSeiNtp();
        }
        return -1;
    }

    @Override
    public void reportLog() {
        if (mPlayerView == null) {
            return;
        }
        mPlayerView.reportLog();
    }
}
