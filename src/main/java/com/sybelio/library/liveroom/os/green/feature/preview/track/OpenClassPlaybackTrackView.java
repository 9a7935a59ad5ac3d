/*
 * Records the playback lifecycle of a video view as a state machine and sends playback statistics
 * at chosen transitions. The public track methods only wrap their arguments in a TrackData, put it
 * in a Message and post it to trackHandler. The handler dispatches each message to a private inner
 * method, so state changes happen one at a time in the order they were posted. Each inner method
 * usually calls prepareJumpState, branches on validateState, confirms the jump, and may report
 * through LiveLogReportManager.playbackByReport using createPlaybackData. The first-screen and
 * buffer timeout timers are started and stopped along the way, and subclasses supply getErrorWhat.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.track;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.VideoPlayStateMachine;
import com.sybelio.library.liveroom.entity.meta.PlaybackStopReason;
import com.sybelio.library.liveroom.entity.meta.VideoPlayState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackStatistic;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.player.CoursePlayerTimeoutTimer;
import com.sybelio.library.liveroom.support.handler.AbstractThreadWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.CourseFlipRelativeLayout;

public abstract class OpenClassPlaybackTrackView extends CourseFlipRelativeLayout implements CoursePlayerTimeoutTimer {
    /**
     * Message codes for the handler's switch. Each must differ from every other code, because
     * handleMessage dispatches on msg.what alone.
     */
    private static final int MSG_TRACK_RESET = 3000;
    private static final int MSG_TRACK_START_PLAYER = 3001;
    private static final int MSG_TRACK_STOP_PLAYER = 3002;
    private static final int MSG_TRACK_FIRST_SCREEN = 3003;
    private static final int MSG_TRACK_PAUSE_PLAYER = 3004;
    private static final int MSG_TRACK_RESUME_PLAYER = 3005;
    private static final int MSG_TRACK_PREPARE_SEEK_START_PLAYER = 3006;
    private static final int MSG_TRACK_SEEK_START_PLAYER = 3007;
    private static final int MSG_TRACK_SEEK_END_PLAYER = 3008;
    private static final int MSG_TRACK_START_LOADING_BUFFERING_PLAYER = 309;
    private static final int MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER = 3010;
    private static final int MSG_TRACK_SWITCH_SPEED_PLAYER = 3011;
    /**
     * Replaced by innerStartPlayTrack with each new start, and copied into current_play_url of
     * every report.
     */
    protected String playUrl = "";
    /**
     * This class only reads it, copying it into the speed field of each report.
     */
    protected String speedStr = "1.0";
    /**
     * 播放阶段事件状态
     **/
    protected VideoPlayStateMachine stateMachine = new VideoPlayStateMachine();
    /***播放事件相关数据上报start*/
    private OpenClassPlaybackTrackViewHandler trackHandler = new OpenClassPlaybackTrackViewHandler(this, false);
    /**
     * Created lazily by createPlaybackDataOnce and then reused. Every report is the same instance
     * with its per-report fields overwritten.
     */
    private PlaybackStatistic playbackStatistic = null;

    public OpenClassPlaybackTrackView(Context context) {
        super(context);
    }

    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Copied into errorWhat of every report that createPlaybackData builds.
     */
    public abstract int getErrorWhat();

    /***生成公用参数部分*/
    private PlaybackStatistic createPlaybackData(PlaybackStopReason stopReason, int dataFlag) {
        // dataFlag decides which duration gets stateMachine.getDurationTime(). With flag 1,
        // duration_playback gets it and duration_lag is 0. With flag 2, duration_playback is 0 and
        // duration_lag gets it. Any other flag fills both. For example, a duration of 5000 with
        // flag 1 gives playback 5000 and lag 0, and with flag 2 gives playback 0 and lag 5000.
        PlaybackStatistic data = createPlaybackDataOnce();
        data.begin_time = stateMachine.getBeginTime();
        data.end_time = stateMachine.getEndTime();
        data.cdn = LiveCourseGlobalConfig.PAYBACK_INFO.CDN;
        data.client_time = System.currentTimeMillis();
        data.log_time = System.currentTimeMillis();
        data.video_begin = stateMachine.getStartPlayTime();
        data.video_end = stateMachine.getStartEndTime();
        data.duration_playback = dataFlag == 2 ? 0 : stateMachine.getDurationTime();
        data.data_flag = dataFlag;
        data.duration_lag = dataFlag != 1 ? stateMachine.getDurationTime() : 0;
        data.speed = speedStr;
        data.stop_reason = stopReason.getValue();
        data.current_play_url = playUrl;
        data.errorWhat = getErrorWhat();
        LiveLog.d("PlayTrack", "stopReason : " + stopReason);
        return data;
    }

    /**
     * Fills the session-wide fields only once, from COURSE_DATA and DNS_CONFIG, on the first
     * report. Later changes to those globals do not reach later reports. A null COURSE_DATA throws
     * here, and the handler's catch absorbs it; nothing is cached then, so the next report tries
     * again.
     */
    private PlaybackStatistic createPlaybackDataOnce() {
        if (playbackStatistic == null) {
            PlaybackStatistic statistic = new PlaybackStatistic();
            LoginCourseData loginCourse = LiveCourseGlobalConfig.COURSE_DATA;
            statistic.app_name = loginCourse.getFrom();
            statistic.app_version = SystemUtil.getVersionName();
            statistic.client_ip = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;
            statistic.live_id = loginCourse.liveId;
            statistic.live_name = loginCourse.courseName;
            statistic.user_id = loginCourse.userId;
            statistic.session_id = String.valueOf(loginCourse.sessionId);
            playbackStatistic = statistic;
        }
        return playbackStatistic;
    }

    /***上报部分相关方法end*/

    /***播放事件 上报start******/

    /**
     * 播放状态机初始化
     */
    public void resetTracks() {
        // Only posts a message. The state machine is reset later, when the handler processes it,
        // after any messages already queued.
        sendEmptyTrackMessage(MSG_TRACK_RESET);

    }

    /**
     * 开始播放：点击播放视频
     */
    public void startPlayTrack(String url) {
        // Posts the url, and innerStartPlayTrack stores it in playUrl when handled.
        sendTrackMessage(MSG_TRACK_START_PLAYER, url);
    }

    /**
     * 停止播放
     */
    public void stopPlayTrack(PlaybackStopReason stopReason, long trackPlayTime) {
        // stopReason goes through TrackData as given. Reports read it with getValue and getDesc,
        // so a null reason would throw inside the handler.
        sendTrackMessage(MSG_TRACK_STOP_PLAYER, stopReason, trackPlayTime);
    }

    /**
     * 视频首屏
     */
    public void firstScreenTrack() {
        sendEmptyTrackMessage(MSG_TRACK_FIRST_SCREEN);
    }

    /**
     * 播放暂停
     */
    public void pausePlayTrack(boolean isDragProgress, long trackPlayTime) {
        // isDragProgress picks the pause branch: true for a pause caused by dragging the progress
        // bar, false for a plain pause.
        sendTrackMessage(MSG_TRACK_PAUSE_PLAYER, isDragProgress, trackPlayTime);
    }

    /**
     * 恢复播放
     */
    public void resumePlayTrack(long trackPlayTime) {
        // Resumes straight into FIRST_SCREEN when handled, unless the state is NONE or QUIT.
        sendTrackMessage(MSG_TRACK_RESUME_PLAYER, trackPlayTime);
    }

    /**
     * 准备开始拖动seek卡顿 ： 开始拖动卡顿
     */
    public void preparsSeekStartTrack(long trackPlayTime) {
        // Moves the state into START_SEEK with a play time. seekStartTrack does the same jump
        // without a time.
        sendTrackMessage(MSG_TRACK_PREPARE_SEEK_START_PLAYER, trackPlayTime);
    }

    /**
     * seek
     */
    public void seekStartTrack() {
        // Sent as an empty message, so the handler finds no TrackData for this code and needs
        // none.
        sendEmptyTrackMessage(MSG_TRACK_SEEK_START_PLAYER);
    }

    /**
     * 确定拖动播放时间 ： 拖动seek卡顿
     */
    public void seekEndTrack(long trackPlayTime) {
        // Ends a seek. When handled, START_SEEK becomes SEEK_END and timing is confirmed; from any
        // other state only the state is set.
        sendTrackMessage(MSG_TRACK_SEEK_END_PLAYER, trackPlayTime);
    }

    /**
     * 开始加载缓冲
     */
    public boolean startLoadingBufferTrack(long trackPlayTime) {
        // The returned flag is computed now, on the caller's thread, from the state as it is at
        // this moment. Earlier messages still waiting in the queue may change the state before the
        // posted buffer message is handled. NONE and QUIT are not checked here, so the result can
        // be true even though innerStartLoadingBufferTrack will ignore the message.
        boolean isValidate = !stateMachine.validateState(VideoPlayState.PLAY_PAUSE)
                && !stateMachine.validateState(VideoPlayState.LOADING)
                && !stateMachine.validateState(VideoPlayState.START_SEEK);
        sendTrackMessage(MSG_TRACK_START_LOADING_BUFFERING_PLAYER, trackPlayTime);
        return isValidate;
    }

    /**
     * 完成加载缓冲
     */
    public void finishLoadingBufferTrack(long trackPlayTime) {
        // Ends a buffering period. innerFinishLoadingBufferTrack decides whether it counted as
        // first screen, seek buffering or a stall.
        sendTrackMessage(MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER, trackPlayTime);
    }

    /**
     * 切换倍速
     */
    public void switchSpeed(long trackPlayTime) {
        // Reports the time played so far at the old speed.
        sendTrackMessage(MSG_TRACK_SWITCH_SPEED_PLAYER, trackPlayTime);
    }

    /**
     * onDestroy sets trackHandler to null, so any track call made after destroy is silently
     * dropped.
     */
    private void sendEmptyTrackMessage(int what) {
        if (trackHandler != null) {
            trackHandler.sendEmptyMessage(what);
        }
    }

    private void sendTrackMessage(int what, String url) {
        if (trackHandler != null) {
            // obtainMessage takes a pooled Message tied to this handler, so sendMessage delivers
            // it back to the same handler.
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(url);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what, boolean isDrag, long trackPlayTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(isDrag, trackPlayTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what, PlaybackStopReason stopReason, long trackPlayTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(stopReason, trackPlayTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what, long trackPlayTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(trackPlayTime);
            trackHandler.sendMessage(msg);
        }
    }

    /**
     * NONE and QUIT mean no playback session is running, either before the first start or after a
     * stop. Most inner handlers return early in these states.
     */
    private boolean isInvalidateState() {
        return stateMachine.validateState(VideoPlayState.NONE)
                || stateMachine.validateState(VideoPlayState.QUIT);
    }

    /**
     * 重置状态初始
     */
    private void innerResetTracks() {
        stateMachine.reset();
    }

    /**
     * 开始播放
     */
    private void innerStartPlayTrack(TrackData trackData) {
        //重置上报参数
        if (trackData != null) {
            // TrackData is always built by sendTrackMessage, so this check only matters for a
            // direct call. A null url is still stored as it is.
            playUrl = trackData.playUrl;
        }
        //state
        stateMachine.prepareJumpState(VideoPlayState.LOADING);
        // Confirms the LOADING jump with the time-generating variant, unlike the seek branches
        // below, which use confirmJumpState and set only the state.
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始");
        // Stopped again once the first frame or a buffer finish is handled, or when playback
        // stops.
        startFirstScreenTimeoutTimer();
    }

    /**
     * 停止播放
     */
    private void innerStopPlayTrack(PlaybackStopReason stopReason, long trackPlayTime) {
        // The timers are stopped before the state check, so a stop always cancels them even when
        // no session is running.
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.QUIT, trackPlayTime);
        // The stop is still in first screen here: loading, seeking, or just after a seek. Nothing
        // has played yet, so the report uses flag 2 and carries only lag time.
        if (stateMachine.validateState(VideoPlayState.LOADING)
                || stateMachine.validateState(VideoPlayState.START_SEEK)
                || stateMachine.validatePreState(VideoPlayState.START_SEEK)
                || stateMachine.validateState(VideoPlayState.SEEK_END)) {
            stateMachine.confirmJumpStateGenerateTime();
            // Syncs trackPrePlayTime to trackPlayTime so that both sides of the progress
            // comparison in the playing branches match after this report.
            stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
            stateMachine.printPlaybackInfo("首屏中" + stopReason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(stopReason, 2));
            //已经有向前拖动进度了
        } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中" + stopReason.getDesc());
            // The flag depends on progress. If trackPrePlayTime is 30000 and trackPlayTime is
            // 42000, the values differ and flag 1 reports the time as playback. If they are equal,
            // flag 2 reports it as lag.
            LiveLogReportManager.playbackByReport(createPlaybackData(stopReason, stateMachine.trackPrePlayTime != stateMachine.trackPlayTime ? 1 : 2));
        } else if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中" + stopReason.getDesc());
            // A stop during a stall reports the stalled time as lag, with flag 2.
            LiveLogReportManager.playbackByReport(createPlaybackData(stopReason, 2));
        }
    }

    /**
     * 首屏
     */
    private void innerFirstScreenTrack() {
        // The FIRST_SCREEN jump is prepared first but confirmed only when the state is LOADING. In
        // any other state the prepared jump is left unconfirmed and the timers keep running.
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, 0);
        if (!stateMachine.validateState(VideoPlayState.LOADING)) {
            return;
        }
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackInfo("首屏");
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
    }

    /**
     * 暂停：点击暂停、拖动暂停
     */
    private void innerPausePlayTrack(boolean isDrag, long trackPlayTime) {
        // Drag pauses are reported with reason SEEK_PROGRESS and click pauses with reason PAUSE.
        // Each uses flag 2 when the pause comes during a stall or seek, and flag 1 during normal
        // playback. From any other state no report is sent.
        stateMachine.prepareJumpState(VideoPlayState.PLAY_PAUSE, trackPlayTime);
        if (isDrag) {
            if (stateMachine.validateState(VideoPlayState.BUFFER_START)
                    || stateMachine.validateState(VideoPlayState.START_SEEK)
                    || stateMachine.validateState(VideoPlayState.SEEK_END)) {
                //seek引起的卡顿时，不会重置卡顿状态
                stateMachine.confirmJumpStateGenerateTime();
                // Syncs the pre-play time to the current one, as the stop path does after a
                // first-screen report.
                stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
                stateMachine.printPlaybackInfo("卡顿中拖动进度暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SEEK_PROGRESS, 2));
                // The stall or seek that was running is over, so its buffer and first-screen
                // timeouts must not fire.
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
            } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("拖动进度");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SEEK_PROGRESS, 1));
            }
        } else {
            if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("卡顿中点击暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PAUSE, 2));
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
            } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("点击暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PAUSE, 1));
            }
        }
    }

    /**
     * 恢复播放
     */
    private void innerResumePlayTrack(long trackPlayTime) {
        // Goes straight to FIRST_SCREEN whatever the state before the pause was, and sends no
        // report. The next report then measures from this point.
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, trackPlayTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("恢复播放!!!!!");
    }

    /**
     * 准备开始拖动进行seek :点击seek、拖动seek前
     */
    private void innerPreparsSeekStartTrack(long trackPlayTime) {
        //清空卡顿状态
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK, trackPlayTime);
        // Uses confirmJumpStateTime, while innerSeekStartTrack uses confirmJumpStateGenerateTime.
        // The two ways of entering START_SEEK confirm differently.
        stateMachine.confirmJumpStateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        // A seek must reach SEEK_END or a first frame within the first-screen timeout.
        startFirstScreenTimeoutTimer();
    }

    /**
     * 开始seek
     */
    private void innerSeekStartTrack() {
        //清空卡顿状态
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        startFirstScreenTimeoutTimer();
    }

    /**
     * 确定拖动播放：seek
     */
    private void innerSeekEndTrack(long trackPlayTime) {
        // Stopped before the state check so that a finished seek never leaves the timer running.
        // The else branch restarts it when the seek is still in progress.
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.SEEK_END, trackPlayTime);
        // Only a seek that is still in START_SEEK confirms timing. If a stall was marked during
        // the seek, the state is BUFFER_START and only the state is set.
        if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackSampleInfo("seek缓冲结束");
        } else {
            //seek过程中只设置状态，不能算时间
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            startFirstScreenTimeoutTimer();
        }
    }

    /**
     * 开始缓冲
     */
    private void innerStartLoadingBufferTrack(long trackPlayTime) {
        // The checks run in a fixed order: no session, paused, initial loading (log only), then an
        // active seek. Only a stall during normal playback gets past all of them.
        if (isInvalidateState()) {
            return;
        }

        // A buffer event while paused is ignored, so paused time is never counted as a stall.
        if (stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            return;
        }

        if (stateMachine.validateState(VideoPlayState.LOADING)) {
            stateMachine.printPlaybackSampleInfo("加载中");
            return;
        }

        // A stall during a seek only marks BUFFER_START without confirming time.
        // innerFinishLoadingBufferTrack later counts that pause as first screen.
        if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            stateMachine.prepareJumpState(VideoPlayState.BUFFER_START, trackPlayTime);
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            return;
        }

        stateMachine.prepareJumpState(VideoPlayState.BUFFER_START, trackPlayTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackInfo("卡顿开始，上报播放时长");
        // Flag 1 reports the playback time up to the stall. Then the first-screen timer is
        // replaced by the buffer timer that watches this stall.
        LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 1));
        stopFirstScreenTimeoutTimer();
        startBufferTimeoutTimer();
    }

    /**
     * 完成缓冲
     */
    private void innerFinishLoadingBufferTrack(long trackPlayTime) {
        if (isInvalidateState()) {
            return;
        }
        // BUFFER_FINISH is prepared by default. The first branches swap it for FIRST_SCREEN when
        // the buffer ended an initial load or a pause.
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_FINISH, trackPlayTime);
        if (stateMachine.validateState(VideoPlayState.LOADING) || stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, trackPlayTime);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
            stopBufferTimeoutTimer();
            stopFirstScreenTimeoutTimer();
        } else if (stateMachine.validateState(VideoPlayState.SEEK_END)) {
            // After a seek that was marked as stalled, the wait is counted as first screen.
            // Otherwise it is confirmed as seek buffering with the BUFFER_FINISH jump.
            if (stateMachine.validatePreState(VideoPlayState.BUFFER_START)) {
                //停顿是属于首屏
                stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, trackPlayTime);
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
            } else {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("seek缓冲【BUFFER_FINISH】");
            }
            stopBufferTimeoutTimer();
            stopFirstScreenTimeoutTimer();
        } else {
            //上报卡顿了
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿结束");
            // A normal stall has ended, and its length is reported as lag with flag 2. The
            // first-screen timer is not touched here, because innerStartLoadingBufferTrack already
            // stopped it when the stall began.
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 2));
            stopBufferTimeoutTimer();
        }
    }

    /**
     * 切换倍速
     */
    private void innerSwitchSpeed(long trackPlayTime) {
        if (isInvalidateState()) {
            return;
        }
        // Only the play time is prepared, with no target state. In the playing branch the current
        // state is prepared again, so the machine stays in the same state while the timing is
        // confirmed and reported.
        stateMachine.prepareJumpState(trackPlayTime);
        if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            //上报卡顿了
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中切换倍速");
            // Changing speed during a stall reports the stalled time as lag. From states other
            // than stalled or playing, only the time is prepared and nothing is reported.
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED, 2));
        } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            stateMachine.prepareJumpState(stateMachine.currentState);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中换倍速");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED, 1));
        }
    }

    @Override
    public void onDestroy() {
        // After this, trackHandler is null and every track method does nothing.
        super.onDestroy();
        if (trackHandler != null) {
            trackHandler.onDestroy();
            trackHandler = null;
        }
    }

    /**
     * The handler gets the view as objThis in handleMessage instead of holding a normal field
     * reference to it. Every inner method runs inside its try block.
     */
    private static class OpenClassPlaybackTrackViewHandler extends AbstractThreadWeakReferenceHandler<OpenClassPlaybackTrackView> {

        public OpenClassPlaybackTrackViewHandler(OpenClassPlaybackTrackView objThis, boolean isShortMsg) {
            super(objThis, isShortMsg);
        }

        @Override
        public void handleMessage(Message msg, OpenClassPlaybackTrackView objThis) {
            try {
                // The cast is safe for every code posted here: empty messages carry a null obj,
                // and all the others carry a TrackData. Codes that need data return early when it
                // is null.
                TrackData trackData = (TrackData) msg.obj;
                switch (msg.what) {
                    case MSG_TRACK_RESET:
                        objThis.innerResetTracks();
                        break;
                    case MSG_TRACK_START_PLAYER:
                        objThis.innerStartPlayTrack(trackData);
                        break;
                    case MSG_TRACK_STOP_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerStopPlayTrack(trackData.stopReason, trackData.currentTime);
                        break;
                    case MSG_TRACK_FIRST_SCREEN:
                        objThis.innerFirstScreenTrack();
                        break;
                    case MSG_TRACK_PAUSE_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerPausePlayTrack(trackData.seek, trackData.currentTime);
                        break;
                    case MSG_TRACK_RESUME_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerResumePlayTrack(trackData.currentTime);
                        break;
                    case MSG_TRACK_PREPARE_SEEK_START_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerPreparsSeekStartTrack(trackData.currentTime);
                        break;
                    case MSG_TRACK_SEEK_START_PLAYER:
                        objThis.innerSeekStartTrack();
                        break;
                    case MSG_TRACK_SEEK_END_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerSeekEndTrack(trackData.currentTime);
                        break;
                    case MSG_TRACK_START_LOADING_BUFFERING_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerStartLoadingBufferTrack(trackData.currentTime);
                        break;
                    case MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerFinishLoadingBufferTrack(trackData.currentTime);
                        break;
                    case MSG_TRACK_SWITCH_SPEED_PLAYER:
                        if (trackData == null) {
                            return;
                        }
                        objThis.innerSwitchSpeed(trackData.currentTime);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure in a transition or report, such as a missing global configuration,
                // is passed to ExceptionExecute.process. It does not escape handleMessage.
                ExceptionExecute.process(e);
            }
        }
    }

    /**
     * Each constructor fills only the fields its message code reads. The rest keep their defaults:
     * 0, null or false.
     */
    private static class TrackData {

        public long currentTime;
        public String playUrl;
        public boolean seek;
        public PlaybackStopReason stopReason;

        public TrackData(String playUrl) {
            this.playUrl = playUrl;
        }

        public TrackData(boolean seek, long currentTime) {
            this.seek = seek;
            this.currentTime = currentTime;
        }

        public TrackData(PlaybackStopReason stopReason, long currentTime) {
            this.currentTime = currentTime;
            this.stopReason = stopReason;
        }

        public TrackData(long currentTime) {
            this.currentTime = currentTime;
        }
    }
}
