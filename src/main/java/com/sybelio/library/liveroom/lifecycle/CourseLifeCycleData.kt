/*
 * Holds per-session state for a course room. Each support query returns false unless a subclass
 * overrides it. onDestroy calls releaseAll on the key-back session.
 */
package com.sybelio.library.liveroom.lifecycle

import com.sybelio.library.liveroom.support.keyback.CourseKeyBackSession

open class CourseLifeCycleData{

    open fun supportKeyBackV2():Boolean{
        return false
    }

    /**
     * This field is created with the instance and is mutable. onDestroy calls releaseAll on
     * whichever session it holds at that moment.
     */
    var keyBackSession = CourseKeyBackSession()

    open fun supportTouchModelV2(): Boolean {
        return false
    }

    open fun supportDisableKeyBoardV2():Boolean{
        return false
    }

    open fun supportDisableInputV2():Boolean{
        return false
    }

    open fun supportDestroyByDetachedView(): Boolean {
        return false
    }

    open fun onDestroy(){
        keyBackSession.releaseAll()
    }
}
