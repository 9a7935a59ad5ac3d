/*
 * Callback that delivers a possibly null JSON object on success, or a possibly null throwable on
 * failure.
 */
package com.sybelio.library.liveroom.os.trans.callback

import org.json.JSONObject

interface LoadPendantCallback {

    fun onSuccess(data: JSONObject?)

    fun onFailure(throwable: Throwable?)
}
