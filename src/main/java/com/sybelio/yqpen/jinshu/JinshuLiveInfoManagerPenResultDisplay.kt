/*
 * Suspends while the pen result list is built, then returns that list's toString().
 */
package com.sybelio.yqpen.jinshu

/**
 * 获取当前的Pen结果数组描述，即对PenResult集合进行文本化的描述。
 */
suspend fun PenJinshuManager.penResultDisplayResult(): String {
    return buildPenResultArrayList().toString()
}
