/*
 * Callback for an answer submission: two reward counts on success, or an optional throwable on
 * failure.
 */
package com.sybelio.library.liveroom.os.trans.callback

/**
 * 提交答案成功后，领取星星回调
 *
 */
interface SubmitStudentAnswerCallback {

    fun onSuccess(count: Int, petCount: Int)

    fun onFailure(throwable: Throwable?)
}
