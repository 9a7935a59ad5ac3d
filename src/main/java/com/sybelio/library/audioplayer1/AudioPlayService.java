/*
 * Receives play and close commands through start intents and forwards them to the AudioPlayManager
 * singleton; it offers no binding. Each onStartCommand copies the intent extras into fields and
 * then acts on the click type. A play-state click toggles between playing and pausing based on the
 * locally held status, and a close click pauses the path and stops the service. Every other start
 * registers the service as a playback listener, which onDestroy undoes along with cancelling the
 * notification.
 */
package com.sybelio.library.audioplayer1;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybelio.logger.YrLogger;

public class AudioPlayService extends Service implements OnAudioPlayListener {

	private YrLogger mLogger = new YrLogger("AudioPlayService");

	/**
	 * Id of the notification cancelled on a null intent and in onDestroy.
	 */
	private static final int NOTFAY_ID = 7896;
	public static final String INTENT_CURRENT_PLAY_PATH = "intent_current_play_path";
	public static final String INTENT_CURRENT_PLAY_NAME = "intent_current_play_name";
	public static final String INTENT_CURRENT_CLICK_NAME_TIME = "intent_current_click_name_time";
	/**
	 * A missing extra reads as 0, which matches no case in onStartCommand.
	 */
	public static final String INTENT_CURRENT_CLICK_TYPE = "play_click_type";
	public static final int AUDIO_TYPE_PLAY_STATE = 1;
	public static final int AUDIO_TYPE_PAUSE = 2;
	public static final int AUDIO_TYPE_CLOSE = 3;

	private NotificationManager mManager;
	private Notification mNotification;
	private AudioPlayStatus mAudioPlayStatus = AudioPlayStatus.Pause;
	private String mCurrentPlayPath;
	private String mCurrentPlayName;
	private String mCurrentPlayNameTime;
	private int mCurrentIntentType;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A null intent arrives when the system restarts the service with no pending command, so
		// there is nothing to play; the notification is removed and the service stops.
		if (intent == null) {
			mManager.cancel(NOTFAY_ID);
			stopSelf();
			return START_NOT_STICKY;
		}

		mCurrentPlayPath = intent.getStringExtra(INTENT_CURRENT_PLAY_PATH);
		mCurrentIntentType = intent.getIntExtra(INTENT_CURRENT_CLICK_TYPE, 0);
		mCurrentPlayName = intent.getStringExtra(INTENT_CURRENT_PLAY_NAME);
		mCurrentPlayNameTime = intent.getStringExtra(INTENT_CURRENT_CLICK_NAME_TIME);

		// A type of 2, 0 or any other value matches no case and only leads to listener
		// registration.
		switch (mCurrentIntentType) {
		case AUDIO_TYPE_PLAY_STATE:
			playManager();
			break;
		case AUDIO_TYPE_CLOSE:
			AudioPlayManager.getInstance().pause(mCurrentPlayPath);
			stopSelf();
			// Returning early skips listener registration, and NOT_STICKY keeps the system from
			// recreating the closed service.
			return START_NOT_STICKY;
		}

		AudioPlayManager.getInstance().registerListener(this);

		// If the process is killed, the last intent is redelivered, which replays the same
		// command.
		return START_REDELIVER_INTENT;
	}

	private void playManager() {
		// Every non-playing state starts the path through playAndPausePre, and only Play pauses
		// it.
		switch (mAudioPlayStatus) {
		case Pause:
		case Complete:
		case PlayError:
		case BufferError:
			AudioPlayManager.getInstance().playAndPausePre(mCurrentPlayPath);
			break;
		case Play:
			AudioPlayManager.getInstance().pause(mCurrentPlayPath);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mManager.cancel(NOTFAY_ID);
		AudioPlayManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onPlayState(String url, AudioPlayStatus playType) {

	}

	@Override
	public void onBufferProgress(String url, int progress) {

	}

	@Override
	public void onPlayProgress(String url, int progress, int max) {

	}
}
