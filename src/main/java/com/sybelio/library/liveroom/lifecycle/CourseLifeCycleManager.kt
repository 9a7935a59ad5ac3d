/*
 * The base session manager, whose onDestroy does nothing unless a subclass overrides it.
 */
package com.sybelio.library.liveroom.lifecycle

open class CourseLifeCycleManager{

    open fun onDestroy(){

    }

}
