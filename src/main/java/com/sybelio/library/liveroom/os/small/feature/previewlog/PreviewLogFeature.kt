/*
 * Owns one lazily created OpenClassPreviewLogView and attaches or detaches it on request.
 * initialFeature registers a PreviewLogObserver, which calls showView, dismissView and showLog as
 * events arrive; dismissing the feature also removes the view.
 */
package com.sybelio.library.liveroom.os.small.feature.previewlog

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.previewlog.observer.PreviewLogObserver

class PreviewLogFeature : AbstractOpenFeature {
    /**
     * Null until the first showView and reused afterwards, so showLog before any showView does
     * nothing.
     */
    var oreviewLogView: OpenClassPreviewLogView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.PREVIEW_LOG
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PreviewLogObserver(this))
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
        dismissView()
    }

    /**
     * 显示日志视图
     */
    fun showView() {
        if (null == oreviewLogView) {
            // parent!! throws when the feature has no parent yet.
            oreviewLogView = OpenClassPreviewLogView(parent!!.context)
        }
        (oreviewLogView?.parent as? ViewGroup)?.removeView(oreviewLogView)
        addView(oreviewLogView)
    }

    /**
     * 收起视图取消显示日志
     */
    fun dismissView() {
        oreviewLogView?.let { removeView(it) }
    }

    /**
     * 显示日志
     */
    fun showLog(log: String) {
        oreviewLogView?.showLog(log)
    }

}
