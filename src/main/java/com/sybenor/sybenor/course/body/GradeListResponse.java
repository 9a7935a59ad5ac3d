/*
 * Response body for the grade list: stage segments, each with a description and its grades, where
 * each grade holds a name, a description, subject names and InnerSubject entries.
 */
package com.sybenor.sybenor.course.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

public class GradeListResponse extends BaseResponseBody {
    /**
     * Each segment groups its grades under one description.
     */
    public List<GradeSegment> schoolStageList;

    public static class GradeBody extends BaseObject {
        public String name;

        public String desc;

        public List<String> subjects;

        /**
         * @see GradeListResponse.InnerSubject
         */
        public List<InnerSubject> localSubjects;

        /** The grade as the server counts it; the name when the list does not give it. */
        private String serverGrade;

        public String getServerGrade() {
            return serverGrade != null ? serverGrade : name;
        }


        /**
         * Leaves serverGrade null, so getServerGrade on a grade built here returns its name.
         */
        public GradeBody(String name, String desc) {
            this.name = name;
            this.desc = desc;
        }

        public GradeBody() {
        }
    }

    public static class GradeSegment extends BaseObject{
        public String desc;

        public List<GradeBody> grades;
    }

    public static class InnerSubject extends BaseObject{
        public String name;
        public String desc;
    }
}
