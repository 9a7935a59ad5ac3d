/*
 * Caches course-type lists keyed by course status, and looks up the course list of one type under
 * one status; create seeds a new cache with a single status.
 */
package com.sybenor.sybenor.study.model

import com.sybenor.sybenor.model.BaseObject

class StudyCourseListCache : BaseObject() {
    // key: course status; value: the course types under that status
    var dataCache: MutableMap<String, ArrayList<StudyCourseListData.StudyCourseTypeData>?> = mutableMapOf()

    fun listCourses(courseStatus: String, type: String):
            ArrayList<StudyCourseListData.StudyCourseData>? {
        // Returns null if the status is absent, if its stored list is null, or if no type matches;
        // with duplicate types, find takes the first.
        return dataCache[courseStatus]?.let {
            return it.find { ite -> ite.type == type }?.let {
                return it.courseList
            }
        }
    }

    fun listTypes(courseStatus: String): ArrayList<StudyCourseListData.StudyCourseTypeData>? {
        return dataCache[courseStatus]?.let {
            return it
        }
    }

    companion object {

        fun create(courseStatus: String, data: StudyCourseListData?): StudyCourseListCache {
            val testCache = StudyCourseListCache()
            // Stores data?.list even when it is null, so the key exists but listTypes returns null
            // for it.
            testCache.dataCache[courseStatus] = data?.list
            return testCache
        }
    }

}
