/*
 * Declares how a live-room feature tracks and reports answers: the counts of answerable and
 * answered questions, start and stop hooks per question, and a report call.
 */
package com.sybelio.library.liveroom.os.manager.feature.base

interface IAnswerReport {
    //现在后台返回的可答的题目数量
    fun getTotalNumber(): Int

    //现在已经答的题目数量
    fun getAnsweredNumber(): Int

    //开始答题的时候走这个方法
    fun startAnswerForBD(questionNum: Int,)
    //使用最新的题号字段缓存,适用于连续登题,语音问答是否已回答的逻辑处理
    fun startAnswerForSearch(questionNum: Int,)

    //结束答题的时候走这个方法
    fun stopAnswerForBD(questionId : String)


    fun reportAnswer()
}
