package com.sybenor.sybenor.study.model;

import com.sybenor.sybenor.base.bean.BaseResponseBody;
import com.sybenor.sybenor.model.BaseObject;

import java.util.List;

/**
 * The lessons of the next month that the calendar reminder writes into the device's calendar
 * (/app/study/lesson/segmentMonthly.vpage).
 */
public class StudyCalendarLessonEventInfo extends BaseResponseBody {
    public List<Lesson> lessons;

    /** A lesson's name and its start and end (milliseconds). */
    public static class Lesson extends BaseObject {
        public String name;
        public long startTime;
        public long endTime;
    }
}
