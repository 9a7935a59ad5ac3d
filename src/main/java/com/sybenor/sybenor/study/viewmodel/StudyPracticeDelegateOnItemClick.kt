/*
 * Passes a tapped header option's stored index on to selectPack.
 */
package com.sybenor.sybenor.study.viewmodel

internal suspend fun StudyPracticeDelegate.selectOptionPack(item:StudyPracticeDelegate.MainStudyPracticeHeaderOptionItem) {
    selectPack(item.mData.index)
}
