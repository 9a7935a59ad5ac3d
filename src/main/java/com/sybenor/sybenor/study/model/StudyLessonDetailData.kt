/*
 * Holds a lesson's detail: an exercise URL, video sections reused from
 * StudyLessonVideoData.Section, and a knowledge tree whose nodes nest through their children
 * lists. Fields marked @Transient, including the lesson name, subject background drawable and task
 * list, are left out of Java serialization and of serializers that honor that modifier.
 */
package com.sybenor.sybenor.study.model

import android.graphics.drawable.Drawable
import com.sybenor.sybenor.model.BaseObject

class StudyLessonDetailData : BaseObject() {

    var exerciseUrl: String? = null

    var videoList: ArrayList<StudyLessonVideoData.Section>? = null

    var knowledgeTreeList: ArrayList<KnowledgeNode>? = null

    @Transient
    var _lessonName: String? = null

    @Transient
    var _subject: String? = null

    @Transient
    var _subjectBg: Drawable? = null

    @Transient
    var _lessonTasks: ArrayList<LessonTask>? = null


    class LessonTask : BaseObject() {
        companion object {
            const val TYPE_KNOWLEDGE_STUDY: String = "knowledge_study"

            const val TYPE_EXERCISE: String = "exercise"
        }

        var taskType: String? = null

        var taskName: String? = null

        var lessonStatus: String? = null

        var exerciseUrl: String? = null

        /**
         * Compares taskType exactly with TYPE_KNOWLEDGE_STUDY, so a null or differently cased
         * taskType gives false.
         */
        fun isKnowledgeStudy(): Boolean = taskType == TYPE_KNOWLEDGE_STUDY

        @Transient
        var _statusStr: String? = null

        @Transient
        var _statusBg: Drawable? = null

        @Transient
        var _isGroupStartData: Boolean = false

        @Transient
        var _isGroupEndData: Boolean = false
    }

    class KnowledgeNode : BaseObject() {
        var id: String? = null
        var name: String? = null
        var children: ArrayList<KnowledgeNode>? = null
    }

}
