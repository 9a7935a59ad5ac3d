/*
 * Reports the outcome of a load, with one method for each result.
 */
package com.sybelio.library.liveroom.os.loading

interface CourseLoadingListener {
    //课程加载成功
    fun courseLoadingSuccess(loadingFirst: Boolean)

    //课程加载失败
    fun courseLoadingFail(e: Exception?)

}
