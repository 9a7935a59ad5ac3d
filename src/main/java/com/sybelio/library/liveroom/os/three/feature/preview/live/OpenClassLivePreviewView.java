/*
 * Shows the live video of an open class and keeps its player in step with the room's live state.
 * init inflates a layout with a master video container, a teacher container, a cover view and a
 * transfer overlay, creates a CoursePreiewPlayer, and then applies the current live status. All
 * playback goes through requestPlayer, with start or stop play data tagged by a
 * CoursePlayerActionState. The live status, the teacher and assistant online states and the
 * teacher type live in the shared LiveCourseGlobalConfig.LIVE_INFO; the handlers here both read
 * and write it. Player callbacks update the loading and placeholder views and call the inherited
 * track methods, while session observers route layout, background, exit-room and line-change
 * events into the same methods.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSupportConfig;
import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseThreadPool;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.FlipEvent;
import com.sybelio.library.liveroom.entity.meta.FlipEventSource;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveReportReason;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.http.httpdns.HttpDNSManager;
import com.sybelio.library.liveroom.http.httpdns.HttpVideoDnsPathCallback;
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.kvo.session.CourseUserExitRoomObserver;
import com.sybelio.library.liveroom.log.LoggerWriter;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.config.UserLiveDuration;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseNoticeChangeLineObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.AutomaticSwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.player.CoursePreiewPlayer;
import com.sybelio.library.liveroom.os.player.MediaPlayerLogSupport;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.preview.observer.OpenClassLivePreviewMsgObserver;
import com.sybelio.library.liveroom.os.small.feature.preview.track.OpenClassLiveTrackView;
import com.sybelio.library.liveroom.os.three.feature.preview.widget.CourseLiveTeacherHolderView;
import com.sybelio.library.liveroom.os.three.feature.preview.widget.CourseLiveVideoView;
import com.sybelio.library.liveroom.player.CoursePlayerActionState;
import com.sybelio.library.liveroom.player.CourseVideoPlayData;
import com.sybelio.library.liveroom.player.listener.YQPlayerErrorListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerInfoListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPrepareStartListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerPreparedListener;
import com.sybelio.library.liveroom.player.listener.YQPlayerSessionListener;
import com.sybelio.library.liveroom.support.widget.TextureViewRadiusProvider;

import java.util.List;

/**
 * Extends OpenClassLiveTrackView, whose track hooks (resetTracks, startPlayTrack,
 * startLoadingTrack, finishLoadingTrack, firstScreenTrack, stopPlayTrack) are called from the
 * player callbacks set in initialPlayer. The implemented interfaces let this view react to layout
 * refresh, fullscreen switch, loading success, background entry, room exit and line-change
 * notices.
 */
public class OpenClassLivePreviewView extends OpenClassLiveTrackView implements
        CourseRefreshLayoutObserver,
        CourseFullscreenObserver,
        CourseLoadingSuccessObserver,
        CourseActivityEnterbackgroundObserver,
        CourseUserExitRoomObserver,
        CourseNoticeChangeLineObserver {
    protected static final String TAG = "LivePreview";
    /**
     * Created in initialPlayer and set to null in onDestroy; resumePlayer recreates it when null.
     * Many methods dereference it without a null check, so they need init to have run and
     * onDestroy not to have run yet.
     */
    private CoursePreiewPlayer courseVideoPlayer;
    private RelativeLayout root;
    private RelativeLayout previewLayout;
    private View previewLayoutCovert;
    /**
     * Last status seen by changeLiveStatus, tracked only when assistant up-state support is on;
     * init resets it to null so the first status never counts as a change.
     */
    private LiveStatus localLiveStatus;
    /**
     * Overlay shown while no teacher stream is playing; hideTransferView sets it to GONE and
     * showTransferView makes it visible with a drawable.
     */
    private TransferPageView transferView;
    private CourseLiveVideoView rlMasterTexture;
    private CourseLiveTeacherHolderView rlTeacherTexture;
    /**
     * Starts true and becomes false the first time changeLiveStatus sees a status that differs
     * from an earlier non-null one; no code here sets it back to true, and it decides whether the
     * transfer overlay appears on stop.
     */
    private boolean isFristEntry = true;

    public OpenClassLivePreviewView(Context context) {
        super(context);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        setLayoutDesc("直播视频播放界面");
        LayoutInflater inflater = LayoutInflater.from(context);
        View parentView = inflater.inflate(R.layout.live_os_three_open_class_preview_view, this, true);
        root = parentView.findViewById(R.id.preview_root);
        previewLayout = parentView.findViewById(R.id.preview_layout);
        previewLayoutCovert = parentView.findViewById(R.id.preview_layout_covert);
        rlMasterTexture = parentView.findViewById(R.id.rl_kstexture);
        rlTeacherTexture = parentView.findViewById(R.id.rl_kstexture_teacher);
        rlMasterTexture.setMaster(true);
        transferView = findViewById(R.id.transfer_view_container);
        // When disableFlipEvent is true (any layout but green screen), every click schedules a
        // switch touch; in green screen, a click schedules it only if hiteTestFlip returns false.
        previewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!disableFlipEvent()) {
                    if (!OpenClassLivePreviewView.this.hiteTestFlip()) {
                        LiveLog.d("PlayTrackLive", "preview onTouchEvent");
                        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                    }
                } else {
                    LiveLog.d("PlayTrackLive", "preview onTouchEvent");
                    LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                }
            }
        });
        // The default video color shows until changeLiveStatus or asistantTeacherChangeLiveStatus
        // paints the master container white.
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_os_three_video_default_color));
        localLiveStatus = null;
        bingingObserverHandler(new OpenClassLivePreviewMsgObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        initialPlayer();
        // Applies the status already held in the shared live info; a null status returns at once
        // and leaves the views in their initial state.
        changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
    }

    /**
     * Sends the status to both video containers so they show the matching state UI; a null status
     * is ignored, and logging happens only when player logging is supported.
     */
    private void showLiveStateView(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + liveStatus.name());
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showStatus(liveStatus);
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showStatus(liveStatus);
        }
    }

    /**
     * Chooses what to play from the live status and the teacher and assistant states in LIVE_INFO.
     * When the user is on stage, it stops the preview with STATE_START_RTC and returns before
     * anything else, including the localLiveStatus update.
     */
    public void changeLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }
        if (LiveCourseGlobalConfig.isOnStage()) {
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
            return;
        }
        LiveRoomSupportConfig liveRoomSupportConfig = LiveCourseGlobalConfig.SUPPORT_CONFIG;
        // Example: localLiveStatus START and a new STOP give isFristEntry false; on the first call
        // localLiveStatus is null, so the flag stays true.
        if (liveRoomSupportConfig.isSupportAssistandUpState()) {
            if (!liveStatus.equals(localLiveStatus) && localLiveStatus != null) {
                isFristEntry = false;
            }
            localLiveStatus = liveStatus;
        }
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (liveStatus) {
            // A teacher who is OFFLINE stops playback and shows the start status, and an ONLINE
            // teacher gets the teacher stream plus the duration counter; any other teacher state
            // changes nothing.
            case LIVE_STATUS_START:
                if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                    offLineOfTeacher();
                    showLiveStateView(liveStatus);
                } else {
                    if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                        hideTransferView();
                        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                        liveCourseInfo.switchTeacherType(TeacherType.TEACHERS);
                        // 播放计时
                        UserLiveDuration.INSTANCE.startCountLiveDuration();
                        onStartVideo(CoursePlayerActionState.STATE_TEACHER_ON_LINE);
                    }
                }
                break;
            case LIVE_STATUS_STOP:
                // Writes STOP back to the shared info first. If the assistant is on stage and
                // online, the assistant stream plays and the method returns before
                // offLineOfTeacher can stop it.
                if (liveRoomSupportConfig.isSupportAssistandUpState()) {
                    LiveCourseGlobalConfig.LIVE_INFO.liveStatus = LiveStatus.LIVE_STATUS_STOP;

                    // 直播结束状态并且助教在台上且在线的情况下，直接走助教的视频流
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    if (liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.is_stage_up &&
                            LiveTeacherState.ONLINE.equals(liveCourseInfo.asistantTeacherState)) {
                        liveCourseInfo.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                        hideTransferView();
                        // 切换为助教身份
                        onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                        return;
                    }
                }
                offLineOfTeacher();
                // With up-state support, the overlay appears only after a status change since
                // entry and when no delayed exit is set. Without support it is hidden. With
                // support on a first entry or a delayed exit, it is left as it was.
                if (!isFristEntry && liveRoomSupportConfig.isSupportAssistandUpState() && !LiveCourseGlobalConfig.LIVE_INFO.isDelayedExitRoom) {
                    showTransferView(false, true);
                } else if (!liveRoomSupportConfig.isSupportAssistandUpState()) {
                    hideTransferView();
                }
                showLiveStateView(liveStatus);
                break;
            // A paused status only updates the status views; the player is not stopped or started
            // here.
            case LIVE_STATUS_PAUSED:
                showLiveStateView(liveStatus);
                break;
            // Unlike the stop case, only is_stage_up is checked here and not the assistant's
            // online state, before the assistant stream is pulled.
            case LIVE_STATUS_NOT_START:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                // 直播未开始时候 判断助教是否连麦，如果助教连麦进行拉流
                if (liveRoomSupportConfig.isSupportAssistandUpState()) {
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    if (liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
                        liveCourseInfo.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                        hideTransferView();
                        // 切换为助教身份
                        onStartVideo(CoursePlayerActionState.STATE_ASISTANT_TEACHER_ON_LINE);
                        return;
                    }
                }
                showLiveStateView(liveStatus);
                break;
        }
    }

    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData activityLayoutData) {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "退出或暂停");
        }
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        showLiveStateView(liveCourseInfo.liveStatus);
        liveCourseInfo.liveStatus = LiveStatus.LIVE_STATUS_PAUSED;
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData activityLayoutData) {
        onStartPreview();
        updatePreivewLayout();
    }

    /**
     * Sizes the preview, cover, master, teacher and transfer views from the session's
     * COURSE_LAYOUT_DATA and the global layout flags, not from any argument passed in. The first
     * block only logs the layout type.
     */
    private void updatePreivewLayout() {
        CourseActivityLayoutData activityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：绿幕");
        } else if (LiveCourseGlobalConfig.isSmallClass()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：小班课");
        } else if (LiveCourseGlobalConfig.isThreeScreen()) {
            LiveLog.d("updatePreivewLayout", "课程布局类型：三分屏");
        } else {
            LiveLog.d("updatePreivewLayout", "课程布局类型：普通");
        }

        if (LiveCourseGlobalConfig.isMasterFullScreen()) {
            LiveLog.d("updatePreivewLayout", "视频布局类型：主视频全屏");
        } else {
            LiveLog.d("updatePreivewLayout", "视频布局类型：主视频不全屏");
        }

        // Green screen skips the preview-layout and cover changes; the master, teacher and
        // transfer views below are still laid out in every mode.
        if(!LiveCourseGlobalConfig.isGreenScreen()) {
            RelativeLayout.LayoutParams previewLp =
                    (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                // Small-class master fullscreen fills the parent and drops any rounded outline
                // that an earlier pass set.
                if (LiveCourseGlobalConfig.isSmallClass()) {//小班课主讲全屏
                    previewLp.leftMargin = 0;
                    previewLp.rightMargin = 0;
                    previewLp.topMargin = 0;
                    previewLp.bottomMargin = 0;
                    previewLp.width = LayoutParams.MATCH_PARENT;
                    previewLp.height = LayoutParams.MATCH_PARENT;
                    previewLayout.setOutlineProvider(null);
                } else {
                    // The view is shifted right by half the second column. Example: second width
                    // 400 gives left margin 200 and right margin -200, with the width set to the
                    // full landscape screen width.
                    previewLp.leftMargin = activityLayoutData.getLandscapeSecondWidth() / 2;
                    previewLp.rightMargin = -activityLayoutData.getLandscapeSecondWidth() / 2;
                    previewLp.topMargin = 0;
                    previewLp.bottomMargin = 0;
                    previewLp.width = activityLayoutData.getLandscapeScreenWidth();
                    previewLp.height = LayoutParams.MATCH_PARENT;

                    int radius = activityLayoutData.getLandscapeFirstHeight();
                    previewLayout.setClipToOutline(true);
                    // The outline is built from the first height and that height divided by 0.75;
                    // for example, a first height of 300 passes 300 and 400.
                    previewLayout.setOutlineProvider(new TextureViewRadiusProvider(0f, (int) (radius / 0.75f), radius));
                }
            } else {
                previewLp.leftMargin = 0;
                previewLp.rightMargin = 0;
                previewLp.topMargin = 0;
                previewLp.bottomMargin = 0;
                previewLp.width = activityLayoutData.getLandscapeScreenWidth();
                previewLp.height = LayoutParams.MATCH_PARENT;
                previewLayout.setOutlineProvider(null);
            }

            // addRule with 0 removes a rule. Small-class pad layouts end with no vertical
            // centering; all others remove and then re-add it, so they always end centered.
            if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
                previewLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                previewLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                previewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            }

            previewLayout.setLayoutParams(previewLp);

            if (LiveCourseGlobalConfig.isSmallClass()){
                previewLayout.setBackgroundResource(R.color.live_background_transparent);
            }else{
                previewLayout.setBackgroundResource(R.color.open_class_base_bg);
            }

            // The cover shows only in non-small-class master fullscreen. Example: screen width
            // 2000 and first height 600 give a texture height of 800, so the cover width is (2000
            // − 800) / 2 = 600.
            if ((LiveCourseGlobalConfig.isMasterFullScreen()) && !LiveCourseGlobalConfig.isSmallClass()) {
                RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) previewLayoutCovert.getLayoutParams();
                int rlMasterTextureHeight = (int) (activityLayoutData.getLandscapeFirstHeight() / 0.75f);
                coverLp.width = (activityLayoutData.getLandscapeScreenWidth() - rlMasterTextureHeight) / 2;
                previewLayoutCovert.setLayoutParams(coverLp);
                previewLayoutCovert.setAlpha(1f);
                previewLayoutCovert.setBackgroundResource(R.color.open_class_base_bg);
                previewLayoutCovert.setVisibility(VISIBLE);
            } else {
                previewLayoutCovert.setVisibility(INVISIBLE);
            }
        }

        // rlMasterTexture
        RelativeLayout.LayoutParams masterLlp = (RelativeLayout.LayoutParams) rlMasterTexture.getLayoutParams();
        masterLlp.height = LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isThreeScreen() || LiveCourseGlobalConfig.isFullScreen() || LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            masterLlp.setMargins(0, 0, 0, 0);
            masterLlp.width = LayoutParams.MATCH_PARENT;
        } else {
            masterLlp.setMargins(0, 0, activityLayoutData.getLandscapeSecondWidth(), 0);
            masterLlp.width = activityLayoutData.getLandscapeFirstWidth();
        }
        rlMasterTexture.setLayoutParams(masterLlp);
        // Only plain three-screen (not DunDun) refreshes the placeholder with false; every other
        // layout passes true.
        if (LiveCourseGlobalConfig.isThreeScreen() && !LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            rlMasterTexture.refreshPlaceholder(activityLayoutData, false);
        } else {
            rlMasterTexture.refreshPlaceholder(activityLayoutData, true);
        }
        // rlTeacherTexture
        if (LiveCourseGlobalConfig.isThreeScreen() && !LiveCourseGlobalConfig.isThreeScreenDunDun() && !LiveCourseGlobalConfig.isMasterFullScreen()) {
            rlTeacherTexture.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams teacherLlp = (RelativeLayout.LayoutParams) rlTeacherTexture.getLayoutParams();
            teacherLlp.height = activityLayoutData.getLandscapeTeacherHeight();
            teacherLlp.width = activityLayoutData.getLandscapeSecondWidth();
            rlTeacherTexture.setLayoutParams(teacherLlp);
        } else {
            rlTeacherTexture.setVisibility(View.INVISIBLE);
        }

        RelativeLayout.LayoutParams transferServicesLlp = (RelativeLayout.LayoutParams) transferView.getLayoutParams();
        // isThreeScreen alone decides this branch, so the overlay covers only the first column
        // there and fills the parent in all other layouts.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            transferServicesLlp.leftMargin = 0;
            transferServicesLlp.rightMargin = activityLayoutData.getLandscapeSecondWidth();
            transferServicesLlp.topMargin = 0;
            transferServicesLlp.bottomMargin = 0;
            transferServicesLlp.width = activityLayoutData.getLandscapeFirstWidth();
            transferServicesLlp.height = LayoutParams.MATCH_PARENT;
        } else {
            transferServicesLlp.leftMargin = 0;
            transferServicesLlp.rightMargin = 0;
            transferServicesLlp.topMargin = 0;
            transferServicesLlp.bottomMargin = 0;
            transferServicesLlp.width = LayoutParams.MATCH_PARENT;
            transferServicesLlp.height = LayoutParams.MATCH_PARENT;
        }
        transferView.setLayoutParams(transferServicesLlp);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData activityLayoutData, boolean isEnterRoom) {
        updatePreivewLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "销毁");
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.onDestroy();
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.onDestroy();
        }
        if (courseVideoPlayer != null) {
            courseVideoPlayer.onDestory();
            courseVideoPlayer = null;
        }
        setOnClickListener(null);

    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData activityLayoutData) {
        onRefreshLayout(activityLayoutData, false);
    }

    @Override
    public void onFlip(FlipEvent flipEvent) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.LIVE, flipEvent);
    }

    @Override
    public boolean disableFlipEvent() {
        return !LiveCourseGlobalConfig.isGreenScreen();
    }

    @Override
    public void onUserExitRoom() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_EXIT_ROOM));
    }

    @Override
    public void onCourseNoticeLineChange(boolean autoSwtich, SwitchLineReason switchLineReason) {
        int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        if (!autoSwtich) {// 用户手动切换
            LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (currentIndex + 1));
            changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex),
                    CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, autoSwtich);
        } else if (switchLineReason != null) {// 自动切换
            switch (switchLineReason) {
                case FIRST_SCREEN:// 首屏起播超时，当前线路切换到下一条线路
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (currentIndex + 1));
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex),
                            CoursePlayerActionState.STATE_SCREEN_TIMEOUT, autoSwtich);
                    break;
                case BUFFER_LOADING:
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (currentIndex + 1));
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex),
                            CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, autoSwtich);
                    break;
                case PLAYER_ERROR:
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, "" + (currentIndex + 1));
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex),
                            CoursePlayerActionState.STATE_PLAY_ERROR, autoSwtich);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Makes a new player, registers it with MediaPlayerLogSupport and wires the listeners. The
     * callbacks read the courseVideoPlayer field and not a captured local, so after onDestroy they
     * see null.
     */
    public void initialPlayer(){
        courseVideoPlayer = new CoursePreiewPlayer();
        MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);
        courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                stopPlayTrack(LiveReportReason.USER_QUIT);
            }
        });
        courseVideoPlayer.setOnPlayerListener(new YQPlayerSessionListener() {

            @Override
            public void onStartPlayer(CourseVideoPlayData courseVideoPlayData, final List<? extends View> views) {
                if (!isCanPlay()) {
                    return;
                }
                if (views != null && views.size() > 0) {
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.e("PlayTrackLive", "onStartPlayer"); 
                    }
                    drawTextureView(views);
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hideCapture();
                        rlMasterTexture.hideLoading();
                        rlMasterTexture.showPlaceholder();
                    }
                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.showPlaceholder();
                    }
                }
            }

            @Override
            public boolean onStopPlayer(CourseVideoPlayData courseVideoPlayData) {
                return onReleasePlayer(courseVideoPlayData);
            }
        });
        courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
            @Override
            public void onPrepareStart() {
                if (rlMasterTexture != null) {
                    rlMasterTexture.showMasterPlay();
                    rlMasterTexture.showPrepareLoading();
                }
                resetTracks();
                startPlayTrack();
            }
        });
        courseVideoPlayer.setOnPreparedListener(new YQPlayerPreparedListener() {
            // Placeholders are hidden once the player is prepared; onBufferingEnd and
            // onFirstScreen hide the teacher placeholder again.
            @Override
            public void onPrepared() {
                if (rlMasterTexture != null) {
                    rlMasterTexture.hidePlaceholder();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.hidePlaceholder();
                }
            }
        });
        // 判断缓冲
        courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingStart() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "开始缓冲数据, 卡顿开始");
                }
                if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
                    if (startLoadingTrack()) {
                        if (rlMasterTexture != null) {
                            rlMasterTexture.showLoading();
                            rlMasterTexture.showCapture(courseVideoPlayer);
                        }
                    }
                }
            }

            @Override
            public void onBufferingEnd() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "数据缓冲完毕，卡顿结束");
                }
                if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews() && finishLoadingTrack()) {
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hideAllTips();
                    }
                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.hidePlaceholder();
                        rlMasterTexture.hidePrepareLoading();
                    }
                }
            }

            @Override
            public void onFirstScreen(View view) {
                if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
                    if (rlMasterTexture != null) {
                        rlMasterTexture.hideAllTips();
                    }
                    if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                        LiveLog.d(TAG, "视频尺寸：width" + courseVideoPlayer.getVideoWidth() + " height" + courseVideoPlayer.getVideoHeight());
                    }
                    if (rlTeacherTexture != null) {
                        rlTeacherTexture.hidePlaceholder();
                        rlMasterTexture.hidePrepareLoading();
                    }
                    firstScreenTrack();
                }
            }
        });

    }

    /**
     * Does nothing while the player reports background. It calls isBackground before any null
     * check, so the player must exist. With a non-empty stream list, it plays the current line
     * through changeVideoLine with autoSwitch false. Otherwise it builds the URL from
     * ALI_URL_PRIFIX and liveId, adding "_" and the assistant user id for the assistant type:
     * liveId L1 and id 7 give prefix + "L1_7".
     */
    public void onStartVideo(CoursePlayerActionState corsePlayState) {
        if (courseVideoPlayer.isBackground()) {
            return;
        }
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.refreshLayout();
        if (liveCourseInfo.liveConfig != null && liveCourseInfo.liveConfig.stream_items != null && liveCourseInfo.liveConfig.stream_items.size() > 0) {
            int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            changeVideoLine(liveCourseInfo.liveConfig.stream_items.get(currentIndex), corsePlayState, false);
        } else if (liveCourseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
            String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
            if (courseVideoPlayer != null) {
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", corsePlayState));
            }
        } else {
            String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId;
            if (courseVideoPlayer != null) {
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", corsePlayState));
            }
        }
    }

    /**
     * Always stops the current stream with the given state first and refreshes the status views.
     * For the TEACHERS type with a status other than START it returns after the stop, leaving
     * playback stopped; the assistant type goes on whatever the status.
     */
    public void changeVideoLine(StreamItem stream_item, CoursePlayerActionState corsePlayState, boolean autoSwitch) {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(corsePlayState));
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        showLiveStateView(liveCourseInfo.liveStatus);
        if (rlMasterTexture != null) {
            rlMasterTexture.hideLoading();
        }
        if ((liveCourseInfo.teacherType == TeacherType.TEACHERS) && !LiveStatus.LIVE_STATUS_START.equals(liveCourseInfo.liveStatus)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d(TAG, "changeVideoLine igron !!!!");
            }
            return;
        }
        // With HTTP DNS enabled, the raw URL is the line's rtmp URL plus "_" and the assistant id
        // for the assistant, or the result of SwitchLineManager.getPlayUrl for other types.
        if (CourseToolSupport.changeBooleanToBool(stream_item.is_http_dns_enabled)) {
            String rawUrl = liveCourseInfo.teacherType == TeacherType.ASISTANT_TEACHER
                    ? stream_item.rtmp_play_url + "_" + liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id
                    : SwitchLineManager.Companion.getInstance().getPlayUrl(stream_item.rtmp_play_url);
            HttpDNSManager.getVideoDns(rawUrl, stream_item.line_type, new HttpVideoDnsPathCallback() {

                @Override
                public void videoPath(String currentPlayUrl, String nextPlayUrl, String newPlayUrl) {
                    // The callback may arrive after onDestroy has nulled the player, so the null
                    // check drops a late result. The resolved URL is played, with the current and
                    // next URLs kept in the play data.
                    LiveLog.d("switchLine", "is_http_dns_enabled -> getVideoDns: origin:" + currentPlayUrl + ", new:" + newPlayUrl);
                    if (courseVideoPlayer != null) {
                        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(newPlayUrl, currentPlayUrl, nextPlayUrl, stream_item.line_id, corsePlayState, autoSwitch));
                    }
                }
            });
        } else {
            // Without HTTP DNS the URL is used directly: rtmp plus the assistant id suffix for the
            // assistant, or the SwitchLineManager mapping for the teacher, with an empty next URL.
            if (liveCourseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
                String playUrl = stream_item.rtmp_play_url + "_" + liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", stream_item.line_id, corsePlayState, autoSwitch));
                }
            } else if (courseVideoPlayer != null) {
                String playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(stream_item.rtmp_play_url);
                courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", stream_item.line_id, corsePlayState, autoSwitch));
            }
        }
    }

    /**
     * Runs for every stop request through onStopPlayer and acts only when a texture view is
     * attached. The stop state is mapped to a report reason, for example STATE_SCREEN_TIMEOUT to
     * FIRST_SCREEN_CATON. Unlisted states such as STATE_USER_PLAY_RESUME map to NONE and skip
     * stopPlayTrack. It always returns false.
     */
    public boolean onReleasePlayer(CourseVideoPlayData courseVideoPlayData) {
        if (courseVideoPlayer != null) {
            if (courseVideoPlayer.hasTextureViews()) {
                LiveReportReason reasonType = LiveReportReason.NONE;
                switch (courseVideoPlayData.prePlayerExitState) {
                    case STATE_PLAY_ERROR:
                    case STATE_START_RTC:
                    case STATE_EXIT_ROOM:
                    case STATE_ASISTANT_TEACHER_ON_LINE:
                    case STATE_TEACHER_ON_LINE:
                    case STATE_STOP_RTC:
                    case STATE_PLAY_FINISH:
                        reasonType = LiveReportReason.USER_QUIT;
                        break;
                    case STATE_ENTER_BACKGROUND:
                        reasonType = LiveReportReason.BACKGROUND;
                        break;
                    case STATE_AUTO_CHANGE_LINE:
                    case STATE_BUFFER_LOADING_TIMEOUT:
                        reasonType = LiveReportReason.PLAING_CATON;
                        break;
                    case STATE_SCREEN_TIMEOUT:
                        reasonType = LiveReportReason.FIRST_SCREEN_CATON;
                        break;
                    case STATE_MANUAL_CHANGE_LINE:
                        reasonType = LiveReportReason.SWITCH_LINE;
                        break;
                    case STATE_TEACHER_OFF_LINE:
                    case STATE_ASISTANT_TEACHER_OFF_LINE:
                        reasonType = LiveReportReason.TEACHER_OFFLINE;
                        break;
                    default:
                        break;
                }
                if (!LiveReportReason.NONE.equals(reasonType)) {
                    stopPlayTrack(reasonType);
                }
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideCapture();
                    rlMasterTexture.hideLoading();
                }
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d("PlayTrackLive", "播放器销毁【地址：" + courseVideoPlayData.playUrl + "】 ");
                }
                courseVideoPlayer.clearTextureView();
            }
            return false;
        }
        return false;
    }

    /**
     * Two cases allow play: the assistant is online while the status is STOP or NOT_START, or the
     * teacher is online while it is START. A PAUSED status fails both, so onStartPlayer attaches
     * no view.
     */
    public boolean isCanPlay() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (LiveTeacherState.ONLINE.equals(liveCourseInfo.asistantTeacherState) && (LiveStatus.LIVE_STATUS_STOP.equals(liveCourseInfo.liveStatus) || LiveStatus.LIVE_STATUS_NOT_START.equals(liveCourseInfo.liveStatus))) {
            return true;
        }
        return LiveTeacherState.ONLINE.equals(liveCourseInfo.teacherState) && LiveStatus.LIVE_STATUS_START.equals(liveCourseInfo.liveStatus);
    }

    /**
     * Resets the teacher type before asking for the live config, so stream selection starts from
     * the teacher.
     */
    public void onStartPreview() {
        LiveCourseGlobalConfig.LIVE_INFO.switchTeacherType(TeacherType.TEACHERS);
        LiveSocketManager.INSTANCE.getLiveConfig();
    }

    /**
     * Both parameters are unused. DunDun never shows the overlay, and every other layout shows the
     * teacher-coming drawable.
     */
    public void showTransferView(boolean isFirstEntry, boolean isPreview) {
        if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            return;
        }
        transferView.setVisibility(VISIBLE);
        transferView.setSmTransferBackground(R.drawable.live_os_common_teacher_coming);
    }

    /**
     * The countdown overlay is skipped while the assistant is on stage, because the assistant's
     * stream is then what is shown.
     */
    public void teacherStartCourseCountDown() {
        if (!LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
            showTransferView(true, false);
        }
    }

    public void hideTransferView() {
        transferView.setVisibility(GONE);
    }

    /**
     * Runs the check on the course thread pool and posts every UI action to the activity's main
     * thread. The on-stage case, a missing texture view and the capture result all report through
     * event 5001 with different texts.
     */
    public void startVideoScreenShot() {
        CourseThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (LiveCourseGlobalConfig.isOnStage()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //截屏
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
                        }
                    });
                } else if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed capture is printed, written to the error log, sent as a
                                // statistics event and shown with the throwable's message, instead
                                // of reaching the posting thread.
                                try {
                                    courseVideoPlayer.saveVideoScreenShot();
                                    //截屏
                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图成功\n(保存至相册)");
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                    LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(throwable));
                                    //截屏
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error",
                                            ExceptionExecute.getStackTrace(throwable));
                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + throwable.getMessage() + ")");
                                }
                            }
                        });
                    } catch (Throwable throwable) {
                        throwable.toString();
                        throwable.printStackTrace();
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //截屏
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                        }
                    });
                }
            }
        });
    }

    /**
     * True only when the master container exists and already holds a video view.
     */
    public boolean hasVideoView() {
        return rlMasterTexture != null && rlMasterTexture.hasVideoView();
    }

    /**
     * A null list gives false, but a non-null list must hold at least one view, because get(0) is
     * called. Only that first view is compared with the master container.
     */
    public boolean hasRtcView(List<? extends View> views) {
        if (views == null) {
            return false;
        }
        View renderView = views.get(0);
        return rlMasterTexture != null && rlMasterTexture.hasVideoView(renderView);
    }

    /**
     * Only the first view is added to the master container; any other views in the list are
     * ignored, and a null list does nothing.
     */
    public void drawTextureView(List<? extends View> views) {
        if (views == null) {
            return;
        }
        View renderView = views.get(0);
        if (rlMasterTexture != null) {
            rlMasterTexture.addVideoView(renderView);
        }
    }

    /**
     * Shows the placeholders, mutes the player and then stops it with STATE_START_RTC, and logs
     * the RTC start event.
     */
    public void stopPlayerByRtc() {
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showPlaceholder();
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showPlaceholder();
            rlMasterTexture.hideLoading();
        }
        courseVideoPlayer.setVolume(0, 0);
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
        LiveRoomSdkStatisticsManager.onEventInfo("connect_mic_start_teacher_rtc");
    }

    /**
     * Same mute and stop as stopPlayerByRtc, but hides the placeholders and sends no statistics
     * event.
     */
    public void localRtcRequestPlayer() {
        if (rlTeacherTexture != null) {
            rlTeacherTexture.hidePlaceholder();
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.hidePlaceholder();
            rlMasterTexture.hideLoading();
        }
        courseVideoPlayer.setVolume(0, 0);
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
    }

    /**
     * Like stopPlayerByRtc but leaves the volume untouched.
     */
    public void stopPlayerByNewRtc() {
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showPlaceholder();
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showPlaceholder();
            rlMasterTexture.hideLoading();
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
        LiveRoomSdkStatisticsManager.onEventInfo("connect_mic_start_teacher_rtc");
    }

    /**
     * Marks the assistant online before rerunning the status logic, so that
     * asistantTeacherChangeLiveStatus's online check passes.
     */
    public void pullAsistantTeacherVideoStream() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.asistantTeacherState = LiveTeacherState.ONLINE;
        asistantTeacherChangeLiveStatus(liveCourseInfo.liveStatus);
    }

    /**
     * Only STOP and NOT_START are handled; any other status only repaints the master container
     * white. An on-stage, online assistant is played with STATE_TEACHER_OFF_LINE, and otherwise
     * the stream is stopped as assistant offline.
     */
    public void asistantTeacherChangeLiveStatus(LiveStatus liveStatus) {
        if (liveStatus == null) {
            return;
        }
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (liveStatus) {
            case LIVE_STATUS_STOP:
            case LIVE_STATUS_NOT_START:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                showLiveStateView(liveStatus);
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.is_stage_up && LiveTeacherState.ONLINE.equals(liveCourseInfo.asistantTeacherState)) {
                    liveCourseInfo.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                    hideTransferView();
                    // 切换为助教身份
                    onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                } else {
                    offLineOfAsistantTeacher();
                }
                break;
        }
    }

    /**
     * The assistant's stage info is always cleared. The player is stopped only when the status is
     * not START and the layout is not DunDun. NOT_START then shows teacher-coming and STOP shows
     * class-finish, while PAUSED stops playback without touching the overlay.
     */
    public void asistantTeacherDownStage() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistantStageDown();
        if (LiveCourseGlobalConfig.isSmallClassVideoSource()) {
            liveCourseInfo.refreshLayout();
        }
        if (liveCourseInfo.liveStatus == LiveStatus.LIVE_STATUS_START) {
            return;
        }
        if (LiveCourseGlobalConfig.isThreeScreenDunDun()) {
            return;
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
        LiveStatus status = liveCourseInfo.liveStatus;
        if (status == LiveStatus.LIVE_STATUS_NOT_START) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_teacher_coming);
            transferView.setVisibility(VISIBLE);
        } else if (status == LiveStatus.LIVE_STATUS_STOP) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_class_finish);
            transferView.setVisibility(VISIBLE);
        }
    }

    /**
     * Pauses through the player's own live pause and does nothing after onDestroy.
     */
    public void pausePlayer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.pauseLivePlayer();
        }
    }

    /**
     * Example: a START status with the teacher OFFLINE returns, and so does STOP with the
     * assistant OFFLINE. A PAUSED status passes both guards. A destroyed player is recreated, and
     * the current line is then requested with STATE_USER_PLAY_RESUME.
     */
    public void resumePlayer() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // 如果直播已经开始并且老师已经下线，禁止调用
        if (LiveStatus.LIVE_STATUS_START.equals(liveCourseInfo.liveStatus) && LiveTeacherState.OFFLINE.equals(liveCourseInfo.teacherState)) {
            return;
        }
        // 助教上线，老师不在线恢复之后由直播结束状态切换为助教的 直播
        if ((LiveStatus.LIVE_STATUS_NOT_START.equals(liveCourseInfo.liveStatus) || LiveStatus.LIVE_STATUS_STOP.equals(liveCourseInfo.liveStatus))
                && LiveTeacherState.OFFLINE.equals(liveCourseInfo.asistantTeacherState)) {
            return;
        }
        if (liveCourseInfo.liveConfig != null && liveCourseInfo.liveConfig.stream_items != null && !liveCourseInfo.liveConfig.stream_items.isEmpty()) {
            if (courseVideoPlayer == null) {
                initialPlayer();
            }
            int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
            StreamItem stream_item = liveCourseInfo.liveConfig.stream_items.get(currentIndex);
            String playUrl = "";
            // Teachers go through the SwitchLineManager URL mapping, while the assistant type
            // plays the line's rtmp URL plus "_" and the assistant user id.
            if (liveCourseInfo.teacherType != TeacherType.ASISTANT_TEACHER) {
                playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(stream_item.rtmp_play_url);
            } else {
                playUrl = stream_item.rtmp_play_url + "_" + liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
            }
            courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", stream_item.line_id, CoursePlayerActionState.STATE_USER_PLAY_RESUME));
        }
    }

    /**
     * Stops with STATE_TEACHER_OFF_LINE, which onReleasePlayer reports as TEACHER_OFFLINE.
     */
    public void offLineOfTeacher() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
    }

    /**
     * Stops with the assistant-offline state, which is also reported as TEACHER_OFFLINE.
     */
    public void offLineOfAsistantTeacher() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ASISTANT_TEACHER_OFF_LINE));
    }

    /**
     * Restarts the live stream when the master already shows the RTC's first view, or when the
     * master holds no video view at all. If it shows some other view, nothing restarts, and the
     * stop event is logged either way.
     */
    public void stopRtc(List<? extends View> views) {
        LiveLog.e("PlayTrackLive", "RTC stopStageUp !!! ");
        if (hasRtcView(views)) {
            onStartVideo(CoursePlayerActionState.STATE_STOP_RTC);
        } else {
            if (!hasVideoView()) {
                onStartVideo(CoursePlayerActionState.STATE_STOP_RTC);
            }
        }
        LiveRoomSdkStatisticsManager.onEventInfo("connect_mic_stop_teacher_rtc");
    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopFirstScreenTimeoutTimer();
        }
    }

    @Override
    public void startBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startBufferTimeoutTimer();
        }
    }

    @Override
    public void stopBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopBufferTimeoutTimer();
        }
    }

    /**
     * Needs a live player; unlike the timer methods, it has no null check.
     */
    public void reportLog() {
        courseVideoPlayer.reportLog();
    }
}
