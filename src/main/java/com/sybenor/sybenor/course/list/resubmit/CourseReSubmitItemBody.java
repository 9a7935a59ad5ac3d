package com.sybenor.sybenor.course.list.resubmit;

import com.sybenor.sybenor.model.BaseObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * A renewal offer of the paying user's home: one or two courses sold together (pairData), the
 * price of the pair and the page that sells it.
 */
public class CourseReSubmitItemBody extends BaseObject {
    public String url;
    public BigDecimal currentPrice;
    public List<CoursePairData> pairData;

    public static class CoursePairData extends BaseObject {
        public long productId;
        public String productName;
        public String productSubTitle;
        public String subjectLabel;
        public List<String> subject;
        public BigDecimal currentPrice;
        public List<TeacherBase> teacherBases;
    }

    /** A teacher of a renewal course: "CASTER" (the lecturer) or the tutor. */
    public static class TeacherBase extends BaseObject {
        public String teacherType;
        public String avatarUrl;
        public String realName;
    }
}
