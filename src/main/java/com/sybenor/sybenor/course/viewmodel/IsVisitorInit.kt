/*
 * Factory lambda producing new Boolean LiveData whose initial value is true.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

val MainCourseTabFragmentViewModel.isVisitorInit: () -> MutableLiveData<Boolean>
    get() = { MutableLiveData(true) }
