/*
 * Supplies an empty MutableLiveData for StudyLessonVideoData, whose value stays null until
 * assigned, so readers must handle null.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.study.model.StudyLessonVideoData

internal object LessonVideoDataFactory : Function0<MutableLiveData<StudyLessonVideoData>> {
    override fun invoke() = MutableLiveData<StudyLessonVideoData>()
}
