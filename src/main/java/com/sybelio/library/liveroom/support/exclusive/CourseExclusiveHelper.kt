/*
 * Declares a singleton object that has no members.
 */
package com.sybelio.library.liveroom.support.exclusive

object CourseExclusiveHelper {
}
