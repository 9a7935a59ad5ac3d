/*
 * Probes whether a play URL can be played by starting a player view in line-test mode and
 * reporting success or failure once to the line listener inherited from the base class. Every
 * outcome is posted as a message to a Handler: the player's test result, an error, an exception
 * during setup or a five-second timeout. The first message handled calls finished, which drops the
 * handler, notifies the listener with the token and releases the view through stopTest. After that
 * the handler is null, so later callbacks send nothing.
 */
package com.sybelio.library.liveroom.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sybelio.library.liveroom.player.context.MediaPlayerContext;
import com.sybelio.library.liveroom.player.core.YQBaseMediaLineTest;
import com.sybelio.library.liveroom.player.log.MediaPlayerLog;
import com.sybelio.library.liveroom.player.media.IMediaPlayer;
import com.sybelio.library.liveroom.player.media.Settings;

import java.lang.ref.WeakReference;

/**
 * 上层测试类
 * 
 */
public class YQMediaLineTest extends YQBaseMediaLineTest {
	
	/**
	 * Message codes posted to the handler; handleMessage maps SUCCESS to true and both FAIL and
	 * TIMEOUT to false.
	 */
	private static final int MSG_SUCCESS = 1001;
	private static final int MSG_FAIL = 1002;
	private static final int MSG_TIMEOUT = 1003;
	
	/**
	 * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
	 * that constructs this object, and results are delivered on that thread.
	 */
	private YQMediaLineTestHandler handler = new YQMediaLineTestHandler(this);
	private YQPlayerView playerView = null;
	
	public YQMediaLineTest(Context context, MediaPlayerContext mediaPlayerContext) {
		super(context, mediaPlayerContext);
	}
	
	/**
	 * Static with a weak reference, so queued messages, including the delayed timeout, don't keep
	 * the tester alive; if the tester has been collected the message is ignored.
	 */
	static class YQMediaLineTestHandler extends Handler {
		
		private WeakReference<YQMediaLineTest> weakReference;
		
		public YQMediaLineTestHandler(YQMediaLineTest mediaLineTest) {
			weakReference = new WeakReference<YQMediaLineTest>(mediaLineTest);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				YQMediaLineTest mediaLineTest = weakReference.get();
				if (mediaLineTest != null) {
					switch (msg.what) {
					case MSG_SUCCESS:
						mediaLineTest.finished(true);
						break;
					case MSG_FAIL:
						mediaLineTest.finished(false);
						break;
					case MSG_TIMEOUT:
						MediaPlayerLog.d("线路探测5秒超时，探测失败~~~");
						mediaLineTest.finished(false);
						break;
					default:
						break;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void startTest(String playUrl) {//启动测试
		try {
			// When no line-test stat is available, the probe is skipped and reported as success
			// straight away, without creating a view.
			if(mediaPlayerContext.createLineTestStat() == null) {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_SUCCESS);
				}
				return;
			}
			// The view is built with noneViewSettings and put in line-test mode before the path is
			// set and playback starts.
			Settings settings = Settings.noneViewSettings();
			playerView = new YQPlayerView(context, settings, mediaPlayerContext);
			playerView.setLineTestMode(true);
			playerView.setVideoPath(playUrl);
			playerView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					MediaPlayerLog.d("onError~~~");
					if (handler != null) {
						handler.sendEmptyMessage(MSG_FAIL);
					}
					return false;
				}
			});
			playerView.setOnLineTestListener(new IMediaPlayer.OnLineTestListener() {//测试回调
				@Override
				public void onLineTestResult(boolean result) {
					if (handler != null) {
						if (result) {
							handler.sendEmptyMessage(MSG_SUCCESS);
						} else {
							handler.sendEmptyMessage(MSG_FAIL);
						}
					}
				}
			});
			playerView.start();
			if (handler != null) {
				// The timeout is armed only after start returns; if a result arrives first,
				// finished removes the pending timeout.
				handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000);
			}
		} catch (Throwable e) {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAIL);
			}
		}
	}
	
	@Override
	public void stopTest() {//停止测试
		// Clearing the listener first means a stop requested from outside produces no result
		// callback.
		mLineListener = null;
		if (playerView == null) {
			return;
		}
		// Listeners are detached before stopping so errors raised while stopping or releasing
		// don't post another result; failures there are swallowed.
		playerView.setOnErrorListener(null);
		playerView.setOnLineTestListener(null);
		try {
			playerView.stopPlayback();
			playerView.release(true);
		} catch (Throwable e) {}
		playerView = null;
	}
	
	private void finished(boolean result) {
		if (handler != null) {
			handler.removeMessages(MSG_FAIL);
			handler.removeMessages(MSG_SUCCESS);
			handler.removeMessages(MSG_TIMEOUT);
			// removeCallbacksAndMessages(null) clears everything still queued, and nulling the
			// handler makes the result one-shot.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (mLineListener != null) {
			mLineListener.finished(result, token);
			mLineListener = null;
		}
		stopTest();
	}
}
