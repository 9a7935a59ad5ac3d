package com.sybenor.sybenor.pen.note.tag

/**
 * Result of tag related operations so that the caller can decide how to react.
 *
 */
sealed class TagResult<out T> {
    /**
     * 成功。
     *
     */
    data class Success<T>(val data: T) : TagResult<T>()

    /**
     * 失败。
     *
     */
    data class Failure(val message: String?) : TagResult<Nothing>()
}
