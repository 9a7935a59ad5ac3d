/*
 * Holds a logic view and the model it carried at construction; onDestroy clears both.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

/**
 * 逻辑View的代理对象
 */
@Deprecated("废弃掉这个逻辑")
open class BaseLogicRelativeLayoutUnit<T : BaseLogicRelativeLayout<*, *>, M : FeatureModel>(logicView: T?) {
    var logicView: T? = logicView
    var model: M? = logicView?.model as? M

    fun onDestroy() {
        logicView = null
        model = null
    }
}
