/*
 * Builds and drives the top navigation bar of the open-class room: the title, back button,
 * settings or eye-protection button, mark and screenshot buttons, the answer tag and the
 * definition switch. init inflates a pad or phone layout, wires every button to onClick, binds the
 * observer handlers and then sets default visibility by whether the course is an open-class live
 * or playback. Most clicks are not handled here; they become messages on CourseMessageDispatch.
 * Eye protection is the exception, since it writes the shared setting config. The session
 * callbacks (loading success, immersive, fullscreen, local status) keep the title, visibility and
 * button backgrounds in step with the global state in LiveCourseGlobalConfig, which this view
 * reads but does not own.
 */
package com.sybelio.library.liveroom.os.three.feature.nav;

import android.content.Context;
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
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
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
import com.sybelio.library.liveroom.os.entity.course.PaybackCourseInfo;
import com.sybelio.library.liveroom.os.entity.course.playback.Offset;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchDefinitionNotify;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.nav.observer.CourseNavViewObserver;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

import java.util.Collections;
import java.util.Comparator;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class CourseNavView extends CourseRelativeLayout implements View.OnClickListener, CourseLoadingSuccessObserver, CourseImmersiveObserver, CourseFullscreenObserver, CourseLocalStatusChangeObserver {

    private TextView headTitle;
    private ViewGroup head_right;
    private ImageView headBack;
    private ImageView headEye;
    /**
     * Text entry to the mark list; tapping it or rlMarkList posts the same message.
     */
    private TextView tvMarkList;
    private TextView tag_info;
    private RelativeLayout ivCaptureMask;
    private ImageView ivCaptureImage;
    /**
     * Button that adds a mark, either over the socket in live or over HTTP in new playback.
     */
    private ImageView ivMarkList;
    /**
     * Its visibility decides what a tap on head_right does: open settings or toggle eye
     * protection.
     */
    private View tvSettingList;
    private RelativeLayout header_info;
    private ImageView switchScreen;
    /**
     * May or may not be a TextView; refreshRateIcon sets the label text only when it is one.
     */
    private View switchDefinition;
    private RelativeLayout rlMarkList;

    public CourseNavView(Context context) {
        super(context);
    }

    public CourseNavView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CourseNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void init(Context context) {
        // Every field must be found before the calls at the end of init, because
        // onCourseLoadingSuccess and refreshRateIcon touch header_info, headTitle, ivCaptureMask
        // and switchDefinition.
        View view;
        // The pad layout is used only for pad and playback together; a pad in live gets the phone
        // layout.
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isPlayback()){
            view  = inflate(context, R.layout.live_os_three_open_class_state_info_view_pad, this);
        }else{
            view  = inflate(context, R.layout.live_os_three_open_class_state_info_view, this);
        }


        headTitle = view.findViewById(R.id.head_title);
        FontUtils.setMediumFont(headTitle);
        head_right = view.findViewById(R.id.head_right);
        headBack = view.findViewById(R.id.head_back);
        headEye = view.findViewById(R.id.head_eye);
        tvMarkList = view.findViewById(R.id.tv_mark_list);
        tag_info = view.findViewById(R.id.tag_info);
        FontUtils.setMediumFont(tvMarkList);
        ivCaptureMask = view.findViewById(R.id.iv_capture_mask);
        // The capture mask stays hidden until onCourseLoadingSuccess shows it.
        ivCaptureMask.setVisibility(INVISIBLE);
        ivCaptureImage = view.findViewById(R.id.iv_capture_image);
        ivMarkList = view.findViewById(R.id.iv_mark_list);
        tvSettingList = view.findViewById(R.id.tv_setting_list);
        switchDefinition = view.findViewById(R.id.switch_definition);
        switchDefinition.setOnClickListener(this);

        ivCaptureImage.setOnClickListener(this);
        ivMarkList.setOnClickListener(this);
        rlMarkList = view.findViewById(R.id.rl_mark_list);
        rlMarkList.setOnClickListener(this);
        headBack.setOnClickListener(this);
        tvMarkList.setOnClickListener(this);
        head_right.setOnClickListener(this);
        tag_info.setOnClickListener(this);
        // In playback the answer tag stays only when the course enables isNewQuestionStatistic; in
        // live it is always kept.
        if (LiveCourseGlobalConfig.isPlayback() && !LiveCourseGlobalConfig.PAYBACK_INFO.isNewQuestionStatistic){
            tag_info.setVisibility(GONE);
        }
        header_info = view.findViewById(R.id.header_info);
        // The header stays invisible until the loaded state is applied below.
        header_info.setVisibility(INVISIBLE);

        bingingObserverHandler(new CourseNavViewObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        // 设置默认显示
        if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_LIVE)) {
            // Live shows the settings button and hides the mark list, leaving it unclickable so
            // ivMarkList adds a mark; playback below does the opposite and takes its title from
            // COURSE_DATA.
            head_right.setVisibility(VISIBLE);
            tvMarkList.setVisibility(GONE);
            rlMarkList.setVisibility(GONE);
            tvSettingList.setVisibility(VISIBLE);
            headEye.setVisibility(GONE);
            rlMarkList.setClickable(false);
            tvMarkList.setClickable(false);
            ivMarkList.setVisibility(VISIBLE);
            headTitle.setText("");
        } else if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            head_right.setVisibility(VISIBLE);
            tvMarkList.setVisibility(VISIBLE);
            rlMarkList.setVisibility(VISIBLE);
            tvSettingList.setVisibility(VISIBLE);
            headEye.setVisibility(GONE);
            tvMarkList.setClickable(true);
            rlMarkList.setClickable(true);
            ivMarkList.setVisibility(GONE);
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);
        }
        // New playback brings back the add-mark button that the playback branch just hid, so marks
        // go through PlaybackHttpManager.
        if (isPlaybackTag()){
            ivMarkList.setVisibility(VISIBLE);
        }
        // Applies the loaded state at once with the session's current layout data, making the
        // header visible and setting the title without waiting for a callback.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);

        // Restores a stored full-screen choice for this user and live.
        checkIsMasterFullScreen();

        // 根据当前线路状态刷新清晰度切换按钮
        refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
    }

    /**
     * True for new playback, where a mark is posted over HTTP rather than over the socket.
     */
    private boolean isPlaybackTag() {
        return LiveCourseGlobalConfig.isNewPlayback();
    }

    @Override
    public void onClick(View view) {
        // Each branch matches the clicked view id and only posts a message or flips local state.
        if (view.getId() == R.id.head_back) {// 返回
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM);
        } else if (view.getId() == R.id.tag_info) {// 答题
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.DESIGNATION_SETTING);
        }else if (view.getId() == R.id.tv_mark_list || view.getId() == R.id.rl_mark_list) {// 标记列表
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST);
        } else if (view.getId() == R.id.iv_capture_image) {// 截屏
            // Screenshots are refused while mic-linking; message 5001 then carries a notice text
            // instead.
            if (!LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing()) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST);
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
            }
        } else if (view.getId() == R.id.iv_mark_list) {// 标记
            if (isPlaybackTag()){
                // On success the callback shows a text and keeps the returned offset locally, so
                // the mark list updates without a reload; a failure is only logged. The return
                // below skips the live path.
                PlaybackHttpManager.addStudentTag(new Function2<Boolean, Integer, Unit>() {
                    @Override
                    public Unit invoke(Boolean isSuc, Integer offset) {
                        if (isSuc){
                            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "标记成功");
                            updateDataToMarkInfo(offset);
                        }else{
                            LiveLog.d(CourseNavView.class.getSimpleName(),"addStudentTag callback fail, offset: "+offset);
                        }
                        return null;
                    }
                });
                return;
            }
            // The live path needs playback to be ready and the teacher type to be TEACHERS;
            // otherwise only a notice is sent.
            if (LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay() && LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.TEACHERS) {
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.SIGN_CLICK);
                LiveSocketManager.INSTANCE.createTripleScreenTagReq();
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (view.getId() == R.id.head_right) {// 设置
            // init shows tvSettingList for both open-class live and playback, so in those types
            // this opens settings; the eye toggle runs only when the list is hidden.
            if(tvSettingList.getVisibility() == View.VISIBLE){
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SWITCH_SETTING);
            }else {
                // The selected state of head_right itself holds the eye-protection on or off flag;
                // after it flips, the icon, the setting and the report follow it.
                view.setSelected(!view.isSelected());
                if (view.isSelected()) {
                    ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye_has_open);
                    setProtectEye(true);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_OPEN_CLICK);
                } else {
                    ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye);
                    setProtectEye(false);
                    LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK);
                }
            }
        } else if (view.getId() == R.id.switch_definition) {// 清晰度切换
            // Mic-linking is checked first, so no click report is sent while it is active.
            if(LiveCourseGlobalConfig.LIVE_INFO.isConnectMicing()){
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "连麦中，功能暂不可用哦");
                return;
            }

            // Only open-class live reacts; in playback the click does nothing past the mic check.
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
     * Adds the new offset and re-sorts the list ascending, so offsets [10, 50] plus 30 give [10,
     * 30, 50]. Any failure, such as a missing list, is logged and the tag is simply not stored
     * locally.
     */
    private void updateDataToMarkInfo(int offset) {

        try {
            Offset offsetmarkInfo = new Offset();
            offsetmarkInfo.offset = offset;
            PaybackCourseInfo paybackCourseInfo = LiveCourseGlobalConfig.PAYBACK_INFO;
            paybackCourseInfo.palybackMarkInfoList.offsets.add(offsetmarkInfo);
            Collections.sort(paybackCourseInfo.palybackMarkInfoList.offsets, new Comparator<Offset>() {
                @Override
                public int compare(Offset o1, Offset o2) {
                    return o1.offset - o2.offset;
                }
            });
        } catch (Throwable e) {
            LiveLog.e(CourseNavView.class.getSimpleName(), "addStudentTag callback error: " + e.getMessage());
        }

    }


    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        // It reads the session's COURSE_LAYOUT_DATA for visibility, not the data argument.
        header_info.setVisibility(VISIBLE);

        // The live title comes from LIVE_INFO.info and every other type uses COURSE_DATA.
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            headTitle.setText(LiveCourseGlobalConfig.LIVE_INFO.info.courseName);
        } else {
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);
        }

        LiveCourseGlobalConfig.scheduleDelayedTouch();
        if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)){
            // Only playback switches the capture button to the half-black circle background.
            ImageSupport.setBackgroundResource(ivCaptureImage,R.drawable.live_os_three_shape_circle_bg_black50);
        }
        ivCaptureMask.setVisibility(VISIBLE);

        // Playback hides the mark list on a green screen or in a small class and shows it
        // otherwise; live keeps the hidden state set in init.
        if (LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            rlMarkList.setVisibility(GONE);
        } else if (!LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            if(LiveCourseGlobalConfig.isSmallClass()){
                rlMarkList.setVisibility(GONE);
            }else{
                rlMarkList.setVisibility(VISIBLE);
            }
        }
        // The layout visibility is applied last, so an immersive session hides the whole bar even
        // after the header was made visible above.
        setViewVisibility(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        refreshRateIcon();
    }

    /**
     * Immersive gives INVISIBLE, which keeps the bar's layout space, and anything else gives
     * VISIBLE. Live sets it directly, while other types post it through runOnUiThread, which runs
     * at once if already on the UI thread.
     */
    private void setViewVisibility(CourseActivityLayoutData data) {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            onSwitchScreenOrientation(data);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data.isImmersive()) {
                        setVisibility(INVISIBLE);
                    } else {
                        setVisibility(VISIBLE);
                    }
                }
            });
        }
    }


    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData data) {
        setViewVisibility(data);
    }


    @Override
    public void onSwitchImmersive(CourseActivityLayoutData data) {
        setViewVisibility(data);
        // The definition button's show event is reported each time immersive mode ends.
        if (!data.immersive) {
            LiveRoomSdkStatisticsManager.onEventInfo("definitionButton_show");
        }
    }

    /**
     * Public as well, so a rotation can reuse the same immersive rule.
     */
    public void onSwitchScreenOrientation(CourseActivityLayoutData data) {
        if (data.isImmersive()) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onCourseLocalStatusChange() {
        // The mark and capture buttons get the 50_grey background when the teacher is offline or
        // the live has stopped. They get plain grey only when the teacher is online or the live
        // has started and the type is TEACHERS. For example, online with another teacher type
        // still gets 50_grey.
        if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_STOP.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) {
            ImageSupport.setBackgroundResource(ivMarkList,R.drawable.live_os_three_shape_circle_50_grey);
            ImageSupport.setBackgroundResource(ivCaptureImage,R.drawable.live_os_three_shape_circle_50_grey);
        } else {
            if ((LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState) || LiveStatus.LIVE_STATUS_START.equals(LiveCourseGlobalConfig.LIVE_INFO.liveStatus)) && LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.TEACHERS) {
                ImageSupport.setBackgroundResource(ivMarkList,R.drawable.live_os_three_shape_circle_grey);
                ImageSupport.setBackgroundResource(ivCaptureImage,R.drawable.live_os_three_shape_circle_grey);
            } else {
                ImageSupport.setBackgroundResource(ivMarkList,R.drawable.live_os_three_shape_circle_50_grey);
                ImageSupport.setBackgroundResource(ivCaptureImage,R.drawable.live_os_three_shape_circle_50_grey);
            }
        }
    }



    public void checkIsMasterFullScreen() {
        // The key joins user and live ids, so userId 7 and liveId 9 give "7_9_isMasterFullScreen".
        // Only a stored true triggers a switch; a missing or false value leaves the layout as it
        // is.
        String userName = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isMasterFullScreen";
        boolean isMasterFullScreen = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(userName, false);
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchFullscrean(isMasterFullScreen);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showMarkSucToast() {
        // Same message code used for other notices in onClick, here with the mark success text.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记成功");
    }

    public void showMarkSucToastError() {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记失败,请重新标记");
    }

    public void updateCourseName(String courseName) {
        // Empty names are ignored, so the current title is kept.
        if (StringUtil.isNotEmpty(courseName)) {
            headTitle.setText(courseName);
        }
    }

    /**
     * 刷新线路切换相关的 UI 状态（直播状态未知时不处理）
     *
     * @param isIn 是否在课堂中（仅用于日志）
     */
    public void refreshSwitchLineUIState(boolean isIn) {
        // Does nothing, not even log, while the live status is still unknown; isIn only appears in
        // the log.
        if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == null) {
            return;
        }
        LiveLog.d("switchLine", "nav-refreshSwitchLineUIState() " + isIn);

        refreshRateIcon();
    }

    public void refreshRateIcon() {
        LiveLog.d("switchLine", "CourseNavView refreshRateIcon()");
        // Guards a call made before init has found the button.
        if (switchDefinition == null)
            return;

        // The button shows only when the current class supports several rates. STANDARD is
        // labelled 标清 and any other definition 高清; a view that is not a TextView only has its
        // visibility changed.
        if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
            LiveVideoDefinition def = SwitchLineManager.Companion.getInstance().getCurrentDefinition();

            // set icon
            View view = switchDefinition;
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (LiveVideoDefinition.STANDARD == def)
                    tv.setText("标清");
                else
                    tv.setText("高清");
            }
            switchDefinition.setVisibility(VISIBLE);
        } else {
            switchDefinition.setVisibility(GONE);
        }
    }

    public void setProtectEye(boolean isEye) {
        // Writes and posts the change only when the value differs, so repeated calls with the same
        // value post nothing.
        if (isEye != LiveCourseGlobalConfig.SETTING_CONFIG.getProtectEye()) {
            LiveCourseGlobalConfig.SETTING_CONFIG.setProtectEye(isEye);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST);
        }
    }

}
