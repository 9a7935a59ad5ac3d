/*
 * Handles a plan-before response: loading flags change on every call, and only success advances
 * paging, publishes the index and notifies.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.StudyCoursePlanBeforeData

suspend fun studyCoursePlanLoadBeforeUpdate(owner: StudyCoursePlanFragmentViewModel, it: RespBody<XueError, StudyCoursePlanBeforeData>) {
    owner.loadingFlag().value = false
    owner.setLoadingVisible(true)
    if (it.result != null && it.error == null) {
        owner.hasMoreState().value = false
        owner.loadNextPage()
        // Read after loadNextPage, so it reflects that call.
        owner.pageIndexState().value = owner.currentPageIndex()
        owner.notifyPlanUpdated()
    }
}
