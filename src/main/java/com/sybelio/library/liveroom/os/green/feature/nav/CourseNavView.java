/*
 * Builds the top bar of a live or playback classroom, with a title, back button, eye-protection
 * toggle, mark-list entry and definition switch, and keeps it in step with global course state
 * held in LiveCourseGlobalConfig. init picks one of two layouts, binds the views and registers
 * session observers. It then calls onCourseLoadingSuccess, checkIsMasterFullScreen and
 * refreshSwitchLineUIState in that order, so the global config they read must already be filled
 * when init runs. Clicks are not acted on here; they become messages on CourseMessageDispatch.
 * Loading, immersive and fullscreen callbacks all go through setViewVisibility, which hides the
 * whole bar while the layout is immersive.
 */
package com.sybelio.library.liveroom.os.green.feature.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseFullscreenObserver;
import com.sybelio.library.liveroom.kvo.session.CourseImmersiveObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.nav.observer.CourseNavViewObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.LiveVideoDefinition;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.notify.CourseNavSwitchDefinitionNotify;
import com.sybelio.library.liveroom.os.utils.FontUtils;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * 课堂顶部状态
 */
public class CourseNavView extends CourseRelativeLayout implements View.OnClickListener, CourseLoadingSuccessObserver, CourseImmersiveObserver, CourseFullscreenObserver {

    /* UI的View*/
    private ImageView headBack, headEye;
    private TextView headTitle, tvMarkList;
    private RelativeLayout header_info;
    private ViewGroup head_right;
    /**
     * Cast to TextView in refreshRateIcon, so the layout must give switch_definition a TextView or
     * a subclass of it.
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

    /**
     * Hides the bar with INVISIBLE when the data is immersive, so it keeps its space, and shows it
     * otherwise. For open-class live the change is applied directly on the calling thread. For
     * every other type it is posted through the host activity's runOnUiThread, which runs it at
     * once when already on the UI thread.
     */
    private void setViewVisibility(final CourseActivityLayoutData data) {
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            onSwitchScreenOrientation(data);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (data.isImmersive()) {
                        CourseNavView.this.setVisibility(View.INVISIBLE);
                    } else {
                        CourseNavView.this.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //检查用户之前是否切换了全屏
    public void checkIsMasterFullScreen() {
        // The key joins user id and live id, so user 7 in live 42 reads 7_42_isMasterFullScreen
        // and each user keeps a separate choice per class. A missing entry reads as false. Only a
        // stored true calls switchFullscrean, so this can turn fullscreen on but never off.
        LoginCourseData courseData = LiveCourseGlobalConfig.COURSE_DATA;
        String key = courseData.userId + "_" + courseData.liveId + "_isMasterFullScreen";
        boolean isMasterFullScreen = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false);
        if (isMasterFullScreen) {
            LiveCourseGlobalConfig.switchFullscrean(isMasterFullScreen);
        }
    }

    @Override
    public void init(Context context) {
        View view;
        // Pad playback has its own layout. Both layouts must contain every id looked up below,
        // because the findViewById results are used without null checks.
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isPlayback()) {
            view = View.inflate(context, R.layout.live_os_green_state_info_view_pad, this);
        } else {
            view = View.inflate(context, R.layout.live_os_green_state_info_view, this);
        }
        /* bindView*/
        headTitle = (TextView) view.findViewById(R.id.head_title);
        FontUtils.setMediumFont(headTitle);
        head_right = (ViewGroup) view.findViewById(R.id.head_right);
        headBack = (ImageView) view.findViewById(R.id.head_back);
        headEye = (ImageView) view.findViewById(R.id.head_eye);
        tvMarkList = (TextView) view.findViewById(R.id.tv_mark_list);
        FontUtils.setMediumFont(tvMarkList);
        switchDefinition = view.findViewById(R.id.switch_definition);
        switchDefinition.setOnClickListener(this);
        rlMarkList = (RelativeLayout) view.findViewById(R.id.rl_mark_list);
        rlMarkList.setOnClickListener(this);

        headBack.setOnClickListener(this);
        tvMarkList.setOnClickListener(this);
        head_right.setOnClickListener(this);
        header_info = (RelativeLayout) view.findViewById(R.id.header_info);
        // Stays hidden until onCourseLoadingSuccess makes it visible, which init itself calls a
        // few lines further down.
        header_info.setVisibility(INVISIBLE);
        /* 绑定Session */
        bingingObserverHandler(new CourseNavViewObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        
        // Open-class live hides the mark list and makes both of its views unclickable. Open-class
        // playback shows it and sets the title early. Any other type keeps the layout defaults.
        // The title set here is overwritten by onCourseLoadingSuccess right after.
        if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_LIVE)) {
            head_right.setVisibility(View.VISIBLE);
            tvMarkList.setVisibility(INVISIBLE);
            rlMarkList.setClickable(false);
            tvMarkList.setClickable(false);
            headTitle.setText("");
        } else if (LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            head_right.setVisibility(View.VISIBLE);
            tvMarkList.setVisibility(View.VISIBLE);
            tvMarkList.setClickable(true);
            rlMarkList.setClickable(true);
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);
        }
        // Applied at once with the stored layout data, so a view created after loading has
        // finished still shows the loaded state.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        checkIsMasterFullScreen();

        // Must come after the views are bound, since refreshRateIcon writes into switchDefinition.
        refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.head_back) {
            /* 返回事件 */
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_EXIT_ROOM);
        } else if (v.getId() == R.id.tv_mark_list || v.getId() == R.id.rl_mark_list) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SHOW_MARKLIST);
        } else if (v.getId() == R.id.head_right) {
            // The view's selected flag is the only record of the toggle in this class. The first
            // click selects it and turns protection on, the next deselects it and turns protection
            // off. The flag is not read back from SETTING_CONFIG.
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye_has_open);
                setProtectEye(true);
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_OPEN_CLICK);
            } else {
                ImageSupport.setImageResource(headEye, R.drawable.live_os_common_protect_eye);
                setProtectEye(false);
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.EYE_PROTECTION_CLOSE_CLICK);
            }
        } else if (v.getId() == R.id.switch_definition) {
            // Definition switching only acts in open-class live; for other types the click does
            // nothing. Before LIVE_INFO reports it is ready to play, the user gets a message
            // instead of the switch notify.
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

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
        // The title comes from LIVE_INFO for open-class live and from COURSE_DATA for every other
        // type.
        header_info.setVisibility(VISIBLE);
        if (CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            headTitle.setText(LiveCourseGlobalConfig.LIVE_INFO.info.courseName);//打开状态开课行
        } else {
            headTitle.setText(LiveCourseGlobalConfig.COURSE_DATA.courseName);//回放状态开课行
        }
        LiveCourseGlobalConfig.scheduleDelayedTouch();
        // Green-screen playback hides the mark list, small-class playback collapses it with GONE,
        // and other playback shows it. For live, the visibility set in init is left as it was.
        if (LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            rlMarkList.setVisibility(View.INVISIBLE);
        } else if (!LiveCourseGlobalConfig.isGreenScreen() && LiveCourseGlobalConfig.getCourseVideoType().equals(CourseVideoType.OPEN_CLASS_PLAYBACK)) {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                rlMarkList.setVisibility(GONE);
            } else {
                rlMarkList.setVisibility(VISIBLE);
            }
        }
        // Reads the stored session layout data rather than the argument, so visibility follows the
        // current global layout whatever object is passed in.
        setViewVisibility(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        refreshRateIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSwitchFullScreen(CourseActivityLayoutData courseActivityLayoutData) {
        setViewVisibility(courseActivityLayoutData);
    }

    @Override
    public void onSwitchImmersive(CourseActivityLayoutData courseActivityLayoutData) {
        setViewVisibility(courseActivityLayoutData);
        // The show statistic is sent every time the bar leaves immersive mode, including repeat
        // exits.
        if (!courseActivityLayoutData.immersive) {
            LiveRoomSdkStatisticsManager.onEventInfo("definitionButton_show");
        }
    }

    public void onSwitchScreenOrientation(CourseActivityLayoutData courseActivityLayoutData) {
        if (courseActivityLayoutData.isImmersive()) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }

    public void refreshRateIcon() {
        LiveLog.d("switchLine", "CourseNavView refreshRateIcon()");
        // Covers calls made before init has bound the views.
        if (switchDefinition == null) {
            return;
        }
        if (SwitchLineManager.Companion.getInstance().isCurrentClassSupportMultiRate()) {
            LiveVideoDefinition definition = SwitchLineManager.Companion.getInstance().getCurrentDefinition();
            TextView text = (TextView) switchDefinition;
            // Only STANDARD gets the standard label. Any other value, including null, falls to the
            // high-definition label.
            if (LiveVideoDefinition.STANDARD == definition) {
                text.setText("标清");
            } else {
                text.setText("高清");
            }
            switchDefinition.setVisibility(VISIBLE);
        } else {
            switchDefinition.setVisibility(GONE);
        }
    }

    /**
     * 刷新线路按钮的UI展示
     *
     * @param isInClass true are in a class/false not in a class
     */
    public void refreshSwitchLineUIState(boolean isInClass) {
        // Nothing is refreshed until the live status is known. isInClass only goes to the log and
        // does not change what is shown.
        if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == null) {
            return;
        }
        LiveLog.d("switchLine", "nav-refreshSwitchLineUIState() " + isInClass);
        refreshRateIcon();
    }

    public void setProtectEye(boolean protect) {
        // Writes the setting and sends the message only on a real change, so repeated calls with
        // the same value send no duplicate message.
        if (protect != LiveCourseGlobalConfig.SETTING_CONFIG.getProtectEye()) {
            LiveCourseGlobalConfig.SETTING_CONFIG.setProtectEye(protect);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.EYE_PROTECTION_MODE_BROADCAST);
        }
    }

    public void showMarkSucToast() {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记成功");
    }

    public void showMarkSucToastError() {
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "标记失败,请重新标记");
    }

    public void updateCourseName(String courseName) {
        // Null or empty names are ignored, so the current title is kept.
        if (StringUtil.isNotEmpty(courseName)) {
            headTitle.setText(courseName);
        }
    }
}
