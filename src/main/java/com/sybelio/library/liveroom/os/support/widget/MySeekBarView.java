/*
 * Team score bar that animates a read-only SeekBar toward a target progress while counting up each
 * side's gained score. setUserScore should be called first: it stores totals and gains and shows
 * the base scores. startCusAnimation then turns the progress distance into a duration and starts a
 * 16 ms tick loop. Each tick posts mCountDownRunnable, which sends MSG_COUNTDOWN_TIME to
 * CustomizeHandler. The handler moves the bar, updates the score labels and reposts itself until
 * TOTAL_TIME_SEC, the remaining milliseconds, drops to zero or below.
 */
package com.sybelio.library.liveroom.os.support.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;

public class MySeekBarView extends LinearLayout {
	
	private Context mContext;
	private SeekBar seekBar;
	/**
	 * Tick interval in milliseconds, and also the time allowed per unit of progress distance.
	 */
	private final int ONECE_TIME = 16;
	private static final int MSG_COUNTDOWN_TIME = 1158;
	/**
	 * Public and non-null from construction, so the null checks around it only matter if outside
	 * code clears it.
	 */
	public CustomizeHandler handler = new CustomizeHandler(this);
	private View mView;
	private RelativeLayout rlScore;
	private RelativeLayout rlContent;
	private TextView tvMyScore;
	private TextView tvGetScore;
	private TextView tvOpponentScore;
	private TextView tvOpponentGetScore;
	private TextView tvGetContent;
	private LiveImageView headView;
	
	private int curProgress = 0;
	private int totalSetp = 0;
	private int totalProgress = 0;
	/**
	 * Remaining animation time in milliseconds despite the name, lowered by ONECE_TIME after every
	 * tick.
	 */
	private int TOTAL_TIME_SEC = 0;
	/**
	 * Score divisor used to pick per-tick score increments. When the total step count is above
	 * this, the bar uses the same stepping as below it.
	 */
	private int MAX_SETP = 20;
	private int myScore = 0;
	private int opponentScore = 0;
	private int myTotalScore = 0;
	private int opponentTotalScore = 0;
	private int mySetp = 0;
	private int opponentSetp = 0;
	private int myValue = 0;
	private int opponentValue = 0;
	private int setp = 0;

	public MySeekBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context,attrs);
		
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.fl_seekbar, this, true);
		seekBar = (SeekBar) mView.findViewById(R.id.my_seekBar);
		
		// Consuming every touch keeps the user from dragging the bar, so only the animation
		// changes progress.
		seekBar.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		
		seekBar.setProgress(10);
		
		rlScore = (RelativeLayout) mView.findViewById(R.id.rl_score);
		tvMyScore = (TextView) mView.findViewById(R.id.tv_myself_score);
		tvGetScore = (TextView) mView.findViewById(R.id.tv_get_score);
		tvOpponentScore = (TextView) mView.findViewById(R.id.tv_component_score);
		tvOpponentGetScore = (TextView) mView.findViewById(R.id.tv_opponent_get_score);
		headView = (LiveImageView) mView.findViewById(R.id.head_view);
		tvGetContent = (TextView) mView.findViewById(R.id.tv_get_content);
		rlContent = (RelativeLayout) mView.findViewById(R.id.rl_content);
		
	}
	
	/**
	 * Base labels show total minus gain. For example, a total of 120 with a gain of 30 shows 90,
	 * and the animation later replaces it with 120. A side with a total of 0 or less hides its
	 * gain label, and its stored gain and increment stay as they were.
	 */
	public void setUserScore(int value, int myTotalScore,int opponentTotalScore,int myScore,int opponentScore,boolean isShowHead) {
		
		this.myTotalScore = myTotalScore;
		this.opponentTotalScore = opponentTotalScore;
		tvMyScore.setText(myTotalScore - myScore + "");
		tvOpponentScore.setText(opponentTotalScore - opponentScore + "");
		
		if (isShowHead) {
			rlContent.setVisibility(VISIBLE);
			tvGetContent.setText("我为小队贡献"+value+"能量，继续加油哦！");
		} else {
			rlContent.setVisibility(GONE);
		}
		headView.setUrl(LiveCourseGlobalConfig.COURSE_DATA.avatarUrl,R.drawable.live_student_def_icon);
		
		if (myTotalScore > 0) {
			this.myScore = myScore;
			tvGetScore.setVisibility(View.VISIBLE);
			
			// Per-tick increment from the gain. A gain of 15 gives 1, 30 gives 30/20 = 1, 40 gives
			// 2, and anything above 40 gives 2.
			if (this.myScore <= MAX_SETP) {
				mySetp = 1;
			} else if (this.myScore > MAX_SETP && this.myScore > MAX_SETP*2){
				mySetp = 2;
			} else {
				mySetp = this.myScore / MAX_SETP;
			}
			
			myValue = 0;
		} else {
			tvGetScore.setVisibility(View.GONE);
		}
		
		if (opponentTotalScore > 0) {
			this.opponentScore = opponentScore;
			tvOpponentGetScore.setVisibility(View.VISIBLE);
			
			if (this.opponentScore <= MAX_SETP) {
				opponentSetp = 1;
			} else if (this.opponentScore > MAX_SETP && this.opponentScore > MAX_SETP*2){
				opponentSetp = 2;
			} else {
				opponentSetp = this.opponentScore / MAX_SETP;
			}
			
			opponentValue = 0;
		} else {
			tvOpponentGetScore.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * 自定义动画
	 * @param progress
	 */
	public void startCusAnimation(final int progress) {
		
		if (progress <= 0) {
			seekBar.setProgress(0);
			totalProgress = 0;
			totalSetp = 0;
			reportCountDown(0);
		} else {
			totalProgress = progress;
			
			int currentProgress = seekBar.getProgress();
			
			totalSetp = totalProgress - currentProgress;
			
			reportCountDown(Math.abs(totalSetp) * ONECE_TIME);
		}
	}
	
	/**
	 * 报告剩余时间
	 * @param timeMills 剩余时间，单位ms
	 */
	public void reportCountDown(int timeMills) {
		// Replaces any earlier countdown and cancels a pending tick, so calling this again
		// restarts the loop rather than running two.
		TOTAL_TIME_SEC = timeMills;
		if (handler != null) {
			handler.removeCallbacks(mCountDownRunnable);
			handler.removeMessages(MSG_COUNTDOWN_TIME);
			handler.postDelayed(mCountDownRunnable, ONECE_TIME);
		}
	}
	
	private Runnable mCountDownRunnable = new Runnable() {

		@Override
		public void run() {
			if (handler != null) {
				Message message = handler.obtainMessage(MSG_COUNTDOWN_TIME);
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * Inner class, so it reads and writes the enclosing view's fields directly instead of going
	 * through ref.
	 */
	public class CustomizeHandler extends
			AbstractWeakReferenceHandler<MySeekBarView> {

		public CustomizeHandler(MySeekBarView ref) {
			super(ref);
		}

		@Override
		public void handleMessage(Message msg, MySeekBarView ref) {
			switch (msg.what) {
			
			case MSG_COUNTDOWN_TIME:
				
				if (handler == null) {
					return;
				}
				
				setp++;

				int currentProgress = seekBar.getProgress();
				
				// Step grows with the remaining gap: 1 up to 20, then one more per 20 units up to
				// 5 at 100. For example, a gap of 50 moves 3 per tick, and the step shrinks as the
				// bar closes in.
				int step = 0;
				if (Math.abs(totalProgress - currentProgress) <= 20) {
					step = 1;
				} else if (Math.abs(totalProgress - currentProgress) > 20 && Math.abs(totalProgress - currentProgress) <= 40) {
					step = 2;
				} else if (Math.abs(totalProgress - currentProgress) > 40 && Math.abs(totalProgress - currentProgress) <= 60) {
					step = 3;
				} else if (Math.abs(totalProgress - currentProgress) > 60 && Math.abs(totalProgress - currentProgress) <= 80) {
					step = 4;
				} else if (Math.abs(totalProgress - currentProgress) > 80 && Math.abs(totalProgress - currentProgress) <= 100) {
					step = 5;
				}
				
				if (totalSetp > 0) {
					if (totalSetp > MAX_SETP) {
						if (seekBar.getProgress() < totalProgress) {
							seekBar.setProgress(seekBar.getProgress()+step);
						}
					} else {
						if (seekBar.getProgress() < totalProgress) {
							seekBar.setProgress(seekBar.getProgress()+step);
						}
					}
					
				} else if (totalSetp < 0) {
					
					if (Math.abs(totalSetp) > MAX_SETP) {
						if (seekBar.getProgress() > totalProgress) {
							seekBar.setProgress(seekBar.getProgress()-step);
						}
					} else {
						if (seekBar.getProgress() > totalProgress) {
							seekBar.setProgress(seekBar.getProgress()-step);
						}
					}
				
				}
				
				
				if (setp%1 == 0) {
					
					// The gain label counts up by mySetp only while more than one increment
					// remains and over 32 ms are left. Otherwise it jumps to the final gain. After
					// the count-up, the base label shows the full total.
					if (myValue < myScore) {
						if (myScore - myValue > mySetp && TOTAL_TIME_SEC > 32) {//当前总得分-当前得分依然大于mySetp,时间大于32才启动自定义滚动
							myValue = myValue + mySetp;
							tvGetScore.setText("+"+myValue);
						} else {
							tvGetScore.setText("+"+myScore);
						}
						
					} else {
						tvMyScore.setText(myTotalScore+"");
						tvGetScore.setText("");
					}
					
					if (opponentValue < opponentScore) {
						if (opponentScore - opponentValue > opponentSetp && TOTAL_TIME_SEC > 32) {//当前总得分-当前得分依然大于opponentSetp,时间大于32才启动自定义滚动
							opponentValue = opponentValue + opponentSetp;
							tvOpponentGetScore.setText("+"+opponentValue);
						} else {
							tvOpponentGetScore.setText("+"+opponentScore);
						}
					} else {
						tvOpponentScore.setText(opponentTotalScore+"");
						tvOpponentGetScore.setText("");
					}
					
				}
				
				// The next tick is posted before the end check, so on the final tick
				// removeCallbacks cancels this just-posted tick.
				handler.postDelayed(mCountDownRunnable, ONECE_TIME);
				// The check comes before the decrement. With 800 ms, the values seen are 800, 784,
				// …, 0, so the loop stops on the 51st tick, forcing final totals and blank gain
				// labels.
				if (TOTAL_TIME_SEC <= 0) {
					
					tvMyScore.setText(myTotalScore+"");
					tvGetScore.setText("");
					
					tvOpponentScore.setText(opponentTotalScore+"");
					tvOpponentGetScore.setText("");
					
					if (handler != null) {
						handler.removeCallbacks(mCountDownRunnable);
					}
				}
				TOTAL_TIME_SEC = TOTAL_TIME_SEC - ONECE_TIME;
				break;

			default:
				break;
			}
		}
		
		
	}
	
	
	
}
