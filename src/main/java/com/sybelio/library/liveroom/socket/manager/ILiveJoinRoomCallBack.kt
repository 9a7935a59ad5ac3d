/*
 * Reports the result of joining a live room: onSuccess, or onError with a possibly null
 * LiveErrorMessage.
 */
package com.sybelio.library.liveroom.socket.manager

import com.sybelio.library.liveroom.entity.LiveErrorMessage

interface ILiveJoinRoomCallBack {
    fun onError(errorMessage: LiveErrorMessage?)
    fun onSuccess()
}
