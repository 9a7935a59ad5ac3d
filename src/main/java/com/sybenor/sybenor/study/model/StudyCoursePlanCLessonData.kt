/*
 * Holds one lesson's fields in a plain class, not a data class, so Kotlin generates no equals,
 * hashCode, copy or component functions for it, and every property is mutable.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * adapterPosition is the only parameter with a default (-1), and it sits before four required
 * parameters. A call that leaves it out must therefore name those arguments. clazzRoomId,
 * clazzRoomType, courseId, lessonId and sequence reject null, while the other strings accept it.
 */
class StudyCoursePlanCLessonData(

    var apMasterAvatar: String?, var apMasterName: String?
    , var businessUnit: String?, var cardId: String?
    , var cardLabel: String?, var cardType: String?
    , var clazzDateTimeRange: String?, var clazzRoomId: String
    , var clazzRoomType: String, var corrected: Boolean,
                                     var courseId: String
    , var courseSegmentId: Long
    ,
    var courseType: String?
    , var endTime: Long, var enterClazzEndTime: Long
    ,
    var enterClazzStartTime: Long, var gradeSubjectLabel: String?

    ,

    var hide: String?
    ,
    var isEnglishCourse: Boolean
       , var isSelfStudyRoom: Boolean

    ,

    var lessonId: String
    ,
    var lessonType: String?,
    var liveId: String?
    ,var orderTime: Long

    ,

    var playBackExpire: Boolean

    , var productId: String?, var resourceName: String?, var resourceUrl: String?, var scheduleId: String?,
    var screenLesson: Boolean
    , var segmentLessonId: Long
    ,

    var segmentLessonName: String?,
    var sequence: String
    ,
    var startTime: Long

    ,
    var subjectSimple: String?

    , var teachingMode: String?, var viewDate: String?
    , var num: Int
    , var adapterPosition: Int = -1
    , var _titleData: MainStudyTitleData?
    , var _taskData: StudyCoursePlanCTaskData.Content?
    , var _buddyData: StudyCoursePlanCBubbleData.Content?
    , var _masterData: StudyCoursePlanCMasterInfoData.Content?
) : BaseObject()
