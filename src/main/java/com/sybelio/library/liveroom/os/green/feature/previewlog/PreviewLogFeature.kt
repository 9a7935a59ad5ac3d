/*
 * Wraps the preview log overlay as a feature. It creates OpenClassPreviewLogView lazily, adds and
 * removes it through the base feature's addView and removeView, and forwards log strings to it.
 * initialFeature binds a PreviewLogObserver that holds this feature. showLog does nothing until
 * showView has created the view, so logs that arrive earlier are dropped.
 */
package com.sybelio.library.liveroom.os.green.feature.previewlog

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.os.green.feature.previewlog.observer.PreviewLogObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum

class PreviewLogFeature(context: Context?, parentEnum: FeatureEnum?) : AbstractOpenFeature(context, parentEnum) {
    var oreviewLogView: OpenClassPreviewLogView? = null

    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
        dismissView()
    }

    /**
     * The instance is kept after removal, so a later showView reuses it along with its last text.
     */
    fun dismissView() {
        if (oreviewLogView != null) {
            removeView(oreviewLogView)
        }
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.PREVIEW_LOG
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PreviewLogObserver(this))
    }

    fun showLog(log: String) {
        if (oreviewLogView != null) {
            oreviewLogView!!.showLog(log)
        }
    }

    /**
     * parent must be non-null the first time, or the !! throws.
     */
    fun showView() {
        if (oreviewLogView == null) {
            oreviewLogView = OpenClassPreviewLogView(parent!!.context)
        }
        // The view is detached from any current parent before it is added again, because adding a
        // view that already has a parent throws IllegalStateException.
        if (oreviewLogView?.getParent() is ViewGroup) {
            val e: ViewGroup = oreviewLogView?.getParent() as ViewGroup
            e.removeView(oreviewLogView)
        }
        addView(oreviewLogView)
    }
}
