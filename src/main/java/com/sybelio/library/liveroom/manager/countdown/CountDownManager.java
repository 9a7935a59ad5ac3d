/*
 * Runs a countdown by having a Handler repost a TICK message to itself every repeatTime. Each tick
 * reports the remaining time, and the finish callback fires only when the remaining time is
 * exactly zero. onDestroy cancels pending ticks and drops the handler and the listeners.
 */
package com.sybelio.library.liveroom.manager.countdown;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;

/**
 * 封装一个通用的倒计时
 */

public class CountDownManager {
	// 倒计时消息的 what 值
	private static final int TICK = 100;

	private long   tempTime;// 剩余时间
	private long   repeatTime;// 刷新时间

	private OnFinishListener onFinishListener;
	private OnTickListener   onTickListener;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A negative remaining time ends the chain. With 3000/1000 the ticks are 3000, 2000,
			// 1000, 0 (then finish), and -1000 stops. With 2500/1000 the value goes from 500 to
			// 0, so onFinish still fires.
			if (msg.what == TICK && tempTime >= 0) {
				if (null != onTickListener) {
					onTickListener.onTick(tempTime);
				}

				if (tempTime == 0 && null != onFinishListener) {
					onFinishListener.onFinish();
				}
				tempTime = (tempTime > 0 && tempTime < repeatTime) ? 0 : tempTime - repeatTime;

				if (null != handler) {
					handler.sendEmptyMessageDelayed(TICK, repeatTime);
				}
			}
		}
	};

	public void onDestroy() {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		onFinishListener = null;
		onTickListener = null;

		LiveLog.d("CountDownManager", getClass().getSimpleName() + " onDestroy~~~~");
	}

	public void setOnFinishListener(OnFinishListener onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	public void setOnTickListener(OnTickListener onTickListener) {
		this.onTickListener = onTickListener;
	}

	public void startCountDown() {
		handler.sendEmptyMessage(TICK);
	}

	public CountDownManager(long allTimer) {
		// The default tick is 1000, used as the delay in milliseconds.
		this(allTimer, 1000);
	}

	public CountDownManager(long allTimer, long tick) {
		this.tempTime = allTimer;
		this.repeatTime = tick;
	}

	public interface OnFinishListener {
		void onFinish();
	}

	public interface OnTickListener {
		void onTick(long millisUntilFinished);
	}
}
