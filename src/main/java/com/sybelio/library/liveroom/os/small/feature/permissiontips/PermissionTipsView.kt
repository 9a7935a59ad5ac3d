/*
 * Shows a permission-tips overlay with two guide steps, inflating a phone or pad layout and
 * listening for clicks on its ok, cancel and settings buttons. Each click is routed to the owning
 * feature when it is a PermissionTipsFeatures, and otherwise to the PermissionTipsCallback given
 * through setCallback. init must run before guideFirstView or guideTwoView, because it fills the
 * view fields those methods toggle. Every button sets LiveCourseGlobalConfig.isPermissionGuide to
 * true. The settings button opens the system app-details screen, using the request code from
 * PermissionTipsFeatures.permissionState.
 */
package com.sybelio.library.liveroom.os.small.feature.permissiontips

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult
import com.sybelio.library.liveroom.support.permission.v2.LiveRoomPermission
import com.sybelio.library.liveroom.support.widget.CourseConstraintlayout

class PermissionTipsView(context: Context, feature: IFeature?) : CourseConstraintlayout(context, feature),
    CourseRefreshLayoutObserver, View.OnClickListener {
    /**
     * Holds what inflate returns. Because attachToRoot is true, that is this container itself, so
     * the findViewById calls in init search the inflated children.
     */
    private var view: View? = null

    /**
     * 权限不足同意按钮
     * */
    private var liveroom_permisson_tip_ok: View? = null

    /**
     * 权限不足取消按钮
     * */
    private var liveroom_permisson_tip_cancle: View? = null

    /**
     * 权限不足跳转设置按钮
     * */
    private var liveroom_permisson_tip_setting: View? = null

    /**
     * 权限不足，前往设置页 背景图
     * */
    private var liveroom_small_class_permiss_bg_rl: View? = null

    /**
     * 权限引导第一步视图
     * */
    private var liveroom_permisson_guide1: View? = null

    /**
     * 权限引导第二步视图
     * */
    private var liveroom_permisson_guide2: View? = null

    /**
     * Only used when the owning feature is not a PermissionTipsFeatures. It stays null until
     * setCallback is called, and then the ok and cancel clicks report nothing.
     */
    private var callback: PermissionTipsCallback? = null

    fun getCallback(): PermissionTipsCallback? {
        return callback
    }

    fun getLiveroom_permisson_guide1(): View? {
        return liveroom_permisson_guide1
    }

    fun getLiveroom_permisson_guide2(): View? {
        return liveroom_permisson_guide2
    }

    fun getLiveroom_permisson_tip_cancle(): View? {
        return liveroom_permisson_tip_cancle
    }

    fun getLiveroom_permisson_tip_ok(): View? {
        return liveroom_permisson_tip_ok
    }

    fun getLiveroom_permisson_tip_setting(): View? {
        return liveroom_permisson_tip_setting
    }

    fun getLiveroom_small_class_permiss_bg_rl(): View? {
        return liveroom_small_class_permiss_bg_rl
    }

    fun getView(): View? {
        return view
    }

    /**
     * Both steps are reached through safe calls, so calling this before init, or after a setter
     * stored null, changes nothing instead of throwing.
     */
    fun guideFirstView() {
        liveroom_permisson_guide1?.visibility = View.VISIBLE
        liveroom_permisson_guide2?.visibility = View.GONE
    }

    fun guideTwoView() {
        liveroom_permisson_guide1?.visibility = View.GONE
        liveroom_permisson_guide2?.visibility = View.VISIBLE
    }

    /**
     * A false isPadLayout selects the phone layout, and a true one selects the pad layout. Both
     * layouts must contain the ids looked up below, or the matching fields stay null and their
     * buttons get no listener.
     */
    override fun init(context: Context) {
        super.init(context)
        if (!LiveCourseGlobalConfig.isPadLayout) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_permiss_tip_phone, this, true)
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_small_permiss_tip_pad, this, true)
        }

        liveroom_permisson_tip_ok = view?.findViewById(R.id.liveroom_permisson_tip_ok)
        liveroom_permisson_tip_cancle = view?.findViewById(R.id.liveroom_permisson_tip_cancle)
        liveroom_permisson_tip_setting = view?.findViewById(R.id.liveroom_permisson_tip_setting)
        liveroom_small_class_permiss_bg_rl = view?.findViewById(R.id.liveroom_small_class_permiss_bg_rl)
        liveroom_permisson_guide1 = view?.findViewById(R.id.liveroom_permisson_guide1)
        liveroom_permisson_guide2 = view?.findViewById(R.id.liveroom_permisson_guide2)
        bingingObserverHandler(CourseCommonSessionObserver(this))

        // Listeners are attached only after the fields are bound. Attaching them earlier would set
        // nothing, because every field would still be null.
        initClick()
        initResource()
    }

    private fun initClick() {
        liveroom_permisson_tip_ok?.setOnClickListener(this)
        liveroom_permisson_tip_cancle?.setOnClickListener(this)
        liveroom_permisson_tip_setting?.setOnClickListener(this)
    }

    private fun initResource() {
        ImageSupport.setBackgroundBitmapResource(
            liveroom_small_class_permiss_bg_rl,
            R.drawable.live_os_small_liveroom_permission_bg_icon
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Stores a per-user flag under the key userId + "_PermissionviewShowNotify". For
            // example, userId "42" gives "42_PermissionviewShowNotify". The same key is written on
            // both paths, so the flag is set whichever receiver handles the click.
            R.id.liveroom_permisson_tip_ok -> {
                LiveCourseGlobalConfig.isPermissionGuide = true

                LiveRoomSdkStatisticsManager.onEventInfo("open_guide_a_click_ok")

                val features = feature as? PermissionTipsFeatures
                features?.let {
                    val key: String =
                        LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + "PermissionviewShowNotify"
                    LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(key, true)
                    features.disMissOwnerGuideFirstView()
                }

                // Falls back to the callback only when the cast failed. A PermissionTipsFeatures
                // owner is told through disMissOwnerGuideFirstView instead, so exactly one
                // receiver hears of the acceptance.
                if (null == features) {
                    val key: String =
                        LiveCourseGlobalConfig.COURSE_DATA.userId + "_" + "PermissionviewShowNotify"
                    LiveCourseGlobalConfig.SHARED_REFERENCES.putBoolean(key, true)
                    callback?.onAccept(true)
                }
            }

            R.id.liveroom_permisson_tip_cancle -> {
                LiveRoomSdkStatisticsManager.onEventInfo("open_guide_b_click_cancel")

                LiveCourseGlobalConfig.isPermissionGuide = true

                // The let block ends with an if statement, so it yields Unit and never null. The
                // elvis branch, onAccept(false), therefore runs only when features is null.
                val features = feature as? PermissionTipsFeatures
                features?.let {
                    features.disMissOwnerGuideTwoView()
                    // premissionFail is reported with ALL_IN_SMALL_CLASS_STAGE only when the
                    // feature's activity implements OpenClassPermissionRequestResult. Otherwise
                    // the cancel just closes the second guide step.
                    if (features.activity is OpenClassPermissionRequestResult<*>) {
                        (features.activity as OpenClassPermissionRequestResult<LiveRoomPermission>).premissionFail(OpenClassPermissionState.ALL_IN_SMALL_CLASS_STAGE)
                    }
                } ?: callback?.onAccept(false)

            }
            R.id.liveroom_permisson_tip_setting -> {
                LiveRoomSdkStatisticsManager.onEventInfo("open_guide_b_click_setting")
                LiveCourseGlobalConfig.isPermissionGuide = true
                settingPermisson()
            }
        }
    }

    /**
     * Layout refresh notifications are received but ignored, so this overlay keeps its layout when
     * the course layout changes.
     */
    override fun onRefreshLayout(data: CourseActivityLayoutData?, refresh: Boolean) {

    }


    /**
     * Replaces any earlier callback. Passing null stops ok and cancel results from being reported
     * when there is no PermissionTipsFeatures owner.
     */
    fun setCallback(callback: PermissionTipsCallback?) {
        this.callback = callback
    }

    fun setLiveroom_permisson_guide1(liveroom_permisson_guide1: View?) {
        this.liveroom_permisson_guide1 = liveroom_permisson_guide1
    }

    fun setLiveroom_permisson_guide2(liveroom_permisson_guide2: View?) {
        this.liveroom_permisson_guide2 = liveroom_permisson_guide2
    }

    fun setLiveroom_permisson_tip_cancle(liveroom_permisson_tip_cancle: View?) {
        this.liveroom_permisson_tip_cancle = liveroom_permisson_tip_cancle
    }

    fun setLiveroom_permisson_tip_ok(liveroom_permisson_tip_ok: View?) {
        this.liveroom_permisson_tip_ok = liveroom_permisson_tip_ok
    }

    fun setLiveroom_permisson_tip_setting(liveroom_permisson_tip_setting: View?) {
        this.liveroom_permisson_tip_setting = liveroom_permisson_tip_setting
    }

    fun setLiveroom_small_class_permiss_bg_rl(liveroom_small_class_permiss_bg_rl: View?) {
        this.liveroom_small_class_permiss_bg_rl = liveroom_small_class_permiss_bg_rl
    }

    fun setView(view: View?) {
        this.view = view
    }

    /**
     * Two activities are checked. The feature's activity gates dismissing the second guide step,
     * and this view's own activity gates opening settings, so either step can happen without the
     * other.
     */
    fun settingPermisson() {
        val features = feature as? PermissionTipsFeatures
        if (features != null && !SystemUtil.isActivityInviladate(features.activity)) {
            features.disMissOwnerGuideTwoView()
        }

        if (!SystemUtil.isActivityInviladate(activity)) {
            // The settings screen is started inside runOnUiThread, so it opens on the UI thread
            // even if this method is called from elsewhere.
            activity?.runOnUiThread {
                startAppSettingsView(
                    activity!!,
                    PermissionTipsFeatures.permissionState
                )
            }
        }
    }

    /**
     * Builds an ACTION_APPLICATION_DETAILS_SETTINGS intent whose data is "package:" followed by
     * the target's package name, which makes the system open this app's own details page. The
     * state's requestCode comes back in the activity's result, so the result can be matched to
     * this request. Nothing is started if the target is invalid.
     */
    private fun startAppSettingsView(target: Activity, mPermissionState: OpenClassPermissionState) {
        if (!SystemUtil.isActivityInviladate(target)) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + target.packageName)
            target.startActivityForResult(intent, mPermissionState.requestCode)
        }
    }


    /**
     * Implemented by hosts that are not a PermissionTipsFeatures. onAccept(true) follows the ok
     * button and onAccept(false) follows the cancel button, while the settings button never calls
     * it.
     */
    interface PermissionTipsCallback {
        /**
         * @param result true = 接受
         * false = 不接受
         */
        fun onAccept(result: Boolean)
    }
}
