/*
 * Wraps one MediaPlayer for a single id and url, keeps its status, and pushes each status change,
 * buffer update and progress tick to a set of OnAudioPlayListener observers. play() is a
 * status-driven switch with fall-through: fresh, stopped, failed or downloaded items set a data
 * source and start prepareAsync. The prepared listener then applies any pending seek and starts
 * playback. A main-looper Handler reports position once a second while playing; pause, stop,
 * completion, error and removal of the last listener stop it. mIsPreparing and mIsPrepared, shared
 * by play, the listeners and the getters, decide whether calls reach the player or are deferred or
 * skipped.
 */
package com.sybelio.library.audioplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.sybelio.library.audioplayer2.manager.AudioPlayerStatisticsManager;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.FileUtils;
import com.sybelio.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

class AudioPlayerItem {
	// MediaPlayer实例
	private MediaPlayer mMediaPlayer = null;
	private YrLogger mLogger = new YrLogger("AudioPlayerItem");
	private static final int HANDLER_ID = 1;

	private static final int DELAY_TIME = 1000;

	// 播放的文件路径
	private String mPlayPath = null;
	// 是否循环
	private boolean mIsCycle = false;
	// 播放的音量
	private float mVolume = -1;
	// 播放音频的url
	private String mPlayUrl = null;

	private AudioPlayStatus mAudioPlayStatus = AudioPlayStatus.Null;
	private AudioPlayStatus mAudioPlayPreStatus = AudioPlayStatus.Null;
	
	/**
	 * True once onPrepared has run for the current prepare; until then position, duration, seek,
	 * pause and stop do not touch the player.
	 */
	private boolean mIsPrepared = false;
	
	/**
	 * True from prepareAsync until onPrepared or an error; play() returns early while it is set.
	 */
	private boolean mIsPreparing = false;
	
	/**
	 * A set, so registering the same listener twice notifies it once.
	 */
	private Set<OnAudioPlayListener> mPlayerObservers = new HashSet<OnAudioPlayListener>();
	
	private String mId = "";
	
	/**
	 * Seek position in milliseconds, applied when preparation finishes, so a seek made before the
	 * player is ready is not lost.
	 */
	private int mSeekSec = 0;

	/**
	 * 构造
	 * 
	 * @param playUrl
	 * @param path
	 */
	public AudioPlayerItem(String playUrl, String path, boolean isCycle) {
		mMediaPlayer = new MediaPlayer();
		mPlayUrl = playUrl;
		// The play path starts equal to the url, so deleteDownloadedFile removes nothing until
		// another path is set through setPlayPath or play(path).
		mPlayPath = playUrl;
		mIsCycle = isCycle;
		// 设置播放完毕监听
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				mLogger.d("onCompletion");
				// A looping item never reports Complete and keeps its progress ticks running.
				if (!mIsCycle) {
					setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.Complete,getDuration());
					mHandler.removeMessages(HANDLER_ID);
				}
			}
		});
		// 设置缓冲进度监听
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer player, int percent) {
				onPlayBufferProgress(mId,mPlayUrl,percent);
			}
		});
		
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer player, int oError, int oErrorMsg) {
				mLogger.d("onError");
				mIsPreparing = false;
				AudioPlayerStatisticsManager
						.onEvent("voice",
								"play2_failure",
								30301,
								new StringBuffer().append(oError).append("==")
								.append(oErrorMsg).toString());
				setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.PlayError,getDuration());
				mHandler.removeMessages(HANDLER_ID);
				// The downloaded copy, meaning a path that differs from the url, is removed after
				// a player error.
				deleteDownloadedFile();
				return false;
			}
		});
		// 设置准备好监听
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				try {
					mIsPreparing = false;
					// Only the first onPrepared after initPrepareMedia starts playback; the
					// pending seek is applied before start and then cleared.
					if(!mIsPrepared){
						mIsPrepared = true;
						mMediaPlayer.seekTo(mSeekSec);
						mMediaPlayer.start();
						mSeekSec = 0;
						setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.Play,getDuration());
						mHandler.sendEmptyMessage(HANDLER_ID);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 构造
	 * 
	 * @param playUrl
	 * @param path
	 */
	public AudioPlayerItem(String playUrl, String path, boolean isCycle, float volume) {
		 this(playUrl, path, isCycle);
		 mVolume = volume;
	}
	
	/**
	 * 构造
	 * 
	 * @param playUrl
	 * @param path
	 */
	public AudioPlayerItem(String id,String playUrl, String path, boolean isCycle, float volume) {
		 this(playUrl, path, isCycle, volume);
		 mId = id;
	}

	/**
	 * 构造
	 * 
	 * @param playUrl
	 * @param path
	 */
	public AudioPlayerItem(String playUrl, String path, boolean isCycle, SurfaceHolder holder) {
		 this(playUrl, path, isCycle);
		 mMediaPlayer.setDisplay(holder);
	}
	
	/**
	 * 播放回调
	 * 
	 * @param duration
	 * @param currentPostion
	 */
	private void onPlayProgress(String id,String playUrl,int currentPostion,int duration) {
		for (OnAudioPlayListener playListener : mPlayerObservers) {
			playListener.onPlayProgress(id, playUrl, currentPostion,
					duration);
		}
	}
	
	private void onPlayBufferProgress(String id,String playUrl,int bufferProgress) {
		for (OnAudioPlayListener playListener : mPlayerObservers) {
			playListener.onBufferProgress(id, playUrl,AudioPlayStatus.Buffer, bufferProgress);
		}
	}
	
	/**
	 * Progress is sent only while playing, but the message reposts itself every second until
	 * removeMessages cancels it; an exception skips the repost and ends the polling.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			try {
				if (mMediaPlayer.isPlaying()) {
					onPlayProgress(mId,mPlayUrl, mMediaPlayer.getCurrentPosition(), mMediaPlayer.getDuration());
				}
				this.sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
            } catch (Exception e) {
            }
		}
	};

	/**
	 * 初始化播放
	 * 
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 */
	public void initPrepareMedia() throws IllegalArgumentException,
			SecurityException, IllegalStateException, IOException {
		// Picks the data source. A path that is neither under the asset prefix nor starting with
		// http is opened as a local file, an http path is passed as a URL, and an asset path is
		// opened from the app's assets. An empty or null path takes the local-file branch and
		// fails there, which play reports as PlayError.
		if (Utils.isStringEmpty(mPlayPath)
				|| !mPlayPath.startsWith("file:///android_asset")) {
			if (Utils.isStringEmpty(mPlayPath)
					|| !mPlayPath.startsWith("http")) {
				File file = new File(mPlayPath);
				FileInputStream is = new FileInputStream(file);
				try {
					// The whole file from offset 0 is used; the stream can be closed right after
					// because setDataSource has taken the descriptor.
					mMediaPlayer.setDataSource(is.getFD(), 0, is.available());
				} finally {
					is.close();
				}
			}else{
				mMediaPlayer.setDataSource(mPlayPath);
			}
		} else {
			AssetManager am = ContextProvider.getApplicationContext()
					.getAssets();
			AssetFileDescriptor afd;
			try {
				String fileName = mPlayPath.substring("file:///android_asset/".length());
				YrLogger.e("ljfth", fileName);
				afd = am.openFd(fileName);
				try {
					mMediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} finally {
					afd.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		// 设置循环播放
		mMediaPlayer.setLooping(mIsCycle);
		// Looping is applied just above and only here, so a new isCycle from play(path, isCycle)
		// takes effect on the next prepare, not on an item resumed from Pause. The flags are reset
		// before prepareAsync so that onPrepared starts this new preparation.
		mIsPrepared = false;
		mIsPreparing = true;
		mMediaPlayer.prepareAsync();
	}
	
	public void release(){
		mMediaPlayer.release();
	}

	/**
	 * 播放
	 * 
	 * @return
	 */
	public boolean play() {
		mLogger.d("play");
		try {
			// The -1 default means no volume was given, so the player keeps its own level.
			if (mVolume >= 0) {
				mMediaPlayer.setVolume(mVolume, mVolume);
			}
			// 正在准备中，onPrepared 会开始播放
			if (mIsPreparing) {
				return true;
			}
			// Cases fall through: Stop resets the player and, like Null and PlayError, logs a
			// failure event. These plus Download and DownloadComplete all call initPrepareMedia,
			// after which mIsPrepared is false, so the Pause case breaks without starting and
			// onPrepared starts playback later. From Pause a prepared, idle player is started
			// directly, and Play does nothing. Any other status, such as Complete, returns false
			// without requesting focus.
			switch (mAudioPlayStatus) {
			case Stop:// 停止状态
				mMediaPlayer.reset();
			// 初始化
			case Null:
				// 失败
			case PlayError:
				AudioPlayerStatisticsManager
						.onEvent("voice",
								"play2_failure");

			case Download:
			case DownloadComplete:
				initPrepareMedia();

			case Pause:// 暂停状态
				if (!mIsPrepared || mMediaPlayer.isPlaying()) {
					break;
				}
				mMediaPlayer.start();
				setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.Play,getDuration());
				// The first tick comes a second after resuming, whereas onPrepared sends its first
				// one at once.
				mHandler.sendEmptyMessageDelayed(HANDLER_ID, DELAY_TIME);
			case Play:// 播放状态
				break;
			default:
				return false;
			}
			// Focus is requested on every successful path except while a prepare is still running,
			// including when the player is already playing.
			AudioManager audioManager = (AudioManager) ContextProvider.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			audioManager.requestAudioFocus(null,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			return true;
		} catch (Exception e) {
			// Any failure, including one from initPrepareMedia, clears the preparing flag, reports
			// PlayError and removes a downloaded copy, then returns false.
			e.printStackTrace();
			mIsPreparing = false;
			AudioPlayerStatisticsManager
					.onEvent("voice",
							"play2_failure",
							30301, e.toString());
			setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.PlayError,getDuration());
			deleteDownloadedFile();
		}
		return false;
	}

	/**
	 * 删除下载得到的播放文件（播放路径直接来自url时不删除）
	 */
	private void deleteDownloadedFile() {
		if (!Utils.isStringEmpty(mPlayPath) && !mPlayPath.equals(mPlayUrl)) {
			FileUtils.delFile(mPlayPath);
		}
	}

	/**
	 * 播放
	 * 
	 * @param path
	 * @param isCycle
	 * @return
	 */
	public boolean play(String path, boolean isCycle) {
		mPlayPath = path;
		mIsCycle = isCycle;
		return play();
	}

	/**
	 * 播放
	 * 
	 * @param path
	 * @return
	 */
	public boolean play(String path) {
		mPlayPath = path;
		return play();
	}

	/**
	 * 获取播放进度（以毫秒为单位）
	 * 
	 * @return
	 */
	public int getCurrentPosition() {
		try {
			// Before onPrepared, both this and getDuration return 0, so status events sent then
			// carry duration 0.
			if(mIsPrepared){
				return mMediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取播放总长度（以毫秒为单位）
	 * 
	 * @return
	 */
	public int getDuration() {
		try {
			if(mIsPrepared){
				return mMediaPlayer.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 播放到指定毫秒数
	 * 
	 * @param msec
	 * @return
	 */
	public boolean seekTo(int msec) {
		mLogger.d("seekTo");
		boolean result = false;
		try {
			// The position is kept even when the player is already prepared, and onPrepared clears
			// it only when it applies it. So a later re-prepare starts from this point: for
			// example, seekTo(5000) followed by stop and play begins at 5000 ms.
			mSeekSec = msec;
			if(mIsPrepared){
				mMediaPlayer.seekTo(msec);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean pause() {
		mLogger.d("pause");
		boolean result = false;
		try {
			// Before preparation this does nothing but still returns true; stop behaves the same
			// way.
			if(mIsPrepared){
				mMediaPlayer.pause();
				setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.Pause,getDuration());
				mHandler.removeMessages(HANDLER_ID);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean stop() {
		mLogger.d("stop");
		boolean result = false;
		try {
			// mIsPrepared stays true after stop; play() from Stop resets the player and prepares
			// again.
			if(mIsPrepared){
				mMediaPlayer.stop();
				setAudioPlayStatus(mId,mPlayUrl, AudioPlayStatus.Stop,getDuration());
				mHandler.removeMessages(HANDLER_ID);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 设置播放路径
	 * 
	 * @param playPath
	 */
	public void setPlayPath(String playPath) {
		mPlayPath = playPath;
	}

	public AudioPlayStatus getAudioPlayPreStatus() {
		return mAudioPlayPreStatus;
	}

	public AudioPlayStatus getAudioPlayStatus() {
		return mAudioPlayStatus;
	}

	public void setAudioPlayStatus(String id,String url,AudioPlayStatus status,int duration) {
		mLogger.d("setAudioPlayStatus : "+ status.toString());
		// The status is stored before listeners run, so a listener reading getAudioPlayStatus sees
		// the new value.
		mAudioPlayStatus = status;
		for (OnAudioPlayListener playListener : mPlayerObservers) {
			playListener.onPlayState(id,url, mAudioPlayStatus, duration);
		}
	}

	public void setAudioPlayPreStatus(AudioPlayStatus playPreStatus) {
		mAudioPlayPreStatus = playPreStatus;
	}
	
	
	/**
	 * 注册
	 * 
	 * @param listener
	 */
	public void registerListener(OnAudioPlayListener listener) {
		if (null != listener) {
			mPlayerObservers.add(listener);
		}
	}
	
	/**
	 * 注销
	 * 
	 * @param listener
	 */
	public void unregisterListener(OnAudioPlayListener listener) {
		if (null != listener) {
			mPlayerObservers.remove(listener);
			// When the last listener leaves, polling stops and the player is released, so this
			// item cannot play afterwards.
			if(mPlayerObservers.size() == 0){
				mHandler.removeMessages(HANDLER_ID);
				mMediaPlayer.release();
			}
		}
	}

	public String getPlayUrl() {
		return mPlayUrl;
	}

	public void setVolume(float volume) {
		mVolume = volume;
		if (null != mMediaPlayer) {
			// A negative volume is stored but not applied, and play() then skips setting it as
			// well.
			if(mVolume >= 0 ){
				mMediaPlayer.setVolume(volume, volume);
			}
		}
	}
	
	public String getId(){
		return mId;
	}


}
