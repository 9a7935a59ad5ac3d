/*
 * Drives the live video preview of an open class: it lays out the video area for the current
 * course layout, starts and stops a single preview player as the teacher or the assistant teacher
 * goes live or offline, and switches stream lines. Status changes and observer callbacks read and
 * write the shared `LiveCourseGlobalConfig.LIVE_INFO`, then call `onStartVideo` or
 * `changeVideoLine` to start the stream, or send a stop request to the player. Player callbacks
 * set up in `initialPlayer` attach the video view, show or hide loading and placeholder tips, and
 * start or end the play and buffering tracks. `init` must run first: it inflates the views, binds
 * the observers, creates the player and applies the current live status; `onDestroy` releases the
 * player and sets it to null, and `resumePlayer` can rebuild it.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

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
import com.sybelio.library.liveroom.os.session.CourseSessionData;
import com.sybelio.library.liveroom.os.small.feature.preview.observer.OpenClassLivePreviewMsgObserver;
import com.sybelio.library.liveroom.os.small.feature.preview.track.OpenClassLiveTrackView;
import com.sybelio.library.liveroom.os.small.feature.preview.widget.CourseLiveTeacherHolderView;
import com.sybelio.library.liveroom.os.small.feature.preview.widget.CourseLiveVideoView;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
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
 * Listens for layout refresh, fullscreen switch, course loading, background entry, room exit and
 * line-change notices. Every one of them ends in either a relayout or a request to the shared
 * preview player.
 */
public class OpenClassLivePreviewView extends OpenClassLiveTrackView implements CourseRefreshLayoutObserver, CourseFullscreenObserver, CourseLoadingSuccessObserver, CourseActivityEnterbackgroundObserver, CourseUserExitRoomObserver, CourseNoticeChangeLineObserver {
    protected static final String TAG = "LivePreview";

    private RelativeLayout root;
    private CardView previewCardLayout;
    private RelativeLayout previewLayout;
    private View previewLayoutCovert;
    private CourseLiveVideoView rlMasterTexture;
    private CourseLiveTeacherHolderView rlTeacherTexture;
    private CoursePreiewPlayer courseVideoPlayer;
    /**
     * Last status passed to `changeLiveStatus` while assistant-up support is on. `init` resets it
     * to null so that the first status applied is not counted as a change.
     */
    private LiveStatus localLiveStatus;
    /**
     * Stays true until `changeLiveStatus` sees two different non-null statuses in a row. For
     * example, NOT_START followed by START sets it to false; NOT_START followed by NOT_START
     * leaves it true.
     */
    private boolean isFristEntry = true;
    /**
     * Overlay shown while no teacher stream is playing; its background tells whether the class is
     * about to start or has finished.
     */
    private TransferPageView transferView;

    public OpenClassLivePreviewView(Context context) {
        super(context);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassLivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Undoes `setVideoRadius` using the same mechanism it chose. When the session asks for card
     * rounding, the CardView radius goes to zero; otherwise outline clipping is taken off
     * `previewLayout`. Both full-screen branches and the non-small-class branch of
     * `updatePreivewLayout` call this so that corners rounded earlier do not stay on.
     */
    private void clearVideoRadius() {
        CourseSessionData data = (CourseSessionData) courseSessionData();
        if (data != null && data.previewViewUseCardRadius()) {
            previewCardLayout.setRadius(0);
        } else {
            previewLayout.setClipToOutline(false);
            previewLayout.setOutlineProvider(null);
        }

    }

    /**
     * Rounds the video corners in one of two ways. The CardView radius is used when
     * `previewViewUseCardRadius` is set; otherwise `previewLayout` is clipped to a rounded outline
     * built from the radius and the target size. `w` and `h` only matter for the outline path.
     */
    private void setVideoRadius(float cornerRadius, int w, int h) {
        CourseSessionData data = (CourseSessionData) courseSessionData();
        if (data != null && data.previewViewUseCardRadius()) {
            previewCardLayout.setRadius(cornerRadius);
        } else {
            previewLayout.setClipToOutline(true);
            previewLayout.setOutlineProvider(new TextureViewRadiusProvider(cornerRadius, w, h));
        }
    }

    /**
     * Forwards the status to both the master view and the teacher holder view so each can show its
     * status text. A null status is ignored.
     */
    private void showLiveStateView(LiveStatus status) {
        if (status == null) {
            return;
        }
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "status :" + status.name());
        }
        if (rlMasterTexture != null) {
            rlMasterTexture.showStatus(status);
        }
        if (rlTeacherTexture != null) {
            rlTeacherTexture.showStatus(status);
        }
    }

    /**
     * Recomputes the size and position of the preview, master texture, teacher texture and
     * transfer overlay from the shared layout data. It is called again on every layout refresh,
     * fullscreen switch and course load, so each branch sets every margin and size it relies on
     * and never keeps a value from the previous layout.
     */
    private void updatePreivewLayout() {
        CourseActivityLayoutData data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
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
        // In green-screen layouts the preview container keeps its inflated layout params, and only
        // the child views below are adjusted.
        if (!LiveCourseGlobalConfig.isGreenScreen()) {
            RelativeLayout.LayoutParams previewLp = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
            if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    previewLp.leftMargin = 0;
                    previewLp.rightMargin = 0;
                    previewLp.topMargin = 0;
                    previewLp.bottomMargin = 0;
                    previewLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    previewLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    clearVideoRadius();
                } else {
                    // A positive left margin paired with an equal negative right margin shifts the
                    // full-width preview right by half the second column. For example, a second
                    // width of 400 gives a left margin of 200 and a right margin of -200, and the
                    // width stays at the screen width.
                    previewLp.leftMargin = data.getLandscapeSecondWidth() / 2;
                    previewLp.rightMargin = -data.getLandscapeSecondWidth() / 2;
                    previewLp.topMargin = 0;
                    previewLp.bottomMargin = 0;
                    previewLp.width = data.getLandscapeScreenWidth();
                    previewLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    clearVideoRadius();
                }
            } else {
                if (LiveCourseGlobalConfig.isSmallClass()) {
                    // Small-class windowed mode clears the root background so the area around the
                    // rounded 28-unit card shows through. The margins come from the course video
                    // margin rectangle in the layout data.
                    root.setBackgroundColor(Color.TRANSPARENT);
                    Rect rect = data.getCourseVideoMarin();
                    previewLp.leftMargin = rect.left;
                    previewLp.rightMargin = rect.right;
                    previewLp.topMargin = rect.top;
                    previewLp.bottomMargin = rect.bottom;
                    int w = data.getLandscapeFirstWidth();
                    int h = data.getLandscapeFirstHeight();
                    setVideoRadius(28.0f, w, h);
                    previewLp.width = w;
                    previewLp.height = h;
                } else {
                    previewLp.leftMargin = 0;
                    previewLp.rightMargin = 0;
                    previewLp.topMargin = 0;
                    previewLp.bottomMargin = 0;
                    previewLp.width = data.getLandscapeScreenWidth();
                    previewLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    clearVideoRadius();
                }
            }

            if (LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.isPadLayout()) {
                previewLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            } else {
                previewLp.addRule(RelativeLayout.CENTER_VERTICAL, 0);

                previewLp.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            previewLayout.setLayoutParams(previewLp);
            // Small class keeps the preview background transparent, while the other layouts fill
            // the gaps around the video with the class base color.
            if (LiveCourseGlobalConfig.isSmallClass()) {
                previewLayout.setBackgroundResource(R.color.live_background_transparent);
            } else {
                previewLayout.setBackgroundResource(R.color.open_class_base_bg);
            }
            // In master-fullscreen non-small-class layouts a cover view masks the side strip
            // beside a 4:3 master video. For example, a first height of 600 gives a master width
            // of 600 / 0.75 = 800, and a screen width of 1600 gives a cover width of (1600 - 800)
            // / 2 = 400.
            if (LiveCourseGlobalConfig.isMasterFullScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
                RelativeLayout.LayoutParams previewLayoutCovertLp = (RelativeLayout.LayoutParams) previewLayoutCovert.getLayoutParams();
                int masterWidth = (int) (data.getLandscapeFirstHeight() / 0.75f);
                previewLayoutCovertLp.width = (data.getLandscapeScreenWidth() - masterWidth) / 2;
                previewLayoutCovert.setLayoutParams(previewLayoutCovertLp);

                previewLayoutCovert.setAlpha(1.0f);
                previewLayoutCovert.setBackgroundResource(R.color.open_class_base_bg);
                previewLayoutCovert.setVisibility(View.VISIBLE);
            } else {
                previewLayoutCovert.setVisibility(View.INVISIBLE);
            }
        }
        // The master texture always fills the height. It fills the width too in three-screen,
        // fullscreen and small-class layouts; otherwise it takes the first-column width and leaves
        // the second column free through its right margin.
        RelativeLayout.LayoutParams masterParams = (RelativeLayout.LayoutParams) rlMasterTexture.getLayoutParams();
        masterParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (LiveCourseGlobalConfig.isThreeScreen() || LiveCourseGlobalConfig.isFullScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            masterParams.setMargins(0, 0, 0, 0);
            masterParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            masterParams.setMargins(0, 0, data.getLandscapeSecondWidth(), 0);
            masterParams.width = data.getLandscapeFirstWidth();
        }
        rlMasterTexture.setLayoutParams(masterParams);
        // Three-screen layouts pass false to `refreshPlaceholder`; every other layout passes true.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            rlMasterTexture.refreshPlaceholder(data, false);
        } else {
            rlMasterTexture.refreshPlaceholder(data, true);
        }
        // The teacher holder view is only visible in three-screen layouts, where it is sized to
        // the second-column width and the teacher height. Elsewhere it stays INVISIBLE, so it
        // still keeps its layout space.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            rlTeacherTexture.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams teacherParams = (RelativeLayout.LayoutParams) rlTeacherTexture.getLayoutParams();
            teacherParams.height = data.getLandscapeTeacherHeight();
            teacherParams.width = data.getLandscapeSecondWidth();
            rlTeacherTexture.setLayoutParams(teacherParams);
        } else {
            rlTeacherTexture.setVisibility(View.INVISIBLE);
        }
        // 上转播
        RelativeLayout.LayoutParams transferViewParams = (RelativeLayout.LayoutParams) transferView.getLayoutParams();
        // The transfer overlay covers only the master column in three-screen layouts, so the
        // teacher panel on the right stays visible; otherwise it covers the whole preview.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            transferViewParams.leftMargin = 0;
            transferViewParams.rightMargin = data.getLandscapeSecondWidth();
            transferViewParams.topMargin = 0;
            transferViewParams.bottomMargin = 0;
            transferViewParams.width = data.getLandscapeFirstWidth();
            transferViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            transferViewParams.leftMargin = 0;
            transferViewParams.rightMargin = 0;
            transferViewParams.topMargin = 0;
            transferViewParams.bottomMargin = 0;
            transferViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            transferViewParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        transferView.setLayoutParams(transferViewParams);
    }

    /**
     * Handles a status change while the assistant teacher's stream is involved, and only acts on
     * NOT_START and STOP. If the assistant is on stage and ONLINE, the teacher type switches to
     * the assistant and that stream starts; otherwise the assistant stream is stopped.
     */
    public void asistantTeacherChangeLiveStatus(LiveStatus status) {
        if (status == null) {
            return;
        }
        // `rlMasterTexture` is used here without a null check, so `init` must have run before this
        // is called.
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (status) {
            case LIVE_STATUS_NOT_START:
            case LIVE_STATUS_STOP:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                showLiveStateView(status);// 显示文案

                LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                if (info.ASISTANT_TEACHER_STAGE_INFO.is_stage_up && LiveTeacherState.ONLINE.equals(info.asistantTeacherState)) {
                    info.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                    hideTransferView();
                    onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                } else {
                    offLineOfAsistantTeacher();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the assistant as off stage and refreshes the layout for small-class video sources.
     * While the class is live (START) the teacher's stream stays as it is. Otherwise the player is
     * stopped and the transfer overlay shows a "teacher coming" or "class finished" background
     * that matches the status.
     */
    public void asistantTeacherDownStage() {
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        info.ASISTANT_TEACHER_STAGE_INFO.asistantStageDown();
        if (LiveCourseGlobalConfig.isSmallClassVideoSource()) {
            info.refreshLayout();
        }
        if (info.liveStatus == LiveStatus.LIVE_STATUS_START) {
            return;
        }
        // 停止播放器
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
        // Any other status, such as PAUSED, stops the player but leaves the transfer overlay as it
        // was.
        if (info.liveStatus == LiveStatus.LIVE_STATUS_NOT_START) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_teacher_coming);
            transferView.setVisibility(View.VISIBLE);
        } else if (info.liveStatus == LiveStatus.LIVE_STATUS_STOP) {
            transferView.setSmTransferBackground(R.drawable.live_os_common_class_finish);
            transferView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Main entry point for live status changes, also called from `init` with the current global
     * status. NOT_START and STOP first check whether the on-stage assistant should be played.
     * START plays the teacher if ONLINE, or stops the stream and shows the status if OFFLINE.
     * PAUSED only shows the status text.
     */
    public void changeLiveStatus(LiveStatus status) {
        if (status == null) {
            return;
        }
        LiveRoomSupportConfig config = LiveCourseGlobalConfig.SUPPORT_CONFIG;
        if (config.isSupportAssistandUpState()) {
            // Only counts real transitions: the stored status must be non-null and different from
            // the new one before `isFristEntry` is cleared.
            if (!status.equals(localLiveStatus) && localLiveStatus != null) {
                isFristEntry = false;
            }
            localLiveStatus = status;
        }
        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_white));
        switch (status) {
            case LIVE_STATUS_NOT_START:
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideLoading();
                }
                // With assistant-up support, an on-stage assistant is played during NOT_START
                // instead of showing the "not started" text. The early return skips
                // `showLiveStateView` because the video replaces it.
                if (config.isSupportAssistandUpState()) {
                    // 学管上台
                    if (LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
                        LiveCourseGlobalConfig.LIVE_INFO.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                        hideTransferView();
                        onStartVideo(CoursePlayerActionState.STATE_ASISTANT_TEACHER_ON_LINE);
                        return;
                    }
                }
                showLiveStateView(status);
                break;
            case LIVE_STATUS_START:
                // A teacher state that is neither OFFLINE nor ONLINE leaves the player and the
                // status text untouched for START.
                LiveTeacherState teacherState = LiveTeacherState.OFFLINE;
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (teacherState.equals(liveCourseInfo.teacherState)) {
                    offLineOfTeacher();
                    showLiveStateView(status);
                } else if (LiveTeacherState.ONLINE.equals(liveCourseInfo.teacherState)) {
                    hideTransferView();
                    liveCourseInfo.switchTeacherType(TeacherType.TEACHERS);
                    // The user's live-duration count starts only when the teacher is confirmed
                    // ONLINE at START, just before the teacher stream is requested.
                    UserLiveDuration.INSTANCE.startCountLiveDuration();

                    // 老师上课
                    onStartVideo(CoursePlayerActionState.STATE_TEACHER_ON_LINE);
                }
                break;
            case LIVE_STATUS_PAUSED:
                showLiveStateView(status);
                break;
            case LIVE_STATUS_STOP:
                if (config.isSupportAssistandUpState()) {
                    // The global status is written here before the on-stage check, so that later
                    // reads such as `isCanPlay` in the player callbacks already see STOP when the
                    // assistant stream starts.
                    LiveCourseGlobalConfig.LIVE_INFO.liveStatus = LiveStatus.LIVE_STATUS_STOP;
                    if (LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
                        if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)) {
                            // 学管上台
                            LiveCourseGlobalConfig.LIVE_INFO.switchTeacherType(TeacherType.ASISTANT_TEACHER);
                            hideTransferView();
                            onStartVideo(CoursePlayerActionState.STATE_TEACHER_OFF_LINE);
                            return;
                        }
                    }
                }
                // When no assistant takes over, the teacher stream is stopped and the "finished"
                // status text is shown.
                offLineOfTeacher();
                if (!isFristEntry) {
                    config.isSupportAssistandUpState();
                }
                showLiveStateView(status);
                break;
        }
    }

    /**
     * Returns true for every layout except green screen; the preview click handler in `init` uses
     * this to decide whether to test for a flip first.
     */
    @Override
    public boolean disableFlipEvent() {
        return !LiveCourseGlobalConfig.isGreenScreen();
    }

    /**
     * Attaches only the first view of the player's texture list to the master view. The only
     * caller in this class, `onStartPlayer`, already returns on a null or empty list.
     */
    public void drawTextureView(List<? extends View> views) {
        if (views == null) {
            return;
        }
        View masterView = views.get(0);

        if (rlMasterTexture != null) {
            rlMasterTexture.addVideoView(masterView);
        }
    }

    public void hideTransferView() {
        this.transferView.setVisibility(View.GONE);
    }

    /**
     * Stops the current stream and starts the given line. `playerExitState` is used twice: as the
     * reason for the stop and as the state of the new start. A call whose state equals the
     * player's current action state is ignored, so the same switch requested twice in a row does
     * not restart the stream.
     */
    public void changeVideoLine(StreamItem item, CoursePlayerActionState playerExitState, boolean auto) {
        if (playerExitState.equals(courseVideoPlayer.getPlayerActionState())) {
            LiveLog.d(TAG, "重复调用，不再执行 !!!!");
            return;
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(playerExitState));
        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
        // After the stop, the status text and a hidden loader are shown until the new stream
        // produces its first frame.
        showLiveStateView(info.liveStatus);
        if (rlMasterTexture != null) {
            rlMasterTexture.hideLoading();
        }
        // In teacher mode, a class that is not live only gets the stop; nothing is restarted.
        if (info.teacherType == TeacherType.TEACHERS && !LiveStatus.LIVE_STATUS_START.equals(info.liveStatus)) {
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d(TAG, "changeVideoLine igron !!!!");
            }
            return;
        }
        // With HTTP DNS enabled the start is asynchronous: the resolved path arrives in the
        // callback, which checks the player again because `onDestroy` may have set it to null in
        // the meantime.
        if (CourseToolSupport.changeBooleanToBool(item.is_http_dns_enabled)) {
            HttpDNSManager.getVideoDns(info.teacherType == TeacherType.ASISTANT_TEACHER ? item.rtmp_play_url + "_" + info.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id : SwitchLineManager.Companion.getInstance().getPlayUrl(item.rtmp_play_url), item.line_type, new HttpVideoDnsPathCallback() {
                @Override
                public void videoPath(String origin, String origin_back, String newPath) {
                    LiveLog.d("switchLine", "is_http_dns_enabled -> getVideoDns: origin:" + origin + ", new:" + newPath);
                    if (courseVideoPlayer != null) {
                        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(newPath, origin, origin_back, item.line_id, playerExitState, auto));
                    }
                }
            });
        } else {
            // Assistant streams use the line's base URL plus "_" and the assistant's user id; for
            // example, a base U and user id 42 give U_42. Teacher streams take their URL from
            // `SwitchLineManager`.
            if (info.teacherType == TeacherType.ASISTANT_TEACHER) {
                String playUrl = item.rtmp_play_url + "_" + info.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", item.line_id, playerExitState, auto));
                }
            } else {
                if (courseVideoPlayer != null) {
                    String playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(item.rtmp_play_url);
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", item.line_id, playerExitState, auto));
                }
            }
        }
    }

    /**
     * Builds the view tree and then, in order, binds the message observers, creates the player and
     * applies the current global live status. The status must come last because `changeLiveStatus`
     * may request the player.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_preview_view, this, true);
        root = (RelativeLayout) view.findViewById(R.id.preview_root);
        previewCardLayout = (CardView) view.findViewById(R.id.preview_card_layout);
        previewLayout = (RelativeLayout) view.findViewById(R.id.preview_layout);
        previewLayoutCovert = view.findViewById(R.id.preview_layout_covert);
        rlMasterTexture = (CourseLiveVideoView) view.findViewById(R.id.rl_kstexture);
        rlTeacherTexture = (CourseLiveTeacherHolderView) view.findViewById(R.id.rl_kstexture_teacher);
        // Marks this video view as the master view.
        rlMasterTexture.setMaster(true);
        transferView = findViewById(R.id.transfer_view_container);

        // Outside green screen every tap on the preview schedules a switch touch. In green screen
        // a tap does so only when `hiteTestFlip` returns false.
        previewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disableFlipEvent()) {
                    LiveLog.d("preview", "onTouchEvent");
                    LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                } else {
                    if (!hiteTestFlip()) {
                        LiveLog.d("preview", "onTouchEvent");
                        LiveCourseGlobalConfig.scheduleSwitchTouch(getActivity());
                    }
                }
            }
        });

        rlMasterTexture.setBackgroundColor(getResources().getColor(R.color.live_os_small_video_default_color));
        // Cleared so that the first `changeLiveStatus` below only stores the status and does not
        // count as a transition.
        localLiveStatus = null;

        bingingObserverHandler(new OpenClassLivePreviewMsgObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        initialPlayer();

        changeLiveStatus(LiveCourseGlobalConfig.LIVE_INFO.liveStatus);
    }


    /**
     * Creates a fresh preview player, registers it with the player log support and wires its
     * callbacks back to this view. `resumePlayer` calls it again after `onDestroy` has set the
     * player to null.
     */
    public void initialPlayer() {
        courseVideoPlayer = new CoursePreiewPlayer();
        MediaPlayerLogSupport.INSTANCE.setPlayer(courseVideoPlayer);
        courseVideoPlayer.setOnPlayerErrorListener(new YQPlayerErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // Any player error ends the play track with the USER_QUIT reason.
                stopPlayTrack(LiveReportReason.USER_QUIT);
            }
        });

        courseVideoPlayer.setOnPlayerListener(new YQPlayerSessionListener() {
            @Override
            public void onStartPlayer(CourseVideoPlayData playData, List<? extends View> liveRoomTextureList) {
                // Textures are only attached while someone is allowed to play, as `isCanPlay`
                // decides. A start that arrives after the teacher or assistant went offline shows
                // nothing.
                if (!isCanPlay() || liveRoomTextureList == null || liveRoomTextureList.size() <= 0) {
                    return;
                }
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.e("PlayTrackLive", "onStartPlayer");
                }
                drawTextureView(liveRoomTextureList);
                if (rlMasterTexture != null) {
                    rlMasterTexture.hideCapture();
                    rlMasterTexture.hideLoading();
                    rlMasterTexture.showPlaceholder();
                }
                if (rlTeacherTexture != null) {
                    rlTeacherTexture.showPlaceholder();
                }
            }

            @Override
            public boolean onStopPlayer(CourseVideoPlayData playData) {
                // Texture cleanup and track reporting happen in `onReleasePlayer`, which returns
                // false.
                return onReleasePlayer(playData);
            }


        });

        courseVideoPlayer.setOnPrepareStartListener(new YQPlayerPrepareStartListener() {
            @Override
            public void onPrepareStart() {
                if (rlMasterTexture != null) {
                    rlMasterTexture.showMasterPlay();
                    rlMasterTexture.showPrepareLoading();
                }
                // Each new prepare resets the tracks before starting a new play track, so that
                // data from the previous stream is not mixed in.
                resetTracks();
                startPlayTrack();
            }
        });

        courseVideoPlayer.setOnPreparedListener(new YQPlayerPreparedListener() {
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


        courseVideoPlayer.setOnInfoListener(new YQPlayerInfoListener() {
            @Override
            public void onBufferingStart() {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                    LiveLog.d(TAG, "开始缓冲数据, 卡顿开始");
                }
                // Stalls only update the UI when the player still has textures and
                // `startLoadingTrack` returns true. The master view then shows a loader and a
                // capture from the player.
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
                if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
                    // Mirrors buffering start: the tips are cleared only when `finishLoadingTrack`
                    // returns true.
                    if (finishLoadingTrack()) {
                        if (rlMasterTexture != null) {
                            rlMasterTexture.hideAllTips();
                        }
                        if (rlTeacherTexture != null) {
                            rlTeacherTexture.hidePlaceholder();
                            rlMasterTexture.hidePrepareLoading();
                        }
                    }
                }
            }

            @Override
            public void onFirstScreen(View view) {
                // The first rendered frame clears all tips and placeholders, logs the video size
                // when player logging is on, and records the first-screen track.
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
     * Returns true in two cases: the assistant is ONLINE while the class is STOP or NOT_START, or
     * the teacher is ONLINE while the class is START. All other combinations return false, for
     * example a teacher who is ONLINE during PAUSED.
     */
    public boolean isCanPlay() {
        if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState) && (LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus) || LiveStatus.LIVE_STATUS_NOT_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus))) {
            return true;
        } else if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) && LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Hands the screen over to RTC by stopping the preview stream with the START_RTC state; unlike
     * `stopPlayerByRtc`, it does not mute the player first.
     */
    public void localRtcRequestPlayer() {
        if (rlMasterTexture != null) {
            rlMasterTexture.hidePlaceholder();
        }
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
    }

    public void offLineOfAsistantTeacher() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ASISTANT_TEACHER_OFF_LINE));
    }

    public void offLineOfTeacher() {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_TEACHER_OFF_LINE));
    }

    /**
     * Stops the stream on entering the background. The current status is shown before `liveStatus`
     * is overwritten with PAUSED, so the text reflects the real status and not PAUSED.
     */
    @Override
    public void onActivityEnterBackground(CourseActivityLayoutData data) {
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_ENTER_BACKGROUND));
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
            LiveLog.d(TAG, "退出或暂停");
        }
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        showLiveStateView(liveCourseInfo.liveStatus);
        liveCourseInfo.liveStatus = LiveStatus.LIVE_STATUS_PAUSED;
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        onStartPreview();
        LiveLog.d("updatePreivewLayout", "onCourseLoadingSuccess");
        updatePreivewLayout();
    }

    @Override
    public void onCourseNoticeLineChange(boolean auto, SwitchLineReason reason) {
        // 日志上报
        int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        // The report carries the 1-based line number: `currentIndex + 1` is added as an int before
        // the concatenation with "", so index 0 is reported as "1". The stream item comes from the
        // index that `AutomaticSwitchLineManager` already holds.
        if (!auto) {
            LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, currentIndex + 1 + "");

            changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex), CoursePlayerActionState.STATE_MANUAL_CHANGE_LINE, auto);
        } else {
            // Automatic switches without a reason are ignored. Each known reason maps to its own
            // player state, so `onReleasePlayer` can later report why the old stream ended.
            if (reason == null) {
                return;
            }
            switch (reason) {
                case FIRST_SCREEN:
                    // 首屏超时
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, currentIndex + 1 + "");
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex), CoursePlayerActionState.STATE_SCREEN_TIMEOUT, auto);
                    break;
                case PLAYER_ERROR:
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, currentIndex + 1 + "");
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex), CoursePlayerActionState.STATE_PLAY_ERROR, auto);
                    break;
                case BUFFER_LOADING:
                    LiveLogReportManager.reportReportLog(LiveLogReportType.ROUTE_SWITCH, currentIndex + 1 + "");
                    changeVideoLine(LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex), CoursePlayerActionState.STATE_AUTO_CHANGE_LINE, auto);
                    break;
            }
        }
    }

    /**
     * Releases both video views and the player. The player field is set to null so that the
     * null-checked methods afterwards do nothing and `resumePlayer` knows it must rebuild it.
     */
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

    /**
     * Flip events are passed on only outside small-class layouts.
     */
    @Override
    public void onFlip(FlipEvent event) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        LiveCourseGlobalConfig.scheduleSwitchFlip(FlipEventSource.LIVE, event);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isArrangeOveride) {
        LiveLog.d("updatePreivewLayout", "onRefreshLayout");
        updatePreivewLayout();
    }

    /**
     * Runs when the player stops a stream. It turns the previous exit state into a report reason
     * and ends the play track unless the reason stays NONE; `STATE_USER_PLAY_RESUME`, for example,
     * is not listed and ends no track. It then clears the capture, the loader and the player's
     * textures. It returns false in every case.
     */
    public boolean onReleasePlayer(CourseVideoPlayData playingData) {
        if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
            LiveReportReason reason = LiveReportReason.NONE;
            switch (playingData.prePlayerExitState) {
                case STATE_ENTER_BACKGROUND:
                    reason = LiveReportReason.BACKGROUND;
                    break;
                case STATE_TEACHER_OFF_LINE:
                case STATE_ASISTANT_TEACHER_OFF_LINE:
                    reason = LiveReportReason.TEACHER_OFFLINE;
                    break;
                case STATE_SCREEN_TIMEOUT:
                    reason = LiveReportReason.FIRST_SCREEN_CATON;
                    break;
                case STATE_PLAY_ERROR:
                case STATE_START_RTC:
                case STATE_STOP_RTC:
                case STATE_EXIT_ROOM:
                case STATE_ASISTANT_TEACHER_ON_LINE:
                case STATE_TEACHER_ON_LINE:
                case STATE_PLAY_FINISH:
                    reason = LiveReportReason.USER_QUIT;
                    break;
                case STATE_MANUAL_CHANGE_LINE:
                    reason = LiveReportReason.SWITCH_LINE;
                    break;
                case STATE_AUTO_CHANGE_LINE:
                case STATE_BUFFER_LOADING_TIMEOUT:
                    reason = LiveReportReason.PLAING_CATON;
                    break;
            }
            if (!LiveReportReason.NONE.equals(reason)) {
                stopPlayTrack(reason);
            }
            if (rlMasterTexture != null) {
                rlMasterTexture.hideCapture();
                rlMasterTexture.hideLoading();
            }
            if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportPlayerLog()) {
                LiveLog.d("PlayTrackLive", "播放器销毁【地址：" + playingData.playUrl + "】 ");
            }
            courseVideoPlayer.clearTextureView();
        }
        return false;
    }

    /**
     * Sets the teacher type to TEACHERS and asks the socket manager for the live config;
     * `onCourseLoadingSuccess` calls it before the layout pass.
     */
    public void onStartPreview() {
        LiveCourseGlobalConfig.LIVE_INFO.switchTeacherType(TeacherType.TEACHERS);
        LiveSocketManager.INSTANCE.getLiveConfig();
    }

    /**
     * Starts the current role's stream unless the player is in the background. Without any stream
     * items it falls back to a URL built from the HTTP config prefix and the live id, with "_" and
     * the assistant user id added in assistant mode. Otherwise it hands the current line to
     * `changeVideoLine` with auto set to false.
     */
    public void onStartVideo(final CoursePlayerActionState playerExitState) {
        if (courseVideoPlayer.isBackground()) {
            return;
        }
        // 后台禁止播放老师
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // The layout is refreshed before any stream request, because the role may just have
        // changed between teacher and assistant.
        liveCourseInfo.refreshLayout();
        if (liveCourseInfo.liveConfig == null || liveCourseInfo.liveConfig.stream_items == null || liveCourseInfo.liveConfig.stream_items.size() <= 0) {
            if (liveCourseInfo.teacherType == TeacherType.ASISTANT_TEACHER) {
                String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + liveCourseInfo.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", playerExitState));
                }
            } else {
                String playUrl = LiveCourseGlobalConfig.HTTP_CONFIG.ALI_URL_PRIFIX + LiveCourseGlobalConfig.COURSE_DATA.liveId;
                if (courseVideoPlayer != null) {
                    courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", "", playerExitState));
                }
            }
            return;
        }
        int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        changeVideoLine(liveCourseInfo.liveConfig.stream_items.get(currentIndex), playerExitState, false);
    }

    /**
     * A fullscreen switch takes the same path as a layout refresh.
     */
    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData data) {
        onRefreshLayout(data, false);
    }

    @Override
    public void onUserExitRoom() {
        // 停止播放
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_EXIT_ROOM));
    }

    /**
     * Pauses the player without sending a stop request; `resumePlayer` later restarts playback
     * with a new start request.
     */
    public void pausePlayer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.pauseLivePlayer();
        }
    }

    /**
     * Marks the assistant ONLINE before the status handler runs, because
     * `asistantTeacherChangeLiveStatus` only plays the assistant if that state is ONLINE.
     */
    public void pullAsistantTeacherVideoStream() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.asistantTeacherState = LiveTeacherState.ONLINE;
        asistantTeacherChangeLiveStatus(liveCourseInfo.liveStatus);
    }

    public void reportLog() {
        courseVideoPlayer.reportLog();
    }

    /**
     * Restarts the stream after a pause. Nothing happens when the role that should play is offline
     * for the current status, or when no live config or stream item exists. A player that was
     * destroyed is created again first.
     */
    public void resumePlayer() {
        if (LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus) && LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
            return;
        }

        if ((LiveStatus.LIVE_STATUS_NOT_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) && LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)) {
            return;
        }

        if (LiveCourseGlobalConfig.LIVE_INFO.liveConfig == null || LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items == null || LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.isEmpty()) {
            return;
        }

        if (courseVideoPlayer == null) {
            initialPlayer();
        }

        // Teacher URLs go through `SwitchLineManager`; in assistant mode the line's raw URL gets
        // "_" and the assistant user id.
        int currentIndex = AutomaticSwitchLineManager.getInstance().getCurrentIndex();
        StreamItem playItem = LiveCourseGlobalConfig.LIVE_INFO.liveConfig.stream_items.get(currentIndex);
        String playUrl = playItem.rtmp_play_url;
        if (LiveCourseGlobalConfig.LIVE_INFO.teacherType != TeacherType.ASISTANT_TEACHER) {
            playUrl = SwitchLineManager.Companion.getInstance().getPlayUrl(playUrl);
        } else {
            playUrl = playUrl + "_" + LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO.asistant_user_id;
        }

        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStart(playUrl, playUrl, "", playItem.line_id, CoursePlayerActionState.STATE_USER_PLAY_RESUME));
    }

    /**
     * Shows the transfer overlay; small-class layouts also set the "teacher coming" background.
     */
    public void showTransferView(boolean is_send_socket, boolean is_click) {
        this.transferView.setVisibility(View.VISIBLE);

        if (LiveCourseGlobalConfig.isSmallClass()) {
            transferView.setSmTransferBackground(R.drawable.live_os_small_liveroom_open_class_teacher_comming_bg);
        }
    }

    /**
     * The timer methods here and below forward to the player and do nothing once `onDestroy` has
     * set it to null.
     */
    @Override
    public void startBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startBufferTimeoutTimer();
        }
    }

    @Override
    public void startFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.startFirstScreenTimeoutTimer();
        }
    }


    /**
     * Checks for textures on a pool thread and saves the screenshot on the UI thread. The result
     * or the failure message goes out through the event dispatcher; failures are also written to
     * the error log and a statistics event.
     */
    public void startVideoScreenShot() {
        CourseThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (courseVideoPlayer != null && courseVideoPlayer.hasTextureViews()) {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    courseVideoPlayer.saveVideoScreenShot();
                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图成功\n(保存至相册)");
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    LoggerWriter.writeError("Player", ExceptionExecute.getStackTrace(e));
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("video_play_image_capture_error", ExceptionExecute.getStackTrace(e));
                                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "截图失败\n(" + e.getMessage() + ")");
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.toString();
                        e.printStackTrace();
                    }
                } else {
                    // Without textures, no teacher video is playing, so the user gets a "not
                    // available" message instead of a screenshot.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                        }
                    });
                }
            }
        });

    }

    @Override
    public void stopBufferTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopBufferTimeoutTimer();
        }
    }

    @Override
    public void stopFirstScreenTimeoutTimer() {
        if (courseVideoPlayer != null) {
            courseVideoPlayer.stopFirstScreenTimeoutTimer();
        }
    }

    /**
     * Mutes the player and stops the preview stream so it does not play audio over RTC; `stopRtc`
     * later restarts the stream through `onStartVideo`.
     */
    public void stopPlayerByRtc() {
        if (rlMasterTexture != null) {
            rlMasterTexture.hidePlaceholder();
            rlMasterTexture.hideLoading();
        }
        courseVideoPlayer.setVolume(0f, 0f);
        courseVideoPlayer.requestPlayer(CourseVideoPlayData.withLiveStop(CoursePlayerActionState.STATE_START_RTC));
    }

    /**
     * Coming back from RTC restarts the stream for the current role, using the STOP_RTC state as
     * the exit state.
     */
    public void stopRtc() {
        LiveLog.e("PlayTrackLive", "RTC stopStageUp !!! ");
        onStartVideo(CoursePlayerActionState.STATE_STOP_RTC);
    }

    /**
     * The countdown overlay is shown only while no assistant is on stage, so that it does not
     * cover the assistant's video.
     */
    public void teacherStartCourseCountDown() {//上课倒计时
        if (!LiveCourseGlobalConfig.LIVE_INFO.ASISTANT_TEACHER_STAGE_INFO.is_stage_up) {
            showTransferView(true, false);
        }
    }
}
