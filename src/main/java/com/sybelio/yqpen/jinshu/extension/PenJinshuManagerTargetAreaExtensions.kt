/*
 * Routes target-area and debug-overlay settings to the PenViewAutoScrollManager singleton. Before
 * returning it, the manager's current middleView is bound to that singleton whenever one exists.
 */
package com.sybelio.yqpen.jinshu.extension

import android.graphics.RectF
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.jinshu.PenJinshuManager

/**
 * PenJinshuManager 扩展：目标区域相关功能
 */

/**
 * 获取自动滚动管理器实例，并绑定当前 middleView
 */
fun PenJinshuManager.getAutoScrollManager(): PenViewAutoScrollManager {
    // When middleView is null, the singleton keeps whatever view it was given before.
    middleView?.let {
        PenViewAutoScrollManager.getInstance().setMiddleView(it)
    }
    return PenViewAutoScrollManager.getInstance()
}

/**
 * 设置目标区域
 */
fun PenJinshuManager.setTargetArea(area: RectF?) {
    // A null area is passed through unchanged, and failures are logged rather than rethrown.
    try {
        getAutoScrollManager().setTargetArea(area)
        PenLog.d("PenJinshuManager", "目标区域设置成功: $area")
    } catch (e: Exception) {
        PenLog.e("PenJinshuManager", "设置目标区域失败: ${e.message}")
    }
}

/**
 * 启用作业场景的调试浮层。
 *
 * @param enabled 是否启用调试浮层
 */
fun PenJinshuManager.enableDebugOverlayForHomework(enabled: Boolean) {
    getAutoScrollManager().setDebugOverlayEnabled(enabled)
}
