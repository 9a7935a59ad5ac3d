/*
 * Models a response holding a nullable list of free video courses, each with nested teacher
 * entries; courses and teachers extend BaseObject and the response extends BaseResponseBody.
 */
package com.sybenor.sybenor.course.freevideo

import com.sybenor.sybenor.base.bean.BaseResponseBody
import com.sybenor.sybenor.model.BaseObject

data class FreeVideoCourseResponse(
        var videos: ArrayList<Video>?,
): BaseResponseBody() {

    /**
     * Declared in the body, not the constructor, so the generated equals, hashCode, copy and
     * toString ignore it.
     */
    var isOld = false
    var gradeIndex = ""
    var title = ""                                                  // 标题
    data class Video(
            var introductionUrl: String?,
            var subjectName: String?,                               // 科目名称
            var teacherInfos: ArrayList<TeacherInfo>?,
            var videoCount: Int,
            var videoTopicDetailsPageUrl: String?,
            var videoTopicId: String?,                              // 课程ID
            var videoTopicName: String?,                            // 课程名称
            var watchCount: String?,
    ): BaseObject() {

        /**
         * These label strings are outside the constructor too, so copy() gives a Video whose
         * labels are reset to empty.
         */
        var _videoCountStr: String = "" //课程标签：视频数
        var _watchCountStr: String = "" //课程标签：在看人数
        var _teacherCountStr: String = "" //课程标签：老师数

        data class TeacherInfo(
                var realName: String?,
                var teacherId: Int,
                var teacherImage: String?,
        ): BaseObject()
    }
}
