/*
 * Drives a submit countdown on a TextView. Each tick rewrites the text with the remaining whole
 * seconds. On finish the view is enabled and an optional listener is notified. The timer is built
 * in the constructor but runs only after startTimer, and CancelTimer or onDestory stop it.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

class LiveCountDownManager {
	private final CountDownTimerCopyFromAPI26AndFixs timer;
	/**
	 * Null unless the listener constructor is used; onFinish reads it when the timer finishes, so
	 * setting it after the timer is built still takes effect.
	 */
	private OnCountDownFinishLinstener countDownFinishLinstener;
	
	public LiveCountDownManager(TextView textView, long millisInFuture) {
		this(textView, millisInFuture, 1000);
	}
	
	public LiveCountDownManager(TextView textView,long millisInFuture,OnCountDownFinishLinstener countDownFinishLinstener) {
		this(textView,millisInFuture,1000);
		this.countDownFinishLinstener= countDownFinishLinstener;
	}
	
	public LiveCountDownManager(final TextView textView, long millisInFuture, long countDownInterval) {
		 timer = new CountDownTimerCopyFromAPI26AndFixs(millisInFuture, countDownInterval){
			@Override
			public void onTick(long millisUntilFinished) {
				textView.setText("提交（" +roundSecond(millisUntilFinished)+"s）");
				
			}

			@Override
			public void onFinish() {
				textView.setEnabled(true);
				if(countDownFinishLinstener!=null){
					countDownFinishLinstener.onCountDownFinish();
				}
			}
		};
	}
	
	private long roundSecond(long milliseconds){
		// Rounds half up to the nearest second, e.g. 2499 ms gives 2 and 2500 ms gives 3.
		return Math.round((milliseconds * 1.0) / 1000);
	}
	public void  CancelTimer(){
		timer.cancel();
	}

	public void onDestory(){
		CancelTimer();
		LiveLog.d(getClass().getSimpleName(), " onDestroy~~~~");
	}
	
	public void startTimer(){
		timer.start();
	}

	public interface OnCountDownFinishLinstener{
	    void onCountDownFinish();
    }
}
