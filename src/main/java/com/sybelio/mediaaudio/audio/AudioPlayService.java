/*
 * Service driven by start intents that carry a play path, a name, a time and a click type, and it
 * controls the shared AudioPlayManager. Type 1 toggles play or pause through playManager, and type
 * 3 pauses and stops the service. A null intent cancels the notification and stops. Other starts
 * register the service as a listener and ask for the intent to be redelivered. onDestroy cancels
 * the notification and unregisters.
 */
package com.sybelio.mediaaudio.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybelio.library.audioplayer1.AudioPlayManager;
import com.sybelio.library.audioplayer1.AudioPlayStatus;
import com.sybelio.library.audioplayer1.OnAudioPlayListener;
import com.sybelio.logger.YrLogger;

public class AudioPlayService extends Service implements OnAudioPlayListener {

	public static final String INTENT_CURRENT_PLAY_PATH = "intent_current_play_path";

	public static final String INTENT_CURRENT_CLICK_TYPE = "play_click_type";

	public static final String INTENT_CURRENT_PLAY_NAME = "intent_current_play_name";

	public static final String INTENT_CURRENT_CLICK_NAME_TIME = "intent_current_click_name_time";

	/** 通知的id */
	private static final int NOTFAY_ID = 7896;

	private String mCurrentPlayPath;

	private String mCurrentPlayName;

	private String mCurrentPlayNameTime;

	// 当前播放状态默认为暂停
	private AudioPlayStatus mAudioPlayStatus = AudioPlayStatus.Pause;

	private NotificationManager mManager;

	private Notification mNotification;

	public static final int AUDIO_TYPE_PLAY_STATE = 1;

	public static final int AUDIO_TYPE_PAUSE = 2;

	public static final int AUDIO_TYPE_CLOSE = 3;

	private int mCurrentIntentType;

	private YrLogger mLogger = new YrLogger("AudioPlayService");

	@Override
	public void onBufferProgress(String audioPath, int progress) {
	}

	@Override
	public void onDestroy() {
		mManager.cancel(NOTFAY_ID);
		AudioPlayManager.getInstance().unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onPlayProgress(String audioPath, int currentPosition, int duration) {
	}

	@Override
	public void onPlayState(String audioPath, AudioPlayStatus audioPlayStatus) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// It is fetched on every start so that the null-intent path and onDestroy can cancel the
		// notification.
		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (intent == null) {
			// 关闭播放
			mManager.cancel(NOTFAY_ID);
			stopSelf();
			return START_NOT_STICKY;
		} else {
			mCurrentPlayPath = intent.getStringExtra(INTENT_CURRENT_PLAY_PATH);
			// A missing click type reads as 0 and falls to the default case, so that start only
			// registers the listener.
			mCurrentIntentType = intent.getIntExtra(INTENT_CURRENT_CLICK_TYPE, 0);
			mCurrentPlayName = intent.getStringExtra(INTENT_CURRENT_PLAY_NAME);
			mCurrentPlayNameTime = intent.getStringExtra(INTENT_CURRENT_CLICK_NAME_TIME);
		}
		switch (mCurrentIntentType) {
		case AUDIO_TYPE_PLAY_STATE:
			// 顶部 播放控制
			playManager();
			break;
		case AUDIO_TYPE_PAUSE:
			// 暂停播放
			break;
		case AUDIO_TYPE_CLOSE:
			// 关闭播放
			AudioPlayManager.getInstance().pause(mCurrentPlayPath);
			stopSelf();
			// Returns before registerListener, so a closing start does not register the service
			// again.
			return START_NOT_STICKY;
		default:
			break;
		}
		AudioPlayManager.getInstance().registerListener(this);
		// If the process is killed, the system redelivers the last intent, which repeats the same
		// action.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// A null binder means clients cannot bind; the service is only started.
		return null;
	}

	/**
	 * Playing pauses the path. Paused, completed or errored states play it through
	 * playAndPausePre. Stop and Buffer leave it unchanged.
	 */
	private void playManager() {
		switch (mAudioPlayStatus) {
		case Stop:
		case Buffer:
			break;
		case Play:
			AudioPlayManager.getInstance().pause(mCurrentPlayPath);
			break;
		case Pause:
		case Complete:
		case BufferError:
		case PlayError:
			AudioPlayManager.getInstance().playAndPausePre(mCurrentPlayPath);
			break;
		default:
			break;
		}
	}

}
