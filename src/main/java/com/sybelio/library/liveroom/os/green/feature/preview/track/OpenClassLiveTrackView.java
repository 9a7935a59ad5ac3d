/*
 * Tracks live-stream playback quality for statistics: public calls post messages to a handler,
 * which runs them one at a time through the private inner methods that move a shared
 * VideoPlayStateMachine and report play time or lag time through LiveLogReportManager. init must
 * run first because it creates the handler, and after onDestroy the handler is gone, so calls are
 * dropped. The expected order is startPlayTrack, then a first screen or buffer start and finish
 * pairs, and finally stopPlayTrack. resetTracks resets the machine. First-screen and buffer
 * timeout timers are started and stopped along the way.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.track;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.VideoPlayStateMachine;
import com.sybelio.library.liveroom.entity.meta.LiveReportReason;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.entity.meta.VideoPlayState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.live.LiveStatistic;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.player.CoursePlayerTimeoutTimer;
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseFlipRelativeLayout;

public abstract class OpenClassLiveTrackView extends
		CourseFlipRelativeLayout implements CoursePlayerTimeoutTimer {

	protected String sourceUrl = "";
	protected String playUrl = "";
	protected String playIp = "";
	/**
	 * Shared with subclasses; in this class only the handler-side inner methods change its state,
	 * while the public entry points only read it.
	 */
	protected VideoPlayStateMachine stateMachine = new VideoPlayStateMachine();
	/**
	 * Built once by createLiveDataOnce and then reused for every report.
	 */
	private LiveStatistic liveStatistic = null;

	/**
	 * Message codes for trackHandler; handleMessage maps each one to a single inner method.
	 */
	private static final int MSG_TRACK_RESET = 3000;
	private static final int MSG_TRACK_STATY_PLAYER = 3003;
	private static final int MSG_TRACK_STOP_PLAYER = 3004;
	private static final int MSG_TRACK_FIRST_SCREEN = 3005;
	private static final int MSG_TRACK_START_BUFFER = 3006;
	private static final int MSG_TRACK_FINISH_BUFFER = 3007;

	/**
	 * Created in init and cleared in onDestroy; while it is null every send is a no-op.
	 */
	private OpenClassLiveTrackViewHandler trackHandler;

	public OpenClassLiveTrackView(Context context) {
		super(context);
	}

	public OpenClassLiveTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OpenClassLiveTrackView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(21)
	public OpenClassLiveTrackView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// The handler is created here rather than in the constructors, so events sent before init
		// runs are dropped.
		trackHandler = new OpenClassLiveTrackViewHandler(this, false);
	}

	/**
	 * Fills the cached LiveStatistic with the per-report fields and returns that same instance, so
	 * each call overwrites the previous values. Callers pass either a play time with data_flag 1
	 * or a lag time with data_flag 2, with the other duration set to 0.
	 */
	protected LiveStatistic createLiveData(long playTime, long cardTime,
			int dataFlag, LiveReportReason reason) {
		LiveStatistic liveData = createLiveDataOnce();
		liveData.duration_live = playTime;
		liveData.duration_lag = cardTime;
		liveData.data_flag = dataFlag;
		liveData.report_reason = reason.getValue();
		liveData.app_version = SystemUtil.getVersionName();
		liveData.client_time = System.currentTimeMillis();
		liveData.log_time = System.currentTimeMillis();
		liveData.session_id = LiveCourseGlobalConfig.COURSE_DATA.sessionId;
		String lineId = AutomaticSwitchLineManager.getInstance().getCurrentLineId();
		String lineType = AutomaticSwitchLineManager.getInstance().getCurrentLineType();
		liveData.line_id = lineId;
		liveData.line_type = lineType;
		// video_type is 3 when the live info's teacher type is TEACHERS, otherwise 2.
		liveData.video_type = (TeacherType.TEACHERS == LiveCourseGlobalConfig.LIVE_INFO.teacherType) ? 3
				: 2;
		return liveData;
	}

	/**
	 * Lazily creates the statistic with the fields that stay fixed for the course: client IP, live
	 * id and name, user id and app name, read once from the global config.
	 */
	protected LiveStatistic createLiveDataOnce() {
		if (liveStatistic == null) {
			liveStatistic = new LiveStatistic();
			liveStatistic.client_ip = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;
			LoginCourseData course = LiveCourseGlobalConfig.COURSE_DATA;
			liveStatistic.live_id = course.liveId;
			liveStatistic.live_name = course.courseName;
			liveStatistic.user_id = course.userId;
			liveStatistic.app_name = course.getFrom();
		}
		return liveStatistic;
	}

	public void resetTracks() {
		sendEmptyTrackMessage(MSG_TRACK_RESET);
	}

	/**
	 * Reads the state on the caller's thread. While the first screen is still loading, a buffer
	 * start is not counted as lag, so the method returns false and sends nothing.
	 */
	public boolean startLoadingTrack() {
		if (stateMachine.validateState(VideoPlayState.LOADING)) {
			// 首屏加载中不记为卡顿
			return false;
		}
		sendEmptyTrackMessage(MSG_TRACK_START_BUFFER);
		return true;
	}

	public boolean finishLoadingTrack() {
		sendEmptyTrackMessage(MSG_TRACK_FINISH_BUFFER);
		return true;
	}

	/**
	 * Always sends the first-screen event; the handler applies it only in LOADING. Returns false
	 * if the machine was not in LOADING when called.
	 */
	public boolean firstScreenTrack() {
		boolean loading = stateMachine.validateState(VideoPlayState.LOADING);
		sendEmptyTrackMessage(MSG_TRACK_FIRST_SCREEN);
		return loading;
	}

	public void startPlayTrack() {
		sendEmptyTrackMessage(MSG_TRACK_STATY_PLAYER);
	}

	/**
	 * The reason travels in a TrackData wrapper because this is the only event that carries a
	 * payload.
	 */
	public void stopPlayTrack(LiveReportReason reason) {
		sendTrackMessage(MSG_TRACK_STOP_PLAYER, reason);
	}

	// ===================== 真正的埋点打点方法 ========================

	private void innerResetTracks() {
		stateMachine.reset();
	}

	/**
	 * Runs on the handler. It prepares BUFFER_START. During first-screen loading it confirms
	 * without stamping a new time, so the loading interval keeps running. Otherwise it confirms
	 * with a timestamp, reports the play time since the last stamp as flag 1 and starts the buffer
	 * timeout.
	 */
	private void innerStartLoadingTrack() {
		if (isInvalidateState()) {
			return;
		}

		stateMachine.prepareJumpState(VideoPlayState.BUFFER_START);
		if (stateMachine.validateState(VideoPlayState.LOADING)) {
			stateMachine.confirmJumpState();
			stateMachine.printLiveSampleInfo("加载中");
		} else {
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("卡顿开始，上报播放时长");
			LiveStatistic liveData = createLiveData(
					stateMachine.getDurationTime(), 0L, 1,
					LiveReportReason.PLAING_CATON);
			LiveLogReportManager.liveDataByReport(liveData);
			startBufferTimeoutTimer();
		}
	}

	/**
	 * Prepares BUFFER_FINISH. If the previous state was LOADING, the buffering happened before the
	 * first frame, so the jump becomes FIRST_SCREEN and both timers stop. Otherwise, while in
	 * BUFFER_START, the lag time since the buffer start is reported as flag 2 and the buffer timer
	 * stops.
	 */
	public void innerFinishLoadingTrack() {
		if (isInvalidateState()) {
			return;
		}

		stateMachine.prepareJumpState(VideoPlayState.BUFFER_FINISH);
		if (stateMachine.validatePreState(VideoPlayState.LOADING)) {
			// 首屏加载中结束缓冲，按首屏处理
			stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN);
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("首屏");
			stopBufferTimeoutTimer();
			stopFirstScreenTimeoutTimer();
		} else if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("卡顿结束");
			// 上报卡顿时长
			LiveStatistic liveData = createLiveData(0L,
					stateMachine.getDurationTime(), 2,
					LiveReportReason.PLAING_CATON);
			LiveLogReportManager.liveDataByReport(liveData);
			stopBufferTimeoutTimer();
		}
	}

	private void innerFirstScreenTrack() {
		// The LOADING check is made here, after the earlier queued messages have set the state.
		stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, 0L);
		if (!stateMachine.validateState(VideoPlayState.LOADING)) {
			return;
		}
		stateMachine.confirmJumpStateGenerateTime();
		stateMachine.printLiveInfo("首屏");
		stopBufferTimeoutTimer();
		stopFirstScreenTimeoutTimer();
	}

	/**
	 * There is no invalid-state guard, so this step confirms LOADING from any state, including
	 * NONE, QUIT, DNS and DNS_END, and starts the first-screen timeout.
	 */
	private void innerStartPlayTrack() {
		stateMachine.prepareJumpState(VideoPlayState.LOADING);
		stateMachine.confirmJumpStateGenerateTime();
		stateMachine.printLiveSampleInfo("开始播放");
		startFirstScreenTimeoutTimer();// 开始首屏超时计时
	}

	private void innerStopPlayTrack(LiveReportReason reason) {
		// Timers are stopped before the guard so they are cancelled even when no report is made.
		stopBufferTimeoutTimer();
		stopFirstScreenTimeoutTimer();
		if (isInvalidateState()) {
			return;
		}

		stateMachine.prepareJumpState(VideoPlayState.QUIT);
		// The report depends on where playback stopped: during loading or buffering the elapsed
		// time is sent as lag with flag 2, and during normal play it is sent as play time with
		// flag 1.
		if (stateMachine.validateState(VideoPlayState.LOADING)) {
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("首屏中" + reason.getDesc());
			LiveStatistic liveData = createLiveData(0L,
					stateMachine.getDurationTime(), 2, reason);
			LiveLogReportManager.liveDataByReport(liveData);
		} else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN)
				|| stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
			// 播放中退出，上报播放时长
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("播放中" + reason.getDesc());
			LiveStatistic liveData = createLiveData(
					stateMachine.getDurationTime(), 0L, 1, reason);
			LiveLogReportManager.liveDataByReport(liveData);
		} else if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
			stateMachine.confirmJumpStateGenerateTime();
			stateMachine.printLiveInfo("卡顿中" + reason.getDesc());
			LiveStatistic liveData = createLiveData(0L,
					stateMachine.getDurationTime(), 2, reason);
			LiveLogReportManager.liveDataByReport(liveData);
		}
	}

	/**
	 * States in which nothing is tracked: NONE, QUIT, DNS and DNS_END; loading, first-screen,
	 * buffer and stop steps return early in these states.
	 */
	private boolean isInvalidateState() {
		return stateMachine.validateState(VideoPlayState.NONE)
				|| stateMachine.validateState(VideoPlayState.QUIT)
				|| stateMachine.validateState(VideoPlayState.DNS)
				|| stateMachine.validateState(VideoPlayState.DNS_END);
	}

	// ==================== 向埋点线程发送消息 ===========================

	private void sendEmptyTrackMessage(int what) {
		// Posting to the handler makes all state changes run one after another in handleMessage.
		if (trackHandler != null) {
			trackHandler.sendEmptyMessage(what);
		}
	}

	private void sendTrackMessage(int what, LiveReportReason reason) {
		if (trackHandler != null) {
			Message msg = trackHandler.obtainMessage();
			msg.what = what;
			msg.obj = new TrackData(reason);
			trackHandler.sendMessage(msg);
		}
	}

	private void sendTrackMessage(int what, String url, String ip) {
		if (trackHandler != null) {
			Message msg = trackHandler.obtainMessage();
			msg.what = what;
			msg.obj = new TrackData(url, ip);
			trackHandler.sendMessage(msg);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the handler and nulls it so later track calls do nothing.
		super.onDestroy();
		if (trackHandler != null) {
			trackHandler.onDestroy();
			trackHandler = null;
		}
	}

	/**
	 * Holds the view through AbstractThreadWeakReferenceHandler, which passes it into
	 * handleMessage.
	 */
	private class OpenClassLiveTrackViewHandler extends
			AbstractThreadWeakReferenceHandler<OpenClassLiveTrackView> {

		public OpenClassLiveTrackViewHandler(OpenClassLiveTrackView view, boolean flag) {
			super(view, flag);
		}

		@Override
		public void handleMessage(Message msg, OpenClassLiveTrackView view) {
			try {
				// Empty messages carry no obj, so data is null for them; only the stop case reads
				// it.
				TrackData data = (TrackData) msg.obj;
				switch (msg.what) {
				case MSG_TRACK_RESET:
					view.innerResetTracks();
					break;
				case MSG_TRACK_START_BUFFER:
					view.innerStartLoadingTrack();
					break;
				case MSG_TRACK_FINISH_BUFFER:
					view.innerFinishLoadingTrack();
					break;
				case MSG_TRACK_FIRST_SCREEN:
					view.innerFirstScreenTrack();
					break;
				case MSG_TRACK_STATY_PLAYER:
					view.innerStartPlayTrack();
					break;
				case MSG_TRACK_STOP_PLAYER:
					if (data != null) {
						view.innerStopPlayTrack(data.reportReason);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				// Any exception from a track step goes to ExceptionExecute.process instead of
				// escaping the handler.
				ExceptionExecute.process(e);
			}
		}
	}

	/**
	 * Message payload: either a report reason or a url and ip pair.
	 */
	private static class TrackData {

		public String url;
		public String ip;
		public LiveReportReason reportReason;

		public TrackData(LiveReportReason reason) {
			reportReason = reason;
		}

		public TrackData(String url, String ip) {
			this.url = url;
			this.ip = ip;
		}

	}

}
