/*
 * Holds one guide step: the view class to build and two animation values.
 */
package com.sybelio.library.liveroom.support.guide

class CourseGuideData(
    var guideViewClazz: Class<CourseGuideView>?
) {
    var startAnimation: Int = 0
    var endAnimation: Int = 0
}
