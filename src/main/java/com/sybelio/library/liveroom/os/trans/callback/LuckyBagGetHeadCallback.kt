/*
 * Callback that signals success with no data, or failure with an optional throwable.
 */
package com.sybelio.library.liveroom.os.trans.callback

interface LuckyBagGetHeadCallback {

    fun onSuccess()

    fun onFailure(throwable: Throwable?)
}
