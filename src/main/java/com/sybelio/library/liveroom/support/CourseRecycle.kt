/*
 * Lets a course view turn on or off resource release when it is detached, and report the current
 * setting.
 */
package com.sybelio.library.liveroom.support

interface CourseRecycle {


    /**
     * 禁用通过界面移除进行资源回收
     */
    fun disableDestroyByDetached()

    /**
     * 是否通过界面移除进行资源回收
     */
    fun isDestroyByDetachedView():Boolean

    /**
     * 支持通过界面移除进行界面资源回收
     */
    fun supportDestroyByDetached()

}
