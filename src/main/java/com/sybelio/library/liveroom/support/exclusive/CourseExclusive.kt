package com.sybelio.library.liveroom.support.exclusive

/**
 * 独占实现类，实现以下接口来对独占事件进行控制
 */
interface CourseExclusive {
    /**
     * 独占控制时间事件
     */
    fun exclusiveTime(): Long

    /**
     * 独占控制等级
     */
    fun exclusiveLevel(): Int

    /**
     * 独占控制key
     */
    fun exclusiveKeys(): List<String?>
}
