/*
 * Maps each HomeworkPurpose to a SubmitStep. createStep returns the registered instance itself and
 * throws IllegalStateException when no step is registered for that purpose.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.submit

import com.sybenor.sybenor.ixdavio.capture.entry.model.HomeworkPurpose

class HomeworkSubmitStrategyRouter(
    private val strategies: Map<HomeworkPurpose, SubmitStep>
) : SubmitStepFactory {
    override fun createStep(purpose: HomeworkPurpose): SubmitStep {
        return strategies[purpose]
            ?: error("No HomeworkSubmitStrategy registered for $purpose")
    }
}
