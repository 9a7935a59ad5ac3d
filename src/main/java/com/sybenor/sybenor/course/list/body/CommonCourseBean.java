package com.sybenor.sybenor.course.list.body;

import android.graphics.drawable.Drawable;

import com.sybenor.sybenor.course.list.resubmit.CourseReSubmitItemBody;
import com.sybenor.sybenor.model.BaseObject;

import java.math.BigDecimal;
import java.util.List;

/**
 * A course (product) as the course lists show it: names, labels, prices, teachers, and the
 * links and flags of its card. tag picks the card's holder; resource is set by the list that shows
 * it.
 */
public class CommonCourseBean extends BaseObject {
    public transient Drawable tagDrawable;
    public long nextOpenCourseTime;
    public boolean hiddenItem;
    public String courseId;
    public String subjectLabel;
    public int tag;
    public String url;
    public List<String> productLabel;
    public long orderedCount;
    public String productName;
    public String productSubTitle;
    public BigDecimal currentPrice;
    public BigDecimal originPrice;
    public String sortWeight;
    public String season;
    public String singleOrderUrl;
    public String jointOrderUrl;
    public String publicCourseLabel;
    public boolean isOld;
    public boolean isShowTag;
    public boolean isShowApplicantCount;
    public boolean isShowLivingTag;
    public boolean isShowStartCourseTime;
    public String livingTagText;
    public String startCourseTimeText;
    public String personalRecImageUrl;
    public List<CourseReSubmitItemBody.CoursePairData> pairData;
    public boolean localizationCourse;
    public int diffDay;
    public boolean freeCourse;
    public String courseType;
    public int resource;
    public long productId;
    public List<String> subject;
    public List<TeacherBean> teachers;
    public List<String> localLabelList;

    public static class TeacherBean extends BaseObject {
        public long id;
        public String teacherImage;
        public String teacherType;
        public String teacherTypeDesc;
        public String teacherName;
        /** The teaching qualification certificate number shown under the teacher. */
        public String certificationNumber;
    }
}
