/*
 * Serializable bundle of six string identifiers describing one paper capture.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.model

import java.io.Serializable

data class IxdavioPaperCaptureContext(
    val paperId: String,
    val subject: String,
    val taskId: String,
    val sectionId: String,
    val lessonId: String,
    val exercisesId: String,
) : Serializable
