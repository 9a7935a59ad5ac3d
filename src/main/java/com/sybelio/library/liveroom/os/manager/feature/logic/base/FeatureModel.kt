/*
 * Base feature data; reset and onDestroy are empty hooks for subclasses.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

open class FeatureModel {

    /**
     * 重置
     */
    open fun reset() {}

    /**
     * 销毁
     */
    open fun onDestroy() {}
}
