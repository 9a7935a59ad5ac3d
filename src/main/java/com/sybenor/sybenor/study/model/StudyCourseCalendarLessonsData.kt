/*
 * Models lesson schedule data for a course calendar as a tree: the outer object holds lessons,
 * each lesson holds segment tasks, and a task may hold an Accompany record. Lesson and task fields
 * mostly mirror data received for a lesson, while a later block of task fields carries display
 * state such as drawables, colours and visibility flags. Every class extends BaseObject, and the
 * fields are plain properties with no logic beyond empty-string fallbacks.
 */
package com.sybenor.sybenor.study.model

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.sybenor.sybenor.model.BaseObject

/**
 * These fields are val with fixed initial values, so Kotlin code cannot reassign them, and lessons
 * stays null unless something fills it outside normal assignment.
 */
class StudyCourseCalendarLessonsData : BaseObject() {
    val lessons: List<Lesson>? = null //课列表
    val timestamp = 0L //时间戳
    val nextLessonStartDate = 0L //下次上课时间
    val studyTaskLeft: Long = 0 //未完成的数量


    /**
     * Title holds a time label and whether it is the top entry, and it is attached to a lesson
     * through titleData.
     */
    class Title : BaseObject() {
        var timeStr: String? = null
        var isTop: Boolean = false
    }

    class Lesson : BaseObject() {
        var startTime = 0L
        var num = 0
        /**
         * The main task list is read-only here, while fightBossGameList below is a var of the same
         * element type.
         */
        val segmentLessonTasks: ArrayList<SegmentLessonTask>? = null
        var titleData: Title? = null
        val productId: String? = null
        var courseId: Long = 0
        var lessonId: Long = 0
        var businessUnit: String? = null
        var lessonType: String? = null
        var clazzRoomId: Long = 0
        val courseType: String? = null
        var teachingMode: String? = null
        var groupId: Long = 0
        var resourceName: String? = null
        var resourceUrl: String? = null
        val teacherName: String? = null
        val subjectSimple: String? = null
        val cardLabel: String? = null
        var clazzDateTimeRange: String? = null
        val status: Any? = null
        /**
         * Starts at -1, which is never a valid list index, so it shows that no position has been
         * set yet.
         */
        var adapterPosition: Int = -1
        var fightBossGameList: ArrayList<SegmentLessonTask>? = null
        var isSelfStudyRoom: Boolean = false
        var corrected: Boolean = false//是否批改绑定
        var apMasterAvatar: String? = null//课程头像
        var playBackExpire: Boolean = false//是否回放过期
        var screenLesson: Boolean = false//是否裸奔课
        var segmentLessonId: Long = 0
        var segmentLessonName: String? = null
        val gradeSubjectLabel: String? = null//年级和科目名称
        var apMasterName: String? = null
        /**
         * The type is non-null, so the getter's fallback to "" only matters if a null reaches the
         * backing field by bypassing Kotlin's null checks.
         */
        var masterWecomQrCode: String = ""
            get() = field ?: ""
        val masterWechatId: String? = null//微信号
        val masterFeedbackUrl: String? = null//反馈地址
        var courseSegmentId : Long = 0

        val lessonBuddyData: StudyCourseCalendarTaskData? = null

        /**
         * Each of the common string fields uses the same empty-string fallback getter, so callers
         * can read them without null checks.
         */
        class SegmentLessonTask : BaseObject() {
            //通用字段
            var desc: String = ""
                get() = field ?: ""
            var taskDesc: String = ""
                get() = field ?: ""
            var state: String = ""
                get() = field ?: ""
            var stateDesc: String = ""
                get() = field ?: ""
            var taskName: String = ""
                get() = field ?: ""
            var taskType: String = ""
                get() = field ?: ""
            var startTime = 0L
            var endTime = 0L
            var clazzDateTimeRange: String = ""
                get() = field ?: ""
            var image: String = ""
                get() = field ?: ""
            var imagePad: String = ""
                get() = field ?: ""
            var duration = 0L
            var casterName: String = ""
                get() = field ?: ""
            var casterImage: String = ""
                get() = field ?: ""
            var enterClazzStartTime = 0L
            var enterClazzEndTime = 0L
            var url: String = ""
                get() = field ?: ""
            var gameId: String = ""
                get() = field ?: ""
            var gameType: String = ""
                get() = field ?: ""
            var studentAnswerStatus: String = ""
                get() = field ?: ""

            //非通用字段
            var customizeCasterName: String = ""
            var customizeCasterImage: String = ""
            /**
             * Unlike the common fields above, accompany may be null and must be checked before
             * use.
             */
            val accompany: Accompany? = null
            var groupId: Long = 0

            var hasWritingArea: Boolean = false // 是否有板书
            /**
             * Declared nullable but starts as an empty string, so readers must handle both null
             * and "".
             */
            var commitWay: String? = ""// task的提交方式

            /**
             * From here on the fields hold display state with neutral defaults: no drawables,
             * flags off, size 0 and an empty time string.
             */
            var taskIcon: Drawable? = null//图标样式
            var taskArrow: Drawable? = null//展开收起箭头样式
            var taskIconIsActived: Boolean = false//图标是否点亮
            var taskArrowIsShow: Boolean = false//展开收起箭头是否显示
            var taskStatusBg: Drawable? = null//状态背景样式
            var taskStatusIsShow: Boolean = false//状态标签是否显示
            var taskStatusIsShowSvga: Boolean = false//状态文字边的svga是否显示
            var mIsFrist: Boolean = false//是否是第一个task
            var mIsEnd: Boolean = false//是否是最后一个task
            var taskStatusSize: Int = 0//状态标签尺寸
            var taskTime: String = ""//时间字串
            /**
             * Both text colours start as the same opaque grey, and the string is parsed again for
             * every task that is created.
             */
            var taskStatusColor: Int = Color.parseColor("#FF999999")//状态文字颜色
            var taskDescColor: Int = Color.parseColor("#FF999999")//描述文字颜色
            var isShowDuration: Boolean = false //是否显示预计多久

            /**
             * Repeats many task field names, but its strings are nullable with no fallback
             * getters, so each one needs a null check.
             */
            class Accompany : BaseObject() {
                var screenNotice: String? = null
                var isFinish: Boolean = false
                var clazzDateTimeRange: String? = null
                var desc: String? = null
                var stateDesc: String? = null
                var taskName: String? = null
                var taskType: String? = null
                var state: String? = null
                var startTime: Long = 0
                var endTime: Long = 0
                var enterClazzStartTime: Long = 0
                var enterClazzEndTime: Long = 0
                var image: String? = null
                var imagePad: String? = null
                var duration: Long = 0
                var casterName: String? = null
                var casterImage: String? = null
            }
        }
    }
}
