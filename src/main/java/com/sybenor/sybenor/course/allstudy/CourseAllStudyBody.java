package com.sybenor.sybenor.course.allstudy;

import com.sybenor.sybenor.course.list.body.CommonCourseBean;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/**
 * "What others are learning": the courses that students of the same school bought
 * (/app/index/otherPeopleLearning.vpage).
 */
public class CourseAllStudyBody extends BaseObject {
    public String title;
    public String schoolName;
    public List<CourseAllStudyItemBody> products;
    public boolean isOld;

    /** A course with the student who learns it. */
    public static class CourseAllStudyItemBody extends CommonCourseBean {
        public String nickName;
        public String description;
        /** The number of the description, sent with the click statistics. */
        public String descriptionNum;
        public String profilePictureUrl;
    }
}
