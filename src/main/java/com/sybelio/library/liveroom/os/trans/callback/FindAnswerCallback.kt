/*
 * Callback with separate success and failure paths, where failure may carry a null throwable.
 */
package com.sybelio.library.liveroom.os.trans.callback

interface FindAnswerCallback {

    fun onSuccess()

    fun onFailure(throwable: Throwable?)
}
