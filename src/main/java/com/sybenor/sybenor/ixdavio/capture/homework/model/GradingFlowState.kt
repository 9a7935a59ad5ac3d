/*
 * Names the four stages of a grading flow, from selection to result.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.model

enum class GradingFlowState {
    SELECTION,
    SUBMITTING,
    GRADING,
    RESULT
}
