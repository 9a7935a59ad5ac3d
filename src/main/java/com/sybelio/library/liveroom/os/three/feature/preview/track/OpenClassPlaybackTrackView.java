/*
 * Turns playback events into a tracked play state and into PlaybackStatistic reports for an
 * abstract player view. The public methods can be called from any thread. Each one wraps its
 * arguments in a TrackData message and posts it to a weak-reference handler, which runs the
 * matching inner method in the order the messages were posted. Each inner method stages a target
 * on VideoPlayStateMachine with prepareJumpState. It then checks the current state and confirms
 * the target only in the branches it handles. Some branches also report to LiveLogReportManager or
 * start and stop the first-screen and buffer timeout timers.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.track;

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

/**
 * Subclasses supply getErrorWhat and can set playUrl and speedStr. Each report reads these fields
 * when its handler message runs, not when the public method was called.
 */
public abstract class OpenClassPlaybackTrackView extends CourseFlipRelativeLayout implements CoursePlayerTimeoutTimer {

    /**
     * The message ids only need to be distinct from each other, because handleMessage switches on
     * them.
     */
    private static final int MSG_TRACK_START_LOADING_BUFFERING_PLAYER = 0x135;//缓冲
    private static final int MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER = 0xbc2;//缓冲结束

    private static final int MSG_TRACK_FIRST_SCREEN = 0xbbb;//首屏加载结束
    private static final int MSG_TRACK_RESET = 0xbb8;
    private static final int MSG_TRACK_START_PLAYER = 0xbb9;//开始
    private static final int MSG_TRACK_PAUSE_PLAYER = 0xbbc;//暂停
    private static final int MSG_TRACK_STOP_PLAYER = 0xbba;//结束
    private static final int MSG_TRACK_RESUME_PLAYER = 0xbbd;//恢复
    private static final int MSG_TRACK_PREPARE_SEEK_START_PLAYER = 0xbbe;//进度条拖拽开始
    private static final int MSG_TRACK_SEEK_START_PLAYER = 0xbbf;//进度条拖拽开始
    private static final int MSG_TRACK_SEEK_END_PLAYER = 0xbc0;//进度条拖拽结束
    private static final int MSG_TRACK_SWITCH_SPEED_PLAYER = 0xbc3;//倍速切换
    /**
     * Sent as current_play_url in every report. It is replaced whenever a start-play message runs.
     */
    protected String playUrl = "";
    /**
     * Sent as the speed field in every report, so it must hold the speed that applies to the
     * period being reported.
     */
    protected String speedStr = "1.0";
    /**
     * Carries a message's arguments to the handler. Each constructor fills only its own fields and
     * leaves the rest at null, 0 or false, so handlers read only the fields that their message's
     * sender set.
     */
    private static class TrackData {
        public PlaybackStopReason stopReason;//结束原因
        public String playUrl;
        public long currentTime;
        /**
         * True when a pause comes from dragging the progress bar rather than from a pause click.
         */
        public boolean seek;//拖拽暂停
        public TrackData(String playUrl) {
            this.playUrl = playUrl;
        }

        public TrackData(long currentTime) {
            this.currentTime = currentTime;
        }

        public TrackData(boolean seek,long currentTime) {
            this.seek = seek;
            this.currentTime = currentTime;
        }

        public TrackData(PlaybackStopReason stopReason,long currentTime) {
            this.currentTime = currentTime;
            this.stopReason = stopReason;
        }
    }

    /**
     * Shared by every inner method. Apart from the check in startLoadingBufferTrack, all changes
     * to it happen inside the handler's message processing.
     */
    protected VideoPlayStateMachine stateMachine = new VideoPlayStateMachine();
    /**
     * Created with mainThread set to false. It becomes null after onDestroy, and from then on
     * every send method drops its message.
     */
    private OpenClassPlaybackTrackViewHandler trackHandler = new OpenClassPlaybackTrackViewHandler(OpenClassPlaybackTrackView.this, false);

    /**
     * Created lazily by createPlaybackDataOnce and then reused, so every report fills the same
     * instance.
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
     * 暂停或拖动进度条
     * @param currentTime
     */
    public void pausePlayTrack(boolean seek,long currentTime) {
        // A seek pause and a click pause share one message. The seek flag decides which stop
        // reason is reported.
        sendTrackMessage(MSG_TRACK_PAUSE_PLAYER,seek,currentTime);
    }
    /**
     * 恢复播放
     * @param currentTime
     */
    public void resumePlayTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_RESUME_PLAYER,currentTime);
    }

    /**
     * 卡顿开始
     * @param currentTime
     */
    public boolean startLoadingBufferTrack(long currentTime) {
        // Computed on the caller's thread from the state at call time, before the posted message
        // runs. The result is false while paused, loading or seeking, which are exactly the states
        // where innerStartLoadingBufferTrack does not report a stall. The message is still posted
        // in every case.
        boolean valid = !stateMachine.validateState(VideoPlayState.PLAY_PAUSE);
        valid = stateMachine.validateState(VideoPlayState.LOADING) ? false : valid;//loading rest call
        valid = stateMachine.validateState(VideoPlayState.START_SEEK)? false : valid;
        sendTrackMessage(MSG_TRACK_START_LOADING_BUFFERING_PLAYER,currentTime);
        return valid;
    }
    /**
     * 卡顿结束
     * @param currentTime
     */
    public void finishLoadingBufferTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER,currentTime);
    }

    /**
     * 开始加载
     * @param playUrl
     */
    public void startPlayTrack(String playUrl) {
        sendTrackMessage(MSG_TRACK_START_PLAYER,playUrl);
    }

    /**
     * 首屏加载
     */
    public void firstScreenTrack() {
        sendEmptyTrackMessage(MSG_TRACK_FIRST_SCREEN);
    }

    /**
     * 播放器停止
     * @param stopReason
     */
    public void stopPlayTrack(PlaybackStopReason stopReason,long currentTime) {
        sendTrackMessage(MSG_TRACK_STOP_PLAYER,stopReason,currentTime);
    }

    /**
     * Queued like every other event, so the reset runs after any messages already posted.
     */
    public void resetTracks() {
        sendEmptyTrackMessage(MSG_TRACK_RESET);
    }

    public void switchSpeed(long currentTime) {
        sendTrackMessage(MSG_TRACK_SWITCH_SPEED_PLAYER,currentTime);
    }

    public void seekStartTrack() {
        sendEmptyTrackMessage(MSG_TRACK_SEEK_START_PLAYER);
    }
    public void seekEndTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_SEEK_END_PLAYER,currentTime);
    }

    public void preparsSeekStartTrack(long currentTime) {
        sendTrackMessage(MSG_TRACK_PREPARE_SEEK_START_PLAYER,currentTime);
    }
    @Override
    public void onDestroy() {
        // Destroying and clearing the handler stops all later tracking. Events posted after this
        // are ignored, not queued.
        super.onDestroy();
        if (trackHandler != null) {
            trackHandler.onDestroy();
            trackHandler = null;
        }
    }

    /**
     * The message has no obj, so its handler case receives a null TrackData.
     */
    private void sendEmptyTrackMessage(int what) {
        if (trackHandler != null) {
            trackHandler.sendEmptyMessage(what);
        }
    }

    private void sendTrackMessage(int what, String playUrl) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(playUrl);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what, PlaybackStopReason stopReason,long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(stopReason,currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what,boolean seek ,long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(seek,currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int what, long currentTime) {
        if (trackHandler != null) {
            Message msg = trackHandler.obtainMessage();
            msg.what = what;
            msg.obj = new TrackData(currentTime);
            trackHandler.sendMessage(msg);
        }
    }

    /**
     * Holds its owner through a weak reference and passes it to handleMessage. All inner state
     * changes run here.
     */
    private static class OpenClassPlaybackTrackViewHandler extends AbstractThreadWeakReferenceHandler<OpenClassPlaybackTrackView> {

        public OpenClassPlaybackTrackViewHandler(OpenClassPlaybackTrackView owner, boolean mainThread) {
            super(owner, mainThread);
        }

        @Override
        public void handleMessage(Message msg, OpenClassPlaybackTrackView owner) {
            // Any exception, such as a failed cast of obj or an error inside an inner method, goes
            // to ExceptionExecute.process and is not thrown out of the handler.
            try {
                // Null for the reset, first-screen and seek-start messages, which are sent without
                // an obj.
                TrackData data = (TrackData) msg.obj;
                switch (msg.what) {
                    case MSG_TRACK_RESET:
                        owner.innerResetTracks();
                        break;
                    case MSG_TRACK_START_PLAYER:
                        owner.innerStartPlayTrack(data);
                        break;
                    case MSG_TRACK_FIRST_SCREEN:
                        owner.innerFirstScreenTrack();
                        break;
                    case MSG_TRACK_STOP_PLAYER:
                        // Cases that read fields from data return early on null. Reset, first
                        // screen and seek start do not need it.
                        if (data == null) {
                            return;
                        }
                        owner.innerStopPlayTrack(data.stopReason,data.currentTime);
                        break;
                    case MSG_TRACK_PAUSE_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerPausePlayTrack(data.seek,data.currentTime);
                        break;
                    case MSG_TRACK_RESUME_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerResumePlayTrack(data.currentTime);
                        break;
                    case MSG_TRACK_PREPARE_SEEK_START_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerPreparsSeekStartTrack(data.currentTime);
                        break;
                    case MSG_TRACK_START_LOADING_BUFFERING_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerStartLoadingBufferTrack(data.currentTime);
                        break;
                    case MSG_TRACK_FINISH_LOADING_BUFFERING_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerFinishLoadingBufferTrack(data.currentTime);
                        break;
                    case MSG_TRACK_SWITCH_SPEED_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerSwitchSpeed(data.currentTime);
                        break;
                    case MSG_TRACK_SEEK_START_PLAYER:
                        owner.innerSeekStartTrack();
                        break;
                    case MSG_TRACK_SEEK_END_PLAYER:
                        if (data == null) {
                            return;
                        }
                        owner.innerSeekEndTrack(data.currentTime);
                        break;
                    default:
                        break;
                }
            } catch (Exception exception) {
                ExceptionExecute.process(exception);
            }
        }
    }

    /**
     * Resuming always confirms FIRST_SCREEN at the given position, unless the machine is in NONE
     * or QUIT. It sends no report.
     */
    private void innerResumePlayTrack(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN,currentTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("恢复播放!!!!!");
    }

    /**
     * NONE and QUIT are the states in which most events are ignored. Start, seek start, prepare
     * seek, pause, first screen and reset skip this check.
     */
    private boolean isInvalidateState() {
        return stateMachine.validateState(VideoPlayState.NONE) || stateMachine.validateState(VideoPlayState.QUIT);
    }

    /**
     * This handler does not check for NONE or QUIT. PLAY_PAUSE is staged first and confirmed only
     * in the branches below. In any other state nothing is confirmed and nothing is reported.
     */
    private void innerPausePlayTrack(boolean seek,long currentTime) {
        stateMachine.prepareJumpState(VideoPlayState.PLAY_PAUSE,currentTime);

        // Flag 2 reports the interval as lag (duration_playback is 0) and flag 1 reports it as
        // playback. A seek while stalled or already seeking counts as lag, and a seek during
        // normal play counts as playback.
        if (seek) {
            if (stateMachine.validateState(VideoPlayState.BUFFER_START)||stateMachine.validateState(VideoPlayState.START_SEEK)||stateMachine.validateState(VideoPlayState.SEEK_END)) {
                //卡顿中拖动进度暂停
                stateMachine.confirmJumpStateGenerateTime();
                // Setting trackPrePlayTime equal to trackPlayTime means a later stop in a play
                // state reports flag 2. That lasts until the two values differ again.
                stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
                stateMachine.printPlaybackInfo("卡顿中拖动进度暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SEEK_PROGRESS, 2));
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
            }else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN)||stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
                // During normal play only a report is sent. No timers are touched, because none
                // are expected to be running.
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("拖动进度");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SEEK_PROGRESS, 1));
            }

        }else {
            // Unlike the seek branch, a click pause reports lag only from BUFFER_START, not from
            // START_SEEK or SEEK_END.
            if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("卡顿中点击暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PAUSE, 2));
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
            }else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN)||stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
                //到首屏后再点击暂停
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("点击暂停");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PAUSE, 1));
            }
        }

    }

    /**
     * Clears the state machine but keeps playbackStatistic and its identity fields.
     */
    private void innerResetTracks() {
        stateMachine.reset();
    }

    private void innerFirstScreenTrack() {
        // Staged with time 0. It is confirmed only while LOADING, so a first-screen event after a
        // stall or a seek changes nothing.
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, 0L);
        if (!stateMachine.validateState(VideoPlayState.LOADING)) {
            return;
        }
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackInfo("首屏");

        // Reaching the first screen ends the startup wait, so both timeout timers stop.
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
    }

    private void innerStartPlayTrack(TrackData trackData) {
        // Null only if the message had no obj. In that case the previous playUrl is kept.
        if (trackData != null) {
            this.playUrl = trackData.playUrl;
        }
        // Start does not check for NONE or QUIT. It is one of the events that moves the machine
        // into LOADING from any state.
        stateMachine.prepareJumpState(VideoPlayState.LOADING);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始");
        // This timer is cleared again by first screen, buffer finish, stop or pause.
        startFirstScreenTimeoutTimer();
    }

    private void innerStopPlayTrack(PlaybackStopReason reason,long currentTime) {
        // The timers stop before the NONE or QUIT check, so a stop that is otherwise ignored still
        // cancels them.
        stopBufferTimeoutTimer();
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }
        // QUIT is staged first. A state that matches none of the branches, for example PLAY_PAUSE,
        // sends no report.
        stateMachine.prepareJumpState(VideoPlayState.QUIT,currentTime);

        // The branch order matters. When the previous state was START_SEEK, this branch wins even
        // if the current state is FIRST_SCREEN, so a stop right after a seek reports lag (flag 2)
        // rather than playback.
        if (stateMachine.validateState(VideoPlayState.LOADING)||stateMachine.validateState(VideoPlayState.START_SEEK)||stateMachine.validatePreState(VideoPlayState.START_SEEK)||stateMachine.validateState(VideoPlayState.SEEK_END)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.trackPrePlayTime = stateMachine.trackPlayTime;
            stateMachine.printPlaybackInfo("首屏中" + reason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(reason, 2));
        }else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN)||stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            // The flag is 1 when trackPlayTime has moved since trackPrePlayTime was last set. It
            // is 2 when they are equal, for example right after a stall-seek pause or a loading
            // stop copied one into the other.
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中" + reason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(reason,stateMachine.trackPrePlayTime != stateMachine.trackPlayTime ? 1 : 2));
        }else if(stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            // A stop during a stall reports the stalled interval as lag.
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中" + reason.getDesc());
            LiveLogReportManager.playbackByReport(createPlaybackData(reason, 2));
        }
    }

    /**
     * Fills the shared statistic with the state machine's times and the current fields. The flag
     * chooses which duration field gets getDurationTime. For example, a duration of 4000 with flag
     * 2 gives duration_playback 0 and duration_lag 4000, and with flag 1 it gives 4000 and 0.
     */
    private PlaybackStatistic createPlaybackData(PlaybackStopReason stopReason, int flag) {
        // The same object is returned on every call. Its fields are overwritten here each time, so
        // nothing from an earlier report is kept.
        PlaybackStatistic pd = createPlaybackDataOnce();
        pd.begin_time   = stateMachine.getBeginTime();
        pd.end_time     = stateMachine.getEndTime();
        pd.cdn          = LiveCourseGlobalConfig.PAYBACK_INFO.CDN;
        pd.client_time  = System.currentTimeMillis();
        pd.log_time     = System.currentTimeMillis();
        pd.video_begin  = stateMachine.getStartPlayTime();
        pd.video_end    = stateMachine.getStartEndTime();
        pd.duration_playback = (flag == 2) ? 0L : stateMachine.getDurationTime();//flag  2时播放时长设置为0
        pd.data_flag = flag;
        // Only flags 1 and 2 are passed in the shown code. Each puts the duration into exactly one
        // of the two fields.
        pd.duration_lag = flag != 1 ? stateMachine.getDurationTime() : 0L;
        pd.speed = speedStr;
        pd.stop_reason  = stopReason.getValue();
        // Whatever playUrl holds at report time, which is normally the url from the most recent
        // start-play message.
        pd.current_play_url = playUrl;
        pd.errorWhat = getErrorWhat();
        LiveLog.d("PlayTrack","stopReason : " + stopReason);
        return pd;
    }

    /**
     * The identity fields are read from the global config only once. Later changes to COURSE_DATA,
     * DNS_CONFIG or the version are not reflected in later reports.
     */
    private PlaybackStatistic createPlaybackDataOnce() {
        if (playbackStatistic == null) {
            PlaybackStatistic statistic = new PlaybackStatistic();
            LoginCourseData data = LiveCourseGlobalConfig.COURSE_DATA;
            statistic.app_name = data.getFrom();
            statistic.app_version = SystemUtil.getVersionName();
            statistic.client_ip = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;
            statistic.live_id = data.liveId;
            statistic.live_name = data.courseName;
            statistic.user_id = data.userId;
            statistic.session_id = String.valueOf(data.sessionId);
            playbackStatistic = statistic;
        }
        return playbackStatistic;
    }
    /**
     * 开始加载缓冲区
     * @param currentTime
     */
    private void innerStartLoadingBufferTrack(long currentTime) {
        // Stalls are ignored in NONE, QUIT and PLAY_PAUSE, matching the value that
        // startLoadingBufferTrack returned to the caller.
        if (isInvalidateState()) {
            return;
        }
        if (stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            return;
        }
        // Buffering during the initial load is not treated as a stall. Only a log is written, and
        // the first-screen timer keeps running.
        if (stateMachine.validateState(VideoPlayState.LOADING)) {
            stateMachine.printPlaybackSampleInfo("加载中");
            return;
        }else if (stateMachine.validateState(VideoPlayState.START_SEEK)) {//seek卡顿到tail
            // While seeking, the move to BUFFER_START uses confirmJumpState instead of the
            // time-generating confirm, and no report is sent.
            stateMachine.prepareJumpState(VideoPlayState.BUFFER_START,currentTime);
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            return;
        }

        // In the normal case the play time up to the stall is reported as playback with flag 1.
        // The buffer timer then replaces the first-screen timer.
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_START,currentTime);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackInfo("卡顿开始，上报播放时长");
        LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 1));

        stopFirstScreenTimeoutTimer();
        startBufferTimeoutTimer();
    }

    /**
     * Buffer end means different things depending on the current state. It may mark the first
     * screen, a finished seek, or the end of a stall.
     */
    private void innerFinishLoadingBufferTrack(long currentTime) {
        if (isInvalidateState()) {
            return;
        }

        // BUFFER_FINISH is the default target. The branches below may restage it to FIRST_SCREEN
        // before confirming.
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_FINISH,currentTime);//无卡顿
        // When buffering ends during the initial load or while paused, it counts as reaching the
        // first screen. No report is sent.
        if (stateMachine.validateState(VideoPlayState.LOADING)||stateMachine.validateState(VideoPlayState.PLAY_PAUSE)) {
            //首屏
            stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN,currentTime);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
            stopBufferTimeoutTimer();
            stopFirstScreenTimeoutTimer();
        }else {
            if (stateMachine.validateState(VideoPlayState.SEEK_END)) {
                // A seek that started during a stall is counted as reaching the first screen once
                // buffering ends.
                if (stateMachine.validatePreState(VideoPlayState.BUFFER_START)) {
                    stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN,currentTime);
                    stateMachine.confirmJumpStateGenerateTime();
                    stateMachine.printPlaybackInfo("首屏【BUFFER_FINISH】");
                }else {
                    // Confirms BUFFER_FINISH without a report, so seek buffering is never reported
                    // as a stall.
                    stateMachine.confirmJumpStateGenerateTime();
                    stateMachine.printPlaybackInfo("seek缓冲【BUFFER_FINISH】");
                }
                stopBufferTimeoutTimer();
                stopFirstScreenTimeoutTimer();
            }else {
                // Any other state, normally BUFFER_START, ends a stall. The stalled interval is
                // reported as lag with flag 2 and the buffer timer stops.
                stateMachine.confirmJumpStateGenerateTime();
                stateMachine.printPlaybackInfo("卡顿结束");
                LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.PLAING_CATON, 2));
                stopBufferTimeoutTimer();
            }

        }


    }

    /**
     * Reports the interval before the speed change, so speedStr should still hold the old speed
     * when this handler runs. The report reads the field at this point.
     */
    private void innerSwitchSpeed(long currentTime) {
        if (isInvalidateState()) {
            return;
        }
        // This overload stages only the time, with no target state.
        stateMachine.prepareJumpState(currentTime);
        // During a stall the interval up to the switch is reported as lag. In other states outside
        // the play branch nothing is confirmed.
        if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("卡顿中切换倍速");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED, 2));
        }
        else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN)||stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            // Restaging the current state keeps the machine in the same play state, so the confirm
            // only closes the interval at the new time.
            stateMachine.prepareJumpState(stateMachine.currentState);
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackInfo("播放中换倍速");
            LiveLogReportManager.playbackByReport(createPlaybackData(PlaybackStopReason.SWITCH_SPEED,1));
        }

    }

    /**
     * Staged without a time. preparsSeekStartTrack is the variant that records a position.
     */
    private void innerSeekStartTrack() {
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK);
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        // The first-screen timer is reused to time how long the seek takes to resume.
        startFirstScreenTimeoutTimer();
    }

    private void innerSeekEndTrack(long currentTime) {
        // The timer stops before the NONE or QUIT check. It restarts below only when the seek has
        // not yet left START_SEEK.
        stopFirstScreenTimeoutTimer();
        if (isInvalidateState()) {
            return;
        }

        stateMachine.prepareJumpState(VideoPlayState.SEEK_END,currentTime);

        // This branch ends a normal seek. Any other state, such as BUFFER_START after a stall
        // during the seek, is confirmed without time generation and keeps waiting under the timer.
        if (stateMachine.validateState(VideoPlayState.START_SEEK)) {
            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printPlaybackSampleInfo("seek缓冲结束");
        }else {
            stateMachine.confirmJumpState();
            stateMachine.printPlaybackSampleInfo("seek中");
            startFirstScreenTimeoutTimer();
        }

    }

    /**
     * Like innerSeekStartTrack, but records currentTime and confirms with confirmJumpStateTime.
     */
    private void innerPreparsSeekStartTrack(long currentTime) {
        stateMachine.prepareJumpState(VideoPlayState.START_SEEK,currentTime);
        stateMachine.confirmJumpStateTime();
        stateMachine.printPlaybackSampleInfo("开始seek:");
        startFirstScreenTimeoutTimer();
    }

    /**
     * Included as errorWhat in every report built by createPlaybackData.
     */
    public abstract int getErrorWhat();
}
