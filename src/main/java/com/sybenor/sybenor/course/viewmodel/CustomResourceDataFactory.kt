/*
 * Written with function-type syntax, equal to Function0. Every call returns a new MutableLiveData
 * for CustomResourceData with no value set.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sybenor.sybenor.course.model.MainCourseTabData

internal object CustomResourceDataFactory : () -> MutableLiveData<MainCourseTabData.CustomResourceData> {
    override fun invoke(): MutableLiveData<MainCourseTabData.CustomResourceData> = MutableLiveData()
}
