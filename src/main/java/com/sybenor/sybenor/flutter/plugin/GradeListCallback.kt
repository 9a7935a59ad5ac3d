/*
 * Answers a Flutter method call with the grade list. It flattens every school stage's grades into
 * LoopBody items and returns them as JSON, or reports an error and shows a toast when there are
 * none.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.common.loopview.LoopBody
import com.sybenor.sybenor.course.body.GradeListResponse
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.showToast
import io.flutter.plugin.common.MethodChannel

class GradeListCallback(val result: MethodChannel.Result) : DealGradeUtil.GradeListener {

    override fun onNoGrade() {
        result.error("GET_GRADE_LIST_FAILED", "获取年级失败", null)
        showToast("获取年级失败")
    }

    override fun onGradeLoaded(gradeListResponse: GradeListResponse?) {
        // A null response or a null stage list goes to the failure path.
        val schoolStageList = gradeListResponse?.schoolStageList ?: return onNoGrade()

        val dataSource = ArrayList<LoopBody>().also { infos ->
            for (a in schoolStageList) {
                // A stage with null grades adds no items.
                val grades = a.grades ?: listOf()
                for (s in grades) {
                    LoopBody().also {
                        // The grade's name becomes the code, and its desc becomes the display
                        // name.
                        it.code = s.name
                        it.name = s.desc
                    }.apply(infos::add)
                }
            }
        }
        // An empty list also fails, for example when every stage has null grades.
        if (dataSource.isEmpty()) {
            return onNoGrade()
        } else {
            result.success(GsonUtils.getGsson().toJson(dataSource))
        }
    }
}
