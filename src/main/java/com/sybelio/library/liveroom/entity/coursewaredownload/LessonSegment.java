/*
 * Written for the build (no source survived): a lesson of a course in the courseware list, with the
 * courseware zips and the content-library (examination) zips it needs.
 */
package com.sybelio.library.liveroom.entity.coursewaredownload;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LessonSegment {
    @SerializedName("liveId")
    private String liveId;
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    @SerializedName("coursewareList")
    private List<CoursewareSegment> coursewareList;
    @SerializedName("contentLibraryZipList")
    private List<ExaminationSegment> contentLibraryZipList;

    public String getLiveId() {
        return liveId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<CoursewareSegment> getCoursewareList() {
        return coursewareList;
    }

    public List<ExaminationSegment> getContentLibraryZipList() {
        return contentLibraryZipList;
    }
}
