/*
 * Told when a guide is done: a guide step view calls it when the student dismisses the step, and
 * CourserGuideLoader calls its own courseGuideCallback when the last step is done or the chain ends
 * early.
 */
package com.sybelio.library.liveroom.support.guide

interface CourseGuideCallback {
    fun guideFinished()
}
