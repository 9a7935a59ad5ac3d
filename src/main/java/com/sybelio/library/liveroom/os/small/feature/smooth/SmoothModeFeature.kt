/*
 * Shows smooth-streaming hints in small-class live rooms and keeps the RTC stream mode in step
 * with a settings switch inside a SmoothModeView. Each show call first builds a new SmoothModeView
 * under the feature's parent. It then reads two shared-preference flags, keyed per user and per
 * live session, to decide between a first-time hint and a small icon. The save methods set those
 * flags to true. The observers bound in initialFeature route notifications into
 * showSmoothGuideView and showSwitchModeChangeView, and a live layout refresh outside small class
 * removes the view.
 */
package com.sybelio.library.liveroom.os.small.feature.smooth

import android.content.Context
import android.os.Build
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.RtcStreamMode
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.ControlRtcVideoNotify

class SmoothModeFeature : AbstractOpenFeature, CourseActivityEnterbackgroundObserver, CourseRefreshLayoutObserver {
    /**
     * Holds the current view, or null. It is replaced by a new instance on every show call and set
     * to null by dissMissView, so every use goes through a null-safe call.
     */
    var smoothModeView: SmoothModeView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature) {}
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(
        context,
        parentFeature,
        level
    ) {
    }

    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {

    }

    /**
     * Replaces any current view with a new one built from the parent's context. When parent is
     * null nothing changes, and an existing view stays where it is.
     */
    private fun isAddSmoothView() {
        if (parent != null) {
            if (smoothModeView != null) {
                this.removeView(smoothModeView)
            }
        }
        if (parent != null) {
            smoothModeView = SmoothModeView(parent!!.context, this)
            this.addView(smoothModeView)
        }
    }

    /**
     * Key is userId_liveId_isSmoothChangModeView, read with a default of false. For example, user
     * 5 in live 9 reads "5_9_isSmoothChangModeView".
     */
    private fun isShowSmoothChangModeView(): Boolean {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(
            LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isSmoothChangModeView",
            false
        )
    }

    /**
     * Uses the same per-user, per-live key scheme as isShowSmoothChangModeView, with the suffix
     * _isSmoothModeView.
     */
    private fun isShowSmoothModeView(): Boolean {
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(
            LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isSmoothModeView",
            false
        )
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
    }

    fun dissMissView() {
        if (smoothModeView != null) {

            this.removeView(smoothModeView)
            smoothModeView = null
        }
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.SMOOTH_MODE
    }

    override fun initialFeature(rootView: ViewGroup?) {
        super.initialFeature(rootView)
        bingingObserverHandler(SmoothModeObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Removes the view only during a live refresh outside small class. In a small class, or when
     * isLive is false, the view stays.
     */
    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, isLive: Boolean) {
        if (isLive && !LiveCourseGlobalConfig.isSmallClass) {
            dissMissView()
        }
    }

    /**
     * No code here sets the flag back to false, so once saved, showSwitchModeChangeView stops
     * showing the change hint for this user and live.
     */
    fun saveShowSmoothChangModeView() {
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(
            LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isSmoothChangModeView",
            true
        )
    }

    fun saveShowSmoothModeView() {
        LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(
            LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_isSmoothModeView",
            true
        )
    }

    /**
     * Runs only for a small-class video source. The check below further limits it to a stream that
     * is already smooth, or an Android version below N (API 24).
     */
    fun showSmoothGuideView() {
        if (!LiveCourseGlobalConfig.isSmallClassVideoSource)
            return
        if (LiveCourseGlobalConfig.streamMode.isSmoothStreamMode() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LiveLog.d(
                "0123",
                "LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()${LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()}" +
                        "Build.VERSION.SDK_INT=${Build.VERSION.SDK_INT} "
            )
            // The flag is read again in the next check. Because nothing here saves it, the guide
            // and the icon are never both shown in one call.
            if (!isShowSmoothModeView()) {
                isAddSmoothView()
                smoothModeView?.showSmoothModeView()
            }
            // Below N with normal mode and the flag already set, neither branch runs and nothing
            // is shown.
            if (isShowSmoothModeView() && LiveCourseGlobalConfig.streamMode.isSmoothStreamMode()) {
                isAddSmoothView()
                smoothModeView?.showSmoothModeIcon()
            }

        }
    }


    /**
     * Returns at once outside small class. Otherwise it rebuilds the view, then applies the stream
     * mode held by its switch, or shows the change hint if the flag is unset.
     */
    fun showSwitchModeChangeView() {
        if (!LiveCourseGlobalConfig.isSmallClass)
            return
        if (parent != null) {
            if (smoothModeView != null) {
                this.removeView(smoothModeView)
            }
        }
        if (parent != null) {
            smoothModeView = SmoothModeView(parent!!.context, this)
            this.addView(smoothModeView)
        }
        // Once the change hint has been shown, apply the stream mode that the switch holds
        if (isShowSmoothChangModeView() && smoothModeView?.getSettingSwitchView() != null && !smoothModeView?.getSettingSwitchView()!!
                .isStreamCheck
        ) {
            // The switch is off, so the code selects normal mode, unchecks the stream switch,
            // sends ControlRtcVideoNotify and removes the view. Because that removal sets
            // smoothModeView to null, the later checks in this method find no switch and do
            // nothing.
            LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.NORMAL)
            smoothModeView?.getSettingSwitchView()?.tv_video_stream?.isChecked = false
            CourseMessageDispatch.withNotify().sendAsyncMessage(
                ControlRtcVideoNotify::class.java,
                true
            )
            dissMissView()
        }
        if (isShowSmoothChangModeView() && smoothModeView?.getSettingSwitchView() != null && smoothModeView?.getSettingSwitchView()!!
                .isStreamCheck
        ) {
            // The switch is on, so the code selects smooth mode, checks the switch, sends the same
            // notify, and keeps the view to show the icon.
            LiveCourseGlobalConfig.switchStreamMode(RtcStreamMode.SMOOTH)
            smoothModeView?.getSettingSwitchView()?.tv_video_stream?.isChecked = true
            CourseMessageDispatch.withNotify().sendAsyncMessage(
                ControlRtcVideoNotify::class.java,
                true
            )
            smoothModeView?.showSmoothModeIcon()
        }
        // The hint has not been shown yet, so the stream mode is left as it is.
        if (!isShowSmoothChangModeView())
            smoothModeView?.showSwitchModeChangView()
        if (smoothModeView?.getSettingSwitchView() != null && smoothModeView?.getSettingSwitchView()!!
                .isStreamCheck && isShowSmoothChangModeView()
        ) {
            smoothModeView?.showSmoothModeIcon()
        }
    }

}
