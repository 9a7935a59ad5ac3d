/*
 * Fetches the paper index on the IO dispatcher, then starts either the writing screen or the
 * result screen on the main dispatcher, both given the homework id and the page list as JSON.
 */
package com.sybenor.sybenor.study.viewmodel

import android.content.Context

import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.study.model.MainStudyPracticeData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 打开点读笔写卷子
 */
suspend fun openPenPaperWrite(mData: MainStudyPracticeData.PaperItemData, context: Context) {
    val homeworkIndex = withContext(Dispatchers.IO) { fetchPaperIndex(mData) }
    val paperIndex = homeworkIndex.result
    // A failed call or a missing result shows a retry toast and opens no screen.
    if (!homeworkIndex.success || paperIndex == null) {
        ToastUtils.showToast("请求失败，请重试～")
        return
    }
    //进入点读笔写卷子流程
    val homeworkId = mData.homeworkId.toString()
    // A paper without pages still sends an empty JSON array.
    val pageList = paperIndex.paper?.pages ?: emptyList()
    val pageStr = GsonUtils.getGsson().toJson(pageList)

    // Any other status, including null, goes to the result screen.
    if (paperIndex.status == "TO_FINISH") {
        //去完成
        withContext(Dispatchers.Main) {
            launchPenPaperWrite(context, homeworkId, pageStr)
        }
    } else {
        //去查看
        val reportUrl = paperIndex.reportUrl.toString()
        // The course preload completes before the result screen starts.
        withContext(Dispatchers.IO) { preloadStudyCourse() }
        withContext(Dispatchers.Main) {
            launchPenPaperWriteShow(context, homeworkId, pageStr, reportUrl)
        }
    }
}
