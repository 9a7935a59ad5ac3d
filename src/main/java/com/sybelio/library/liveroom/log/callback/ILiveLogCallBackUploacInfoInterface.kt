/*
 * Callback contract for an upload: completion with its result and optional URL, plus messages.
 */
package com.sybelio.library.liveroom.log.callback

interface ILiveLogCallBackUploacInfoInterface {
    fun onFinished(result:Boolean,url:String?)
    fun callback(msg: String)
}
