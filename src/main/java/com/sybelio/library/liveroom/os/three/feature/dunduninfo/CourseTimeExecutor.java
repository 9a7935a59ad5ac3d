/*
 * Runs a repeating countdown for the live room and requests a reward each time it reaches zero.
 * Once started, a handler message fires every second, redraws the remaining time and advances the
 * bag view by the elapsed milliseconds. At zero the countdown restarts and a reward is requested
 * from the live room service. One shared instance holds the views and timing state, so init must
 * run before onStart. onDestroy, which init also runs, drops the handler and views and sets both
 * time fields to -1, so no later tick does anything.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduninfo;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.service.LiveRoomService;
import com.sybelio.library.liveroom.service.call.LiveRoomServiceCallback;
import com.sybelio.library.liveroom.service.call.LiveServiceCallKey;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;

import org.json.JSONObject;

import com.opensource.svgaplayer.utils.SVGARange;

public class CourseTimeExecutor
{
	/**
	 * Message code for a tick; it shares the value 1000 with the delay below, but one is a what
	 * value and the other milliseconds.
	 */
	private static final int MSG_REFRESH = 1000;

	private static final int MSG_REFRESH_DELAYED = 1000;
	/** 最后更新时间 */
	private long             startTime              = 0;
	private TextView         timeView;

	private CourseDunDunBagView bagView;

	private SVGAImageView rewardView;

	/**
	 * 3000 * 100 = 300000 ms, a five minute countdown, used until init supplies its own length.
	 */
	public final static int MSG_REFRESH_TIME = 3000 * 100;

	/** 倒计时总时长（毫秒） */
	private int maxRefreshTime = MSG_REFRESH_TIME;

	private CourseTimeHandler handler;

	private static CourseTimeExecutor sInstance = new CourseTimeExecutor();

	public static CourseTimeExecutor getInstance()
	{
		return sInstance;
	}

	private static class CourseTimeHandler extends AbstractWeakReferenceHandler<CourseTimeExecutor>
	{
		public CourseTimeHandler(CourseTimeExecutor activity)
		{
			super(activity);
		}

		@Override
		public void handleMessage(Message msg, CourseTimeExecutor activity)
		{
			if (msg.what == MSG_REFRESH)
			{
				activity.refreshTime(msg);
			}
		}

	}

	private void refreshTime(Message msg)
	{
		// -1 in either field is the marker written by onDestroy, so a tick still queued after
		// teardown stops here without rescheduling.
		if (maxRefreshTime == -1)
		{
			return;
		}
		if (startTime == -1)
		{
			return;
		}
		if (timeView == null)
		{
			return;
		}
		// The next tick is queued before the update runs, so an exception caught below does not
		// stop the loop.
		if (handler != null)
		{
			Message nextTick = handler.obtainMessage();
			nextTick.what = MSG_REFRESH;
			handler.sendMessageDelayed(nextTick, MSG_REFRESH_DELAYED);
		}
		try
		{
			long current = SystemClock.elapsedRealtime();
			long cost = current - startTime;
			// Example: with the 300000 ms default and 1000 ms elapsed, remain is 299000, shown as
			// 299 seconds, "04:59".
			long remain = maxRefreshTime - cost;
			timeView.setText("再看\n"+showRecordTime((int) remain / 1000));
			bagView.updateProgress(cost);
			// Restarting from the current clock puts the next round's cost back near zero, so a
			// reward is requested once per full round.
			if (remain <= 0)
			{
				//倒计时结束, 更新开始时间
				startTime = SystemClock.elapsedRealtime();
				getReward();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Splits whole seconds into zero padded minutes and seconds: 125 gives "02:05"; minutes are
	 * not capped at 59.
	 */
	public static String showRecordTime(int time)
	{
		int M = time / 60;
		int S = time % 60;
		return String.format("%02d:%02d", M, S);
	}

	protected void getReward()
	{
		LiveLog.d("CourseTimeExecutor", "getReward ===========");
		JSONObject jsonObject=new JSONObject();
		try{
			jsonObject.put("dd_fm_live_id",LiveCourseGlobalConfig.COURSE_DATA.liveId);
		}catch (Throwable t){
			throw new RuntimeException(t);
		}
		LiveRoomService.call(LiveServiceCallKey.DD_FM_SEND_REWARD.name(), jsonObject, new LiveRoomServiceCallback()
		{
			@Override
			public void notify(JSONObject param)
			{
				// A null reply and a reply whose success flag is false both send the same failure
				// text as event 5001.
				if (param == null)
				{
					//网络异常
					CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，竹笋发送失败");
				}
				else
				{
					if (param.optBoolean("success"))
					{
						if (rewardView != null)
						{
							rewardView.startAnimation(new SVGARange(5, 33), false);
						}
					}
					else
					{
						CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "网络异常，竹笋发送失败");
					}
				}
			}
		});
	}
	
	public void init(TextView timeView, CourseDunDunBagView bagView, SVGAImageView rewardView, int max){
		// Resets all state first and leaves startTime at -1, so the countdown stays idle until
		// onStart.
		onDestroy();
		this.handler = new CourseTimeHandler(this);
		this.timeView = timeView;
		this.bagView = bagView;
		this.rewardView = rewardView;
		this.maxRefreshTime = max;
		bagView.setMax(max);
	}

	public void onDestroy()
	{
		if (null != handler)
		{
			handler.removeMessages(MSG_REFRESH);
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		timeView = null;
		bagView = null;
		rewardView = null;
		maxRefreshTime = -1;
		startTime = -1;
	}

	public void onStart(boolean sync)
	{
		// Starts only if the course is live or the caller forces it with sync; nothing happens
		// before init has created the handler.
		if(LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus) || sync)
		{
			if (null != handler)
			{// 启动
				// Dropping pending ticks first keeps a repeated onStart from running two loops;
				// each start begins a fresh round.
				handler.removeMessages(MSG_REFRESH);
				startTime = SystemClock.elapsedRealtime();
				Message msg = handler.obtainMessage();
				msg.what = MSG_REFRESH;
				handler.sendMessage(msg);
			}
		}
	}

	public void onStop()
	{
        if (null != handler)
        {
            // Only pending ticks are removed; views stay, so a later onStart can run again.
            handler.removeMessages(MSG_REFRESH);
        }
	}
}
