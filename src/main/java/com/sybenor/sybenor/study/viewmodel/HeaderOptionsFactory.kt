/*
 * Each invocation returns a new empty ArrayList, so callers never share one list.
 */
package com.sybenor.sybenor.study.viewmodel

internal object HeaderOptionsFactory : () -> ArrayList<StudyPracticeDelegate.MainStudyPracticeHeaderOption> {
    override fun invoke() = ArrayList<StudyPracticeDelegate.MainStudyPracticeHeaderOption>()
}
