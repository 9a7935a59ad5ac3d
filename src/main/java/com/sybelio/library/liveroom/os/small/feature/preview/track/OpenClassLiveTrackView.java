/*
 * Tracks live-stream playback quality for a video view and reports play and stall durations
 * through LiveLogReportManager. Public calls such as startPlayTrack or startLoadingTrack only post
 * a message to trackHandler, and the handler then runs the matching inner method. That inner
 * method moves the shared stateMachine between LOADING, FIRST_SCREEN, BUFFER_START, BUFFER_FINISH
 * and QUIT and, on some transitions, builds a LiveStatistic report. The handler exists only
 * between init and onDestroy, so calls made outside that window are dropped without effect. The
 * first-screen and buffer timeout timers are started and stopped around these transitions.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.track;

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

public abstract class OpenClassLiveTrackView extends CourseFlipRelativeLayout implements CoursePlayerTimeoutTimer {

    /**
     * Message codes 3003 to 3007 are chained by +1 so each event gets a distinct what value;
     * MSG_TRACK_RESET uses 3000, apart from that run.
     */
    private static final int MSG_TRACK_STATY_PLAYER = 3003;

    private static final int MSG_TRACK_STOP_PLAYER = MSG_TRACK_STATY_PLAYER + 1;

    private static final int MSG_TRACK_FIRST_SCREEN = MSG_TRACK_STOP_PLAYER + 1;

    private static final int MSG_TRACK_START_BUFFER = MSG_TRACK_FIRST_SCREEN + 1;

    private static final int MSG_TRACK_FINISH_BUFFER = MSG_TRACK_START_BUFFER + 1;

    private static final int MSG_TRACK_RESET = 3000;

    // 串联的数据
    protected String sourceUrl = ""; // 直播流源地址

    protected String playUrl = ""; // 直播流地址

    protected String playIp = ""; // 直播ip

    /**
     * Read by startLoadingTrack and firstScreenTrack before they post, and changed only by the
     * inner methods the handler runs; its stamped times give the durations sent in reports.
     */
    protected VideoPlayStateMachine stateMachine = new VideoPlayStateMachine(); // 直播状态机器

    // 直播卡顿相关信息统计
    private OpenClassLiveTrackViewHandler trackHandler;

    /**
     * Built lazily by createLiveDataOnce and then reused for every report, so course fields are
     * filled once and per-report fields are overwritten each time.
     */
    private LiveStatistic liveStatistic = null; // 直播卡顿统计

    public OpenClassLiveTrackView(Context context) {
        super(context);
    }

    public OpenClassLiveTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLiveTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public OpenClassLiveTrackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 开始播放
     */
    private void innerStartPlayTrack() {
        // Entered unconditionally, whatever the current state, and confirmed with a generated time
        // so later transitions can take a duration from here.
        stateMachine.prepareJumpState(VideoPlayState.LOADING);
        stateMachine.confirmJumpStateGenerateTime();

        stateMachine.printLiveSampleInfo("开始播放");

        // 开启首屏超时定时器
        startFirstScreenTimeoutTimer();
    }

    /**
     * 实时上报直播卡顿结束
     *
     * @param reportReason 直播卡顿上报原因
     */
    private void innerStopPlayTrack(LiveReportReason reportReason) {
        // data_flag 1 marks a report carrying play time and 2 one carrying stall time; every
        // branch that reports sets its own value.
        int data_flag = 1;
        long durationLive = 0L;
        long durationLag = 0L;

        // 关闭缓冲超时定时器
        stopBufferTimeoutTimer();

        // 关闭首屏超时定时器
        stopFirstScreenTimeoutTimer();

        // DNS全部失败，没有必要上报播放结果
        if (isInvalidateState()) {
            // Both timers were already stopped above, so returning here still leaves no timeout
            // pending.
            return;
        }

        // 直播播放结束
        stateMachine.prepareJumpState(VideoPlayState.QUIT);
        // QUIT is only prepared here; each branch confirms it and takes the duration. For example,
        // stopping in BUFFER_START sends data_flag 2 with durationLag set and durationLive 0,
        // while any unlisted state returns without confirming or reporting.
        if (stateMachine.validateState(VideoPlayState.LOADING)) {
            // 阻塞
            data_flag = 2;

            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printLiveInfo("首屏中" + reportReason.getDesc());
            durationLag = stateMachine.getDurationTime();
        } else if (stateMachine.validateState(VideoPlayState.FIRST_SCREEN) || stateMachine.validateState(VideoPlayState.BUFFER_FINISH)) {
            // 播放
            data_flag = 1;

            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printLiveInfo("播放中" + reportReason.getDesc());
            durationLive = stateMachine.getDurationTime();
        } else if (stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            // 缓冲中
            data_flag = 2;

            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printLiveInfo("卡顿中" + reportReason.getDesc());
            durationLag = stateMachine.getDurationTime();
        } else {
            return;
        }

        // 上报直播卡顿
        LiveLogReportManager.liveDataByReport(createLiveData(durationLive, durationLag, data_flag, reportReason));
    }

    /**
     * 首屏
     */
    private void innerFirstScreenTrack() {
        // 开始播放才能上报首屏
        stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN, 0L);
        // Checked here, after the earlier queued messages have set the state; outside LOADING the
        // prepared FIRST_SCREEN is never confirmed.
        if (!stateMachine.validateState(VideoPlayState.LOADING)) {
            // 非开始播放状态下
            return;
        }
        // First screen sends no report; it only ends the LOADING phase and cancels both timeouts.
        stateMachine.confirmJumpStateGenerateTime();

        stateMachine.printLiveInfo("首屏");

        // 关闭缓冲超时定时器
        stopBufferTimeoutTimer();

        // 关闭首屏超时定时器
        stopFirstScreenTimeoutTimer();
    }

    /**
     * 开始缓冲上报直播卡顿
     */
    private void innerStartLoadingTrack() {
        int data_flag;
        long durationLive = 0L;
        long durationLag = 0L;

        // DNS全部失败，没有必要上报播放结果
        if (isInvalidateState()) {
            return;
        }

        // 开始缓冲中
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_START);
        // A buffer start during LOADING is confirmed without a new time and reports nothing, and
        // no buffer timeout is started.
        if (stateMachine.validateState(VideoPlayState.LOADING)) {
            stateMachine.confirmJumpState();

            stateMachine.printLiveSampleInfo("加载中");
            return;
        }

        // 阻塞
        data_flag = 1;

        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printLiveInfo("卡顿开始，上报播放时长");
        durationLive = stateMachine.getDurationTime();

        // 上报直播卡顿
        LiveLogReportManager.liveDataByReport(createLiveData(durationLive, durationLag, data_flag, LiveReportReason.PLAING_CATON));

        // 开启缓冲超时定时器
        startBufferTimeoutTimer();
    }

    /**
     * 直播卡顿统计上报数据
     */
    protected LiveStatistic createLiveData(long liveDurationTime, long liveLagDurationTime,
                                           int dataFlag, LiveReportReason reportReason) {
        // Returns the one cached instance, so each report overwrites fields of the same object
        // instead of building a new one.
        LiveStatistic liveStatistic = createLiveDataOnce();

        liveStatistic.duration_live = liveDurationTime;
        liveStatistic.duration_lag = liveLagDurationTime;
        liveStatistic.data_flag = dataFlag;
        liveStatistic.report_reason = reportReason.getValue();
        liveStatistic.app_version = SystemUtil.getVersionName();
        // client_time and log_time come from two separate clock reads, so they can differ by a
        // millisecond.
        liveStatistic.client_time = System.currentTimeMillis();
        liveStatistic.log_time = System.currentTimeMillis();
        liveStatistic.session_id = LiveCourseGlobalConfig.COURSE_DATA.sessionId;

        // 当前线路信息
        String currentLineId = AutomaticSwitchLineManager.getInstance().getCurrentLineId();
        String currentLineType = AutomaticSwitchLineManager.getInstance().getCurrentLineType();

        liveStatistic.line_id = currentLineId;
        liveStatistic.line_type = currentLineType;
        // video_type is 3 when the live teacherType is TEACHERS and 2 for any other value.
        liveStatistic.video_type = TeacherType.TEACHERS == LiveCourseGlobalConfig.LIVE_INFO.teacherType ? 3 : 2;

        return liveStatistic;
    }

    /**
     * 直播卡顿统计上报数据（初始化）
     */
    protected LiveStatistic createLiveDataOnce() {
        // 第一次构建
        if (null == liveStatistic) {
            // client_ip, live_id, live_name, user_id and app_name are copied only on this first
            // call; later changes in LiveCourseGlobalConfig are not picked up by this view.
            liveStatistic = new LiveStatistic();

            // 初始化客户端ip
            liveStatistic.client_ip = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP;

            // 初始化直播信息
            LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
            liveStatistic.live_id = courseData.liveId;
            liveStatistic.live_name = courseData.courseName;
            liveStatistic.user_id = courseData.userId;
            liveStatistic.app_name = courseData.getFrom();
        }

        return liveStatistic;
    }

    /************************************************** 状态变化引起的直播上报 ****************************************************/

    /*** 发送直播卡顿消息 ***/
    private void sendTrackMessage(int messageId, LiveReportReason reportReason) {
        // trackHandler is null before init and after onDestroy, and the event is then dropped
        // silently.
        if (null != trackHandler) {
            Message msg = trackHandler.obtainMessage();
            msg.what = messageId;
            // The reason travels inside a TrackData because handleMessage receives only the
            // Message.
            msg.obj = new TrackData(reportReason);
            trackHandler.sendMessage(msg);
        }
    }

    private void sendTrackMessage(int messageId, String requestUrl, String requestParams) {
        if (null != trackHandler) {
            Message msg = trackHandler.obtainMessage();
            msg.what = messageId;
            msg.obj = new TrackData(requestUrl, requestParams);
            trackHandler.sendMessage(msg);
        }
    }

    public void startPlayTrack() {
        sendEmptyTrackMessage(MSG_TRACK_STATY_PLAYER);
    }

    public void stopPlayTrack(LiveReportReason reportReason) {
        sendTrackMessage(MSG_TRACK_STOP_PLAYER, reportReason);
    }

    /**
     * 卡顿
     */
    public boolean startLoadingTrack() {
        // Skipped while LOADING and returns false; true means only that the event was posted, not
        // that a stall was reported.
        if (stateMachine.validateState(VideoPlayState.LOADING)) {
            return false;
        }

        sendEmptyTrackMessage(MSG_TRACK_START_BUFFER);
        return true;
    }

    public boolean finishLoadingTrack() {
        // Always true; whether first screen or a stall end gets recorded is decided later in
        // innerFinishLoadingTrack.
        sendEmptyTrackMessage(MSG_TRACK_FINISH_BUFFER);
        return true;
    }

    /**
     * 首屏. Always sends the event, since a queued start may not have reached LOADING yet; the
     * handler applies it only in LOADING. Returns false if the machine was not in LOADING when
     * called.
     */
    public boolean firstScreenTrack() {
        boolean loading = stateMachine.validateState(VideoPlayState.LOADING);

        sendEmptyTrackMessage(MSG_TRACK_FIRST_SCREEN);
        return loading;
    }

    public void resetTracks() {
        // Reset also goes through the queue, so it runs after any events already posted.
        sendEmptyTrackMessage(MSG_TRACK_RESET);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // 直播上报消息处理
        trackHandler = new OpenClassLiveTrackViewHandler(this, false);
    }

    private void sendEmptyTrackMessage(int messageId) {
        if (null != trackHandler) {
            trackHandler.sendEmptyMessage(messageId);
        }
    }

    private boolean isInvalidateState() {

        // Events in NONE, QUIT, DNS or DNS_END produce no report; a confirmed stop leaves the
        // state at QUIT, so a repeated stop does not report again.
        return stateMachine.validateState(VideoPlayState.NONE) ||
                stateMachine.validateState(VideoPlayState.QUIT) ||
                stateMachine.validateState(VideoPlayState.DNS) ||
                stateMachine.validateState(VideoPlayState.DNS_END);
    }

    private void innerResetTracks() {
        // Only the state machine is cleared; the cached liveStatistic and its course fields stay
        // as they are.
        stateMachine.reset();
    }

    /**
     * Public, unlike the other inner methods, so calling it directly skips the handler queue and
     * runs on the caller's thread.
     */
    public void innerFinishLoadingTrack() {
        // DNS全部失败，没有必要上报播放结果
        if (isInvalidateState()) {
            return;
        }

        // 成功后开始缓冲中
        stateMachine.prepareJumpState(VideoPlayState.BUFFER_FINISH);
        // When the buffer end directly follows LOADING, the pending state is swapped to
        // FIRST_SCREEN: the first data counts as first screen, nothing is reported, and both
        // timeouts stop.
        if (stateMachine.validatePreState(VideoPlayState.LOADING)) {
            // 首屏判断
            stateMachine.prepareJumpState(VideoPlayState.FIRST_SCREEN);

            stateMachine.confirmJumpStateGenerateTime();
            stateMachine.printLiveInfo("首屏");

            // 关闭缓冲超时定时器
            stopBufferTimeoutTimer();

            // 关闭首屏超时定时器
            stopFirstScreenTimeoutTimer();
            return;
        }

        // 非缓冲中状态下
        if (!stateMachine.validateState(VideoPlayState.BUFFER_START)) {
            return;
        }

        // Otherwise a stall has ended: its duration goes out as duration_lag with data_flag 2 and
        // duration_live 0, and only the buffer timeout is stopped.
        stateMachine.confirmJumpStateGenerateTime();
        stateMachine.printLiveInfo("卡顿结束");

        // 上报直播卡顿
        LiveLogReportManager.liveDataByReport(createLiveData(0, stateMachine.getDurationTime(), 2, LiveReportReason.PLAING_CATON));

        // 关闭缓冲超时定时器
        stopBufferTimeoutTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 直播上报消息处理
        if (null != trackHandler) {
            // The handler is shut down before the field is cleared, so later send calls find null
            // and do nothing.
            trackHandler.onDestroy();
            trackHandler = null;
        }
    }

    /**
     * Receives the view as the activity argument of handleMessage and sends each message code to
     * exactly one inner method.
     */
    private class OpenClassLiveTrackViewHandler extends AbstractThreadWeakReferenceHandler<OpenClassLiveTrackView> {

        public OpenClassLiveTrackViewHandler(OpenClassLiveTrackView holderClass, boolean looper) {
            super(holderClass, looper);
        }

        @Override
        public void handleMessage(Message msg, OpenClassLiveTrackView activity) {
            try {

                // obj is null for the empty messages; only the stop case reads it, after a null
                // check. Any exception, including a failed cast, goes to ExceptionExecute.process
                // instead of leaving the handler.
                TrackData trackData = (TrackData) msg.obj;
                switch (msg.what) {
                    case MSG_TRACK_STATY_PLAYER: // 开始播放
                        activity.innerStartPlayTrack();
                        break;

                    case MSG_TRACK_STOP_PLAYER: // 停止播放
                        if (trackData != null) {
                            activity.innerStopPlayTrack(trackData.reportReason);
                        }
                        break;

                    case MSG_TRACK_START_BUFFER: // 开始缓冲
                        activity.innerStartLoadingTrack();
                        break;

                    case MSG_TRACK_FINISH_BUFFER: // 完成缓冲
                        activity.innerFinishLoadingTrack();
                        break;

                    case MSG_TRACK_FIRST_SCREEN: // 打开首屏
                        activity.innerFirstScreenTrack();
                        break;

                    case MSG_TRACK_RESET: // 重置
                        activity.innerResetTracks();
                        break;
                }
            } catch (Exception e) {
                ExceptionExecute.process(e);
            }
        }
    }

    /**
     * Depending on the constructor, either reportReason or url and ip are set, and the other
     * fields stay null.
     */
    private static class TrackData {
        public String url;
        public String ip;
        public LiveReportReason reportReason;

        public TrackData(String url, String ip) {
            this.url = url;
            this.ip = ip;
        }

        public TrackData(LiveReportReason reportReason) {
            this.reportReason = reportReason;
        }
    }
}
