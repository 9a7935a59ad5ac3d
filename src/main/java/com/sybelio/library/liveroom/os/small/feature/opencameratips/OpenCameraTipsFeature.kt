/*
 * Decides whether to show a tip asking the user to open the camera in a small-class live room, and
 * shows or hides that tip view. The decision uses a caller-given flag, hardware support, granted
 * audio and camera permissions, the stream mode and a flag saved once per user and live. The view
 * is held in openCameraTipsView, where null means nothing is on screen. Every dismissal path
 * removes the view and clears that field, and showing always dismisses the current feature view
 * before adding a new one.
 */
package com.sybelio.library.liveroom.os.small.feature.opencameratips

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallLocalVideoView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.SmallPreviewFeature
import com.sybelio.library.liveroom.os.utils.Themis
import com.sybelio.library.liveroom.support.permission.PermissionUtils

class OpenCameraTipsFeature : AbstractOpenFeature, CourseActivityEnterbackgroundObserver {

    /**
     * Set only by showOpenCameraTipsView and cleared by both dismiss methods, so a non-null value
     * means the tip is added.
     */
    var openCameraTipsView: OpenCameraTipsView? = null
    /**
     * Built lazily on the first isShowTips call as userId_liveId_headAdress, so the saved flag is
     * kept per user and live.
     */
    var headAdressKey: String? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    /**
     * Binds both observers to this instance; they drive the show and dismiss calls from session
     * events.
     */
    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(OpenCameraTipObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))

    }

    /**
     * A statistics event is logged only when a view was actually removed and delayTime is exactly
     * 30000 or 10000; any other delay just removes the view.
     */
    fun disMissDelayOwnerView(delayTime: Long) {
        openCameraTipsView?.let {
            removeView(openCameraTipsView)
            openCameraTipsView = null
            if(delayTime == 30000L){
                LiveRoomSdkStatisticsManager.onEventAnyInfo("decoration_auto_close")
            }
            if(delayTime == 10000L){
                LiveRoomSdkStatisticsManager.onEventAnyInfo("demotion_close","2")
            }
        }
    }

    fun disMissOwnerView() {
        openCameraTipsView?.let {
            removeView(openCameraTipsView)
            openCameraTipsView = null

        }
    }

    /**
     * Removes the tip view before the base dismissal, so showOpenCameraTipsView, which calls this
     * with true, also clears a tip already on screen.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        disMissOwnerView();
        super.dismissFeatureView(exclusive)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.OPEN_CAMERA_TIPS
    }

    /**
     * Returns null if the activity is invalid, if no SMALL_PREVIEW feature is loaded, or if it is
     * not a SmallPreviewFeature.
     */
    fun getLocalView(): SmallLocalVideoView? {
        if(SystemUtil.isActivityInviladate((getActivity()))){
            return null
        }
       return CourseFeatureManager.with(getActivity())
                .loadFeature(FeatureEnum.SMALL_PREVIEW.name)
                ?.let {
                    return (it as? SmallPreviewFeature)?.smallPreviewView?.iv_local_video
                }
    }

    /**
     * True only when both RECORD_AUDIO and CAMERA are granted and the stream mode is normal; it
     * never returns null.
     */
    fun isHasFirstPermission(): Boolean? {
        return PermissionUtils.hasSelfPermissions(LiveCourseGlobalConfig.activcity,
                "android.permission.RECORD_AUDIO", "android.permission.CAMERA") && LiveCourseGlobalConfig.streamMode.isNormalStreamMode()
    }

    fun isHasPersion(): Boolean? {
        return openCameraTipsView?.isHasPersion ?: false
    }


    /**
     * In focus mode with the master view full screen, nothing is shown. Otherwise the first branch
     * shows the tip whenever enable and hardware support hold and the camera status is false or
     * the stream is limited. The second branch shows it once, saving "1" so later calls skip it.
     * Example: enable=true, supported hardware, both permissions and normal mode make
     * IS_CAMERA_STATUS true, so the first branch fails, the second needs unsupported hardware, and
     * nothing shows.
     */
    fun isShowTips(enable: Boolean?) {
        if(LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true && LiveCourseGlobalConfig.isMasterFullScreen ){
            return
        }
        if (headAdressKey == null) {
            headAdressKey = LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + LiveCourseGlobalConfig.COURSE_DATA.liveId + "_" + "headAdress"
        }
        val showMsg = LiveCourseGlobalConfig.SHARED_REFERENCES.get(headAdressKey, "0")

        var sendingNeedPermissions = enable?: false
        var isHasPermission = Themis.isSupportHardware()
        // This global is rewritten on every call that passes the focus-mode check, before any
        // branch is taken.
        LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS = isHasFirstPermission()?: false
        if(sendingNeedPermissions && isHasPermission && (!(LiveCourseGlobalConfig.isHeaddressConfig.IS_CAMERA_STATUS?:false) || LiveCourseGlobalConfig.streamMode.isLimitStreamMode())){
            if(openCameraTipsView == null){
                showOpenCameraTipsView()

            }
            return
        }
        if("0" == showMsg && sendingNeedPermissions && !isHasPermission){
            // Saved before showing, so this unsupported-hardware tip appears at most once per user
            // and live, even if it is dismissed at once.
            LiveCourseGlobalConfig.SHARED_REFERENCES.put(headAdressKey, "1")
            if(openCameraTipsView == null){
                showOpenCameraTipsView()
            }
        }
    }

    /**
     * Going to the background drops the tip, so it is not on screen when the user returns.
     */
    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
        disMissOwnerView()
    }

    fun showOpenCameraTipsView() {
        dismissFeatureView(true)
        parent?.let {
            openCameraTipsView = OpenCameraTipsView(it.context, this@OpenCameraTipsFeature)
        }
        addView(openCameraTipsView)
    }
}
