/*
 * Keeps playback statistics for a video view by feeding player events into a VideoPlayStateMachine
 * and reporting a PlaybackStatistic whenever a play or stall period ends. Each public track method
 * only posts a message carrying its arguments to a private handler. The handler calls the matching
 * inner method, so state changes happen one at a time in the order the events were posted. The
 * inner methods move the shared stateMachine and start or stop the first-screen and buffer timeout
 * timers. They build reports from one cached statistic object that is filled once with course
 * identity and then updated with timing fields on every report.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.track;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
     * Message codes for the handler switch; each value must stay distinct from the others so every
     * event reaches its own case.
     */
    private static final int MSG_TRACK_START_LOADING_BUFFERING_PLAYER = 309;

    private static final int MSG_TRACK_RESET = 3000;
    private static final int MSG_TRACK_START_PLAYER = 3001;
    private static final int MSG_TRACK_STOP_PLAYER = 3002;
    private static final int MSG_TRACK_FIRST_SCREEN = 3003;
    private static final int MSG_TRACK_PAUSE_PLAYER = 3004;
    private static final int MSG_TRACK_RESUME_PLAYER = 3005;
    private static final int MSG_TRACK_PREPARE_SEEK_START_PLAYER = 3006;
    private static final int MSG_TRACK_SEEK_START_PLAYER = 3007;
    private static final int MSG_TRACK_SEEK_END_PLAYER = 3008;
    private static final int MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER = 3010;
    private static final int MSG_TRACK_SWITCH_SPEED_PLAYER = 3011;

    protected String playUrl = "";
    protected String speedStr = "1.0";

    protected VideoPlayStateMachine stateMachine = new VideoPlayStateMachine();

    /**
     * Set to null by onDestroy, after which every send helper silently drops events.
     */
    private OpenClassPlaybackTrackViewHandler trackHandler = new OpenClassPlaybackTrackViewHandler(this, false);
    /**
     * Cached by createPlaybackDataOnce and mutated on every report, so callers never hold two
     * independent statistics at once.
     */
    private PlaybackStatistic playbackStatistic = null;

    public abstract int getErrorWhat();

    /**
     * data_flag picks which duration is reported: with 1 the state machine's duration goes into
     * duration_playback and duration_lag is 0; with 2 it goes into duration_lag and
     * duration_playback is 0. For example, a duration of 5000 with flag 1 gives duration_playback
     * 5000 and duration_lag 0. Any other flag fills both fields.
     */
    private PlaybackStatistic createPlaybackData(PlaybackStopReason stopReason, int data_flag) {
        // Returns the same cached object each call, so the fields below overwrite those of the
        // previous report.
        PlaybackStatistic playbackStatistic = createPlaybackDataOnce();
        playbackStatistic.begin_time = stateMachine.getBeginTime();
        playbackStatistic.end_time = stateMachine.getEndTime();
        playbackStatistic.cdn = LiveCourseGlobalConfig.PAYBACK_INFO.CDN;
        playbackStatistic.client_time = System.currentTimeMillis();
        playbackStatistic.log_time = System.currentTimeMillis();
        playbackStatistic.video_begin = stateMachine.getStartPlayTime();
        playbackStatistic.video_end = stateMachine.getStartEndTime();
        playbackStatistic.duration_playback = data_flag == 2 ? 0 : stateMachine.getDurationTime();
        playbackStatistic.data_flag = data_flag;
        playbackStatistic.duration_lag = data_flag == 1 ? 0 : stateMachine.getDurationTime();
        playbackStatistic.speed = speedStr;
        playbackStatistic.stop_reason = stopReason.getValue();
        playbackStatistic.current_play_url = playUrl;
        playbackStatistic.errorWhat = getErrorWhat();
        LiveLog.d("PLayTrack", "stopReason : " + stopReason);
        return playbackStatistic;
    }

    /**
     * Identity fields are read from the global course config only on the first call; later changes
     * to that config are not picked up by this view.
     */
    private PlaybackStatistic createPlaybackDataOnce() {
        if (playbackStatistic == null) {
            PlaybackStatistic statistic = new PlaybackStatistic();
            LoginCourseData cd = LiveCourseGlobalConfig.COURSE_DATA;
            statistic.app_name = cd.getFrom();
            statistic.app_version = SystemUtil.getVersionName();
            statistic.client_ip = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;
            statistic.live_id = cd.liveId;
            statistic.live_name = cd.courseName;
            statistic.user_id = cd.userId;
            statistic.session_id = String.valueOf(cd.sessionId);
            playbackStatistic = statistic;
        }
        return playbackStatistic;
    }

    /**
     * Ignored once the machine is in NONE or QUIT. A buffer end while loading or paused counts as
     * the first screen, so no stall report is sent. After a seek, the target depends on whether
     * the previous state was BUFFER_START. Any other state ends a stall and reports it with flag
     * 2.
     */
    private void innerFinishLoadingBufferTrack(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_FINISH, currentTime);
        // Here the pending BUFFER_FINISH jump is replaced by FIRST_SCREEN, and no statistic is
        // reported for this path.
        if (stateMachine.validateState(VideoPlayState.LOADING) || stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, currentTime);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
            stopBufferTimeoutTimer();
            stopFirstScreenTimeoutTimer();
            return;
        } else if (stateMachine.validateState(VideoPlayState.SEEK_END)) {
            if (stateMachine.validatePreState(VideoPlayState.BUFFER_START)) {
                stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, currentTime);
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
            } else {
                // Confirms the BUFFER_FINISH jump prepared above rather than FIRST_SCREEN.
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("seek缓冲【BUFFER_FINISH】");
            }
            stopBufferTimeoutTimer();
            stopFirstScreenTimeoutTimer();
        } else {
            // Ordinary stall end: the lag duration is reported, and only the buffer timer is
            // stopped because the first-screen timer is not involved here.
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿结束");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 2));
            stopBufferTimeoutTimer();
            return;
        }
    }

    /**
     * Passes time 0 and has no NONE/QUIT guard; the jump is confirmed only when currently LOADING,
     * so repeated first-screen events after playback starts are ignored.
     */
    private void innerFirstScreenTrack() {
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
     * seek chooses the SEEK_PROGRESS reason, otherwise PAUSE. Stall or seek states report with
     * flag 2 (lag) and stop both timers; playing states report with flag 1 (play time). Any other
     * state leaves the prepared PLAY_PAUSE jump unconfirmed.
     */
    private void innerPausePlayTrack(boolean seek, long currentTime) {
        stateMachine.prepareJumpState(VideoPlayState.PLAY_PAUSE, currentTime);
        if (seek) {
            if (stateMachine.validateState(VideoPlayState.BUFFER_START) || stateMachine.validateState(VideoPlayState.START_SEEK)
                    || stateMachine.validateState(VideoPlayState.SEEK_END)) {
                stateMachine.confirmJumpStateGenerateTime();
                // Making the two play times equal is what later lets innerStopPlayTrack choose
                // flag 2 if stop arrives before trackPlayTime changes again.
                stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
                stateMachine.printPlaybackInfo("卡顿中拖动进度暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SEEK_PROGRESS, 2));
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
                return;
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
                return;
            } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("点击暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PAUSE, 1));
            }
        }
    }

    /**
     * Unlike innerSeekStartTrack, this takes the caller's time and confirms with
     * confirmJumpStateTime instead of confirmJumpStateGenerateTime; it also has no NONE/QUIT
     * guard.
     */
    private void innerPreparsSeekStartTrack(long currentTime) {
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK, currentTime);
        stateMachine.confirmJumpStateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        // A seek is timed like initial loading, so the first-screen timer runs until seek end or
        // stop.
        startFirstScreenTimeoutTimer();
    }

    private void innerResetTracks() {
        stateMachine.reset();
    }

    /**
     * Any resume outside NONE/QUIT goes straight to FIRST_SCREEN with no report and no check of
     * the previous state.
     */
    private void innerResumePlayTrack(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, currentTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("恢复播放!!!!!");
    }

    private void innerSeekEndTrack(long currentTime) {
        // Stopped before the NONE/QUIT guard so the timer is cleared even when the event is
        // otherwise ignored.
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.SEEK_END, currentTime);
        // From START_SEEK the seek is finished. From any other state the jump is confirmed without
        // generating time and the first-screen timer is restarted, so waiting continues.
        if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackSampleInfo("seek缓冲结束");
        } else {
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            startFirstScreenTimeoutTimer();
        }
    }

    /**
     * Has no NONE/QUIT guard and no time argument, so it can move the machine to START_SEEK from
     * any state.
     */
    private void innerSeekStartTrack() {
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        startFirstScreenTimeoutTimer();
    }

    /**
     * The three early-return states match those in startLoadingBufferTrack, which predicts this
     * outcome for its caller. Paused and loading are ignored, a buffer during a seek is recorded
     * without a report, and anything else starts a stall.
     */
    private void innerStartLoadingBufferTrack(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        if (stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            return;
        } else if (stateMachine.validateState(VideoPlayState.LOADING)) {
            stateMachine.printPlaybackSampleInfo("加载中");
            return;
        } else if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            stateMachine.prepareJumpState(VideoPlayState.BUFFER_START, currentTime);
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_START, currentTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackInfo("卡顿开始，上报播放时长");
        // Stall start closes the playing period, so play time is reported with flag 1 before the
        // buffer timer starts.
        LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 1));
        stopFirstScreenTimeoutTimer();
        startBufferTimeoutTimer();
    }

    /**
     * No NONE/QUIT guard, so this is the way out of those states. A null playUrl argument still
     * arrives as a non-null TrackData and overwrites playUrl with null.
     */
    private void innerStartPlayTrack(TrackData trackData) {
        if (trackData != null) {
            playUrl = trackData.playUrl;
        }
        stateMachine.prepareJumpState(VideoPlayState.LOADING);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始");
        startFirstScreenTimeoutTimer();
    }

    /**
     * Both timers are stopped before the guard, so a stop always clears them. Loading or seek
     * states report lag with flag 2. Playing states use flag 2 only if trackPrePlayTime still
     * equals trackPlayTime. Buffering reports flag 2. Any other state confirms nothing and sends
     * no report.
     */
    private void innerStopPlayTrack(PlaybackStopReason stopReason, long currentTime) {
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.QUIT, currentTime);
        // validatePreState(START_SEEK) also counts a stop that comes just after a seek step as a
        // first-screen stop.
        if (stateMachine.validateState(VideoPlayState.LOADING) || stateMachine.validateState(VideoPlayState.START_SEEK)
                || stateMachine.validatePreState(VideoPlayState.START_SEEK) || stateMachine.validateState(VideoPlayState.SEEK_END)) {
            stateMachine.confirmJumpStateGenerateTime();
            // Stored before reporting so a later stop in a playing state, with unchanged play
            // time, reports with flag 2.
            stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
            stateMachine.printPlaybackInfo("首屏中" + stopReason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(stopReason, 2));
        } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中" + stopReason.getDesc());
            LiveLogReportManager.playbackByReport(
                    createPlaybackData(stopReason, stateMachine.trackPrePlayTime == stateMachine.trackPlayTime ? 2 : 1));
        } else if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中" + stopReason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(stopReason, 2));
        }
    }

    /**
     * prepareJumpState gets only the time here; in the playing branch the jump target is set to
     * the current state so the state itself does not change, only the timing is cut and reported.
     */
    private void innerSwitchSpeed(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(currentTime);
        if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中切换倍速");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED, 2));
        } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            stateMachine.prepareJumpState(stateMachine.currentState);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中换倍速");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED, 1));
        }
    }

    /**
     * NONE and QUIT mean no playback session is open; most inner methods return early on them.
     */
    private boolean isInvalidateState() {
        if (stateMachine.validateState(VideoPlayState.NONE) || stateMachine.validateState(VideoPlayState.QUIT)) {
            return true;
        }
        return false;
    }

    /**
     * Each sender checks for null because onDestroy clears trackHandler, and later player
     * callbacks must not throw.
     */
    private void sendEmptyTrackMessage(int message) {
        if (trackHandler != null) {
            trackHandler.sendEmptyMessage(message);
        }
    }

    /**
     * Wraps the arguments in TrackData because the handler reads every argument from msg.obj;
     * fields not set here keep their Java defaults.
     */
    private void sendTrackMessage(int message, String playUrl) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = message;
            msg.obj = new TrackData(playUrl);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int message, boolean seek, long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = message;
            msg.obj = new TrackData(seek, currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int message, PlaybackStopReason stopReason, long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = message;
            msg.obj = new TrackData(stopReason, currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int message, long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = message;
            msg.obj = new TrackData(currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    /**
     * Every public entry point below only enqueues; effects on stateMachine happen later, when the
     * handler runs the message.
     */
    public void finishLoadingBufferTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER, currentTime);
    }

    public void firstScreenTrack() {
        sendEmptyTrackMessage(MSG_TRACK_FIRST_SCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (trackHandler != null) {
            trackHandler.onDestroy();
            trackHandler = null;
        }
    }

    public void pausePlayTrack(boolean seek, long currentTime) {
        sendTrackMessage(MSG_TRACK_PAUSE_PLAYER, seek, currentTime);
    }

    public void preparsSeekStartTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_PREPARE_SEEK_START_PLAYER, currentTime);
    }

    public void resetTracks() {
        sendEmptyTrackMessage(MSG_TRACK_RESET);
    }

    public void resumePlayTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_RESUME_PLAYER, currentTime);
    }

    public void seekEndTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_SEEK_END_PLAYER, currentTime);
    }

    public void seekStartTrack() {
        sendEmptyTrackMessage(MSG_TRACK_SEEK_START_PLAYER);
    }

    /**
     * Answers from the state at call time, before the queued message is handled, so the result can
     * differ from what innerStartLoadingBufferTrack later does if earlier messages are still
     * pending. The message is sent even when false is returned.
     */
    public boolean startLoadingBufferTrack(long currentTime) {
        boolean requestBuffer = true;
        if (stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            requestBuffer = false;
        } else if (stateMachine.validateState(VideoPlayState.LOADING)) {
            requestBuffer = false;
        } else if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            requestBuffer = false;
        }
        sendTrackMessage(MSG_TRACK_START_LOADING_BUFFERING_PLAYER, currentTime);
        return requestBuffer;
    }

    /**
     * The URL is applied only when the handler runs innerStartPlayTrack, so it is used by later
     * reports, not by ones already built.
     */
    public void startPlayTrack(String playUrl) {
        sendTrackMessage(MSG_TRACK_START_PLAYER, playUrl);
    }

    public void stopPlayTrack(PlaybackStopReason stopReason, long currentTime) {
        sendTrackMessage(MSG_TRACK_STOP_PLAYER, stopReason, currentTime);
    }

    public void switchSpeed(long currentTime) {
        sendTrackMessage(MSG_TRACK_SWITCH_SPEED_PLAYER, currentTime);
    }

    public OpenClassPlaybackTrackView(Context context) {
        super(context);
    }

    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassPlaybackTrackView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Casts msg.obj to TrackData for every message; empty messages give null, which the cases that
     * need arguments treat as a reason to drop the event.
     */
    private static class OpenClassPlaybackTrackViewHandler extends AbstractThreadWeakReferenceHandler<OpenClassPlaybackTrackView> {
        public OpenClassPlaybackTrackViewHandler(OpenClassPlaybackTrackView owner, boolean needPool) {
            super(owner, needPool);
        }

        @Override
        public void handleMessage(Message msg, OpenClassPlaybackTrackView owner) {
            // Any exception from an inner method is passed to ExceptionExecute instead of
            // propagating out of message handling.
            try {
                TrackData trackData = (TrackData) msg.obj;
                switch (msg.what) {
				case MSG_TRACK_RESET:
				    owner.innerResetTracks();
				    break;
				case MSG_TRACK_START_PLAYER:
				    owner.innerStartPlayTrack(trackData);
				    break;
				case MSG_TRACK_STOP_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerStopPlayTrack(trackData.stopReason, trackData.currentTime);
				    break;
				case MSG_TRACK_FIRST_SCREEN:
				    owner.innerFirstScreenTrack();
				    break;
				case MSG_TRACK_PAUSE_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerPausePlayTrack(trackData.seek, trackData.currentTime);
				    break;
				case MSG_TRACK_RESUME_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerResumePlayTrack(trackData.currentTime);
				    break;
				case MSG_TRACK_PREPARE_SEEK_START_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerPreparsSeekStartTrack(trackData.currentTime);
				    break;
				case MSG_TRACK_SEEK_START_PLAYER:
				    owner.innerSeekStartTrack();
				    break;
				case MSG_TRACK_SEEK_END_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerSeekEndTrack(trackData.currentTime);
				    break;
				case MSG_TRACK_START_LOADING_BUFFERING_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerStartLoadingBufferTrack(trackData.currentTime);
				    break;
				case MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER:
				    if (trackData == null) {
				        return;
				    }
				    owner.innerFinishLoadingBufferTrack(trackData.currentTime);
				    break;
			// Follows the same null guard as the other cases that need a time argument.
			case MSG_TRACK_SWITCH_SPEED_PLAYER:
			    if(trackData == null) {
			        return;
			    }
			    owner.innerSwitchSpeed(trackData.currentTime);
			    break;
				default:
				    break;
				}
            } catch (Exception e) {
                ExceptionExecute.process(e);
            }
        }
    }

    /**
     * One holder type for all message arguments; each constructor sets only the fields its message
     * reads, leaving currentTime 0, seek false and the references null otherwise.
     */
    private static class TrackData {
        public String playUrl;
        public long currentTime;
        public boolean seek;
        public PlaybackStopReason stopReason;

        /**
         * Used only by startPlayTrack.
         */
        public TrackData(String playUrl) {
            this.playUrl = playUrl;
        }

        /**
         * Used by the messages that need just an event time.
         */
        public TrackData(long currentTime) {
            this.currentTime = currentTime;
        }

        /**
         * Used only by pausePlayTrack, where seek picks the SEEK_PROGRESS or PAUSE reason.
         */
        public TrackData(boolean seek, long currentTime) {
            this.seek = seek;
            this.currentTime = currentTime;
        }

        /**
         * Used only by stopPlayTrack; stopReason is passed on as given, and the stop paths that
         * report call its getDesc.
         */
        public TrackData(PlaybackStopReason stopReason, long currentTime) {
            this.currentTime = currentTime;
            this.stopReason = stopReason;
        }
    }
}
