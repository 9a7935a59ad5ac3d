/*
 * Contract for a transaction that runs through exec and says whether its result is broadcast.
 */
package com.sybelio.library.liveroom.os.trans.base

import org.json.JSONException

interface ISocketTrans {
    @Throws(JSONException::class)
    fun exec()

    fun broadcast(): Boolean
}
