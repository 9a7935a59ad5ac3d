/*
 * Response body that adds a nullable list of T, with RespBody's payload type fixed to Any.
 */
package com.sybenor.sybenor.request.body

class RespListBody<E, T> : RespBody<E, Any>() {

    var listResult: ArrayList<T>? = null
}
