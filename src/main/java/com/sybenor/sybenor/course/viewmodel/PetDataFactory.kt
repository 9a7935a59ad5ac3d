/*
 * Each invocation yields a new MutableLiveData for PetData that holds no value yet.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.course.model.MainCourseTabData

internal object PetDataFactory : Function0<MutableLiveData<MainCourseTabData.PetData>> {
    override fun invoke() = MutableLiveData<MainCourseTabData.PetData>()
}
