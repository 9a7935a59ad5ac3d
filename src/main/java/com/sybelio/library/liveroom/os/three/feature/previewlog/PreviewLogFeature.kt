/*
 * Owns a lazily created preview-log view and the observer that drives it: after initialization,
 * incoming events call showView, dismissView and showLog. The view is created once from the
 * parent's context and then reused, so showLog does nothing until showView has run at least once.
 * Dismissing detaches the view but keeps the instance and its last text.
 */
package com.sybelio.library.liveroom.os.three.feature.previewlog

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.three.feature.previewlog.observer.PreviewLogObserver

class PreviewLogFeature : AbstractOpenFeature {
    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)
    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    var oreviewLogView: OpenClassPreviewLogView? = null

    override fun feature(): FeatureEnum {
        return FeatureEnum.PREVIEW_LOG
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // Events can reach this feature only after this binding, so showView must not be expected
        // to run before initialFeature.
        bingingObserverHandler(PreviewLogObserver(this))
    }

    fun showView() {
        if (oreviewLogView == null) {
            // Requires a parent, because the view is built from its context.
            val context = parent!!.context
            oreviewLogView = OpenClassPreviewLogView(context)
        }
        // Detach from any previous parent before adding again
        oreviewLogView?.parent?.let {
            (it as? ViewGroup)?.removeView(oreviewLogView)
        }
        addView(oreviewLogView)
    }

    fun showLog(log: String) {
        // Silently a no-op while the view has never been created.
        oreviewLogView?.showLog(log)
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
        // Dismissing the whole feature also takes the log view off screen.
        dismissView()
    }

    fun dismissView() {
        oreviewLogView?.let {
            removeView(it)
        }
    }
}
