/*
 * Drives a countdown that writes the remaining whole seconds into a TextView on every tick and
 * tells an optional listener when it ends. The caller builds it, calls startTimer, and calls
 * onDestory when done, which cancels the timer and drops the listener.
 */
package com.sybelio.library.liveroom.os.green.feature.reward.seastar;

import android.widget.TextView;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.support.os.CountDownTimerCopyFromAPI26AndFixs;

/**
 * 
 * @ClassName: RewardCountDownManager
 * @Description: 倒计时管理类
 *
 */
public class RewardCountDownManager {

	private final CountDownTimerCopyFromAPI26AndFixs timer;
	
	private OnCountDownFinishLinstener countDownFinishLinstener;
	
	public interface OnCountDownFinishLinstener{
		public void onCountDownFinish();
	}
	
	/**
	 * 构造函数
	 */
	public RewardCountDownManager(TextView textView, long totalSecond, OnCountDownFinishLinstener countDownFinishLinstener){
		this(textView,totalSecond,1000L);
		this.countDownFinishLinstener = countDownFinishLinstener;
	}
	
	public RewardCountDownManager(TextView textView, long totalSecond ){
		this(textView,totalSecond,1000L);
	}
	
	public RewardCountDownManager(TextView textView, long totalSecond, long intervalSecond){
		// The anonymous timer reads countDownFinishLinstener when it finishes, not when it is
		// built, so it still sees the listener that the first constructor assigns after calling
		// this().
		timer = new CountDownTimerCopyFromAPI26AndFixs(totalSecond,intervalSecond){

			@Override
			public void onFinish() {
				if(countDownFinishLinstener != null){
					countDownFinishLinstener.onCountDownFinish();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 4999 ms left shows as 4s.
				textView.setText("收取（" + millisUntilFinished / 1000 + "s）");
			}
		};
		
	}
	
	public void CancelTimer(){
		timer.cancel();
	}
	
	public void onDestory(){
		CancelTimer();
		if(countDownFinishLinstener != null){
			countDownFinishLinstener = null;
		}
		LiveLog.d("Reward", getClass().getSimpleName() + " onDestroy~~~~");
	}
	
	public void startTimer(){
		timer.start();
	}
}
