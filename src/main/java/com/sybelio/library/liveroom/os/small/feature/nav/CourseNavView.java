/*
 * A header bar for the classroom screen. It inflates one layout and shows or hides its controls
 * based on global course settings: live or playback, small class or not, green screen or not. It
 * turns taps into events and notifications sent through CourseMessageDispatch. The observers bound
 * in init drive the loading, immersive, full-screen and status callbacks, which in turn call
 * setViewVisibility and the icon refresh methods. Almost all state is read from
 * LiveCourseGlobalConfig; the view keeps only mIsFullScreen, which enterFullScreen and
 * exitFullScreen update and the switch-screen tap reads. Every handler dereferences fields that
 * init fills, so init must run first.
 */
package com.sybelio.library.liveroom.os.small.feature.nav;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.config.LiveRoomSettingConfig;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLocalStatusChangeObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchDefinitionNotify;
import com.sybelio.library.liveroom.os.small.feature.nav.observer.CourseNavViewObserver;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class CourseNavView extends CourseRelativeLayout implements View.OnClickListener, CourseLoadingSuccessObserver, CourseImmersiveObserver, CourseFullscreenObserver, CourseLocalStatusChangeObserver {
    private TextView headTitle;
    private ViewGroup head_right;
    private ImageView headBack;
    private ImageView headEye;
    private TextView tvMarkList;
    private ImageView ivMarkList;
    private ImageView ivCaptureImage;
    private ImageView ivSettingList;
    private RelativeLayout rlMarkList;
    private View tvSettingList;
    private RelativeLayout rl_open_group_info;
    private View switchDefinition;
    private TextView tvOpenMouseTime;
    private TextView tvOpenMousePhoneTime;
    private RelativeLayout rlOpenMouseTime;
    private RelativeLayout header_info;
    /**
     * Local copy of the master full-screen state, written only by enterFullScreen and
     * exitFullScreen. The switch_screen tap asks LiveCourseGlobalConfig for its negation, so if
     * this drifts from the real state, a tap requests the state already shown.
     */
    private boolean mIsFullScreen = false;
    private ImageView switchLine;
    private ImageView switchScreen;
    private RelativeLayout ivCaptureMask;
    private TextView tag_info;
    private View smallClassHeadRight;//小班头部右侧区域
    private ImageView smallClassHeadEye;//小班护眼
    private ImageView smallClassSwitchLine;//小班切换线路

    public CourseNavView(Context context) {
        super(context);
    }

    /**
     * Passes 0 as the default style attribute, which matches calling the three-argument
     * constructor with 0.
     */
    public CourseNavView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CourseNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        // Inflates with this view as the root, so the returned view is this layout and every
        // lookup below searches it.
        View view = View.inflate(context, R.layout.live_os_small_open_class_smallclass_state_info_view, this);
        headTitle = view.findViewById(R.id.head_title);
        FontUtils.setMediumFont(headTitle);
        head_right = view.findViewById(R.id.head_right);
        headBack = view.findViewById(R.id.head_back);
        headEye = view.findViewById(R.id.head_eye);
        tvMarkList = view.findViewById(R.id.tv_mark_list);
        FontUtils.setMediumFont(tvMarkList);
        switchScreen = view.findViewById(R.id.switch_screen);
        ivCaptureMask = view.findViewById(R.id.iv_capture_mask);
        // The capture mask starts hidden; onCourseLoadingSuccess later shows it only when the
        // course is neither green screen nor small class.
        ivCaptureMask.setVisibility(INVISIBLE);
        ivCaptureImage = view.findViewById(R.id.iv_capture_image);
        ivMarkList = view.findViewById(R.id.iv_mark_list);
        tvSettingList = view.findViewById(R.id.tv_setting_list);
        tag_info = view.findViewById(R.id.tag_info);
        // The open-mouth timer views are looked up only for small classes, so these four fields
        // stay null otherwise. That is why setOpenMouseTime returns early for other classes.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            rl_open_group_info = view.findViewById(R.id.rl_open_group_info);
            rlOpenMouseTime = view.findViewById(R.id.rl_open_mouse_time);
            tvOpenMousePhoneTime = view.findViewById(R.id.tv_open_mouse_phone);
            tvOpenMouseTime = view.findViewById(R.id.tv_open_mouse);
            tvOpenMousePhoneTime.setVisibility(VISIBLE);
            rlOpenMouseTime.setVisibility(GONE);
            if (LiveCourseGlobalConfig.isPlayback()) {
                rl_open_group_info.setVisibility(View.GONE);
            }
        }
        // These views are fetched for every class type. The small-class line and eye buttons are
        // null-checked before listeners are attached, so a layout without them still initializes.
        smallClassHeadRight = view.findViewById(R.id.small_class_head_right);
        switchLine = view.findViewById(R.id.switch_line);
        switchDefinition = view.findViewById(R.id.switch_definition);
        ivSettingList = view.findViewById(R.id.iv_setting_list);
        switchDefinition.setOnClickListener(this);
        switchLine.setOnClickListener(this);
        ivSettingList.setOnClickListener(this);
        smallClassSwitchLine = view.findViewById(R.id.smallclass_switch_line);
        smallClassHeadEye = view.findViewById(R.id.small_class_head_eye);
        if (smallClassSwitchLine != null) {
            smallClassSwitchLine.setOnClickListener(this);
        }
        if (smallClassHeadEye != null) {
            smallClassHeadEye.setOnClickListener(this);
        }
        ivCaptureImage.setOnClickListener(this);
        ivMarkList.setOnClickListener(this);
        rlMarkList = view.findViewById(R.id.rl_mark_list);
        rlMarkList.setOnClickListener(this);
        headBack.setOnClickListener(this);
        tvMarkList.setOnClickListener(this);
        head_right.setOnClickListener(this);
        tag_info.setOnClickListener(this);
        header_info = view.findViewById(R.id.header_info);
        // The header stays invisible until onCourseLoadingSuccess shows it; init calls that method
        // itself further down, so the header is visible once init finishes.
        header_info.setVisibility(View.INVISIBLE);
        bingingObserverHandler(new CourseNavViewObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        // Live courses show the round mark icon, disable the text mark list and blank the title.
        // Playback courses show a clickable text mark list, hide the icon and set the course name.
        // Any other video type leaves the layout defaults untouched.
        if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_LIVE)) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                smallClassHeadRight.setVisibility(VISIBLE);
                ivSettingList.setVisibility(VISIBLE);
                smallClassHeadEye.setVisibility(GONE);
                head_right.setVisibility(View.GONE);
                if (switchScreen != null) {
                    switchScreen.setOnClickListener(this);
                }
                // Any subjectType other than 1 hides the phone timer text; the same check for
                // playback reads PAYBACK_INFO instead.
                if (LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
                    tvOpenMousePhoneTime.setVisibility(GONE);
                }
            } else {
                smallClassHeadRight.setVisibility(GONE);
                head_right.setVisibility(VISIBLE);
            }
            tvMarkList.setVisibility(INVISIBLE);
            // Green screen hides the settings text and shows the eye icon. The visibility of
            // tvSettingList set here later decides whether a head_right or iv_setting_list tap
            // opens settings or toggles eye protection.
            if (LiveCourseGlobalConfig.isGreenScreen()) {
                tvSettingList.setVisibility(View.INVISIBLE);
                headEye.setVisibility(VISIBLE);
            } else {
                tvSettingList.setVisibility(VISIBLE);
                headEye.setVisibility(View.GONE);
            }
            rlMarkList.setClickable(false);
            tvMarkList.setClickable(false);
            ivMarkList.setVisibility(VISIBLE);
            headTitle.setText("");
        } else if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                smallClassHeadEye.setVisibility(View.VISIBLE);
                smallClassHeadRight.setVisibility(VISIBLE);
                ivSettingList.setVisibility(GONE);
                head_right.setVisibility(View.GONE);
                rlMarkList.setVisibility(View.GONE);
                if (LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
                    tvOpenMousePhoneTime.setVisibility(GONE);
                }
                if (switchScreen != null) {
                    switchScreen.setVisibility(GONE);
                }
                // Small-class playback swaps the back and line buttons to their playback
                // drawables.
                headBack.setImageResource(R.drawable.live_os_small_nav_back_playback);
                smallClassSwitchLine.setImageResource(R.drawable.live_os_small_nav_line_playback);
            } else {
                smallClassHeadRight.setVisibility(GONE);
                head_right.setVisibility(View.VISIBLE);
                tvMarkList.setVisibility(VISIBLE);
            }
            if (LiveCourseGlobalConfig.isGreenScreen()) {
                tvSettingList.setVisibility(View.INVISIBLE);
                headEye.setVisibility(VISIBLE);
            } else {
                tvSettingList.setVisibility(VISIBLE);
                headEye.setVisibility(View.GONE);
            }
            tvMarkList.setClickable(true);
            rlMarkList.setClickable(true);
            ivMarkList.setVisibility(GONE);
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);
        }
        // Runs the loading-success path at once with the session's current layout data. This makes
        // the header visible and applies the title, mask and visibility now rather than waiting
        // for an observer callback.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        if (LiveCourseGlobalConfig.isSmallClass()) {
            // Only small classes request open-mouth info over the socket.
            LiveSocketManager.INSTANCE.queryStudentOpenMouthInfo();
        }
        // Sets the focus-mode icon first, so that a full-screen state restored by
        // checkIsMasterFullScreen starts from the right button image.
        showMasterImag();
        checkIsMasterFullScreen();
        // The line and rate icons show their enabled or disabled look depending on whether the
        // class is in session.
        refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
    }

    public void checkIsMasterFullScreen() {
        // The key joins userId and liveId, so user 42 in live 7 reads "42_7_isMasterFullScreen".
        // Only a stored true triggers switchFullscrean; a false or missing value leaves the
        // current state alone rather than forcing an exit.
        String key = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isMasterFullScreen";
        boolean isFullScreen = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false);
        if (isFullScreen) {
            LiveCourseGlobalConfig.switchFullscrean(isFullScreen);
        }
    }

    /**
     * Chooses the exit-fullscreen drawable from the gray-config focus-mode flag and returns when
     * the layout has no switch_screen. exitFullScreen reuses this method to restore the icon.
     */
    public void showMasterImag() {
        boolean showFocusMode = LiveCourseGlobalConfig.grayConfig.small_class_focus_mode;
        if (switchScreen == null) {
            return;
        }
        if (!showFocusMode) {
            switchScreen.setImageResource(R.drawable.live_os_common_iv_escape_fullscreen_open);
        } else {
            switchScreen.setImageResource(R.drawable.live_os_small_iv_escape_fullscreen_open_z);
        }
    }

    /**
     * Dispatches on the tapped view's id. Most branches post an event number through
     * CourseMessageDispatch; message 5001 is always sent with a user-facing text, such as the
     * notices that a feature is unavailable during a mic connection or before the teacher starts
     * class.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_back) {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM);
        } else if (view.getId() == R.id.tag_info) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DESIGNATION_SETTING);
        } else if (view.getId() == R.id.tv_mark_list) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST);
        } else if (view.getId() == R.id.rl_mark_list) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST);
        } else if (view.getId() == R.id.iv_capture_image) {
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // Capture is refused while a mic connection is active; otherwise 60183 is posted
            // asynchronously.
            if (liveCourseInfo.isConnectMicing()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
            } else {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST);
            }
        } else if (view.getId() == R.id.small_class_head_eye) {
            // Flips the tapped button's selected state and acts on the new value. The eye drawable
            // is set on headEye, not on the tapped small-class eye button.
            view.setSelected(!view.isSelected());
            boolean selected = view.isSelected();
            if (selected) {
                ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye_has_open);
                setProtectEye(true);
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_OPEN_CLICK);
            } else {
                ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye);
                setProtectEye(false);
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK);
            }
        } else if (view.getId() == R.id.iv_mark_list) {
            boolean isTeacherPlayMode = LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay();
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;

            // Marking needs both the ready-to-play state and teacher type TEACHERS. Only then are
            // the click logged and the tag request created over the socket; any other case shows
            // the not-in-class notice.
            if (isTeacherPlayMode && liveCourseInfo.teacherType == TeacherType.TEACHERS) {
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.SIGN_CLICK);
                LiveSocketManager.INSTANCE.createTripleScreenTagReq();
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (view.getId() == R.id.head_right || view.getId() == R.id.iv_setting_list) {
            // head_right and iv_setting_list share this branch. When the settings text is visible,
            // the tap opens settings through 70015. Otherwise, which is the green-screen case from
            // init, the tap toggles eye protection exactly like the eye button.
            if (tvSettingList.getVisibility() == View.VISIBLE) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SWITCH_SETTING);
            } else {
                view.setSelected(!view.isSelected());
                boolean selected = view.isSelected();
                if (selected) {
                    ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye_has_open);
                    setProtectEye(true);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_OPEN_CLICK);
                } else {
                    ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye);
                    setProtectEye(false);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK);
                }
            }
        } else if (view.getId() == R.id.switch_line || view.getId() == R.id.smallclass_switch_line) {
            // Both line buttons are blocked during a mic connection. Live courses also need the
            // ready-to-play state. Playback returns silently when the line list is empty or the
            // activity is invalid, and otherwise posts 60188.
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            if (info.isConnectMicing()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
                return;
            }
            if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_LIVE)) {
                if (LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay()) {
                    CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SWITCHLINE);
                } else {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                }
            } else {
                if (LiveCourseGlobalConfig.PAYBACK_INFO.playbackLineInfoList.size() == 0) {
                    return;
                }
                if (SystemUtil.isActivityInviladate(getActivity())) {
                    return;
                }
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.PLAHBACK_SWITCH_LINE);
            }
        } else if (view.getId() == R.id.switch_screen) {
            // Requests the opposite of mIsFullScreen without changing the field; the later checks
            // still see the value at tap time. False means entering, which toasts focus mode. True
            // means leaving, which logs the cancel with "1".
            LiveCourseGlobalConfig.switchMasterFullScreen(!mIsFullScreen);
            if (!mIsFullScreen && LiveCourseGlobalConfig.grayConfig.small_class_focus_mode) {
                CourseMessageDispatch.withEventIfNotNull().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "已切换为专注模式");
                LiveRoomSdkStatisticsManager.onEventInfo("focusmodel_click");
            }
            if (mIsFullScreen && LiveCourseGlobalConfig.grayConfig.small_class_focus_mode) {
                LiveRoomSdkStatisticsManager.onEventInfo("focusmodel_cancel", "1");
            }
            if (LiveCourseGlobalConfig.isSmallClass()) {
                // Small classes debounce the button: it is disabled and dimmed to 0.5 for 3000 ms
                // until switchRunnable restores it. enableSwitchFullScreen(false) cancels that
                // pending restore.
                switchScreen.setEnabled(false);
                switchScreen.setAlpha(0.5f);
                switchScreen.postDelayed(switchRunnable, 3000);
                LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                // If the local user is not in the student list, the tap ends here. The camera
                // statistics and ControlRtcVideoNotify are then skipped, but the button is still
                // re-enabled by the runnable.
                if (liveCourseInfo.filterStudent(LiveCourseGlobalConfig.COURSE_DATA.userId) == null) return;
                // When entering full screen in normal stream mode with a non-empty camera mark,
                // two camera-close events are logged, each with the camera time and mark.
                if (!mIsFullScreen && LiveCourseGlobalConfig.streamMode.isNormalStreamMode()) {
                    String mark = liveCourseInfo.localCameraMark();
                    long time = liveCourseInfo.localRtcCameraVideoTime();
                    if (StringUtil.isNotEmpty(mark)) {
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(LiveLogReportType.FULL_SCREEN_SELFCAMERA_CLOSE, time, mark);
                        LiveRoomSdkStatisticsManager.onEventAnyInfo(LiveLogReportType.SELFCAMERA_CLOSE_CLICK, time, mark);
                    }
                }

                // Sent on every small-class full-screen tap that passes the student check, in
                // either direction.
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(ControlRtcVideoNotify.class);
            }
        } else if (view.getId() == R.id.switch_definition) {
            // The definition button acts only in live courses; taps during playback do nothing.
            if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_LIVE)) {
                LiveRoomSdkStatisticsManager.onEventInfo("definitionButton_click");
                if (LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay()) {
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(CourseNavSwitchDefinitionNotify.class);
                } else {
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
                }
            }
        }
    }

    /**
     * Sets enabled and alpha to 1.0 or 0.5. Disabling also removes any pending switchRunnable, so
     * an earlier debounce cannot re-enable the button later. Enabling leaves a pending runnable in
     * place, and it would only set the same state again.
     */
    public void enableSwitchFullScreen(boolean enable) {
        if (switchScreen == null) {
            return;
        }
        if (switchScreen != null) {
            switchScreen.setEnabled(enable);
            switchScreen.setAlpha(enable ? 1.0f : 0.5f);
        }
        if (!enable) {
            if (switchScreen != null) {
                switchScreen.removeCallbacks(switchRunnable);
            }
        }
    }

    /**
     * Ends the 3000 ms debounce started by a small-class switch_screen tap.
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (switchScreen == null) {
                return;
            }
            switchScreen.setEnabled(true);
            switchScreen.setAlpha(1.0f);
        }
    };

    /**
     * Records full screen, logs it, schedules the delayed touch and shows the close drawable. It
     * returns early when the layout has no switch_screen, so mIsFullScreen then stays false.
     */
    public void enterFullScreen() {
        if (switchScreen == null) {
            return;
        }
        LiveCourseGlobalConfig.scheduleDelayedTouch();
        mIsFullScreen = true;
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.FULL_SCREEN);
        switchScreen.setImageResource(R.drawable.live_os_small_iv_escape_fullscreen_close);
    }

    /**
     * Clears the flag and restores the icon through showMasterImag, so the focus-mode variant is
     * respected on exit.
     */
    public void exitFullScreen() {
        if (switchScreen == null) {
            return;
        }
        LiveCourseGlobalConfig.scheduleDelayedTouch();
        mIsFullScreen = false;
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.ZOOM_SCREEN);
        showMasterImag();
    }

    @Override
    public void onCourseLocalStatusChange() {
        // An offline teacher or a stopped live takes precedence and gives both buttons the dimmed
        // 50 grey background. The normal grey needs the teacher to be online or the live to be
        // started, and teacher type TEACHERS. For example, an online teacher of another type still
        // gets the dimmed look.
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            ImageSupport.setBackgroundResource(ivMarkList, R.drawable.live_os_small_triple_shape_circle_50_grey);
            ImageSupport.setBackgroundResource(ivCaptureImage, R.drawable.live_os_small_triple_shape_circle_50_grey);
        } else if ((LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) && LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.TEACHERS) {
            ImageSupport.setBackgroundResource(ivCaptureImage, R.drawable.live_os_small_shape_circle_grey);
            ImageSupport.setBackgroundResource(ivMarkList, R.drawable.live_os_small_shape_circle_grey);
        } else {
            ImageSupport.setBackgroundResource(ivMarkList, R.drawable.live_os_small_triple_shape_circle_50_grey);
            ImageSupport.setBackgroundResource(ivCaptureImage, R.drawable.live_os_small_triple_shape_circle_50_grey);
        }
    }

    /**
     * Called from init and by the loading observer. Live courses take the title from
     * LIVE_INFO.info, other types from COURSE_DATA.
     */
    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        header_info.setVisibility(View.VISIBLE);
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            headTitle.setText(LiveCourseGlobalConfig.LIVE_INFO.info.courseName);
        } else {
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);
        }
        LiveCourseGlobalConfig.scheduleDelayedTouch();

        if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            // Only playback restyles the capture button background here.
            ImageSupport.setBackgroundResource(ivCaptureImage, R.drawable.live_os_small_shape_circle_bg_black50);
        }

        // The mask is shown only when the course is neither green screen nor small class; the
        // else-if condition is the exact complement of the first branch.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            ivCaptureMask.setVisibility(INVISIBLE);
        } else if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isSmallClass()) {
            ivCaptureMask.setVisibility(VISIBLE);
        }

        // Only playback changes the mark list here: green screen makes it INVISIBLE and keeps its
        // space, a non-green small class removes it with GONE, and otherwise it is VISIBLE. Live
        // leaves it as init set it.
        if (LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            rlMarkList.setVisibility(View.INVISIBLE);
        } else if (!LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                rlMarkList.setVisibility(GONE);
            } else {
                rlMarkList.setVisibility(View.VISIBLE);
            }
        }
        // Reads the session's layout data rather than the layoutData argument, so both give the
        // same result when init passes that same object.
        setViewVisibility(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        refreshRateIcon();
    }

    /**
     * Live courses apply the visibility immediately on the calling thread. Other types post it to
     * the UI thread through the activity. In both cases an immersive layout hides this bar with
     * INVISIBLE, so it keeps its space, and a non-immersive layout shows it.
     */
    private void setViewVisibility(final CourseActivityLayoutData layoutData) {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            onSwitchScreenOrientation(layoutData);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (layoutData.isImmersive()) {
                        setVisibility(View.INVISIBLE);
                    } else {
                        setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData layoutData) {
        setViewVisibility(layoutData);
    }

    /**
     * Every change to non-immersive logs definitionButton_show, even when the definition button is
     * hidden.
     */
    @Override
    public void onSwitchImmersive(CourseActivityLayoutData layoutData) {
        setViewVisibility(layoutData);
        if (!layoutData.immersive) {
            LiveRoomSdkStatisticsManager.onEventInfo("definitionButton_show");
        }
    }

    public void onSwitchScreenOrientation(CourseActivityLayoutData layoutData) {
        if (layoutData.isImmersive()) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    public void setProtectEye(boolean isProtectEye) {
        // Writes the setting and posts 70016 only when the value actually changes, so repeated
        // taps toward the same state send nothing.
        LiveRoomSettingConfig config = LiveCourseGlobalConfig.SETTING_CONFIG;
        if (isProtectEye != config.getProtectEye()) {
            config.setProtectEye(isProtectEye);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST);
        }
    }

    /**
     * 标记成功
     */
    public void showMarkSucToast() {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记成功");
    }

    /**
     * 标记失败
     */
    public void showMarkSucToastError() {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记失败,请重新标记");
    }


    public void setOpenMouseTime(String time) {
        // Non-small classes return here because the timer views were never looked up and are null.
        if (!LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        // A non-empty time goes into both timer texts; an empty or null one takes the else branch
        // instead.
        if (!TextUtils.isEmpty(time)) {
            tvOpenMouseTime.setText(time);
            tvOpenMousePhoneTime.setText(time);
        } else {
            tvOpenMouseTime.setText("");
            tvOpenMousePhoneTime.setText("");
        }
    }

    /**
     * 更新课程标题
     */
    public void updateCourseName(String name) {
        if (StringUtil.isNotEmpty(name)) {
            headTitle.setText(name);
        }
    }

    /**
     * 刷新线路图标状态
     */
    private void refreshSwitchLineIcon(boolean inClass) {
        // Layouts without the small-class line button skip the icon update.
        if (null == smallClassSwitchLine) {
            return;
        }
        if (inClass) {
            smallClassSwitchLine.setImageResource(R.drawable.live_os_small_nav_line);
        } else {
            smallClassSwitchLine.setImageResource(R.drawable.live_os_small_nav_line_disable);
        }
    }

    /**
     * @desc 刷新线路图标状态
     */
    public void refreshSwitchLineUIState(boolean isInClass) {
        // With no live status yet, neither the line icon nor the rate icon is refreshed.
        if (null == LiveCourseGlobalConfig.LIVE_INFO.liveStatus) return;
        LiveLog.d("switchLine", "nav-refreshSwitchLineUIState() " + isInClass);
        refreshSwitchLineIcon(isInClass);
        refreshRateIcon();
    }

    /**
     * 刷新清晰度图标
     */
    public void refreshRateIcon() {
        LiveLog.d("switchLine", "CourseNavView refreshRateIcon()");
        if (null == switchDefinition) {
            return;
        }

        // The rate control appears only when the current class supports multiple rates and is GONE
        // otherwise. An image control picks one of four drawables by definition and by whether the
        // class is in session. A text control shows only the label. Any definition other than
        // STANDARD is treated as HD.
        if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
            LiveVideoDefinition def = SwitchLineManager.Companion.getInstance().getCurrentDefinition();
            if (switchDefinition instanceof ImageView) {
                ImageView definition = (ImageView) switchDefinition;
                boolean isInClass = LiveCourseGlobalConfig.LIVE_INFO.isInClass();
                if (LiveVideoDefinition.STANDARD == def) {
                    if (isInClass) {
                        definition.setImageResource(R.drawable.live_os_small_nav_rate_standard);
                    } else {
                        definition.setImageResource(R.drawable.live_os_small_nav_rate_standard_disable);
                    }
                } else {
                    if (isInClass) {
                        definition.setImageResource(R.drawable.live_os_small_nav_rate_hd);
                    } else {
                        definition.setImageResource(R.drawable.live_os_small_nav_rate_hd_disable);
                    }
                }
            } else if (switchDefinition instanceof TextView) {
                TextView definition = (TextView) switchDefinition;
                if (LiveVideoDefinition.STANDARD == def) {
                    definition.setText("标清");
                } else {
                    definition.setText("高清");
                }
            }
            switchDefinition.setVisibility(VISIBLE);
        } else {
            switchDefinition.setVisibility(GONE);
        }
    }
}
