/*
 * Each call of the getter's lambda builds new LiveData initialised to true.
 */
package com.sybenor.sybenor.course.viewmodel

import androidx.lifecycle.MutableLiveData

val MainCourseTabFragmentViewModel.isShowLoadingInit: () -> MutableLiveData<Boolean>
    get() = { MutableLiveData(true) }
