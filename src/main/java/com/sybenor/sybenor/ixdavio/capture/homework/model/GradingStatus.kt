/*
 * Lists five grading outcomes, including an in-progress state and a failed state.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.model

enum class GradingStatus {
    CORRECTING,
    CORRECT,
    WRONG,
    HALF_CORRECT,
    FAILED
}
