/*
 * Source-retained marker for classes and parameters whose string value is one of the answer or
 * praise constants in its companion.
 */
package com.sybelio.library.liveroom.os.common.config

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class PraiseSpType {
    companion object {
        const val SP_TYPE_ANSWER = "answer"
        const val SP_TYPE_PRAISE = "praise"
    }
}
