/*
 * Wraps one MediaPlayer for a single URL, loading it from an app asset, an http URL or a local
 * file. It tracks an AudioPlayStatus and pushes each change to every registered
 * OnAudioPlayListener. play() drives the lifecycle from the current status: it prepares the source
 * asynchronously and lets the prepared callback start playback. While playing, a main-looper
 * handler reports position and duration every 100 ms, and pause, stop, completion and errors stop
 * those reports. Removing the last listener releases the player.
 */
package com.sybelio.library.audioplayer1;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.sybelio.download.CacheResource;
import com.sybelio.library.audioplayer1.manager.AudioPlayerStatisticsManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.IOUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class AudioPlayerItem {

	private static final int HANDLER_ID = 1;

	/**
	 * Milliseconds between progress reports.
	 */
	private static final int DELAY_TIME = 100;

	private YrLogger mLogger = new YrLogger("AudioPlayerItem");

	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private String mPlayPath = null;

	private boolean mIsCycle = false;

	/**
	 * A negative value means no volume was set, so play() leaves the player's volume unchanged.
	 */
	private float mVolume = -1;

	private String mPlayUrl = null;

	private AudioPlayStatus mAudioPlayStatus = AudioPlayStatus.Null;

	private AudioPlayStatus mAudioPlayPreStatus = AudioPlayStatus.Null;

	private Set<OnAudioPlayListener> mPlayerObservers = new HashSet<OnAudioPlayListener>();

	/**
	 * Set by the async prepared callback; play() starts the player directly only once this is
	 * true.
	 */
	private boolean mIsPrepared = false;

	/**
	 * Position in milliseconds saved by seekTo. play() applies it on the next start only when it
	 * is above 0, so a stored 0 acts as none.
	 */
	private int mSeekDuration = 0;

	/**
	 * True after a blocking prepare, which keeps the prepared callback from starting playback.
	 */
	private boolean isSyncPrepared = false;

	private Handler mHandler;

	public AudioPlayerItem(String playUrl, String playPath, boolean isCycle) {
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message reschedules itself even while paused, until some path removes it. If
				// a player call throws, for example after release, the catch ends the loop because
				// no next message is sent.
				try {
					if (mMediaPlayer.isPlaying()) {
						onPlayProgress(mPlayUrl, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
					}
					sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
				} catch (Exception e) {
				}
			}
		};

		mPlayUrl = playUrl;
		mPlayPath = playUrl;
		mIsCycle = isCycle;
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				mLogger.d("onCompletion");
				// With looping on, the player restarts by itself and the status stays Play.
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
				AudioPlayerStatisticsManager.onEvent("voice", "play2_failure", 30301,
						new StringBuilder().append(what).append("==").append(extra).toString());
				setAudioPlayStatus(mPlayUrl, AudioPlayStatus.PlayError);
				mHandler.removeMessages(HANDLER_ID);
				// The file at the play path is deleted on any playback error.
				FileUtils.delFile(mPlayPath);
				// Returning false makes MediaPlayer also call the completion listener, which, when
				// not looping, moves the status from PlayError to Complete.
				return false;
			}
		});

		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				try {
					// Blocks a second start, and blocks any start after initSyncPrepareMedia.
					if (mIsPrepared || isSyncPrepared) {
						return;
					}
					mIsPrepared = true;
					mMediaPlayer.start();
					setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Play);
					mHandler.sendEmptyMessage(HANDLER_ID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public AudioPlayerItem(String playUrl, String playPath, boolean isCycle, SurfaceHolder holder) {
		this(playUrl, playPath, isCycle);
		mMediaPlayer.setDisplay(holder);
	}

	public AudioPlayerItem(String playUrl, String playPath, boolean isCycle, float volume) {
		this(playUrl, playPath, isCycle);
		mVolume = volume;
	}

	public boolean play() {
		mLogger.d("play");
		try {
			if (mVolume >= 0) {
				mMediaPlayer.setVolume(mVolume, mVolume);
			}
			// The cases fall through. Stop resets the player, Null and PlayError log a failure
			// event, and those plus Buffer and BufferComplete set the source and start an async
			// prepare. The Pause case then finds mIsPrepared false after a fresh prepare, so the
			// prepared callback starts playback instead. Only a paused player that is already
			// prepared is started here. Play does nothing, and any other status returns false
			// without requesting focus.
			switch (mAudioPlayStatus) {
			case Stop:
				mMediaPlayer.reset();
			case Null:
			case PlayError:
				AudioPlayerStatisticsManager.onEvent("voice", "play2_failure");
			case Buffer:
			case BufferComplete:
				initPrepareMedia();
			case Pause:
				if (mIsPrepared && !mMediaPlayer.isPlaying()) {
					mMediaPlayer.start();
					// Reapplies a position stored by seekTo while not playing. It is cleared once
					// applied.
					if (mSeekDuration > 0) {
						mMediaPlayer.seekTo(mSeekDuration);
						mSeekDuration = 0;
					}
					setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Play);
					mHandler.sendEmptyMessageDelayed(HANDLER_ID, 100);
				}
				break;
			case Play:
				break;
			default:
				return false;
			}

			AudioManager am = (AudioManager) ContextProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			// Requests transient audio focus for the music stream, with no focus listener, on
			// every successful call.
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			AudioPlayerStatisticsManager.onEvent("voice", "play2_failure", 30301, e.toString());
			// On any failure the status becomes PlayError and the local file is deleted, as in the
			// error listener.
			setAudioPlayStatus(mPlayUrl, AudioPlayStatus.PlayError);
			FileUtils.delFile(mPlayPath);
		}
		return false;
	}

	public boolean play(String playPath) {
		mPlayPath = playPath;
		return play();
	}

	public boolean play(String playPath, boolean isCycle) {
		mPlayPath = playPath;
		mIsCycle = isCycle;
		return play();
	}

	public boolean pause() {
		mLogger.d("pause");
		try {
			mMediaPlayer.pause();
			setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Pause);
			mHandler.removeMessages(HANDLER_ID);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean seekTo(int time) {
		mLogger.d("seekTo");
		try {
			mSeekDuration = time;
			// The time is stored even when it is applied at once, so after a pause the next play()
			// seeks back to it.
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.seekTo(time);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean stop() {
		mLogger.d("stop");
		try {
			mMediaPlayer.stop();
			setAudioPlayStatus(mPlayUrl, AudioPlayStatus.Stop);
			mHandler.removeMessages(HANDLER_ID);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void release() {
		mMediaPlayer.release();
	}

	public int getDuration() {
		try {
			return mMediaPlayer.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Returns 0 whenever the player is not playing, including while paused.
	 */
	public int getCurrentPosition() {
		try {
			if (mMediaPlayer.isPlaying()) {
				return mMediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String getPlayUrl() {
		return mPlayUrl;
	}

	public void setVolume(float leftVolume) {
		// A negative value is stored but not applied, and play() also skips negative volumes.
		mVolume = leftVolume;
		if (mMediaPlayer != null && leftVolume >= 0) {
			mMediaPlayer.setVolume(leftVolume, leftVolume);
		}
	}

	/** Playback speed, e.g. 1.5 for one and a half times as fast. */
	public void setRate(float rate) {
		if (mMediaPlayer != null && rate > 0) {
			mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(rate));
		}
	}

	public void setPlayPath(String path) {
		mPlayPath = path;
	}

	public AudioPlayStatus getAudioPlayStatus() {
		return mAudioPlayStatus;
	}

	public void setAudioPlayStatus(String url, AudioPlayStatus audioStatus) {
		mLogger.d("setAudioPlayStatus : " + audioStatus.toString());
		mAudioPlayStatus = audioStatus;
		// Observers are held in a HashSet, so each listener is notified once and in no fixed
		// order.
		for (OnAudioPlayListener onAudioPlayListener : mPlayerObservers) {
			onAudioPlayListener.onPlayState(url, mAudioPlayStatus);
		}
	}

	public AudioPlayStatus getAudioPlayPreStatus() {
		return mAudioPlayPreStatus;
	}

	public void setAudioPlayPreStatus(AudioPlayStatus audioStatus) {
		mAudioPlayPreStatus = audioStatus;
	}

	private void onPlayProgress(String url, int progress, int max) {
		for (OnAudioPlayListener onAudioPlayListener : mPlayerObservers) {
			onAudioPlayListener.onPlayProgress(url, progress, max);
		}
	}

	public void initPrepareMedia() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("file:///android_asset")) {
			AssetManager am = ContextProvider.getApplicationContext().getAssets();
			String name = mPlayPath.substring("file:///android_asset/".length());
			try {
				YrLogger.e("ljfth", name);
				AssetFileDescriptor afd = am.openFd(name); // 只支持未压缩的文件,所有给assets下的文件不能压缩，如果压缩就用下面的方式，该方式效率低。
				try {
					mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
			} catch (Exception e) {
				// If openFd fails, the asset is copied into a cache file and played from that
				// file's path.
				e.printStackTrace();
				File file = CacheResource.getInstance().getCacheFile(name);
				IOUtils.copy(am.open(name), new FileOutputStream(file));
				mMediaPlayer.setDataSource(file.getAbsolutePath());
			}
		} else if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("http")) {
			mMediaPlayer.setDataSource(mPlayPath);
		} else {
			// A local file is passed as a descriptor whose length comes from available(), and the
			// stream is closed once setDataSource returns.
			File audioFile = new File(mPlayPath);
			FileInputStream fis = new FileInputStream(audioFile);
			try {
				mMediaPlayer.setDataSource(fis.getFD(), 0, fis.available());
			} finally {
				fis.close();
			}
		}
		mMediaPlayer.setLooping(mIsCycle);
		// Clearing both flags lets the prepared callback start playback once prepareAsync
		// completes.
		mIsPrepared = false;
		isSyncPrepared = false;
		mMediaPlayer.prepareAsync();
	}

	public void initSyncPrepareMedia() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
		if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("file:///android_asset")) {
			AssetManager am = ContextProvider.getApplicationContext().getAssets();
			String name = mPlayPath.substring(mPlayPath.lastIndexOf("/") + 1);
			try {
				YrLogger.e("ljfth", name);
				AssetFileDescriptor afd = am.openFd(name); // 只支持未压缩的文件,所有给assets下的文件不能压缩，如果压缩就用下面的方式，该方式效率低。
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} catch (Exception e) {
				e.printStackTrace();
				File file = CacheResource.getInstance().getCacheFile(name);
				IOUtils.copy(am.open(name), new FileOutputStream(file));
				mMediaPlayer.setDataSource(file.getAbsolutePath());
			}
		} else if (!Utils.isStringEmpty(mPlayPath) && mPlayPath.startsWith("http")) {
			mMediaPlayer.setDataSource(mPlayPath);
		} else {
			File audioFile = new File(mPlayPath);
			FileInputStream fis = new FileInputStream(audioFile);
			try {
				mMediaPlayer.setDataSource(fis.getFD(), 0, fis.available());
			} finally {
				fis.close();
			}
		}
		mMediaPlayer.setLooping(mIsCycle);
		mIsPrepared = false;
		isSyncPrepared = true;
		// prepare() blocks until the source is ready, and the isSyncPrepared flag keeps the
		// callback from starting playback.
		mMediaPlayer.prepare();
	}

	public void registerListener(OnAudioPlayListener listener) {
		if (listener != null) {
			mPlayerObservers.add(listener);
		}
	}

	public void unregisterListener(OnAudioPlayListener listener) {
		if (listener != null) {
			mPlayerObservers.remove(listener);
			// The handler loop is stopped before the player is released, and after that release
			// the item cannot play again.
			if (mPlayerObservers.size() == 0) {
				mHandler.removeMessages(HANDLER_ID);
				mMediaPlayer.release();
			}
		}
	}
}
