/*
 * Suspends while SpenApi fetches the paper index for this practice item's homework id, returning
 * its error-or-homework response unchanged.
 */
package com.sybenor.sybenor.study.viewmodel

import com.sybenor.sybenor.common.data.PenHomework
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.study.model.MainStudyPracticeData

import app.study.api.SpenApi

suspend fun fetchPaperIndex(mData: MainStudyPracticeData.PaperItemData): RespBody<XueError, PenHomework> {
    return SpenApi.getPaperIndex(mData.homeworkId)
}
