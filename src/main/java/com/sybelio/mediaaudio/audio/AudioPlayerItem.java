/*
 * Wraps one MediaPlayer for a single URL, tracks its AudioPlayStatus and forwards state changes
 * and once-per-second progress to the registered OnAudioPlayListener objects. play() picks its
 * action from the current status. From Null, error or buffer states it sets the data source (an
 * asset, an http URL or a local file) and prepares it asynchronously, and the prepared callback
 * starts playback. From Pause it resumes directly, and from Stop it resets first. A main-looper
 * Handler ticks every DELAY_TIME ms. Pause, stop, non-looping completion and errors remove its
 * message. When the last listener unregisters, the player is released.
 */
package com.sybelio.mediaaudio.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.sybelio.library.audioplayer1.AudioPlayStatus;
import com.sybelio.library.audioplayer1.OnAudioPlayListener;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class AudioPlayerItem {

    /**
     * This is the only message the Handler uses; each removeMessages call cancels the pending
     * progress tick.
     */
    private static final int HANDLER_ID = 1;
    // 播放进度回调间隔
    private static final int DELAY_TIME = 1000;

    private YrLogger mLogger = new YrLogger("AudioPlayerItem");
    private MediaPlayer mMediaPlayer;
    private String mPlayPath;
    private boolean mIsCycle;
    private AudioPlayStatus mAudioPlayStatus;
    private AudioPlayStatus mAudioPlayPreStatus;
    private boolean mIsPrepared;
    /**
     * A negative volume means no volume is applied. The base constructor sets it to -1.
     */
    private float mVolume;
    private String mPlayUrl;

    private Set<OnAudioPlayListener> mPlayerObservers;

    public AudioPlayerItem(String playUrl, String playName, boolean isCycle, SurfaceHolder surfaceHolder) {
        this(playUrl, playName, isCycle);
        // setDisplay is applied only after the base constructor has built the player.
        mMediaPlayer.setDisplay(surfaceHolder);
    }

    public AudioPlayerItem(String playUrl, String playName, boolean isCycle, float volume) {
        this(playUrl, playName, isCycle);
        this.mVolume = volume;
    }

    public AudioPlayerItem(String playUrl, String playName, boolean isCycle) {
        mMediaPlayer = new MediaPlayer();
        mPlayPath = null;
        mIsCycle = false;
        mAudioPlayStatus = AudioPlayStatus.Null;
        mAudioPlayPreStatus = AudioPlayStatus.Null;
        mIsPrepared = false;
        mVolume = -1;
        mPlayUrl = null;
        mPlayerObservers = new HashSet<OnAudioPlayListener>();
        // mPlayUrl stays fixed as the key reported to listeners. mPlayPath is what actually gets
        // loaded, and play(path) or setPlayPath can change it.
        this.mPlayUrl = playUrl;
        mPlayPath = playUrl;
        mIsCycle = isCycle;
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mLogger.d("onCompletion");
                // With looping on, the status stays Play and the progress tick keeps running.
                if (!mIsCycle) {
                    setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Complete);
                    mHandler.removeMessages(HANDLER_ID);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mLogger.d("onError");
                setAudioPlayStatus(mPlayUrl, AudioPlayStatus.PlayError);
                mHandler.removeMessages(HANDLER_ID);
                // 播放异常后将文件删除
                FileUtils.delFile(mPlayPath);
                return false;
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // play() reads this flag in the Pause branch. Here the prepared player starts,
                // reports Play and begins the progress tick.
                mIsPrepared = true;
                mMediaPlayer.start();
                setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Play);
                mHandler.sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
            }
        });
    }

    /**
     * The new path and cycle flag only take effect when play() reaches initPrepareMedia, which
     * means from Null, Stop, error or buffer states. From Pause or Play, the old source keeps
     * playing.
     */
    public boolean play(String playPath, boolean isCycle) {
        mPlayPath = playPath;
        mIsCycle = isCycle;
        return play();
    }

    public boolean play(String playPath) {
        mPlayPath = playPath;
        return play();
    }

    public void initPrepareMedia() throws IllegalArgumentException, SecurityException, IllegalStateException,
            IOException {
        FileInputStream fis;
        AssetManager assetMg;
        if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("file:///android_asset")) {
            assetMg = ContextProvider.getApplicationContext().getAssets();

            try {
                String fileNamePath = mPlayPath;
                String fileName = fileNamePath.substring("file:///android_asset/".length());
                YrLogger.e("asset_debug",fileName);
                AssetFileDescriptor assetFileDescriptor = assetMg.openFd(fileName);
                FileDescriptor fileDescriptor = assetFileDescriptor.getFileDescriptor();
                try {
                    // The offset and length are needed because openFd describes a slice of the
                    // APK. MediaPlayer allows the descriptor to be closed as soon as setDataSource
                    // returns.
                    mMediaPlayer.setDataSource(fileDescriptor, assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } finally {
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrown so that play() catches it and reports PlayErrorNoFile.
                throw e;
            }
        } else if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("http")) {
            mMediaPlayer.setDataSource(mPlayPath);
        } else {
            // Any other path is treated as a local file. A null path makes new File throw
            // NullPointerException, which play() catches.
            File file = new File(mPlayPath);
            fis = new FileInputStream(file);
            try {
                mMediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
        }
        mMediaPlayer.setLooping(mIsCycle);
        // Cleared before prepareAsync, so play() falling through into Pause does not start an
        // unprepared player; onPrepared starts it instead.
        mIsPrepared = false;
        mMediaPlayer.prepareAsync();
    }

    public boolean play() {
        mLogger.d("play");
        try {
            if (mVolume >= 0) {
                mMediaPlayer.setVolume(mVolume, mVolume);
            }
			// Example: the first call with status Null runs initPrepareMedia and falls into Pause.
			// mIsPrepared is false there, so nothing starts and true is returned. Later, from
			// Pause with a prepared player, it resumes directly. Complete, BufferError,
			// PlayErrorNoFile and any other status reach default and return false without touching
			// the player.
			switch (mAudioPlayStatus) {
			case Stop:
                mMediaPlayer.reset();
                // fall through
            case Null:
            case PlayError:
            case Buffer:
            case BufferComplete:
                initPrepareMedia();
                // fall through
			case Pause:
                if (mIsPrepared && ! mMediaPlayer.isPlaying()) {
                    mMediaPlayer.start();
                    setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Play);
                    mHandler.sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
                }
				break;
            case Play:
                break;
            default:
                return false;
            }

            AudioManager mAudioManager = (AudioManager) ContextProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            // Focus is requested after each successful branch with a null listener, so focus
            // changes are not observed here.
            mAudioManager.requestAudioFocus(null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            setAudioPlayStatus(mPlayUrl, AudioPlayStatus.PlayErrorNoFile);
            FileUtils.delFile(mPlayPath);
        }
        return false;
    }

    public boolean pause() {
        mLogger.d("pause");
        try {
            // MediaPlayer.pause throws IllegalStateException in invalid states such as idle. The
            // status is then left unchanged and false is returned.
            mMediaPlayer.pause();
            setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Pause);
            mHandler.removeMessages(HANDLER_ID);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean stop() {
        mLogger.d("stop");
        try {
            mMediaPlayer.stop();
            // The Stop status makes the next play() reset the player and load the source again.
            setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Stop);
            mHandler.removeMessages(HANDLER_ID);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean seekTo(int msec) {
        mLogger.d("seekTo");
        try {
            mMediaPlayer.seekTo(msec);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        // A negative volume is stored but not applied. MediaPlayer takes 0.0 to 1.0 per channel.
        if (mMediaPlayer != null && mVolume >= 0) {
            mMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    public void registerListener(OnAudioPlayListener onAudioPlayListener) {
        if (onAudioPlayListener != null) {
            // HashSet ignores duplicates, so a listener registered twice is removed by one
            // unregister.
            mPlayerObservers.add(onAudioPlayListener);
        }
    }

    public void unregisterListener(OnAudioPlayListener onAudioPlayListener) {
        if (onAudioPlayListener != null) {
            mPlayerObservers.remove(onAudioPlayListener);

            // 没有监听者时释放播放器
            if (mPlayerObservers.size() == 0) {
                mHandler.removeMessages(HANDLER_ID);
                // A released player cannot be reused. Later play() calls throw inside the try and
                // report PlayErrorNoFile.
                mMediaPlayer.release();
            }
        }
    }

    public void setAudioPlayStatus(String playUrl, AudioPlayStatus mAudioPlayStatus) {
        mLogger.d("setAudioPlayStatus : " + mAudioPlayStatus.toString());
        this.mAudioPlayStatus = mAudioPlayStatus;
        // 更改播放状态
        for (OnAudioPlayListener playerObserver : mPlayerObservers) {
            // Listeners are called synchronously on the calling thread, with playUrl as the key.
            playerObserver.onPlayState(playUrl, this.mAudioPlayStatus);
        }
    }

    private void onPlayProgress(String playUrl, int currentPosition, int duration) {
        // 通知播放的进度
        for (OnAudioPlayListener playerObserver : mPlayerObservers) {
            playerObserver.onPlayProgress(playUrl, currentPosition, duration);
        }
    }

    public int getDuration() {
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public AudioPlayStatus getAudioPlayStatus() {
        return mAudioPlayStatus;
    }

    public AudioPlayStatus getAudioPlayPreStatus() {
        return mAudioPlayPreStatus;
    }

    public void setAudioPlayPreStatus(AudioPlayStatus mAudioPlayPreStatus) {
        this.mAudioPlayPreStatus = mAudioPlayPreStatus;
    }

    public void release() {
        // Unlike unregisterListener, this leaves the progress tick scheduled. Its next run throws
        // on the released player, which ends the loop.
        mMediaPlayer.release();
    }

    public String getPlayUrl() {
        return mPlayUrl;
    }

    public void setPlayPath(String mPlayPath) {
        // Changes only the path loaded next, not the mPlayUrl reported to listeners.
        this.mPlayPath = mPlayPath;
    }

    /**
     * Ticks every DELAY_TIME ms on the main thread. While not playing it keeps rescheduling
     * without reporting, and only removeMessages or an exception ends the loop, because the catch
     * skips rescheduling.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    onPlayProgress(mPlayUrl, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
                }
                sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
            } catch (Exception e) {
            }
        }
    };
}
