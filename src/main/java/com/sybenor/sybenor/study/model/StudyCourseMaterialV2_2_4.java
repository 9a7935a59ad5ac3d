package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/**
 * A course segment's materials: the outline's own (detail) and each lesson's
 * (/app/my/course/all/material/list.vpage).
 */
public class StudyCourseMaterialV2_2_4 extends BaseObject {
    public Detail detail;

    public static class Detail extends BaseObject {
        public long courseId;
        public boolean hasMaterial;
        public int materialNum;
        public boolean readStatus;
        public List<LessonMaterial> lessonMaterials;
    }

    public static class LessonMaterial extends BaseObject {
        public String name;
        public String scheduleId;
        public long lessonSegmentId;
        public boolean hasLessonMaterial;
        public int lessonMaterialNum;
        public boolean readStatus;
        /** Set by the outline page: the first and the last lesson rows get the rounded corners. */
        public boolean first;
        public boolean last;
    }
}
