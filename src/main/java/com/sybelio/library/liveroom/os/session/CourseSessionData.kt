/*
 * Session-scoped lifecycle data that owns a FeatureModelSession and releases all of its feature
 * models on destroy. It also answers capability checks: input, keyboard, back-key and card-radius
 * behaviour follow the small-class setting, the touch model is always on, and
 * destroy-by-detached-view is always off.
 */
package com.sybelio.library.liveroom.os.session

import com.sybelio.library.liveroom.lifecycle.CourseLifeCycleData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.session.FeatureModelSession

class CourseSessionData : CourseLifeCycleData() {

    var featureModelSession : FeatureModelSession = FeatureModelSession()

    override fun onDestroy() {
        super.onDestroy()
        // The base teardown runs before the feature models are released.
        featureModelSession.releaseAllFeatureModel()
    }

    fun previewViewUseCardRadius(): Boolean {
        return LiveCourseGlobalConfig.isSmallClass
    }

    override fun supportDestroyByDetachedView(): Boolean {
        return false
    }

    override fun supportDisableInputV2(): Boolean {
        return LiveCourseGlobalConfig.isSmallClass
    }

    override fun supportDisableKeyBoardV2(): Boolean {
        return LiveCourseGlobalConfig.isSmallClass
    }

    override fun supportKeyBackV2(): Boolean {
        return LiveCourseGlobalConfig.isSmallClass
    }

    override fun supportTouchModelV2(): Boolean {
        return true
    }
}
