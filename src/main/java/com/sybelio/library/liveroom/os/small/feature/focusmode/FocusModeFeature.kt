/*
 * Shows a focus-mode view with an RTC preview inside this feature's container and removes it
 * again. initialFeature registers the focus-mode and session observers and marks the camera-tips
 * feature as exclusive. showFocusView builds and attaches the view; dismissView detaches RTC and
 * removes it, and runs on feature dismissal and on a landscape layout refresh outside small class.
 */
package com.sybelio.library.liveroom.os.small.feature.focusmode

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.feature.focusmode.FocusModeObserver
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum

class FocusModeFeature : AbstractOpenFeature, CourseActivityEnterbackgroundObserver,
    CourseRefreshLayoutObserver {
    /**
     * Non-null only between showFocusView and dismissView.
     */
    var focusView: FocusModeView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(
        context,
        parentFeature,
        level
    )

    override fun dismissFeatureView(isExclusive: Boolean) {
        // The view is torn down before the base class dismisses the feature.
        dismissView()
        super.dismissFeatureView(isExclusive)
    }

    /**
     * RTC is detached before the view is removed, and the field is cleared so later calls do
     * nothing.
     */
    fun dismissView() {
        val focusView = this.focusView
        if (null != focusView) {
            focusView.removeRtcToThisView()
            removeView(focusView)
            this.focusView = null
        }
    }

    override fun feature(): FeatureEnum? {
        return FeatureEnum.FOCUS_MODE
    }

    override fun initialFeature(callingView: ViewGroup?) {
        super.initialFeature(callingView)
        bingingObserverHandler(FocusModeObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
        exclusiveFeature(FeatureEnum.OPEN_CAMERA_TIPS)
    }

    override fun onActivityEnterBackground(rlData: CourseActivityLayoutData?) {}
    override fun onRefreshLayout(rlData: CourseActivityLayoutData?, isLandscape: Boolean) {
        // Only landscape layouts in non-small classes dismiss the view; other refreshes keep it.
        if (isLandscape && !LiveCourseGlobalConfig.isSmallClass) {
            dismissView()
        }
    }

    /**
     * Without a parent nothing happens and any existing view stays; with one, the old view is
     * removed and replaced.
     */
    fun showFocusView() {
        if (null != this.parent && null != focusView) {
            removeView(focusView)
        }
        if (null != this.parent) {
            focusView = FocusModeView(this.parent!!.context, this)
            addView(focusView)
            // 开启RTC
            focusView?.startPreview()
            focusView?.addRtcViewToThisView()
        }
    }
}
