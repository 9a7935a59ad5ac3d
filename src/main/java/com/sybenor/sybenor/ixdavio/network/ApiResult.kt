/*
 * Holds a call's outcome as Success with data or Failure with message and code; a Failure prints
 * only its message.
 */
package com.sybenor.sybenor.ixdavio.network

sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()
    class Failure(val errorMsg: String, val errorCode: Int) : ApiResult<Nothing>()

    override fun toString(): String = when (this) {
        is Success -> "Success[data=$data]"
        is Failure -> errorMsg
    }
}
