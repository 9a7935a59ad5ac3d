/*
 * Holds mutable data for course plan entries: an insertion-ordered map from string keys to Content
 * records, each bundling lesson timing, resource links, box rewards and a list of tasks, some of
 * which carry a nested TaskJumMap. There is no logic here, so callers set and read the fields
 * directly.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

/**
 * LinkedHashMap keeps insertion order, so iterating content yields entries in the order they were
 * put; the map itself may be null.
 */
data class StudyCoursePlanCBubbleData(
    var content: LinkedHashMap<String, Content>?
) : BaseObject() {
    /**
     * Content is not a data class, so Kotlin generates no equals, hashCode or copy for it.
     */
    class Content : BaseObject(){
        var boxReward: List<BoxReward>? = null
        var clazzScheduleType: String? = null
        var courseId: String? = null
        /**
         * Long fields default to 0 rather than null, so an unset time reads as 0.
         */
        var lessonEndTime: Long = 0
        var lessonName: String? = null
        var lessonStartTime: Long = 0
        var resourceName: String? = null
        var resourceUrl: String? = null
        var segmentId: String? = null
        var segmentLessonId: String? = null
        var subject: String? = null
        var taskBoxId: Long = 0
        var taskBoxStatus: String? = null
        var taskCoreUrl: String? = null
        var tasks: List<Task>? = null

        data class BoxReward(
            var commodityId: String?,
            var count: Int
        ) : BaseObject()

        data class Task(
            var id: String?,
            var limitDate: Long,
            var simTaskName: String?,
            var studentReachCount: Int,
            var subject: String?,
            var taskDesc: String?,
            var taskJumMap: TaskJumMap?,
            var taskJumpJson: String?,
            var taskJumpType: Int,
            var taskLimitCount: Int,
            var taskLogo: String?,
            var taskName: String?,
            var taskRewardCount: String?,
            var taskStatus: String?,
            var taskType: String?,
            var taskUrl: String?
        ) : BaseObject() {
            data class TaskJumMap(
                var clazzRoomId: Long,
                var clazzRoomType: String?,
                var enterClazzEndTime: Long,
                var enterClazzStartTime: Long,
                var groupId: Long,
                var lessonSegmentId: Long,
                var settlementEndTime: Long,
                var startTime: Long
            ) : BaseObject()
        }
    }
}
