/*
 * Factory lambda for LiveData with no initial value, so it holds null.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

val MainCourseTabFragmentViewModel.isShowEmptyInit: () -> MutableLiveData<Boolean>
    get() = { MutableLiveData() }
