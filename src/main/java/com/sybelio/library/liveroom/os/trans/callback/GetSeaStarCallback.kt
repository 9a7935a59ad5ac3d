/*
 * Callback that receives two reward counts on success, where onSuccess may throw JSONException to
 * its caller.
 */
package com.sybelio.library.liveroom.os.trans.callback

import org.json.JSONException

/**
 * 领取海星回调
 *
 */
interface GetSeaStarCallback {

    @Throws(JSONException::class)
    fun onSuccess(count: Int, petCount: Int)

    fun onFailure(throwable: Throwable?)
}
