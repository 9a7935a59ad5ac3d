/*
 * Written for the build (no source survived): a course of the courseware list
 * (CoursewareListResult.ResultData.courseList), with its lesson segments.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseInfo {
    @SerializedName("courseId")
    private long courseId;
    @SerializedName("lessonSegment")
    private List<LessonSegment> lessonSegment;

    public long getCourseId() {
        return courseId;
    }

    public List<LessonSegment> getLessonSegment() {
        return lessonSegment;
    }
}
