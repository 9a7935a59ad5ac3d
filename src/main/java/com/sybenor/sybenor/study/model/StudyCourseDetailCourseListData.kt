/*
 * Holds the lesson list for a study course detail screen: a top-level holder carries lesson beans,
 * each bean carries a task label and its tasks, and a task may carry an accompany record. Most
 * String fields have a getter that returns "" when the backing field is null, a state that only
 * reflection-based writes can leave, since Kotlin code cannot assign null to them. Several task
 * fields hold ready-made Drawables, colors and visibility flags, so one task object carries both
 * the lesson data and its display state. The hand-written equals, hashCode and toString of the
 * holder and the bean look only at their list fields and ignore every other property.
 */
package com.sybenor.sybenor.study.model

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.sybenor.sybenor.model.BaseObject

/**
 * Only segmentLessonBeans is a constructor property, so the body properties below are not part of
 * the data class copy or componentN functions.
 */
data class StudyCourseDetailCourseListData(
    var segmentLessonBeans: ArrayList<SegmentLessonBean>? = null //课次集合
) : BaseObject() {

    /**
     * This field, indexType and systemTime are left out of equals, so two holders with equal bean
     * lists but different positioning ids compare equal.
     */
    var indexSegmentLessonId: Long = 0//列表定位txt拿到 的id
    var indexType: String = ""//列表定位txt拿到 的 Type prepare done
        get() = field ?: ""
    var systemTime: Long = 0//当前时间
    /**
     * Only taskLabel and segmentLessonTasks are constructor properties; every field below is a
     * mutable body property outside copy and the custom equality.
     */
    data class SegmentLessonBean(
        var taskLabel: TaskLabel? = null, //任务标签
        var segmentLessonTasks: ArrayList<SegmentLessonTask>? = null //任务列表
    ) : BaseObject() {


        var fightBossGameList:ArrayList<SegmentLessonTask>? = null
        var courseId: Long = 0 //课程id
        var index: Int = 0// 第 index 课
        var isEnglishCourse: Boolean = false
        var screenLesson: Boolean = false //是否显示时下一课
        var endTime: Long = 0       //本课结束时间
        var segmentLessonDate: String = ""  //课次日期
            get() = field ?: ""
        var clazzDateTimeRange: String = ""  // 21:20-21:40
            get() = field ?: ""
        var dateState: String = ""   //开课状态 PRESENT_CLASS 今天 PAST_CLASS 过去 NOTPRESENT_CLASS 还没上
            get() = field ?: ""
        /**
         * Folding state lives on the model, but equals ignores it, so a bean with isFold true
         * still equals an otherwise identical bean with isFold false.
         */
        var isFold: Boolean = false //标示是否展开
        var lessonId: Long = 0
        var segmentLessonId: Long = 0
        var segmentLessonName: String = ""   //直播课直播循环课/点播标题
            get() = field ?: ""
        var lessonType: String = ""   //循环课/直播课 REPLAY  RECYCLE  LIVE
            get() = field ?: ""
        var startTime: Long = 0
        var resourceName = ""
            get() = field ?: ""
        var resourceUrl = ""
            get() = field ?: ""

        /**
         * This field starts at -1 until some caller assigns a real position.
         */
        var adapterPosition: Int = -1
        /**
         * As a data class, its generated equals compares only labels; desc, isRealFinished and
         * status are body properties, so two labels differing only in status are equal, and so are
         * the beans holding them.
         */
        data class TaskLabel(
            var labels: ArrayList<StudyCourseDetailLabelData>? = null//标签
        ) : BaseObject() {
            var desc: String = ""
                get() = field ?: ""
            var isRealFinished: Boolean = false
            var status : String = ""
                get() = field ?: ""
        }

        class SegmentLessonTask : BaseObject() {
            var desc: String = ""
                get() = field ?: ""
            var startTime: Long = 0
            var endTime: Long = 0
            var gameType:String = ""
                get() = field ?: ""
            var duration: Long = 0
            var enterClazzStartTime:Long = 0 //开始上课时间，仅在展示需要的任务
            var enterClazzEndTime:Long = 0 //结束上课时间
            var taskStatusIsShow: Boolean = false //是否显示 任务状态 - 隐藏
            var taskStatusIsShowSvga: Boolean = false //是否显示 任务状态Svga 进行中 - 隐藏
            var taskStatusBg:Drawable? = null //状态背景
            var taskStatusSize:Int = 0 //状态大小
            var taskIcon:Drawable? = null //任务icon图标 -未完成
            var taskIconIsActived:Boolean = false //任务icon图标 - 已开始
            var taskDesc: String = "" //任务描述
                get() = field ?: ""
            var taskName: String = "" // 任务名称
                get() = field ?: ""
            /**
             * Both colors default to the same ARGB value, parsed separately for each new task.
             */
            var taskStatusColor: Int = Color.parseColor("#FF999999") // 任务状态color
            var taskDescColor: Int = Color.parseColor("#FF999999") // 任务描述color
            var isShowDuration: Boolean = false //是否显示练习时长 - 隐藏
            var state: String = ""        // onGoing进行中 finished已结束 PRELOAD预加载 notBegin未开始未上传 notPass未通过 notFinish该时段未到，未结束 doNothing 啥也不干
                get() = field ?: ""
            var stateDesc: String = ""    // 状态描述，完结状态等级任务没有
                get() = field ?: ""
            var taskTime: String = ""    // 任务时间
            var taskType: String = ""     //任务类型
                get() = field ?: ""
            var taskArrow: Drawable? = null //有无更多 -无
            var taskArrowIsShow: Boolean =  false //是否显示 -隐藏

            var clazzDateTimeRange: String = ""  // 21:20-21:40
                get() = field ?: ""
            var image: String = ""      //直播：caster_image，点播：image
                get() = field ?: ""
            var imagePad: String = ""     //直播：caster_image，点播：image2
                get() = field ?: ""
            var casterName: String = ""    //直播老师姓名
                get() = field ?: ""
            var casterImage: String = ""    //直播老师头像
                get() = field ?: ""
            var url: String = ""         //点播-有作业-音频跳转用url
                get() = field ?: ""
            var gameId : String = ""
                get() = field ?: ""
            var groupId: Long = 0
            var studentAnswerStatus : String = "" //作业提交状态
                get() = field ?: ""
            var mIsFrist:Boolean = false // 是否是第一条数据
            var mIsEnd: Boolean = false //是否是结束态，即结束时间小于实际时间 取反置灰
            var mExtend: Boolean = false // 是否添加 最小高度
            /**
             * Accompany fields are nullable and have no "" fallback getters, so readers must
             * handle null themselves.
             */
            var accompany: StudyCourseDetailCourseListData.SegmentLessonBean.SegmentLessonTask.Accompany? = null // 陪伴课数据
            var hasWritingArea :Boolean= false

            var customizeCasterName:String = ""//我的个养老师姓名
            var customizeCasterImage:String = "" //我的个养老师头像
            /**
             * Unlike the neighbouring Strings this one is nullable and has no fallback getter, so
             * it can be read as null.
             */
            var commitWay: String? = ""  //Copybook:直接交纸质纸， DoNothing：不交。Video：视频 VideoAndThePaper：视频&纸质

            /**
             * Mirrors many task fields (state, times, caster data) in a separate nested record.
             */
            class Accompany : BaseObject() {
                var desc: String? = null
                var isFinish: Boolean = false
                var taskName: String? = null
                var state: String? = null
                var stateDesc: String? = null
                var taskType: String? = null
                var screenNotice: String? = null
                var clazzDateTimeRange: String? = null
                var image: String? = null
                var imagePad: String? = null
                var casterName: String? = null
                var casterImage: String? = null
                var duration: Long = 0
                var enterClazzStartTime:Long = 0 //开始上课时间，仅在展示需要的任务
                var enterClazzEndTime:Long = 0 //结束上课时间
                var endTime: Long = 0
                var startTime: Long = 0

            }

        }

        /**
         * Two beans with different courseId, lessonId or times but equal taskLabel and
         * segmentLessonTasks are treated as equal here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is SegmentLessonBean)
                return false

            return (taskLabel == other.taskLabel
                    && segmentLessonTasks == other.segmentLessonTasks
                    )
        }

        override fun hashCode(): Int {
            // Calling hashCode on a null taskLabel or null list uses Kotlin's nullable hashCode
            // extension, which returns 0, so two null fields give 31 * 0 + 0 = 0. Hashing the same
            // two fields as equals keeps equal beans hashing alike.
            var result = taskLabel.hashCode()
            result = 31 * result + segmentLessonTasks.hashCode()
            return result
        }

        /**
         * Prints only the two list fields, so ids and times do not show in logs.
         */
        override fun toString(): String {
            return ("SegmentLessonBean(" +
                    "taskLabel=" + taskLabel +
                    ", segmentLessonTasks=" + segmentLessonTasks +
                    ")")
        }

    }

    /**
     * Equality rests only on segmentLessonBeans, which in turn uses the bean equality above.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is StudyCourseDetailCourseListData)
            return false

        return (segmentLessonBeans == other.segmentLessonBeans)
    }

    override fun hashCode(): Int {//注意 空指针
        // A null list goes through the nullable hashCode extension and yields 0 instead of
        // throwing.
        var result = segmentLessonBeans.hashCode()
        return result
    }

    /**
     * Output shows only the bean list; the positioning fields and systemTime are omitted.
     */
    override fun toString(): String {
        return ("StudyCourseDetailCourseListData(" +
                "segmentLessonBeans=" + segmentLessonBeans +
                ")")
    }

}
