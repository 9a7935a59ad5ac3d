package com.sybenor.sybenor.course.more_list.body;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/** The grades the course filter offers, by school stage (/app/index/gradelist.vpage). */
public class GradeListByScreenResponse extends BaseResponseBody {
    public List<SegmentBody> segments;

    public static class SegmentBody extends BaseObject {
        public String desc;
        public List<GradeBody> grades;
    }

    /** A grade, its subjects, and localSubjects: those subjects as the dictionary names them. */
    public static class GradeBody extends BaseObject {
        public String name;
        public String desc;
        public List<String> subjects;
        public List<InnerSubject> localSubjects;
    }

    public static class InnerSubject extends BaseObject {
        public String name;
        public String desc;
        public boolean checked;
    }
}
