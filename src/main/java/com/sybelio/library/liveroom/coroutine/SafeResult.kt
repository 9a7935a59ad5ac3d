/*
 * Holds a request outcome: Success with nullable data, or Error with a message and code; toString
 * prints an Error as its message only.
 */
package com.sybelio.library.liveroom.coroutine

sealed class SafeResult<out T: Any> {

    class Success<out T: Any>(val data: T?): SafeResult<T>()

    class Error(val errorMsg: String, val errorCode: Int): SafeResult<Nothing>()

    override fun toString(): String {
        return when(this) {
            is Success -> "Success[data=$data]"
            is Error -> "$errorMsg"
        }
    }

}
