/*
 * Shows eye-protection mode by switching its own background between a tinted color and
 * transparent. On init it binds a CourseCommonSessionObserver, so session changes reach it through
 * onOpenEyeProtectionMode and onCloseEyeProtectionMode, and it takes its starting look from the
 * stored setting. Each switch also sends message SHOW_TOAST with a notice text. Only during
 * open-class live video does a switch also send a log report.
 */
package com.sybelio.library.liveroom.os.feature.eye;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.baselibrary.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.session.CourseEyeProtectionObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassEyeProtectionView extends CourseRelativeLayout implements CourseEyeProtectionObserver {

    public OpenClassEyeProtectionView(Context context) {
        super(context);
    }

    public OpenClassEyeProtectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassEyeProtectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OpenClassEyeProtectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onOpenEyeProtectionMode() {
        // Passes whether the current course video type is OPEN_CLASS_LIVE, which limits the log
        // report to live sessions.
        openEyeProtectionMode(CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType()));
    }

    @Override
    public void onCloseEyeProtectionMode() {
        closeEyeProtectionMode(CourseVideoType.OPEN_CLASS_LIVE.equals(LiveCourseGlobalConfig.getCourseVideoType()));
    }

    /**
     * isLive controls only the log report; the background change and the notice message happen on
     * every call.
     */
    public void openEyeProtectionMode(boolean isLive){
        setBackgroundColor(CourseToolSupport.getColor(30));
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已开启护眼模式");
        if(isLive) {
            LiveLogReportManager.reportReportLog(LiveLogReportType.EYE_PROTECT_ON);
        }
    }

    public void closeEyeProtectionMode(boolean isLive){
        setBackgroundResource(R.color.live_background_transparent);
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "已关闭护眼模式");
        if(isLive) {
            LiveLogReportManager.reportReportLog(LiveLogReportType.EYE_PROTECT_OFF);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        CourseCommonSessionObserver observer = new CourseCommonSessionObserver(this);
        // The observer is built around this view, so the open and close callbacks above are
        // invoked on it.
        bingingObserverHandler(observer);

        // Sets the same backgrounds as the open and close methods but sends neither message
        // SHOW_TOAST nor a log report, so restoring the saved state stays silent.
        if (LiveCourseGlobalConfig.SETTING_CONFIG.getProtectEye()) {
            setBackgroundColor(CourseToolSupport.getColor(30));
        } else {
            setBackgroundResource(R.color.live_background_transparent);
        }
    }
}
