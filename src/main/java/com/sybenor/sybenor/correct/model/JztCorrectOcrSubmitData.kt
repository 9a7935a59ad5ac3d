/*
 * Carries a confirm flag for the correction record named by aiCenPicId.
 */
package com.sybenor.sybenor.correct.model

import java.io.Serializable

class JztCorrectOcrSubmitData(
    var confirm: Boolean? = null,
    var aiCenPicId: String? = null
) : Serializable
