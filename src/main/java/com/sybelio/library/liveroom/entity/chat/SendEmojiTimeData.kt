/*
 * How often one emoji has been sent, for the chat's flood check: the count, the last three send
 * times, and when sending it was locked (lockStatu) after too many sends in a short time.
 */
package com.sybelio.library.liveroom.entity.chat

class SendEmojiTimeData {
    var number: Int = 0
    var lastTime: Long = 0L
    var theLastTime: Long = 0L
    var thePreThirdTime: Long = 0L
    var lockTime: Long? = null
    var lockStatu: Boolean? = false
}
