/*
 * Shows one of two permission guide views and handles the result of a runtime permission request.
 * The companion keeps a shared permissionState that each request result overwrites. If all
 * permissions are granted, the activity is told through premissionSuccess. Otherwise
 * PermissionviewShowNotify is sent, which PermissionTipsObserver turns into the second guide. Both
 * guides share the field permissionTipsView. Dismissing the first guide sends
 * PermissonFirstApplyNotify, and dismissing the second sets isShowGuide, which stops the second
 * guide from being shown again.
 */
package com.sybelio.library.liveroom.os.small.feature.permissiontips

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.session.CourseActivityEnterbackgroundObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.notify.PermissionviewShowNotify
import com.sybelio.library.liveroom.os.notify.PermissonFirstApplyNotify
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionRequestResult
import com.sybelio.library.liveroom.support.permission.PermissionUtils

class  PermissionTipsFeatures : AbstractOpenFeature, CourseActivityEnterbackgroundObserver {


    companion object {
        /**
         * Shared across all instances and replaced by every getpermissionState call, so it always
         * reflects the latest request code handled.
         */
        var permissionState = OpenClassPermissionState.permission(10021) as OpenClassPermissionState

        fun getpermissionState(requestCode: Int): OpenClassPermissionState {
            permissionState = OpenClassPermissionState.permission(requestCode) as OpenClassPermissionState
            return permissionState
        }

        /**
         * The state is refreshed before the grant check, so premissionSuccess receives the state
         * for this requestCode. A target that does not implement OpenClassPermissionRequestResult
         * gets nothing on success.
         */
        fun showPermissonView(target: Activity, requestCode: Int, grantResults: IntArray) {
            getpermissionState(requestCode);
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                if (target is OpenClassPermissionRequestResult<*>) {
                    (target as OpenClassPermissionRequestResult<OpenClassPermissionState>).premissionSuccess(permissionState)
                }
            } else {
                CourseMessageDispatch.withNotify().sendAsyncMessage(PermissionviewShowNotify::class.java, true)
            }
        }
    }

    var permissionTipsView: PermissionTipsView? = null
    var isShowGuide = false

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PermissionTipsObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
    }

    /**
     * Empty, so unlike the camera tip, a guide view stays on screen when the activity goes to the
     * background.
     */
    override fun onActivityEnterBackground(data: CourseActivityLayoutData?) {
    }

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    /**
     * The notify is sent only if a guide view was present and removed.
     */
    fun disMissOwnerGuideFirstView() {
        permissionTipsView?.let {
            removeView(permissionTipsView)
            permissionTipsView = null
            CourseMessageDispatch.withNotify().sendAsyncMessage(PermissonFirstApplyNotify::class.java, true)

        }
    }

    /**
     * After this, showPermissionTipsGuideTwoView returns early for the life of this instance.
     */
    fun disMissOwnerGuideTwoView() {
        permissionTipsView?.let {
            removeView(permissionTipsView)
            permissionTipsView = null
            isShowGuide = true
        }
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.PERMISSION_TIPS
    }


    /**
     * Unlike the second guide, this one has no once-only check and can be shown again.
     */
    fun showPermissionTipsGuideFirstView() {
        dismissFeatureView(true)
        parent?.let {
            permissionTipsView = PermissionTipsView(it.context, this@PermissionTipsFeatures)
            permissionTipsView?.guideFirstView();
        }
        addView(permissionTipsView)
    }

    /**
     * dismissFeatureView runs before the isShowGuide check, so the current feature view is
     * dismissed even when the second guide is then suppressed.
     */
    fun showPermissionTipsGuideTwoView() {
        dismissFeatureView(true)
        if (isShowGuide) return
        parent?.let {
            permissionTipsView = PermissionTipsView(it.context, this@PermissionTipsFeatures)
            permissionTipsView?.guideTwoView();
        }
        addView(permissionTipsView)
    }
}
