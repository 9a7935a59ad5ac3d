/*
 * Owns a feature's model and the step views it shows. On construction it reuses the model cached
 * under the feature key, or builds one and caches it, using either the session-based cache or
 * FeatureHelper. showLogicView builds a view for the current layout type, tags it, adds it,
 * records its step and activates it. If the feature supports layout switching, onRefreshLayout
 * rebuilds every recorded step whose view was made for another layout type and hands over the
 * first message data. onDestroy detaches the agent from its feature and releases the model unless
 * the feature keeps it alive.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

import android.view.View
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver
import com.sybelio.library.liveroom.manager.feature.logic.AbstractLogic
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper
import com.sybelio.library.liveroom.os.session.CourseSessionData

@Deprecated("废弃掉这个逻辑")
abstract class BaseLogicFeatureAgent<T : BaseLogicFeature, M : FeatureModel>(feature: T?) :
    AbstractLogic<T>(feature), CourseRefreshLayoutObserver {
    var model: M? = null

    init {
        // An open method called during construction, so an override runs before the subclass's own
        // initializers and must not rely on its fields.
        if (supportFeatureModelV2()) {
            val bd = courseSessionData() as CourseSessionData?
            val fm = bd?.featureModelSession
            // A cached model means agents rebuilt for the same key share state; only when none
            // exists is a new one built and stored.
            model = fm?.getFeatureModel(feature?.featureKey()) as M?
            if (model == null) {
                model = feature?.buildFeatureModel() as M?
                fm?.setFeatureModel(feature?.featureKey(), model)
            }
        } else {
            model = FeatureHelper.getFeatureModel(feature?.featureKey()) as M?
            if (model == null) {
                model = feature?.buildFeatureModel() as M?
                FeatureHelper.setFeatureModel(feature?.featureKey(), model)
            }
        }

        // Layout-change callbacks reach onRefreshLayout only through this observer, so features
        // that do not switch layouts never rebuild.
        if (feature != null && feature!!.supportSwitchLayout()) {
            bingingObserverHandler(CourseCommonSessionObserver(this))
        }
    }

    open fun supportFeatureModelV2(): Boolean {
        return false
    }

    /**
     * A LinkedHashSet keeps steps in first-shown order and drops repeats: showing BASIC twice
     * leaves a single entry to rebuild.
     */
    var stepTypeList: MutableSet<String> = LinkedHashSet<String>()
    open fun showMainLogicView(messageData: MessageData<*>?) {
        showLogicView(BASIC, messageData)
    }

    fun showLogicView(stepType: String) {
        showLogicView(stepType, null, null)
    }

    fun showLogicView(stepType: String, anyData: Any?) {
        showLogicView(stepType, null, anyData)
    }

    fun showLogicView(stepType: String, messageData: MessageData<*>?, anyData: Any?) {
        val layoutType = getCourseLayoutType()

        // A null feature makes this string "null-<stepType>", because Kotlin turns a null receiver
        // of plus into the text "null".
        val viewTag = feature?.featureKey() + "-" + stepType
        val logicView = feature?.buildLogicView(layoutType, stepType)
        logicView?.viewTag = viewTag
        logicView?.stepType = stepType
        logicView?.layoutType = layoutType
        addView(logicView)
        stepTypeList.add(stepType)
        // false marks a first activation; onRefreshLayout passes true when it activates a rebuilt
        // view.
        logicView?.onActiveView(false, messageData)
    }

    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, layoutChange: Boolean) {
        // Refreshes that keep the same layout do nothing, so views are rebuilt only on a real
        // change.
        if (!layoutChange) {
            return
        }
        val layoutType = getCourseLayoutType()
        for (step in stepTypeList) {
            val logicView: BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>? = featureLogicView(step)
            // Skips steps with no view found, a view whose step differs, or a view already built
            // for the new layout type.
            if (logicView == null || step != logicView.stepType || layoutType == logicView.layoutType) {
                continue
            }
            val firstMessageData = logicView.initialMessageData
            // The first message data is moved to the replacement view and cleared on the old one
            // before that view is removed, so the new view starts from the same data.
            logicView.initialMessageData = null
            removeView(logicView)
            val viewTag = feature?.featureKey() + "-" + step
            val newLogicView = feature?.buildLogicView(layoutType, step)
            newLogicView?.viewTag = viewTag
            newLogicView?.stepType = step
            newLogicView?.layoutType = layoutType
            addView(newLogicView)
            newLogicView?.onActiveView(true, firstMessageData, null)
        }
    }

    fun findLogicView(tag: String): BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>? {
        // Goes through View.findViewWithTag, which matches the tag set with setTag; any view that
        // is not a BaseLogicRelativeLayout gives null.
        return feature?.findViewWithTag(tag) as? BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>
    }

    fun findMainLogicView(): BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>? {
        return findLogicView(BASIC)
    }

    fun <V : BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>> featureLogicView(): V? {
        val key = feature?.featureKey() + "-" + BASIC
        // Searches the feature's current views by viewTag; V is not reified, so the cast is only
        // checked against BaseLogicRelativeLayout, and a wrong V fails later at the caller.
        return feature?.findLogicView(key) as? V
    }

    fun <V : BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>> featureLogicView(stepType: String): V? {
        val key = feature?.featureKey() + "-" + stepType
        return feature?.findLogicView(key) as? V
    }

    override fun onDestroy() {
        // Detaches first so the feature builds a new agent on its next message, then releases the
        // cached model unless modelKeepAlive returns true.
        feature?.releaseLogicAgent()
        if (feature?.modelKeepAlive() != true) {
            FeatureHelper.releaseFeatureModel(feature?.featureKey())
            if (supportFeatureModelV2()) {
                (courseSessionData() as CourseSessionData?)?.featureModelSession?.releaseFeatureModel(feature?.featureKey())
            }
        }
        super.onDestroy()
    }

    /**
     * The class mode is checked in the order small class, three-screen, green-screen, then normal,
     * followed by live or playback and phone or pad; for example, three-screen, not living and not
     * phone gives TRIPLE_SCREEN_PAD_PLAYBACK.
     */
    private fun getCourseLayoutType(): CourseLayoutType {
        var layoutType: CourseLayoutType? = null
        if (LiveCourseGlobalConfig.isSmallClass) {
            if (LiveCourseGlobalConfig.isLiving) {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.SMALLCLASS_PHONE_LIVE else CourseLayoutType.SMALLCLASS_PAD_LIVE
            } else {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.SMALLCLASS_PHONE_PLAYBACK else CourseLayoutType.SMALLCLASS_PAD_PLAYBACK
            }
        } else if (LiveCourseGlobalConfig.isThreeScreen) {
            if (LiveCourseGlobalConfig.isLiving) {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.TRIPLE_SCREEN_PHONE_LIVE else CourseLayoutType.TRIPLE_SCREEN_PAD_LIVE
            } else {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.TRIPLE_SCREEN_PHONE_PLAYBACK else CourseLayoutType.TRIPLE_SCREEN_PAD_PLAYBACK
            }
        } else if (LiveCourseGlobalConfig.isGreenScreen) {
            if (LiveCourseGlobalConfig.isLiving) {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.GREEN_SCREEN_PHONE_LIVE else CourseLayoutType.GREEN_SCREEN_PAD_LIVE
            } else {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.GREEN_SCREEN_PHONE_PLAYBACK else CourseLayoutType.GREEN_SCREEN_PAD_PLAYBACK
            }
        } else {
            if (LiveCourseGlobalConfig.isLiving) {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.NORMAL_CLASS_PHONE_LIVE else CourseLayoutType.NORMAL_CLASS_PAD_LIVE
            } else {
                layoutType =
                    if (LiveCourseGlobalConfig.isPhoneLayout) CourseLayoutType.NORMAL_CLASS_PHONE_PLAYBACK else CourseLayoutType.NORMAL_CLASS_PAD_PLAYBACK
            }
        }
        return layoutType
    }

    companion object {
        /**
         * The step name of the main view, used by showMainLogicView and findMainLogicView and by
         * featureLogicView when no step is given.
         */
        const val BASIC: String = "BASIC"
    }
}
